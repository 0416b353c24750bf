/*
 * Stand-in for ChartDirector's PyramidChart (commercial chart library, served by no registry):
 * keeps the layer data and labels; it draws nothing (see BaseChart.makeImage).
 */
package ChartDirector;

public class PyramidChart extends BaseChart {
	protected double[] data;
	protected String[] labels;

	public PyramidChart(int width, int height) {
		super(width, height);
	}

	public void setData(double[] data, String[] labels) {
		this.data = data;
		this.labels = labels;
	}

	public TextBox setCenterLabel(String format, String font) {
		return label(font);
	}

	public TextBox setLeftLabel(String format, String font) {
		return label(font);
	}

	public TextBox setRightLabel(String format, String font) {
		return label(font);
	}

	private TextBox label(String font) {
		TextBox box = new TextBox();
		box.setFontStyle(font);
		return box;
	}

	public void setConeSize(int cx, int cy, int radius, int height) {
	}

	public void setFunnelSize(int cx, int cy, int radius, int height) {
	}

	public void setPyramidSize(int cx, int cy, int radius, int height) {
	}

	public void setLayerGap(double gap) {
	}

	public void setViewAngle(int elevation, int rotation) {
	}
}
