/*
 * Pie plot that draws each section itself so gradient paints can be fitted to the section's arc.
 * drawItem advances the running angle in PiePlotState, builds the Arc2D and hands it to
 * drawSection, which subclasses override; sectionPaint is the shared hook that applies the
 * transformer.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.PiePlotState;
import ai.org.jfree.data.general.PieDataset;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

/**
 * 조각의 GradientPaint를 CustomGradientPaintTransformer로 각 조각(Arc2D)에 맞춰 칠하는 PiePlot.
 * drawSection을 바꾸어 조각을 다르게 그릴 수 있다 (CustomPiePlot3D).
 */
public class CustomPiePlot extends PiePlot {

	/**
	 * While null, gradients are drawn exactly as given.
	 */
	private CustomGradientPaintTransformer gradientPaintTransformer;

	public CustomPiePlot(PieDataset dataset) {
		super(dataset);
	}

	public void setGradientPaintTransformer(CustomGradientPaintTransformer transformer) {
		gradientPaintTransformer = transformer;
		fireChangeEvent();
	}

	/** 한 조각의 각도를 PiePlot과 같이 구해서 drawSection으로 그린다. */
	@Override
	protected void drawItem(Graphics2D g2, int section, Rectangle2D dataArea, PiePlotState state, int currentPass) {
		Number n = getDataset().getValue(section);
		if (n == null) return;
		double angle1 = state.getLatestAngle();
		// Share of the total in degrees, signed by the direction factor; e.g. value 25 of total
		// 100 gives 90 degrees.
		double angle = getDirection().getFactor() * n.doubleValue() / state.getTotal() * 360.0;
		// Advanced before the minimum-arc check, so a skipped tiny section still moves the
		// following sections round.
		state.setLatestAngle(angle1 + angle);
		if (Math.abs(angle) <= getMinimumArcAngleToDraw()) return;

		Comparable key = getSectionKey(section);
		Rectangle2D bounds = getArcBounds(state.getPieArea(), state.getExplodedPieArea(), angle1, angle,
				getExplodePercent(key));
		drawSection(g2, new Arc2D.Double(bounds, angle1, angle, Arc2D.PIE), key, state, currentPass);
	}

	/** 0번째 단계는 그림자, 1번째 단계는 조각과 테두리 */
	protected void drawSection(Graphics2D g2, Arc2D arc, Comparable key, PiePlotState state, int currentPass) {
		// Pass 0 fills only the offset shadow, so shadows sit under the sections filled in the
		// later pass.
		if (currentPass == 0) {
			if (getShadowPaint() != null) {
				Arc2D shadow = new Arc2D.Double(arc.getFrame(), arc.getAngleStart(), arc.getAngleExtent(), Arc2D.PIE);
				shadow.setFrame(arc.getX() + getShadowXOffset(), arc.getY() + getShadowYOffset(), arc.getWidth(), arc.getHeight());
				g2.setPaint(getShadowPaint());
				g2.fill(shadow);
			}
		} else if (currentPass == 1) {
			Paint paint = lookupSectionPaint(key, state);
			g2.setPaint(sectionPaint(paint, arc));
			g2.fill(arc);
			// After the fitted fill, transform2 is also handed the same arc and the graphics
			// context.
			if (paint instanceof GradientPaint && gradientPaintTransformer != null)
				gradientPaintTransformer.transform2((GradientPaint) paint, arc, g2);
			if (getSectionOutlinesVisible()) {
				g2.setPaint(lookupSectionOutlinePaint(key));
				g2.setStroke(lookupSectionOutlineStroke(key));
				g2.draw(arc);
			}
		}
	}

	/** GradientPaint이면 변환기로 조각에 맞춘 그라데이션 */
	protected Paint sectionPaint(Paint paint, Arc2D arc) {
		// Non-gradient paints, or no transformer, pass through unchanged.
		if (paint instanceof GradientPaint && gradientPaintTransformer != null)
			return gradientPaintTransformer.transform((GradientPaint) paint, arc);
		return paint;
	}
}
