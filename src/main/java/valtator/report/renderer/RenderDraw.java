/*
 * Holds one drawn item placed at left and top with a width and height, plus type (1 by default),
 * style, value, name, optional text lines, a property map and a precedence-summary flag.
 */
package valtator.report.renderer;

import java.util.List;
import java.util.Map;

public class RenderDraw {
	protected int type = 1;
	protected int left = 0;
	protected int top = 0;
	protected int width = 0;
	protected int height = 0;
	protected int style = 0;
	protected Object value;	
	protected String name = "";
    
	private List<TextLineInfo> listTextLineInfo;
	
    protected Map<String,String> mapProperty;
	
	protected boolean precedenceSummary = false;
	

    public RenderDraw ()
    {
    }    
    /**
     * Restores the constructor defaults for reuse, leaving precedenceSummary untouched.
     */
    public void init(){
    	this.type = 1;
    	this.style = 0;
    	this.height = 0;
    	this.width = 0;
    	this.top = 0;
    	this.left = 0;
    	this.value = null;
    	this.mapProperty = null;
    	this.name = "";
    	this.listTextLineInfo = null;
    }
    
	public RenderDraw (int type, int style , int left , int top , int width , int height)
	{
		this.type = type;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.style = style;
	}
	
	/**
	 * Stores the object as given; unlike RenderCell, a SummaryFunct is not evaluated.
	 */
	public void setValue (Object obj)
	{
		this.value = obj;
	}
	
	/**
	 * Keeps the caller's map itself, so later changes to it show through.
	 */
	public void setProperty ( Map<String,String> mapProperty)
	{
		this.mapProperty = mapProperty;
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
