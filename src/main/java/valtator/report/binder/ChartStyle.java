/*
 * Style of a chart object, type code 6, holding binForm, chartType, visibility, anchor state and
 * linkInfo. Every constructor sets type to 6, and equals compares the five values.
 */
package valtator.report.binder;

public class ChartStyle extends DrawingStyle
{

    public String binForm;
    public int    chartType;
    public int    linkInfo;

    public ChartStyle()
    {
        binForm = "";
        show = true;
        anchorState = 0;
        chartType = 0;
        linkInfo = 0;
        type = 6;
    }

    /**
     * linkInfo is left at 0 here; the five-argument form sets it.
     */
    public ChartStyle(boolean show, int anchorState, int chartType, String binForm)
    {
        this.binForm = binForm;
        this.show = show;
        this.anchorState = anchorState;
        this.chartType = chartType;
        linkInfo = 0;
        type = 6;
    }

    public ChartStyle(boolean show, int anchorState, int chartType, int linkInfo, String binForm)
    {
        this.binForm = binForm;
        this.show = show;
        this.anchorState = anchorState;
        this.chartType = chartType;
        this.linkInfo = linkInfo;
        type = 6;
    }

    /**
     * Copies only from a type 6 style; any other type yields the defaults (empty binForm, shown,
     * zeros) instead of a failed cast.
     */
    public ChartStyle(ObjectStyle objectstyle)
    {
        type = 6;

        if (objectstyle.type == 6)
        {
            ChartStyle chartstyle = (ChartStyle) objectstyle;
            binForm = chartstyle.binForm;
            show = chartstyle.show;
            anchorState = chartstyle.anchorState;
            chartType = chartstyle.chartType;
            linkInfo = chartstyle.linkInfo;
        }
        else
        {
            binForm = "";
            show = true;
            anchorState = 0;
            chartType = 0;
            linkInfo = 0;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        // Type is not compared, since every ChartStyle holds 6.
        if (obj instanceof ChartStyle)
        {
            ChartStyle chartstyle = (ChartStyle) obj;

            if (binForm.equals(chartstyle.binForm))
                if (show == chartstyle.show)
                    if (anchorState == chartstyle.anchorState)
                        if (chartType == chartstyle.chartType)
                            if (linkInfo == chartstyle.linkInfo)
                                return true;
        }

        return false;
    }
}
