/*
 * Colours the axis line of the range axis of a category plot or XY plot. Other kinds of plot are
 * skipped, and a range axis that is not a NumberAxis fails the cast.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

class NumberAxisAxisLinePaint implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		// When UTIL.byPass() is true the method returns before parsing the colour, so the axis
		// keeps its current paint.
		if (UTIL.byPass())
			return;
		// The colour is parsed before the plot type is checked, so a bad colour throws even for a
		// plot that would be skipped.
		int[] color = UTIL.getRGB(param);
		Plot plot = cjfreeChart.getPlot();
		if ((plot) instanceof CategoryPlot) {
			((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setAxisLinePaint(
				new Color(color[0], color[1], color[2]));
		} else if (plot instanceof XYPlot) {
			((NumberAxis) cjfreeChart.getXYPlot().getRangeAxis()).setAxisLinePaint(
				new Color(color[0], color[1], color[2]));
		}
	}
}
