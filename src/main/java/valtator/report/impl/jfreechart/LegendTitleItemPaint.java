/*
 * Colours the text of the legend items with the opaque colour built from the red, green and blue
 * values that UTIL.getRGB parses.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.LegendTitle;

import java.awt.Color;

class LegendTitleItemPaint implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		int[] color = UTIL.getRGB(param);
		fLegend.setItemPaint(new Color(color[0], color[1], color[2]));
	}
}
