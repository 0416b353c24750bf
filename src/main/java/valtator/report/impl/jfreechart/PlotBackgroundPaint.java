/*
 * Fills the plot background with the colour built from the first three values of
 * UTIL.getRGB(param) as red, green and blue. This applies to any plot type.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Color;

class PlotBackgroundPaint implements Scripting {

	public PlotBackgroundPaint() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;

		int[] rgb = UTIL.getRGB(param);
		jchart.getPlot().setBackgroundPaint(new Color(rgb[0], rgb[1], rgb[2]));

	}

}
