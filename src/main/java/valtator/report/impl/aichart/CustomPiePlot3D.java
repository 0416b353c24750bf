/*
 * Turns the flat pie into a tilted disc with depth. On the first drawItem for a given
 * PiePlotState, tilt squashes the pie, exploded and link areas vertically and records the side
 * depth; the parent then lays sections on that ellipse, and drawSection paints a side band in pass
 * 0 in place of the shadow.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.plot.PiePlotState;
import ai.org.jfree.chart.util.PaintAlpha;
import ai.org.jfree.data.general.PieDataset;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * 두께(depthFactor)와 기울기(angle)가 있는 3D 파이.
 * 윗면은 세로로 sin(angle)만큼 눌린 타원이고, 그 아래로 파이 높이 x depthFactor의 옆면을 그린다.
 * angle 90도, depthFactor 0이면 평면 파이이다.
 */
public class CustomPiePlot3D extends CustomPiePlot {

	private double depthFactor = 0.0;
	private double angle = 90.0;
	/** 윗면 크기로 맞춘 상태 */
	private transient PiePlotState tiltedState;
	private transient double depth;

	public CustomPiePlot3D(PieDataset dataset) {
		super(dataset);
	}

	public void setDepthFactor(double factor) {
		depthFactor = factor;
		fireChangeEvent();
	}

	public void setAngle(double angle) {
		this.angle = angle;
		fireChangeEvent();
	}

	@Override
	protected void drawItem(Graphics2D g2, int section, Rectangle2D dataArea, PiePlotState state, int currentPass) {
		// tilt changes the state's areas, so it may run only once per state; the identity check
		// stops each section from squashing them again.
		if (state != tiltedState) {
			tilt(state);
			tiltedState = state;
		}
		super.drawItem(g2, section, dataArea, state, currentPass);
	}

	/** 파이 영역을 윗면 타원과 옆면 높이로 나눈다. 라벨도 이 윗면을 따른다. */
	private void tilt(PiePlotState state) {
		Rectangle2D pie = state.getPieArea();
		double h = pie.getHeight();
		// Depth is clamped to 0..half the pie height; e.g. height 200 with depthFactor 0.2 gives
		// 40, and factor 0.8 is capped at 100.
		depth = Math.max(0.0, Math.min(h * depthFactor, h * 0.5));
		// Top ellipse height is the height left after depth times sin(angle), with sin floored at
		// 0.1; height 200, depth 40, angle 30 give 160 x 0.5 = 80.
		double top = (h - depth) * Math.max(0.1, Math.sin(Math.toRadians(angle)));
		// The top moves up by half the depth to leave room for the side band below it.
		double centerY = pie.getCenterY() - depth / 2;
		double scale = top / h;

		state.setPieArea(squash(pie, centerY, scale));
		state.setExplodedPieArea(squash(state.getExplodedPieArea(), centerY, scale));
		state.setLinkArea(squash(state.getLinkArea(), centerY, scale));
		state.setPieCenterY(centerY);
		// Vertical radius becomes half the squashed height, matching the ellipse the sections are
		// now drawn on.
		state.setPieHRadius(top / 2);
	}

	private static Rectangle2D squash(Rectangle2D r, double centerY, double scale) {
		double h = r.getHeight() * scale;
		return new Rectangle2D.Double(r.getX(), centerY - h / 2, r.getWidth(), h);
	}

	/** 0번째 단계에서 옆면(윗면 호의 앞쪽 절반을 depth만큼 내린 띠)을 어둡게 칠하고, 윗면은 CustomPiePlot대로 */
	@Override
	protected void drawSection(Graphics2D g2, Arc2D arc, Comparable key, PiePlotState state, int currentPass) {
		if (currentPass != 0 || depth <= 0) {
			super.drawSection(g2, arc, key, state, currentPass);
			return;
		}
		Rectangle2D b = arc.getFrame();
		double start = arc.getAngleStart();
		double extent = arc.getAngleExtent();
		// The arc is cut into steps of about 2 degrees, at least two; e.g. a 45 degree extent
		// gives 23 steps.
		int steps = Math.max(2, (int) Math.ceil(Math.abs(extent) / 2));
		GeneralPath side = new GeneralPath();
		for (int i = 0; i < steps; i++) {
			double t0 = Math.toRadians(start + extent * i / steps);
			double t1 = Math.toRadians(start + extent * (i + 1) / steps);
			// 뒤쪽(위 절반)의 옆면은 윗면에 가려 보이지 않는다.
			if (Math.sin((t0 + t1) / 2) > 0) continue;
			float x0 = (float) (b.getCenterX() + b.getWidth() / 2 * Math.cos(t0));
			float y0 = (float) (b.getCenterY() - b.getHeight() / 2 * Math.sin(t0));
			float x1 = (float) (b.getCenterX() + b.getWidth() / 2 * Math.cos(t1));
			float y1 = (float) (b.getCenterY() - b.getHeight() / 2 * Math.sin(t1));
			// Each visible step adds a quadrilateral joining the arc segment to the same segment
			// moved down by depth.
			side.moveTo(x0, y0);
			side.lineTo(x1, y1);
			side.lineTo(x1, (float) (y1 + depth));
			side.lineTo(x0, (float) (y0 + depth));
			side.closePath();
		}
		// The side takes a darker form of the section's fitted paint; pass 1 then fills the top
		// over it.
		g2.setPaint(PaintAlpha.darker(sectionPaint(lookupSectionPaint(key, state), arc)));
		g2.fill(side);
	}
}
