/*
 * Ignores the parameter's content and replaces the chart's rendering hints with a new set that
 * holds one entry: text antialiasing switched on.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.RenderingHints;

class JFreeChartRenderingHints implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		RenderingHints hints =
			new RenderingHints(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		cjfreeChart.setRenderingHints(hints);
	}
}
