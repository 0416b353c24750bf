/*
 * Colours the tick marks on the range axis of the shared chart. The first three values of
 * UTIL.getRGB(param) are used as red, green and blue, and only category and XY plots are affected.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

class NumberAxisTickMarkPaint implements Scripting {

	public NumberAxisTickMarkPaint() {

	}

	@SuppressWarnings({ "static-access", "deprecation" })
	public void execute(String param) throws Exception {

		JFreeChart jchart = ScriptRun.jfreechart;
		// When byPass reports true, the parameter is never converted and the chart stays as it
		// was.
		if (UTIL.byPass())
			return;
		int[] rgb = UTIL.getRGB(param);

		Plot pt = ScriptRun.jfreechart.getPlot();

		if (pt instanceof CategoryPlot) {
			// A range axis that is not a NumberAxis throws ClassCastException here without any
			// code tag.
			NumberAxis rangeAxis = (NumberAxis) jchart.getCategoryPlot().getRangeAxis();
			rangeAxis.setTickMarkPaint(new Color(rgb[0], rgb[1], rgb[2]));
		} else if (pt instanceof XYPlot) {
			NumberAxis rangeAxis = (NumberAxis) jchart.getXYPlot().getRangeAxis();
			rangeAxis.setTickMarkPaint(new Color(rgb[0], rgb[1], rgb[2]));
		}

	}
}
