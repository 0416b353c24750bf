/*
 * Maps the parameter to one of nine RectangleAnchor constants and sets it as the anchor point on
 * each legend item's graphic. Names must match a constant exactly, so "top_left" or "MIDDLE" match
 * no branch and leave the current anchor in place.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.LegendTitle;
import ai.org.jfree.ui.RectangleAnchor;

class LegendTitleLegendItemGraphicAnchor implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		// Each branch compares against the constant's own name, so a new anchor needs a branch
		// with that exact spelling.
		if (param.equals("LEFT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.LEFT);
		} else if (param.equals("RIGHT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.RIGHT);
		} else if (param.equals("BOTTOM")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.BOTTOM);
		} else if (param.equals("TOP")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.TOP);
		} else if (param.equals("CENTER")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.CENTER);
		} else if (param.equals("TOP_LEFT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.TOP_LEFT);
		} else if (param.equals("TOP_RIGHT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.TOP_RIGHT);
		} else if (param.equals("BOTTOM_LEFT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.BOTTOM_LEFT);
		} else if (param.equals("BOTTOM_RIGHT")) {
			fLegend.setLegendItemGraphicAnchor(RectangleAnchor.BOTTOM_RIGHT);
		}
	}
}
