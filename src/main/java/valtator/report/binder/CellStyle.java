/*
 * Style of a table cell, type code 0. It holds character and paragraph shape numbers, four edge
 * borders and two diagonal ones, general properties, linkInfo, three merge values and visibility.
 * It can be built with defaults or copied from another ObjectStyle, and equals decides when two
 * cell styles count as the same.
 */
package valtator.report.binder;

public class CellStyle extends ObjectStyle
{

    public int charShape;
    public int paraShape;
    public int leftBorder;
    public int topBorder;
    public int rightBorder;
    public int bottomBorder;
    // 교차 선
    public int slashBorder        = 0;
    public int bslashBorder       = 0;
    public int generalProperty;
    public int linkInfo;
    public int horMergeCnt;
    public int vertMerge;
    public int onlyOne;

    /**
     * Every value is 0 and the cell is shown; the two diagonal borders get their 0 from the field
     * initializers.
     */
    public CellStyle()
    {
        bottomBorder = 0;
        rightBorder = 0;
        topBorder = 0;
        leftBorder = 0;
        paraShape = 0;
        charShape = 0;
        generalProperty = 0;
        linkInfo = 0;
        show = true;
        onlyOne = 0;
        vertMerge = 0;
        horMergeCnt = 0;
        type = 0;
    }

    /**
     * Copies every value, diagonal borders included, from a type 0 style; for any other type the
     * values fall back to the defaults, with the diagonal borders left at 0 by their initializers.
     */
    public CellStyle(ObjectStyle objectstyle)
    {
        type = 0;

        if (objectstyle.type == 0)
        {
            CellStyle cellstyle = (CellStyle) objectstyle;
            charShape = cellstyle.charShape;
            paraShape = cellstyle.paraShape;
            leftBorder = cellstyle.leftBorder;
            topBorder = cellstyle.topBorder;
            rightBorder = cellstyle.rightBorder;
            bottomBorder = cellstyle.bottomBorder;
            slashBorder = cellstyle.slashBorder;
            bslashBorder = cellstyle.bslashBorder;
            generalProperty = cellstyle.generalProperty;
            linkInfo = cellstyle.linkInfo;
            show = cellstyle.show;
            horMergeCnt = cellstyle.horMergeCnt;
            vertMerge = cellstyle.vertMerge;
            onlyOne = cellstyle.onlyOne;
        }
        else
        {
            bottomBorder = 0;
            rightBorder = 0;
            topBorder = 0;
            leftBorder = 0;
            paraShape = 0;
            charShape = 0;
            generalProperty = 0;
            onlyOne = 0;
            vertMerge = 0;
            horMergeCnt = 0;
            linkInfo = 0;
            show = true;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        // The two diagonal borders and type are not compared, so styles that differ only in those
        // are equal.
        if (obj instanceof CellStyle)
        {
            CellStyle cellstyle = (CellStyle) obj;

            if (charShape == cellstyle.charShape)
                if (paraShape == cellstyle.paraShape)
                    if (leftBorder == cellstyle.leftBorder)
                        if (topBorder == cellstyle.topBorder)
                            if (rightBorder == cellstyle.rightBorder)
                                if (bottomBorder == cellstyle.bottomBorder)
                                    if (generalProperty == cellstyle.generalProperty)
                                        if (horMergeCnt == cellstyle.horMergeCnt)
                                            if (vertMerge == cellstyle.vertMerge)
                                                if (onlyOne == cellstyle.onlyOne)
                                                    if (show == cellstyle.show)
                                                        if (linkInfo == cellstyle.linkInfo)
                                                            return true;
        }

        return false;
    }
}
