/*
 * Holds one grid cell's style number, its row and column spans counted in grid slots, and its
 * name, as built by BandInfo.initInfo and read back in createBandChunk.
 */
package valtator.report.binder;

public class CellInfo
{

    protected int    cellStyle;
    protected int    rowSpan;
    protected int    colSpan;
    protected String cellName;

    public CellInfo(int cellStyle, int rowSpan, int colSpan, String cellName)
    {
        this.cellStyle = cellStyle;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.cellName = cellName;
    }

    public String getCellName()
    {
        return cellName;
    }

    public int getRowSpan()
    {
        return rowSpan;
    }

    public int getColSpan()
    {
        return colSpan;
    }

    public int getCellStyle()
    {
        return cellStyle;
    }
}
