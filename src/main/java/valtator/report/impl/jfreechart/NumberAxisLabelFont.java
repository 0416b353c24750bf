/*
 * Sets the label font of the range axis of a category plot or XY plot from the vector of
 * UTIL.getFont: element 0 is the family, element 1 the point size, and elements 2 and 3 the style.
 * No errors are caught here, so a bad vector or a non-NumberAxis axis throws straight to the
 * caller.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Font;
import java.util.Vector;

class NumberAxisLabelFont implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		Vector df = UTIL.getFont(param);
		Plot plot = cjfreeChart.getPlot();
		// The two style values are OR-ed together, so Font.BOLD (1) and Font.ITALIC (2) combine
		// into 3, which is bold italic.
		if ((plot) instanceof CategoryPlot) {
			((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setLabelFont(
				new Font(
					(String) df.get(0),
					((Integer) df.get(2)).intValue()
						| ((Integer) df.get(3)).intValue(),
					((Integer) df.get(1)).intValue()));
		} else if (plot instanceof XYPlot) {
			((NumberAxis) ((XYPlot) cjfreeChart.getPlot()).getRangeAxis()).setLabelFont(
				new Font(
					(String) df.get(0),
					((Integer) df.get(2)).intValue()
						| ((Integer) df.get(3)).intValue(),
					((Integer) df.get(1)).intValue()));
		}
	}
}
