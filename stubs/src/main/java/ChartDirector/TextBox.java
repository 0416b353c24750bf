/*
 * Stand-in for ChartDirector's TextBox (commercial chart library, served by no registry):
 * keeps its position and the text style it is given; it draws nothing.
 */
package ChartDirector;

public class TextBox extends Box {
	protected int x;
	protected int y;
	protected int alignment = Chart.TopLeft;
	protected int fontAngle;
	protected int fontColor;
	protected int fontSize;
	protected String fontStyle;
	protected int width;

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setBackground(int color, int edgeColor) {
	}

	public void setBackground(int color, int edgeColor, int raisedEffect) {
	}

	public void setFontAngle(int angle) {
		fontAngle = angle;
	}

	public void setFontColor(int color) {
		fontColor = color;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public void setFontStyle(String font) {
		fontStyle = font;
	}

	public void setMargin(int margin) {
	}

	public void setMaxWidth(int maxWidth) {
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setRoundedCorners(int radius) {
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
