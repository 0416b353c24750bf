/*
 * Dot renderer that can outline each dot. drawItem lets XYDotRenderer fill the dot, then, when
 * outlines are on and the item is visible with a y value, draws a rectangle over the same spot
 * with the item's outline paint and stroke.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CrosshairState;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.PlotRenderingInfo;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.chart.renderer.xy.XYDotRenderer;
import ai.org.jfree.chart.renderer.xy.XYItemRendererState;
import ai.org.jfree.data.xy.XYDataset;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 점마다 테두리를 그릴 수 있는 XYDotRenderer (테두리는 항목의 outline paint/stroke)
 */
public class CustomXYDotRenderer extends XYDotRenderer {

	/**
	 * Off by default; the setter fires a change event so the chart redraws.
	 */
	private boolean drawOutLine;

	public CustomXYDotRenderer() {
		super();
	}

	public void setDrawOutLine(boolean drawOutLine) {
		this.drawOutLine = drawOutLine;
		fireChangeEvent();
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
			PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis,
			XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
				crosshairState, pass);
		double y = dataset.getYValue(series, item);
		// A NaN y is a missing value, so no outline is drawn for it.
		if (!drawOutLine || !getItemVisible(series, item) || Double.isNaN(y)) return;
		// XYDotRenderer가 칠한 점과 같은 자리에 테두리를 그린다.
		double transX = domainAxis.valueToJava2D(dataset.getXValue(series, item), dataArea,
				plot.getDomainAxisEdge()) - (getDotWidth() - 1) / 2.0;
		// Both coordinates are moved back by half the dot size less one, e.g. dot width 5 shifts x
		// by 2, so the rectangle's corner matches the filled dot.
		double transY = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge()) - (getDotHeight() - 1) / 2.0;
		g2.setPaint(getItemOutlinePaint(series, item));
		g2.setStroke(getItemOutlineStroke(series, item));
		// In horizontal plots the range value maps to screen x and the domain value to y, so
		// coordinates and width/height swap.
		if (plot.getOrientation() == PlotOrientation.HORIZONTAL)
			g2.drawRect((int) transY, (int) transX, getDotHeight(), getDotWidth());
		else
			g2.drawRect((int) transX, (int) transY, getDotWidth(), getDotHeight());
	}
}
