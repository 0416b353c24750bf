/*
 * Colours the label of the shared chart's range axis. The colour comes from UTIL.getRGB(param),
 * and the first three values become red, green and blue. Category and XY plots are handled; any
 * other plot type is left unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

class NumberAxisLabelPaint implements Scripting {

	public NumberAxisLabelPaint() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;
		// While UTIL.byPass() is true, nothing is parsed or changed.
		if (UTIL.byPass())
			return;
		Plot pt = jchart.getPlot();
		int[] rgb = UTIL.getRGB(param);

		if (pt instanceof CategoryPlot) {
			((NumberAxis) ((CategoryPlot) (pt)).getRangeAxis()).setLabelPaint(new Color(rgb[0], rgb[1], rgb[2]));
		} else if (pt instanceof XYPlot) {
			((NumberAxis) ((XYPlot) (pt)).getRangeAxis()).setLabelPaint(new Color(rgb[0], rgb[1], rgb[2]));
		}
	}

}
