/*
 * Turns the chart border on for exactly "true" and off for exactly "false". Any other text,
 * including "TRUE", leaves the border unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class JFreeChartBorderVisible implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		if (param.equals("true"))
			jfreechart.setBorderVisible(true);
		else if (param.equals("false"))
			jfreechart.setBorderVisible(false);
	}
}
