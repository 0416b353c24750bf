/*
 * Holds display settings: line wrap, vertical alignment, fill color, a display format string with
 * its type code, and two decimal flags. An instance is built with defaults or copied from another,
 * and equals compares the fields one by one. setDisplayFormat fills the format pair by asking
 * TextFormat to classify a pattern.
 */
package valtator.report.binder;

import valtator.report.util.TextFormat;

public class GeneralProperty {
	public boolean lineWrap;
	public int vertAlign;
	public int fillColor;
	public String displayFormat;
	public int displayFormatType;
	public boolean deciRound;
    public boolean skipDeciPoint;
    
    /**
     * displayFormat starts as an empty string rather than null, which equals relies on because it
     * calls displayFormat.equals.
     */
    public GeneralProperty( )
    {
    	lineWrap = false;
    	vertAlign = 1;
    	fillColor = -1;
    	displayFormat = "";
    	displayFormatType = 0;
    	deciRound = false;
        skipDeciPoint = false;
    } // GeneralProperty
	
    public GeneralProperty( GeneralProperty r )
    {
        lineWrap = r.lineWrap;
        vertAlign = r.vertAlign;
        fillColor = r.fillColor;
    	displayFormat = r.displayFormat;
    	displayFormatType = r.displayFormatType;
        deciRound = r.deciRound;
        skipDeciPoint = r.skipDeciPoint;
    } // GeneralProperty
    
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof GeneralProperty ) {
        	GeneralProperty other =  (GeneralProperty)obj;
        	if( lineWrap == other.lineWrap && vertAlign == other.vertAlign &&
                    fillColor == other.fillColor && displayFormat.equals(other.displayFormat) && displayFormatType == other.displayFormatType &&
                    deciRound == other.deciRound && skipDeciPoint == other.skipDeciPoint)
                return true;
        } // if
        return false;
     } // equals
 
    /**
     * The type code is always overwritten, but the format string is replaced only when
     * defineFormat returns a nonzero type. On 0 the previous displayFormat stays, so the object
     * can hold type 0 with a leftover format, which equals treats as different from a fresh
     * default.
     */
    public void setDisplayFormat(String _disFormat){
    	TextFormat tf = new TextFormat();
    	displayFormatType = tf.defineFormat(_disFormat);
    	if(displayFormatType != 0)	displayFormat = tf.getStrFormat();
    }
 } // GeneralProperty
