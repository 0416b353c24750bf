/*
 * Ring plot whose gradient section paints are refitted to the whole pie area. drawItem keeps the
 * current state in a field only for the duration of the parent draw, and lookupSectionPaint,
 * called inside it, uses that state's pie area.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.plot.PiePlotState;
import ai.org.jfree.chart.plot.RingPlot;
import ai.org.jfree.data.general.PieDataset;
import ai.org.jfree.ui.StandardGradientPaintTransformer;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * 조각의 GradientPaint를 링 전체(파이 영역)에 위에서 아래로 맞춰 칠하는 RingPlot
 */
public class CustomRingPlot extends RingPlot {

	/** 지금 그리는 중인 상태 (파이 영역) */
	private transient PiePlotState drawingState;

	public CustomRingPlot(PieDataset dataset) {
		super(dataset);
	}

	@Override
	protected void drawItem(Graphics2D g2, int section, Rectangle2D dataArea, PiePlotState state, int currentPass) {
		drawingState = state;
		try {
			super.drawItem(g2, section, dataArea, state, currentPass);
		} finally {
			// Cleared in finally so lookups outside drawing, or after an exception, return the
			// untransformed paint.
			drawingState = null;
		}
	}

	@Override
	protected Paint lookupSectionPaint(Comparable key) {
		Paint paint = super.lookupSectionPaint(key);
		if (paint instanceof GradientPaint && drawingState != null)
			paint = new StandardGradientPaintTransformer().transform((GradientPaint) paint, drawingState.getPieArea());
		return paint;
	}
}
