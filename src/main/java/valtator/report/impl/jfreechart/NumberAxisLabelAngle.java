/*
 * Sets the rotation of the range axis label of a category plot or XY plot from the parameter,
 * parsed as a whole number that JFreeChart reads in radians.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class NumberAxisLabelAngle implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		Plot plot = cjfreeChart.getPlot();
		try {
			// Integer.valueOf rejects values such as "1.57" or "90deg". That error, like a failed
			// NumberAxis cast, is rethrown wrapped with a code.
			if ((plot) instanceof CategoryPlot) {
				((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setLabelAngle(
					Integer.valueOf(param).intValue());
			} else if (plot instanceof XYPlot) {
				((NumberAxis) cjfreeChart.getXYPlot().getRangeAxis()).setLabelAngle(
					Integer.valueOf(param).intValue());
			}
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1095 " + exception);
		}
	}
}
