/*
 * Holds a line object's style: the type tag 4, a border value and a slash flag, plus the inherited
 * show and anchorState. A LineStyle is built from defaults, from explicit values, or by copying an
 * ObjectStyle tagged 4. equals compares those four values but not type.
 */
package valtator.report.binder;

public class LineStyle extends DrawingStyle {
    public int border;
    public boolean slash;
	
    public LineStyle( )
    {
        border = 0;
        show = true;
        anchorState = 0;
        slash = false;
        type = 4;
    } // LineStyle

    public LineStyle( boolean _show, int anchorState, int _border, boolean _slash )
    {
        border = _border;
        show = _show;
        this.anchorState = anchorState;
        slash = _slash;
        type = 4;
    } // LineStyle

    /**
     * An os tagged 4 must be a LineStyle or the cast throws ClassCastException; any other tag
     * yields the defaults.
     */
    public LineStyle( ObjectStyle os )
    {
        type = 4;
        if (os.type == 4 ) {
        	LineStyle ls = (LineStyle) os;
            border = ls.border;
            show = ls.show;
            slash = ls.slash;
            anchorState = ls.anchorState;
        } // if
        else {
            border = 0;
            show = true;
            anchorState = 0;
            slash = false;
        } // else
    } // LineStyle
    
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof LineStyle ) {
        	LineStyle ls = (LineStyle)obj;
            if( border == ls.border && show == ls.show && anchorState == ls.anchorState && slash == ls.slash )
                return true;
        }
        return false;
     } // equals
} // LineStyle
