/*
 * Holds one cell of a rendered table grid: its column and row span (1 by default), style, value,
 * name, optional laid-out text lines and a precedence-summary flag.
 */
package valtator.report.renderer;

import aireport57.SummaryFunct;

import java.util.ArrayList;
import java.util.List;

public class RenderCell {
	protected int colSpan = 1;
	protected int rowSpan = 1;
	protected int style = 0;
	protected Object value;
	protected String name = "";
	private List<TextLineInfo> listTextLineInfo;
	protected boolean precedenceSummary = false;

	/**
	 * Copies each TextLineInfo through its copy constructor so the two cells share no line
	 * objects, while value is shared by reference.
	 */
	public RenderCell(RenderCell cell)
	{
		this.colSpan = cell.colSpan;
		this.rowSpan = cell.rowSpan;
		this.style = cell.style;
		this.value = cell.value;
		this.name = cell.name;
		this.precedenceSummary = cell.precedenceSummary;
		if (cell.listTextLineInfo != null ) 
		{
			this.listTextLineInfo = new ArrayList<TextLineInfo>();
			int nCount = cell.listTextLineInfo.size();
 			for(int i = 0; i < nCount; i++)
 			{
 				this.listTextLineInfo.add(new TextLineInfo (cell.listTextLineInfo.get(i)));
 			}
		}
		else
		{
			this.listTextLineInfo = null;
		}
	}
    public RenderCell (){}
    /**
     * Resets the fields for reuse but leaves precedenceSummary as it was.
     */
    public void init(){
    	this.colSpan =  1;
    	this.rowSpan =  1;
    	this.style = 0;
    	this.value = null;
    	this.name = "";
    	this.listTextLineInfo = null;
    }
	public RenderCell (  int  style, int cspan , int rspan , String name)
	{
		this.style = style;
		this.colSpan = cspan;
		this.rowSpan = rspan;
		this.name = name;
	}
	
	/**
	 * A SummaryFunct is evaluated here and only its result is stored, so the cell keeps a value,
	 * not the function.
	 */
	public void setValue (Object obj)
	{
		if ( obj instanceof SummaryFunct)
		{
			SummaryFunct summaryFunct = (SummaryFunct) obj;
			
			this.value = summaryFunct.calculate();
			
		}
		else
		{
			this.value = obj;
		}
	}

	public void setListTextLineInfo (List<TextLineInfo> listTextLineInfo)
	{
		this.listTextLineInfo = listTextLineInfo;
	}
	
	public List<TextLineInfo> getTextLineInfo () 
	{
		return this.listTextLineInfo;
	}
	
	
	public void setPrecedenceSummary (boolean precedenceSummary)
	{
		this.precedenceSummary = precedenceSummary;
	}
	
	public boolean getPrecedenceSummary ()
	{
		return this.precedenceSummary;
	}
	
	public void setStyle (int style)
	{
		this.style = style;
	}
}
