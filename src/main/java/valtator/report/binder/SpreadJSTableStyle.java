/*
 * Holds table view options: header visibility, four color strings, row and column field counts,
 * and two filtering maps keyed by Integer in ascending order.
 */
package valtator.report.binder;

import java.util.SortedMap;

public class SpreadJSTableStyle {
    public boolean rowHeaderVisible = true;
    public boolean columnHeaderVisible = true;
    public String  selectionBorderColor = "";
    public String  selectionBackColor = "";
    public String  gridLineColor = "";
    public String  frozenLineColor = "";
    public int rowFieldCnt = 0 ;
    public int colFieldCnt = 0 ;
    public SortedMap<Integer, String>  mapFilteringField = null;
    public SortedMap<Integer, String[]>  mapFilteringExcludedItem = null;

    /**
     * Repeats the field initializers. The two filtering maps are not set here and stay null, so
     * iterating them without a null check throws NullPointerException.
     */
    public SpreadJSTableStyle()
    {
        rowHeaderVisible = true;
        columnHeaderVisible = true;
        selectionBorderColor = "";
        selectionBackColor = "";
        gridLineColor = "";
        frozenLineColor = "";
        rowFieldCnt = 0;
        colFieldCnt = 0;
    }
} // SpreadJSTableStyle
