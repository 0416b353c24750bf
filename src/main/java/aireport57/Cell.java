package aireport57;

import java.util.Map;

/**
 * 리포트 스크립트 API: 밴드의 셀. 구현은 valtator.report.impl.CellObject.
 */
public interface Cell {

	void setValue(Object value);

	Object getValue();

	int getRowAddr();

	int getColAddr();

	int getRowSpan();

	int getColSpan();

	void addProperty(String key, String value);

	void addProperty(Map<String, String> map);
}
