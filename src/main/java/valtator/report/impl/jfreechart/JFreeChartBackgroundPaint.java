/*
 * Sets the shared chart's background to the opaque colour made from the red, green and blue values
 * that UTIL.getRGB parses from the parameter.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Color;

class JFreeChartBackgroundPaint implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		int[] color = UTIL.getRGB(param);
		jfreechart.setBackgroundPaint(new Color(color[0], color[1], color[2]));
	}
}
