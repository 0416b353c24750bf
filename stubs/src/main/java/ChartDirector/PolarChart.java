/*
 * Stand-in for ChartDirector's PolarChart (commercial chart library, served by no registry):
 * keeps its layers and axes; it draws nothing (see BaseChart.makeImage).
 */
package ChartDirector;

import java.util.ArrayList;
import java.util.List;

public class PolarChart extends BaseChart {
	protected List<Layer> layers = new ArrayList<Layer>();
	protected AngularAxis angularAxis = new AngularAxis();
	protected RadialAxis radialAxis = new RadialAxis();
	protected int startAngle;

	public PolarChart(int width, int height) {
		super(width, height);
	}

	private <T extends Layer> T add(T layer, double[] data, int color, String name) {
		layer.addDataSet(data, color, name);
		layers.add(layer);
		return layer;
	}

	public AreaLayer addAreaLayer(double[] data, int color) {
		return addAreaLayer(data, color, null);
	}

	public AreaLayer addAreaLayer(double[] data, int color, String name) {
		return add(new AreaLayer(), data, color, name);
	}

	public LineLayer addLineLayer(double[] data, int color) {
		return addLineLayer(data, color, null);
	}

	public LineLayer addLineLayer(double[] data, int color, String name) {
		return add(new LineLayer(), data, color, name);
	}

	public AngularAxis angularAxis() {
		return angularAxis;
	}

	public RadialAxis radialAxis() {
		return radialAxis;
	}

	public void setGridColor(int rGridColor, int rGridWidth, int aGridColor, int aGridWidth) {
	}

	public void setGridStyle(boolean polygonGrid) {
	}

	/**
	 * The position and radius are dropped and a new PlotArea is returned, whereas ChartDirector
	 * places the polar plot area there.
	 */
	public PlotArea setPlotArea(int x, int y, int r) {
		return new PlotArea();
	}

	public void setPlotAreaBg(int bgColor) {
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
}
