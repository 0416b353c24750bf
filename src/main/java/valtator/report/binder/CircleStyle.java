/*
 * Holds a circle's style as the type tag 3 plus int values for char shape, para shape, border,
 * general property and link info, together with the inherited show flag and anchorState. A
 * CircleStyle can come from the defaults constructor or from two explicit constructors that differ
 * only in whether linkInfo is given. It can also be copied from a generic ObjectStyle whose tag is
 * 3. equals compares every value except type.
 */
package valtator.report.binder;

public class CircleStyle extends DrawingStyle {
	public int charShape;
	public int paraShape;
	public int border;
	public int linkInfo;	
    public int generalProperty;

    /**
     * Sets every int value to 0 and show to true; each constructor here sets type to 3.
     */
    public CircleStyle( )
    {
    	charShape = 0;
    	paraShape = 0;
    	border = 0;    	
    	generalProperty = 0;
    	show = true;
        anchorState = 0;
        linkInfo = 0;
    	type = 3;
    } // CircleStyle
    
    /**
     * Same as the next constructor, with linkInfo fixed at 0.
     */
    public CircleStyle(boolean _show, int anchorState, int _charShape, int _paraShape, int _border, int _generalProperty){
        charShape = _charShape;
        paraShape = _paraShape;
        border = _border;
        generalProperty = _generalProperty;
        show = _show;
        this.anchorState = anchorState;
        linkInfo = 0;
        type = 3;
    } // CircleStyle

    public CircleStyle(boolean _show, int anchorState, int _charShape, int _paraShape, int _border, int _generalProperty, int linkInfo){
        charShape = _charShape;
        paraShape = _paraShape;
        border = _border;
        generalProperty = _generalProperty;
        show = _show;
        this.anchorState = anchorState;
        this.linkInfo = linkInfo;
        type = 3;
    } // CircleStyle
	
	/**
	 * Copies os when its tag is 3 and otherwise falls back to the no-argument defaults. A null os
	 * throws NullPointerException at the tag check, and an os tagged 3 that is not a CircleStyle
	 * throws ClassCastException at the cast.
	 */
	public CircleStyle(ObjectStyle os)
    {
        type = 3;
        if (os.type == 3) {
        	CircleStyle cs = (CircleStyle)os;
            charShape = cs.charShape;
            paraShape = cs.paraShape;
            border = cs.border;
            generalProperty = cs.generalProperty;
            show = cs.show;
            anchorState = cs.anchorState;
            linkInfo = cs.linkInfo;
        }
        else {
            charShape = 0;
            paraShape = 0;
            border = 0;
            generalProperty = 0;
            show = true;
            anchorState = 0;
            linkInfo = 0;
        }
    } // CircleStyle
    
    /**
     * Two circles are equal when all seven style values match; the type tag itself is not
     * compared.
     */
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        
        if( obj instanceof CircleStyle ) {
        	CircleStyle cs = (CircleStyle)obj;
            if (charShape == cs.charShape && paraShape == cs.paraShape && 
        		border == cs.border && generalProperty == cs.generalProperty && show == cs.show && anchorState == cs.anchorState && linkInfo == cs.linkInfo)
                    return true;
        }
        return false;
     } // equals
} // CircleStyle
