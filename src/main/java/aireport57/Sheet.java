/*
 * Abstract sheet that tracks a current X/Y drawing position and end X/Y bounds, and creates and
 * closes tables by reference, with links to its report and parent sheet.
 */
package aireport57;

/**
 * 리포트 스크립트 API: 시트. 구현은 valtator.report.impl.SheetImpl.
 */
public abstract class Sheet {

	protected String title;
	public Report report;
	protected Sheet parentSheet;
	protected boolean occurOnRunBandPageOver;
	protected boolean executing;

	public abstract int getCurrentX();

	public abstract int getCurrentY();

	public abstract void setCurrentX(int x);

	public abstract void setCurrentY(int y);

	public abstract int getEndX();

	public abstract int getEndY();

	public abstract Table createTable(String tableRef) throws Exception;

	public abstract void closeTable(Table table) throws Exception;
}
