/*
 * Sets the line width of the range axis of a category plot or XY plot from the parameter, parsed
 * as a float. Any other kind of plot is left alone.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.BasicStroke;

class NumberAxisAxisLineStroke implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		Plot plot = cjfreeChart.getPlot();
		try {
			// The parsing comes first, so "abc" fails even for a plot that would be skipped. Both
			// that error and a failed NumberAxis cast are rethrown wrapped with a code.
			float width = Float.valueOf(param).floatValue();
			if ((plot) instanceof CategoryPlot) {
				((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setAxisLineStroke(
					new BasicStroke(width));
			} else if (plot instanceof XYPlot) {
				((NumberAxis) cjfreeChart.getXYPlot().getRangeAxis()).setAxisLineStroke(
					new BasicStroke(width));
			}
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1075 " + exception);
		}
	}
}
