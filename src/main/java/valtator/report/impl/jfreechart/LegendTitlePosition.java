/*
 * Moves the legend to the chart edge named by the parameter: LEFT, RIGHT, BOTTOM or TOP. Names are
 * case-sensitive, and anything else, such as "CENTER", keeps the legend where it is.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.LegendTitle;
import ai.org.jfree.ui.RectangleEdge;

class LegendTitlePosition implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		if (param.equals("LEFT")) {
			fLegend.setPosition(RectangleEdge.LEFT);
		} else if (param.equals("RIGHT")) {
			fLegend.setPosition(RectangleEdge.RIGHT);
		} else if (param.equals("BOTTOM")) {
			fLegend.setPosition(RectangleEdge.BOTTOM);
		} else if (param.equals("TOP")) {
			fLegend.setPosition(RectangleEdge.TOP);
		}
	}
}
