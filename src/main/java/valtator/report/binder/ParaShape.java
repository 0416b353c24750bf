/*
 * Holds paragraph layout: alignment, word-wrap mode, line spacing, four margins and an ellipsis
 * flag. An instance is built with defaults or copied from another ParaShape, and equals compares
 * all eight values.
 */
package valtator.report.binder;

public class ParaShape {
    public int align;
    public int wordWrap;
    public int lineSpacing;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public boolean ellipsis;

    /**
     * Unlike most defaults in this package, ellipsis starts true, and lineSpacing starts at 140
     * rather than 0.
     */
    public ParaShape( )
    {
        this.align = 0;
        wordWrap = 0;
        lineSpacing = 140;
        leftMargin = rightMargin = topMargin = bottomMargin = 2; // 0.02cm
        ellipsis = true;
    } // ParaShape

    /**
     * Copies all eight fields, so the new object equals r until either one is changed.
     */
    public ParaShape( ParaShape r )
    {
        this.align = r.align;
        wordWrap = r.wordWrap;
        lineSpacing = r.lineSpacing;
        leftMargin = r.leftMargin;
        rightMargin = r.rightMargin;
        topMargin = r.topMargin;
        bottomMargin = r.bottomMargin;
        ellipsis = r.ellipsis;
    } // ParaShape

    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof ParaShape ) {
        	ParaShape ps = (ParaShape)obj;
            if (align == ps.align && wordWrap == ps.wordWrap && lineSpacing == ps.lineSpacing && 
        		leftMargin == ps.leftMargin && rightMargin == ps.rightMargin && topMargin == ps.topMargin && 
        		bottomMargin == ps.bottomMargin &&  ellipsis == ps.ellipsis)
                    return true;
        } // if
        return false;
     } // equals
} // ParaShape
