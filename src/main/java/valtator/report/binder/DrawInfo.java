/*
 * Holds one drawing's style value, left and top offsets, width, height and name, all set by the
 * single constructor.
 */
package valtator.report.binder;

public class DrawInfo {
	public int drawStyle;
    public int leftOffset;
    public int topOffset;
    public int width;
    public int height;
    public String drawName;


    public DrawInfo( int _drawStyle, int _leftOffset, int _topOffset, int _width, int _height, String _drawName)
    {
        drawStyle = _drawStyle;
        leftOffset = _leftOffset;
        topOffset = _topOffset;
        width = _width;
        height = _height;
        drawName = _drawName;
    } // DrawInfo

} // DrawInfo
