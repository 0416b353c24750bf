/*
 * Sets the shared chart's border paint to an opaque colour built from the three components that
 * UTIL.getRGB returns for the parameter.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Color;

class JFreeChartBorderPaint implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		int[] color = UTIL.getRGB(param);
		jfreechart.setBorderPaint(new Color(color[0], color[1], color[2]));
	}
}
