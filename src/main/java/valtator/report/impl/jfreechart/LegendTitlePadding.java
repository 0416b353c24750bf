/*
 * Sets the legend's padding from the four values that UTIL.getPadding yields, given as top, left,
 * bottom and right insets.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.ui.RectangleInsets;

class LegendTitlePadding implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		int[] padding = UTIL.getPadding(param);
		cJFreeChart.getLegend().setPadding(
			new RectangleInsets(
				padding[0],
				padding[1],
				padding[2],
				padding[3]));
	}
}
