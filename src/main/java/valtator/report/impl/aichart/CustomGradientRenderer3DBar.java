/*
 * Colours 3D bars from a palette and fits GradientPaint to each bar's front face. drawItem
 * computes that face into the bar field before delegating to BarRenderer3D, and getItemPaint,
 * called during that draw, reads it; outside drawItem bar is null, so gradients come back
 * unchanged.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.BarRenderer3D;
import ai.org.jfree.chart.renderer.category.CategoryItemRendererState;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.ui.GradientPaintTransformer;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * 주어진 색상 배열로 3D 막대를 칠하는 BarRenderer3D.
 * multi가 false이면 항목마다, true이면 시리즈마다 색을 바꾸고,
 * GradientPaint는 그라데이션 변환기로 막대 앞면에 맞춘다 (옆면은 그 어두운 색).
 */
public class CustomGradientRenderer3DBar extends BarRenderer3D {

	private Paint[] colors;
	private boolean multi;
	/** 지금 그리는 막대의 앞면 */
	private transient Rectangle2D bar;

	public CustomGradientRenderer3DBar(Paint[] colors, boolean multi) {
		this.colors = colors;
		this.multi = multi;
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea,
			CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
			CategoryDataset dataset, int row, int column, int pass) {
		// Cleared first so a null value or an unplottable bar leaves no face from the previous
		// item.
		bar = null;
		Number value = dataset.getValue(row, column);
		// A null value or null L0/L1 means there is no face to fit; the paint then stays
		// untransformed.
		double[] l0l1 = value == null ? null : calculateBarL0L1(value.doubleValue());
		if (l0l1 != null) {
			// BarRenderer3D와 같은 방법으로 앞면의 위치를 구한다.
			Rectangle2D adjusted = new Rectangle2D.Double(dataArea.getX(), dataArea.getY() + getYOffset(),
					dataArea.getWidth() - getXOffset(), dataArea.getHeight() - getYOffset());
			PlotOrientation orientation = plot.getOrientation();
			double w0 = calculateBarW0(plot, orientation, adjusted, domainAxis, state, row, column);
			double t0 = rangeAxis.valueToJava2D(l0l1[0], adjusted, plot.getRangeAxisEdge());
			double t1 = rangeAxis.valueToJava2D(l0l1[1], adjusted, plot.getRangeAxisEdge());
			// Horizontal bars run along x from the smaller of t0 and t1 and take the bar width in
			// y; vertical bars swap axes. min and abs keep the size positive, e.g. t0=200, t1=120
			// give y=120, height 80.
			if (orientation == PlotOrientation.HORIZONTAL)
				bar = new Rectangle2D.Double(Math.min(t0, t1), w0, Math.abs(t1 - t0), state.getBarWidth());
			else
				bar = new Rectangle2D.Double(w0, Math.min(t0, t1), state.getBarWidth(), Math.abs(t1 - t0));
		}
		super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
		// Reset after drawing so getItemPaint calls made outside drawItem return the plain paint.
		bar = null;
	}

	@Override
	public Paint getItemPaint(int row, int column) {
		Paint paint = CustomBarRenderer.pickPaint(colors, multi ? row : column);
		if (paint == null) paint = super.getItemPaint(row, column);
		GradientPaintTransformer t = getGradientPaintTransformer();
		// The transformer comes from the inherited renderer settings and may be null; all three
		// conditions must hold before the gradient is refitted.
		if (paint instanceof GradientPaint && t != null && bar != null)
			paint = t.transform((GradientPaint) paint, bar);
		return paint;
	}

	@Override
	public Paint lookupSeriesPaint(int series) {
		// With multi false the palette follows categories, so the legend keeps the inherited
		// series colour.
		Paint paint = multi ? CustomBarRenderer.pickPaint(colors, series) : null;
		return paint != null ? paint : super.lookupSeriesPaint(series);
	}
}
