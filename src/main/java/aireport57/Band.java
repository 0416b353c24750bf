/*
 * Holds a band's links to its report, sheet, parent band, table and chunk, and flags for
 * execution, rendering and splitting.
 */
package aireport57;

/**
 * 리포트 스크립트 API: 밴드. 구현은 valtator.report.impl.BandImpl.
 */
public abstract class Band {

	protected Report report;
	protected Sheet sheet;
	protected Band parent;
	public Table table;
	protected BandChunk chunk;
	protected boolean chunkSplit;
	protected boolean executing;
	protected boolean rendering;
	protected boolean splitFromRow;
}
