/*
 * Shows the legend for "true" in any case and hides it for all other text. A failure, such as a
 * chart with no legend, is rethrown wrapped.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class LegendTitleVisible implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		try {
			cjfreeChart.getLegend().setVisible(Boolean.valueOf(param).booleanValue());
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1135 " + exception);
		}
	}
}
