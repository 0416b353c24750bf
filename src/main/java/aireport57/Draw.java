package aireport57;

import java.util.Map;

/**
 * 리포트 스크립트 API: 밴드 위의 그리기 개체(사각형, 이미지, 차트, 바코드). 구현은 valtator.report.impl.DrawBase.
 */
public interface Draw {

	int getStyleIndex();

	void setValue(Object value);

	Object getValue();

	void setAnchor(int[] left, int[] top, int[] right, int[] bottom);

	void setOffset(int left, int top, int right, int bottom);

	int getLeftAnchor();

	int getTopAnchor();

	int getRightAnchor();

	int getBottomAnchor();

	int getLeftOffset();

	int getTopOffset();

	int getRightOffset();

	int getBottomOffset();

	void addProperty(Map<String, String> map);

	Object getComponent(int width, int height, ReportStyle style);
}
