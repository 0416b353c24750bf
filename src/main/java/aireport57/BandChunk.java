package aireport57;

/**
 * 리포트 스크립트 API: 밴드 한 덩어리(행/열로 된 셀들). 구현은 valtator.report.impl.BandChunkImpl.
 */
public interface BandChunk {

	int getChunkWidth();

	int getChunkHeight() throws Exception;

	int getChunkRowSize();

	int getChunkColSize();
}
