/*
 * Draws 3D stacked bars and, when the last series of a category is drawn, works out that
 * category's full-length bar band. While the superclass paints the stacked segments, getItemPaint
 * stretches each series GradientPaint over that band, so every segment shares one gradient.
 * Afterwards it can write the category total above the bar. The band is kept in a transient field
 * that is only set during the super.drawItem call.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.CategoryItemRendererState;
import ai.org.jfree.chart.renderer.category.StackedBarRenderer3D;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.ui.GradientPaintTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * 3D 누적 막대. 시리즈의 GradientPaint는 그라데이션 변환기로 막대 전체(항목의 세로 띠)에 맞추고,
 * showTotal이면 막대 위에 항목별 합계를 쓴다.
 */
public class GradientStackedRenderer3DBar extends StackedBarRenderer3D {

	private boolean showTotal;
	private Font totalLabelFont = new Font("SansSerif", Font.PLAIN, 10);
	private Paint totalLabelPaint = Color.black;
	/** 지금 그리는 항목의 막대 띠 */
	private transient Rectangle2D column;

	public GradientStackedRenderer3DBar() {
		super();
	}

	public void setShowTotal(boolean showTotal) {
		this.showTotal = showTotal;
	}

	public void setTotalLabelFont(Font font) {
		totalLabelFont = font;
	}

	public void setTotalLabelPaint(Paint paint) {
		totalLabelPaint = paint;
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea,
			CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
			CategoryDataset dataset, int row, int column, int pass) {
		// 누적 막대는 마지막 시리즈에서 한꺼번에 그려진다.
		if (row < dataset.getRowCount() - 1) return;
		// Takes the 3D depth out of the data area, for example a 400x300 area at (0,0) with
		// xOffset 12 and yOffset 8 becomes (0,8,388,292).
		Rectangle2D adjusted = new Rectangle2D.Double(dataArea.getX(), dataArea.getY() + getYOffset(),
				dataArea.getWidth() - getXOffset(), dataArea.getHeight() - getYOffset());
		double middle = domainAxis.getCategoryMiddle(column, dataset.getColumnCount(), adjusted, plot.getDomainAxisEdge());
		// The band is one bar wide and centred on the category middle: with middle 100 and width
		// 20 a vertical band spans x 90 to 110 over the whole adjusted height.
		double w = state.getBarWidth();
		if (plot.getOrientation() == PlotOrientation.HORIZONTAL)
			this.column = new Rectangle2D.Double(adjusted.getX(), middle - w / 2, adjusted.getWidth(), w);
		else
			this.column = new Rectangle2D.Double(middle - w / 2, adjusted.getY(), w, adjusted.getHeight());
		// getItemPaint reads the band only during this call, and clearing it afterwards makes
		// paint requests outside drawing return the plain series gradient; the int column passed
		// here and to drawTotal is the category index, not the field.
		super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
		this.column = null;
		if (showTotal)
			CustomStackedBarRenderer.drawTotal(g2, plot, dataset, column, middle, rangeAxis, adjusted,
					getXOffset() / 2, getYOffset(), totalLabelFont, totalLabelPaint);
	}

	@Override
	public Paint getItemPaint(int row, int column) {
		Paint paint = super.getItemPaint(row, column);
		GradientPaintTransformer t = getGradientPaintTransformer();
		// The gradient is reshaped only when all three are present; any other paint is returned as
		// the superclass gives it.
		if (paint instanceof GradientPaint && t != null && this.column != null)
			paint = t.transform((GradientPaint) paint, this.column);
		return paint;
	}
}
