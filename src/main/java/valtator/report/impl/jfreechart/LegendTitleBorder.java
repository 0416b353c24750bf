/*
 * Gives the chart's legend a border whose four widths come from UTIL.getPadding, in top, left,
 * bottom, right order.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class LegendTitleBorder implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		int[] border = UTIL.getPadding(param);
		cJFreeChart.getLegend().setBorder(
			border[0],
			border[1],
			border[2],
			border[3]);
	}
}
