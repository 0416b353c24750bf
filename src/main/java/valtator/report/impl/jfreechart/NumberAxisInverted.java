/*
 * Inverts the value direction of the range axis of a category plot or XY plot when the parameter
 * reads "true", ignoring case, and sets normal order for any other text.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class NumberAxisInverted implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		Plot plot = cjfreeChart.getPlot();
		try {
			// If the range axis is not a NumberAxis, the cast failure is caught and rethrown
			// wrapped with a code.
			if ((plot) instanceof CategoryPlot) {
				((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setInverted(
					Boolean.valueOf(param).booleanValue());
			} else if (plot instanceof XYPlot) {
				((NumberAxis) cjfreeChart.getXYPlot().getRangeAxis()).setInverted(
					Boolean.valueOf(param).booleanValue());
			}
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1085 " + exception);
		}
	}
}
