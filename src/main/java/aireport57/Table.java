package aireport57;

/**
 * 리포트 스크립트 API: 밴드들이 쌓이는 테이블. 구현은 valtator.report.impl.TableImpl.
 */
public interface Table {

	boolean enableAdd(BandChunk chunk) throws Exception;

	void addChunk(BandChunk chunk) throws Exception;

	void setBoundary(Sheet sheet, Object page);

	int getDirection();

	int remainingHeight();

	int remainingWidth();

	int getBottom();

	int getTableType();

	boolean isEmpty();
}
