/*
 * Style of a barcode object, marked by type code 7, holding its binForm string, visibility, anchor
 * state and linkInfo. Every constructor sets type to 7 and fills the rest from arguments, defaults
 * or another style.
 */
package valtator.report.binder;

public class BarcodeStyle extends DrawingStyle
{

    public String binForm;
    public int    linkInfo;

    public BarcodeStyle()
    {
        binForm = "";
        show = true;
        anchorState = 0;
        linkInfo = 0;
        type = 7;
    }

    public BarcodeStyle(boolean show, int anchorState, String binForm)
    {
        this.show = show;
        this.anchorState = anchorState;
        this.binForm = binForm;
        linkInfo = 0;
        type = 7;
    }

    public BarcodeStyle(boolean show, int anchorState, int linkInfo, String binForm)
    {
        this.show = show;
        this.anchorState = anchorState;
        this.binForm = binForm;
        this.linkInfo = linkInfo;
        type = 7;
    }

    /**
     * Copies from the given style only when its type is 7; any other style yields the defaults
     * (empty binForm, shown, zeros) instead of a failed cast.
     */
    public BarcodeStyle(ObjectStyle objectstyle)
    {
        type = 7;

        if (objectstyle.type == 7)
        {
            BarcodeStyle barcodestyle = (BarcodeStyle) objectstyle;
            binForm = barcodestyle.binForm;
            show = barcodestyle.show;
            anchorState = barcodestyle.anchorState;
            linkInfo = barcodestyle.linkInfo;
        }
        else
        {
            binForm = "";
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

        // binForm, show, anchorState and linkInfo must all match; type is not compared, since
        // every BarcodeStyle holds 7.
        if (obj instanceof BarcodeStyle)
        {
            BarcodeStyle barcodestyle = (BarcodeStyle) obj;

            if (binForm.equals(barcodestyle.binForm))
                if (show == barcodestyle.show)
                    if (anchorState == barcodestyle.anchorState)
                        if (linkInfo == barcodestyle.linkInfo)
                            return true;
        }

        return false;
    }
}
