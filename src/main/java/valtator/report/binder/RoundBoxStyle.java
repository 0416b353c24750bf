/*
 * Holds a rounded box's style: the type tag 2, int values for char shape, para shape, border,
 * general property and link info, an arcSize, and the inherited show flag and anchorState. It
 * follows CircleStyle with arcSize added. It has a defaults constructor, two explicit constructors
 * that differ only in whether linkInfo is given, a copy from an ObjectStyle tagged 2, and an
 * equals over every field except type.
 */
package valtator.report.binder;

public class RoundBoxStyle extends DrawingStyle {
	public int charShape;
	public int paraShape;
	public int border;
    public int generalProperty;
	public int linkInfo;	
	public int arcSize;

    public RoundBoxStyle( )
    {
    	charShape = 0;
    	paraShape = 0;
        border = 0;
    	generalProperty = 0;
        arcSize = 0;
        show = true;
        anchorState = 0;
        linkInfo = 0;
    	type = 2;
    } // RoundBoxStyle
    
    /**
     * Leaves linkInfo at 0; arcSize comes last here, after generalProperty.
     */
    public RoundBoxStyle( boolean _show, int anchorState, int _charShape, int _paraShape, 
    						int _border, int _generalProperty, int _arcSize )
    {
        charShape = _charShape;
        paraShape = _paraShape;
        border = _border;
    	generalProperty = _generalProperty;
        arcSize = _arcSize;
        show = _show;
        this.anchorState = anchorState;
        linkInfo = 0;
        type = 2;
    } // RoundBoxStyle

    /**
     * arcSize and linkInfo are adjacent int parameters, in the reverse of their declaration order,
     * so swapping them still compiles.
     */
    public RoundBoxStyle( boolean _show, int anchorState, int _charShape, int _paraShape, 
    						int _border, int _generalProperty, int _arcSize, int linkInfo )
    {
        charShape = _charShape;
        paraShape = _paraShape;
        border = _border;
    	generalProperty = _generalProperty;
        arcSize = _arcSize;
        show = _show;
        this.anchorState = anchorState;
        this.linkInfo = linkInfo;
        type = 2;
    } // RoundBoxStyle
	
	/**
	 * An os tagged 2 must be a RoundBoxStyle, or the cast throws ClassCastException. Any other tag
	 * resets every value to the no-argument defaults, arcSize 0 included.
	 */
	public RoundBoxStyle( ObjectStyle os )
    {
        type = 2;
        if (os.type == 2) {
        	RoundBoxStyle rbs = (RoundBoxStyle)os;
            charShape = rbs.charShape;
            paraShape = rbs.paraShape;
            border = rbs.border;
            generalProperty = rbs.generalProperty;
            arcSize = rbs.arcSize;
            show = rbs.show;
            anchorState = rbs.anchorState;
            linkInfo = rbs.linkInfo;
        }
        else {
            border = 0;
            paraShape = 0;
            charShape = 0;
            generalProperty = 0;
            arcSize = 0;
            show = true;
            anchorState = 0;
            linkInfo = 0;
        }
    } // RoundBoxStyle
    
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof RoundBoxStyle ) {
        	RoundBoxStyle ps = (RoundBoxStyle)obj;
            if (charShape == ps.charShape && paraShape == ps.paraShape && 
        		border == ps.border && generalProperty == ps.generalProperty && 
        		arcSize == ps.arcSize && show == ps.show && anchorState == ps.anchorState && linkInfo == ps.linkInfo)
                    return true;
        } // if
        return false;
     } // equals
} // RoundBoxStyle
