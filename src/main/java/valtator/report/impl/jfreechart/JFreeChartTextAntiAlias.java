/*
 * Switches chart text antialiasing on for exactly "true" and off for exactly "false". Any other
 * spelling, since the check is case-sensitive, leaves it untouched.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class JFreeChartTextAntiAlias implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		if (param.equals("true")) {
			jfreechart.setTextAntiAlias(true);
		} else if (param.equals("false")) {
			jfreechart.setTextAntiAlias(false);
		}
	}
}
