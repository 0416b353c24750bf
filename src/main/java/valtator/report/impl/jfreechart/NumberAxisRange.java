/*
 * Sets fixed lower and upper bounds on the range axis of the shared chart, for category or XY
 * plots, from a bracketed pair of integers.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class NumberAxisRange implements Scripting {

	public NumberAxisRange() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;
		if (UTIL.byPass())
			return;
		int[] rgs = { 0, 0 };
		// The first and last characters are dropped and the rest is split on commas, so "[0, 100]"
		// gives "0" and " 100". Spaces are then stripped and both parsed, giving a range of 0 to
		// 100. Fewer than two parts or non-integer text throws, unwrapped.
		String[] positions = param.substring(1, param.length() - 1).split(",");
		rgs[0] = Integer.parseInt(positions[0].replaceAll(" ", ""));
		rgs[1] = Integer.parseInt(positions[1].replaceAll(" ", ""));
		Plot pt = jchart.getPlot();

		if (pt instanceof CategoryPlot) {
			NumberAxis rangeAxis = (NumberAxis) jchart.getCategoryPlot().getRangeAxis();
			rangeAxis.setRange(rgs[0], rgs[1]);
		}
		if (pt instanceof XYPlot) {
			NumberAxis rangeAxis = (NumberAxis) jchart.getXYPlot().getRangeAxis();
			rangeAxis.setRange(rgs[0], rgs[1]);
		}

	}
}
