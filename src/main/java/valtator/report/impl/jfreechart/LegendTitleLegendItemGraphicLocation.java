/*
 * Maps the parameter to one of nine RectangleAnchor constants and uses it as the location of each
 * legend item's graphic. Matching is exact and case-sensitive, and unknown names such as "MIDDLE"
 * change nothing.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.LegendTitle;
import ai.org.jfree.ui.RectangleAnchor;

class LegendTitleLegendItemGraphicLocation implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		// Because this setter takes a RectangleAnchor rather than a RectangleEdge, the corner
		// names and CENTER are accepted here, in addition to the four sides.
		if (param.equals("LEFT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.LEFT);
		} else if (param.equals("RIGHT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.RIGHT);
		} else if (param.equals("BOTTOM")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.BOTTOM);
		} else if (param.equals("TOP")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.TOP);
		} else if (param.equals("CENTER")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.CENTER);
		} else if (param.equals("TOP_LEFT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.TOP_LEFT);
		} else if (param.equals("TOP_RIGHT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.TOP_RIGHT);
		} else if (param.equals("BOTTOM_LEFT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.BOTTOM_LEFT);
		} else if (param.equals("BOTTOM_RIGHT")) {
			fLegend.setLegendItemGraphicLocation(RectangleAnchor.BOTTOM_RIGHT);
		}
	}
}
