/*
 * Sets the chart's outer padding from the four integers parsed by UTIL.getPadding, passed in
 * RectangleInsets order: top, left, bottom, right.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.ui.RectangleInsets;

class JFreeChartPadding implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		int[] inset = UTIL.getPadding(param);
		jfreechart.setPadding(
			new RectangleInsets(inset[0], inset[1], inset[2], inset[3]));
	}
}
