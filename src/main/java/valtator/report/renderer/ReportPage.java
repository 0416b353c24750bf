/*
 * Named, ordered collection of sheet pages.
 */
package valtator.report.renderer;

import java.util.ArrayList;
import java.util.List;

public class ReportPage
{
	protected String reportName;
	protected List<SheetPage> sheetPages;
	
	public ReportPage(String reportName)
	{
		this.reportName = reportName;
		this.sheetPages = new ArrayList<SheetPage>();
	}
	
	public void add(SheetPage sheet)
	{
		this.sheetPages.add(sheet);
	}
	
	public SheetPage get(int idx)
	{
		// Out-of-range indices yield null instead of throwing.
		return idx>-1 && idx<sheetPages.size() ? sheetPages.get(idx) : null;
	}
	
	public int size()
	{
		return this.sheetPages.size();
	}
	
	public String getReportName()
	{
		return this.reportName;
	}
}
