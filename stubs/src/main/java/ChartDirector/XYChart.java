/*
 * Stand-in for ChartDirector's XYChart (commercial chart library, served by no registry):
 * keeps its layers and axes; it draws nothing (see BaseChart.makeImage).
 */
package ChartDirector;

import java.util.ArrayList;
import java.util.List;

public class XYChart extends BaseChart {
	protected List<Layer> layers = new ArrayList<Layer>();
	protected Axis xAxis = new Axis();
	protected Axis yAxis = new Axis();
	protected Axis yAxis2 = new Axis();
	protected boolean swapXY;
	protected boolean yAxisOnRight;

	public XYChart(int width, int height) {
		super(width, height);
	}

	/**
	 * raisedEffect is ignored here, whereas ChartDirector uses it to give the chart border a
	 * raised effect.
	 */
	public XYChart(int width, int height, int bgColor, int edgeColor, int raisedEffect) {
		super(width, height);
		setBackground(bgColor);
		setBorder(edgeColor);
	}

	private <T extends Layer> T add(T layer) {
		layers.add(layer);
		return layer;
	}

	public AreaLayer addAreaLayer() {
		return add(new AreaLayer());
	}

	public AreaLayer addAreaLayer(double[] data, int color) {
		return addAreaLayer(data, color, null);
	}

	public AreaLayer addAreaLayer(double[] data, int color, String name) {
		AreaLayer layer = add(new AreaLayer());
		layer.addDataSet(data, color, name);
		return layer;
	}

	public AreaLayer addAreaLayer(double[] data, int color, String name, int depth) {
		AreaLayer layer = addAreaLayer(data, color, name);
		layer.set3D(depth);
		return layer;
	}

	public AreaLayer addAreaLayer2(int dataCombineMethod) {
		return add(new AreaLayer());
	}

	public BarLayer addBarLayer(double[] data, int color) {
		BarLayer layer = add(new BarLayer());
		layer.addDataSet(data, color);
		return layer;
	}

	/**
	 * The data combine method is ignored in this stub; ChartDirector uses it to place the data
	 * sets side by side, stacked or overlaid.
	 */
	public BarLayer addBarLayer2(int dataCombineMethod) {
		return add(new BarLayer());
	}

	public BarLayer addBarLayer2(int dataCombineMethod, int depth) {
		BarLayer layer = add(new BarLayer());
		layer.set3D(depth);
		return layer;
	}

	/** one bar per value, each in its own colour */
	public BarLayer addBarLayer3(double[] data, int[] colors) {
		BarLayer layer = add(new BarLayer());
		layer.addDataSet(data, -1);
		layer.colors = colors;
		return layer;
	}

	public BoxLayer addBoxLayer(double[] boxTop, double[] boxBottom, int color, String name) {
		BoxLayer layer = add(new BoxLayer());
		layer.addDataSet(boxTop, color, name);
		layer.addDataSet(boxBottom, color);
		return layer;
	}

	/**
	 * Only the box top and bottom are kept; ChartDirector also draws whiskers and a mid mark from
	 * maxData, minData and midData, which this stub discards.
	 */
	public BoxWhiskerLayer addBoxWhiskerLayer(double[] boxTop, double[] boxBottom, Object maxData,
			Object minData, Object midData, int fillColor) {
		BoxWhiskerLayer layer = add(new BoxWhiskerLayer());
		layer.addDataSet(boxTop, fillColor);
		layer.addDataSet(boxBottom, fillColor);
		return layer;
	}

	public BoxWhiskerLayer addBoxWhiskerLayer(double[] boxTop, double[] boxBottom, double[] maxData,
			double[] minData, double[] midData, int fillColor, int whiskerColor) {
		return addBoxWhiskerLayer(boxTop, boxBottom, (Object) maxData, minData, midData, fillColor);
	}

	public BoxWhiskerLayer addBoxWhiskerLayer2(double[] boxTop, double[] boxBottom) {
		return addBoxWhiskerLayer2(boxTop, boxBottom, null, null, null, null);
	}

	public BoxWhiskerLayer addBoxWhiskerLayer2(double[] boxTop, double[] boxBottom, Object maxData,
			Object minData, Object midData, int[] fillColors) {
		BoxWhiskerLayer layer = addBoxWhiskerLayer(boxTop, boxBottom, maxData, minData, midData, 0);
		if (fillColors != null)
			layer.setBoxColors(fillColors);
		return layer;
	}

	public LineLayer addLineLayer() {
		return add(new LineLayer());
	}

	public LineLayer addLineLayer(double[] data, int color) {
		LineLayer layer = add(new LineLayer());
		layer.addDataSet(data, color);
		return layer;
	}

	public LineLayer addLineLayer2() {
		return add(new LineLayer());
	}

	public ScatterLayer addScatterLayer(double[] xData, double[] yData, String name, int symbol,
			int symbolSize, int fillColor) {
		ScatterLayer layer = add(new ScatterLayer());
		layer.setXData(xData);
		layer.addDataSet(yData, fillColor, name).setDataSymbol(symbol, symbolSize);
		return layer;
	}

	public ScatterLayer addScatterLayer(double[] xData, double[] yData, String name, int symbol,
			int symbolSize, int fillColor, int edgeColor) {
		ScatterLayer layer = add(new ScatterLayer());
		layer.setXData(xData);
		layer.addDataSet(yData, fillColor, name).setDataSymbol(symbol, symbolSize, fillColor, edgeColor);
		return layer;
	}

	public SplineLayer addSplineLayer() {
		return add(new SplineLayer());
	}

	public SplineLayer addSplineLayer(double[] data, int color) {
		SplineLayer layer = add(new SplineLayer());
		layer.addDataSet(data, color);
		return layer;
	}

	public StepLineLayer addStepLineLayer() {
		return add(new StepLineLayer());
	}

	public TrendLayer addTrendLayer(double[] data, int color, String name) {
		TrendLayer layer = add(new TrendLayer());
		layer.addDataSet(data, color, name);
		return layer;
	}

	public TrendLayer addTrendLayer2(double[] xData, double[] yData, int color, String name) {
		TrendLayer layer = addTrendLayer(yData, color, name);
		layer.setXData(xData);
		return layer;
	}

	public Layer getLayer(int i) {
		return i >= 0 && i < layers.size() ? layers.get(i) : null;
	}

	public int getLayerCount() {
		return layers.size();
	}

	/**
	 * The geometry and colours are ignored and a new PlotArea that the chart does not hold is
	 * returned; ChartDirector sets the chart's plot area from these arguments.
	 */
	public PlotArea setPlotArea(int x, int y, int width, int height, int bgColor, int altBgColor,
			int edgeColor, int hGridColor) {
		return new PlotArea();
	}

	public PlotArea setPlotArea(int x, int y, int width, int height, int bgColor, int altBgColor,
			int edgeColor, int hGridColor, int vGridColor) {
		return new PlotArea();
	}

	public void setYAxisOnRight() {
		yAxisOnRight = true;
	}

	public void swapXY() {
		swapXY(true);
	}

	public void swapXY(boolean swap) {
		swapXY = swap;
	}

	public void syncYAxis() {
		yAxis2.syncAxis(yAxis, 1);
	}

	public Axis xAxis() {
		return xAxis;
	}

	public Axis yAxis() {
		return yAxis;
	}

	public Axis yAxis2() {
		return yAxis2;
	}
}
