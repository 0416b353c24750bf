/*
 * Draws vertical category bars as cylinders instead of boxes. drawItem finds the bar rectangle
 * from the 3D-adjusted area, forms a body from it plus a bottom ellipse, fills body and a flat top
 * ellipse, then adds the item label and a chart entity; null values and horizontal plots go to
 * BarRenderer3D.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.entity.EntityCollection;
import ai.org.jfree.chart.labels.CategoryItemLabelGenerator;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.BarRenderer3D;
import ai.org.jfree.chart.renderer.category.CategoryItemRendererState;
import ai.org.jfree.data.category.CategoryDataset;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * 세로 막대를 원기둥으로 그리는 BarRenderer3D.
 * 몸통은 가장자리가 어둡고 가운데가 밝은 그라데이션, 윗면은 막대 색의 타원이다 (가로 막대는 BarRenderer3D대로).
 */
public class CylinderRenderer extends BarRenderer3D {

	public CylinderRenderer() {
		super();
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea,
			CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
			CategoryDataset dataset, int row, int column, int pass) {
		Number value = dataset.getValue(row, column);
		if (value == null || plot.getOrientation() != PlotOrientation.VERTICAL) {
			super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
			return;
		}
		double[] l0l1 = calculateBarL0L1(value.doubleValue());
		// A null L0/L1 draws nothing, with no label or entity.
		if (l0l1 == null) return;
		// Data area less the 3D x and y offsets, the same area CustomGradientRenderer3DBar uses to
		// place its bar faces.
		Rectangle2D adjusted = new Rectangle2D.Double(dataArea.getX(), dataArea.getY() + getYOffset(),
				dataArea.getWidth() - getXOffset(), dataArea.getHeight() - getYOffset());
		double x = calculateBarW0(plot, PlotOrientation.VERTICAL, adjusted, domainAxis, state, row, column);
		double t0 = rangeAxis.valueToJava2D(l0l1[0], adjusted, plot.getRangeAxisEdge());
		double t1 = rangeAxis.valueToJava2D(l0l1[1], adjusted, plot.getRangeAxisEdge());
		double w = state.getBarWidth();
		// Ellipses are as tall as the y offset and centred on the bar's top and bottom edges; e.g.
		// offset 8 gives e = 4.
		double e = getYOffset() / 2;
		Rectangle2D bar = new Rectangle2D.Double(x, Math.min(t0, t1), w, Math.abs(t1 - t0));

		Paint paint = getItemPaint(row, column);
		// Gradients use their first colour and any other paint falls back to gray, because the
		// body builds its own gradient.
		Color color = paint instanceof Color ? (Color) paint
				: paint instanceof GradientPaint ? ((GradientPaint) paint).getColor1() : Color.gray;
		Area body = new Area(bar);
		// The bottom ellipse merges into the body so the base looks round; the top ellipse stays
		// separate and is filled flat over it.
		body.add(new Area(new Ellipse2D.Double(x, bar.getMaxY() - e, w, 2 * e)));
		Ellipse2D top = new Ellipse2D.Double(x, bar.getMinY() - e, w, 2 * e);
		// Cyclic gradient across x with half the bar width as its span: dark at the left edge,
		// bright at the centre, dark again at the right edge.
		g2.setPaint(new GradientPaint((float) x, 0f, color.darker(), (float) (x + w / 2), 0f, color.brighter(), true));
		g2.fill(body);
		g2.setPaint(color);
		g2.fill(top);
		if (isDrawBarOutline()) {
			g2.setStroke(getItemOutlineStroke(row, column));
			g2.setPaint(getItemOutlinePaint(row, column));
			g2.draw(body);
			g2.draw(top);
		}

		// The label is placed against the flat bar rectangle and flagged negative when the value
		// is below zero.
		CategoryItemLabelGenerator generator = getItemLabelGenerator(row, column);
		if (generator != null && isItemLabelVisible(row, column))
			drawItemLabel(g2, dataset, row, column, plot, generator, bar, value.doubleValue() < 0.0);
		// The entity uses the body shape, so its hit area includes the rounded base.
		EntityCollection entities = state.getEntityCollection();
		if (entities != null)
			addItemEntity(entities, dataset, row, column, body);
	}
}
