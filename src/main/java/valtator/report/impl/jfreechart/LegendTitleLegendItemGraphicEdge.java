/*
 * Sets the edge used for each legend item's graphic to LEFT, RIGHT, BOTTOM or TOP, as named by the
 * parameter. Any other text, lowercase included, keeps the current edge.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.LegendTitle;
import ai.org.jfree.ui.RectangleEdge;

class LegendTitleLegendItemGraphicEdge implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		if (param.equals("LEFT")) {
			fLegend.setLegendItemGraphicEdge(RectangleEdge.LEFT);
		} else if (param.equals("RIGHT")) {
			fLegend.setLegendItemGraphicEdge(RectangleEdge.RIGHT);
		} else if (param.equals("BOTTOM")) {
			fLegend.setLegendItemGraphicEdge(RectangleEdge.BOTTOM);
		} else if (param.equals("TOP")) {
			fLegend.setLegendItemGraphicEdge(RectangleEdge.TOP);
		}
	}
}
