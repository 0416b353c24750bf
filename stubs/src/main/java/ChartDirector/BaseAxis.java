/*
 * Stand-in for ChartDirector's BaseAxis (commercial chart library, served by no registry):
 * what every axis (x/y, angular, radial) keeps: its labels and label format; it draws nothing.
 */
package ChartDirector;

public class BaseAxis {
	protected String[] labels;
	protected String labelFormat;
	protected int labelGap;

	public TextBox setLabels(String[] labels) {
		this.labels = labels;
		return new TextBox();
	}

	public void setLabelFormat(String format) {
		labelFormat = format;
	}

	public void setLabelGap(int gap) {
		labelGap = gap;
	}

	public TextBox setLabelStyle(String font, int fontSize, int fontColor, int fontAngle) {
		TextBox box = new TextBox();
		box.setFontStyle(font);
		box.setFontSize(fontSize);
		box.setFontColor(fontColor);
		box.setFontAngle(fontAngle);
		return box;
	}

	public void setColors(int axisColor) {
	}
}
