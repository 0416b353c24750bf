/*
 * Describes a printed page: paper name, a numeric paper-size code, orientation, stored width and
 * height, and six margins. The string constructor parses a size such as "2100x2970" and a
 * space-separated margin list through Function.tokenizer. The other constructors give A4 defaults
 * or copy another instance. getWidth and getHeight convert the stored size and, when landscape and
 * pixelUse are both set, swap the two sides.
 */
package valtator.report.binder;

import valtator.report.util.Function;

import java.util.ArrayList;
import java.util.List;

public class PaperInfo {
    protected boolean landScape;
	protected String paperName = "";
	protected int width;
	protected int height;
	protected int leftMargin;
	protected int rightMargin;
    protected int topMargin;
    protected int bottomMargin ;
    protected int headerMargin;
    protected int footerMargin;
    protected int dmPaperSize;

    /**
     * Defaults to the name "A4" at 2100 by 2970 stored units, portrait, with all six margins 0.
     */
    public PaperInfo( )
    {    	paperName = "A4";
        width = 2100;
        height = 2970;
        dmPaperSize = 9;
        landScape = false;
        footerMargin = 0;
        headerMargin = 0;
        bottomMargin = 0;
        topMargin = 0;
        rightMargin = 0;
        leftMargin = 0;
    } // PaperInfo

    /**
     * size must split on "x" into two integers, and margin on spaces into four, ordered left, top,
     * right, bottom. Otherwise parseInt throws NumberFormatException or the list lookup throws
     * IndexOutOfBoundsException. headerMargin and footerMargin are not parsed and stay 0.
     */
    public PaperInfo( int dmPaperSize, boolean landScape, String paperName, String size, String margin)
    {
        this.dmPaperSize = dmPaperSize;
    	this.landScape = landScape;
    	this.paperName = paperName;
    	List tokens = new ArrayList();
    	Function.tokenizer(size, 0, size.length(), tokens, "x", "", "", "", "", true);
        this.width = Integer.parseInt((String)tokens.get(0));
        this.height = Integer.parseInt((String)tokens.get(1));
        Function.tokenizer(margin, 0, margin.length(), tokens, " ", "", "", "", "", true);
        this.leftMargin = Integer.parseInt((String)tokens.get(0));
        this.topMargin = Integer.parseInt((String)tokens.get(1));
        this.rightMargin = Integer.parseInt((String)tokens.get(2));
        this.bottomMargin = Integer.parseInt((String)tokens.get(3));
    } // PaperInfo

    /**
     * Copies all eleven fields, so the new object equals r until either is changed.
     */
    public PaperInfo(PaperInfo r)
    {
        this.paperName = r.paperName;
    	this.width = r.width;
        this.height = r.height;
        this.dmPaperSize = r.dmPaperSize;
    	this.landScape = r.landScape;
    	this.leftMargin = r.leftMargin;
        this. rightMargin = r.rightMargin;
        this.topMargin = r.topMargin;
        this.bottomMargin = r.bottomMargin;
        this.headerMargin = r.headerMargin;
        this.footerMargin = r.footerMargin;
    } // PaperInfo

    /**
     * Width and height have setters but no plain getters; they are read through getWidth and
     * getHeight, which take a unit level.
     */
    public boolean getLandScape(){ return landScape;}
    public String getPaperName(){ return paperName;}
    public int getDmPaperSize(){ return dmPaperSize;}
    public int getLeftMargin(){ return leftMargin;}
    public int getRightMargin(){ return rightMargin;}
    public int getTopMargin(){ return topMargin;}
    public int getBottomMargin(){ return bottomMargin;}
    public int getHeaderMargin(){ return headerMargin;}
    public int getFooterMargin(){ return footerMargin;}

    public void setLandScape (boolean _landScape){ landScape = _landScape; }
    public void setPaperName(String _paperName){ paperName = _paperName; }
    public void setDmPaperSize(int _dmPaperSize){ dmPaperSize = _dmPaperSize; }
    public void setLeftMargin(int _leftMargin){ leftMargin = _leftMargin; }
    public void setRightMargin(int _rightMargin){ rightMargin = _rightMargin; }
    public void setTopMargin(int _topMargin){ topMargin = _topMargin; }
    public void setBottomMargin(int _bottomMargin){ bottomMargin = _bottomMargin; }
    public void setHeaderMargin(int _headerMargin){ headerMargin = _headerMargin; }
    public void setFooterMargin(int _footerMargin){ footerMargin = _footerMargin; }

    public void setWidth(int _width){ this.width = _width; }
	public void setHeight(int _height){ this.height = _height; }
    
    /**
     * Compares all eleven fields; paperName uses String.equals, so a null name set through
     * setPaperName makes equals throw NullPointerException.
     */
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof PaperInfo ) {
        	PaperInfo pi = (PaperInfo)obj;
            if (landScape == pi.landScape && width == pi.width && height == pi.height &&
        		leftMargin == pi.leftMargin && rightMargin == pi.rightMargin && topMargin == pi.topMargin && bottomMargin == pi.bottomMargin &&
        		headerMargin == pi.headerMargin && footerMargin == pi.footerMargin && dmPaperSize == pi.dmPaperSize && paperName.equals(pi.paperName)) 
                    return true;
        } // if
        return false;
     } // equals

    // sizelevel 0: pixels at 96 dpi, 1: points at 72 dpi, otherwise the stored unit (0.1 mm)
    public long getWidth( int sizelevel, boolean pixelUse ) {
	    // With landScape and pixelUse both true, the stored height is used as the width. With
	    // pixelUse false, the stored width is returned even for a landscape page.
	    double width = 0;
        if( landScape && pixelUse ){
	    	width = height;
	    }else{
	    	width = this.width;
	    }

    	if( sizelevel == 0 ){
    		// Example: stored width 2100 gives round(2100*96/254) = round(793.7) = 794.
    		width = Math.round((width * 96) / 254.0);
    	}else if( sizelevel == 1 ){
    		// Example: 2100 gives round(2100*72/254) = round(595.27) = 595.
    		width = Math.round((width * 72) / 254.0);
    	}
    	// Any sizelevel other than 0 or 1 skips both branches and returns the chosen side
    	// unconverted.
    	return (long)width;
    }

    public long getHeight( int sizelevel, boolean pixelUse ){
	    double height = 0;
        if( landScape && pixelUse ){
	    	// Mirror of getWidth: landscape with pixelUse takes the stored width as the height.
	    	height = width;
	    }else{
	    	height = this.height;
	    }
	    
	    if( sizelevel == 0 ){
	    	// Example: stored height 2970 gives round(1122.52) = 1123.
	    	height = Math.round((height * 96) / 254.0);
	    }else if( sizelevel == 1 ){
	    	// Example: 2970 gives round(841.89) = 842.
	    	height = Math.round((height * 72) / 254.0);
	    }
	    return (long)height;
	}

} // PaperInfo
