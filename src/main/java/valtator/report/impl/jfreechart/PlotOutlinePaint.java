/*
 * Colours the plot outline using the first three values returned by UTIL.getRGB(param) as red,
 * green and blue, on any plot type.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Color;

class PlotOutlinePaint implements Scripting {

	public PlotOutlinePaint() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;

		int[] rgb = UTIL.getRGB(param);
		jchart.getPlot().setOutlinePaint(new Color(rgb[0], rgb[1], rgb[2]));

	}

}
