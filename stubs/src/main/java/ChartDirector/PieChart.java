/*
 * Stand-in for ChartDirector's PieChart (commercial chart library, served by no registry):
 * keeps the sector data and labels; it draws nothing (see BaseChart.makeImage).
 */
package ChartDirector;

public class PieChart extends BaseChart {
	protected double[] data;
	protected String[] labels;
	protected String labelFormat;
	protected int startAngle;
	protected int depth;

	public PieChart(int width, int height) {
		super(width, height);
	}

	public void setData(double[] data, String[] labels) {
		this.data = data;
		this.labels = labels;
	}

	/**
	 * Only the depth is kept here; ChartDirector also applies the view angle and shadow mode,
	 * which this stub drops.
	 */
	public void set3D(int depth, int angle, boolean shadowMode) {
		this.depth = depth;
	}

	public void set3D2(double[] depths) {
	}

	public void setDonutSize(int x, int y, int r, int r2) {
	}

	public void setExplode(int sector) {
	}

	public void setJoinLine(int color) {
	}

	public void setLabelFormat(String format) {
		labelFormat = format;
	}

	public void setLabelLayout(int layout) {
	}

	public void setLabelPos(int pos) {
	}

	public TextBox setLabelStyle(String font, int fontSize, int fontColor) {
		TextBox box = new TextBox();
		box.setFontStyle(font);
		box.setFontSize(fontSize);
		box.setFontColor(fontColor);
		return box;
	}

	public void setSectorStyle(int shadingMethod) {
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
}
