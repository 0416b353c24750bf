/*
 * Shows the range axis line of a category plot or XY plot when the parameter is "true" in any
 * case, and hides it for any other text. Other kinds of plot are untouched.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class NumberAxisAxisLineVisible implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		Plot plot = cjfreeChart.getPlot();
		try {
			// A range axis of another class makes the NumberAxis cast fail, and that exception is
			// caught and rethrown under a code.
			if ((plot) instanceof CategoryPlot) {
				((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setAxisLineVisible(
					Boolean.valueOf(param).booleanValue());
			} else if (plot instanceof XYPlot) {
				((NumberAxis) ((XYPlot) cjfreeChart.getPlot()).getRangeAxis()).setAxisLineVisible(
					Boolean.valueOf(param).booleanValue());
			}
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1080 " + exception);
		}
	}
}
