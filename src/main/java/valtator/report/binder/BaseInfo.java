/*
 * Raw edges, type, style number and name of one band object; BandInfo treats type 0 and types
 * above 1 as table cells and all others as drawings.
 */
package valtator.report.binder;

public class BaseInfo
{

    protected int    type;
    protected int    left;
    protected int    top;
    protected int    right;
    protected int    bottom;
    protected int    style;
    protected String name;

    public BaseInfo(int type, int left, int top, int right, int bottom, int style, String name)
    {
        this.type = type;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.style = style;
        this.name = name;
    }
}
