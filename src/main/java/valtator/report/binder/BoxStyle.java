/*
 * Style of a box object, type code 1, holding int charShape, paraShape, border and generalProperty
 * values plus visibility, anchor state and linkInfo. Every constructor sets type to 1, and equals
 * compares every other field.
 */
package valtator.report.binder;

public class BoxStyle extends DrawingStyle
{

    public int charShape;
    public int paraShape;
    public int border;
    public int generalProperty;
    public int linkInfo;

    /**
     * Defaults: every number 0 and the box shown.
     */
    public BoxStyle()
    {
        border = 0;
        paraShape = 0;
        charShape = 0;
        generalProperty = 0;
        show = true;
        anchorState = 0;
        linkInfo = 0;
        type = 1;
    }

    /**
     * linkInfo is left at 0 here; the seven-argument form sets it.
     */
    public BoxStyle(boolean show, int anchorState, int charShape, int paraShape, int border, int generalProperty)
    {
        this.charShape = charShape;
        this.paraShape = paraShape;
        this.border = border;
        this.generalProperty = generalProperty;
        this.show = show;
        this.anchorState = anchorState;
        linkInfo = 0;
        type = 1;
    }

    public BoxStyle(boolean show, int anchorState, int charShape, int paraShape, int border, int generalProperty, int linkInfo)
    {
        this.charShape = charShape;
        this.paraShape = paraShape;
        this.border = border;
        this.generalProperty = generalProperty;
        this.show = show;
        this.anchorState = anchorState;
        this.linkInfo = linkInfo;
        type = 1;
    }

    /**
     * Copies from a style of type 1 only; any other type yields the defaults instead of a failed
     * cast.
     */
    public BoxStyle(ObjectStyle objectstyle)
    {
        type = 1;

        if (objectstyle.type == 1)
        {
            BoxStyle boxstyle = (BoxStyle) objectstyle;
            charShape = boxstyle.charShape;
            paraShape = boxstyle.paraShape;
            border = boxstyle.border;
            generalProperty = boxstyle.generalProperty;
            show = boxstyle.show;
            anchorState = boxstyle.anchorState;
            linkInfo = boxstyle.linkInfo;
        }
        else
        {
            border = 0;
            paraShape = 0;
            charShape = 0;
            generalProperty = 0;
            show = true;
            anchorState = 0;
            linkInfo = 0;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        // Compares the seven values; type is not compared, since every BoxStyle holds 1.
        if (obj instanceof BoxStyle)
        {
            BoxStyle boxstyle = (BoxStyle) obj;

            if (charShape == boxstyle.charShape)
                if (paraShape == boxstyle.paraShape)
                    if (border == boxstyle.border)
                        if (generalProperty == boxstyle.generalProperty)
                            if (show == boxstyle.show)
                                if (anchorState == boxstyle.anchorState)
                                    if (linkInfo == boxstyle.linkInfo)
                                        return true;
        }

        return false;
    }
}
