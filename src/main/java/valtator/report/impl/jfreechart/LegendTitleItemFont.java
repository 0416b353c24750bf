/*
 * Sets the font of the legend's item labels from the vector that UTIL.getFont returns. Element 0
 * is the family and element 1 the size, and elements 2 and 3 are OR-ed into the style, so 1 and 2
 * give bold italic.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Font;
import java.util.Vector;

class LegendTitleItemFont implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		Vector df = UTIL.getFont(param);
		cJFreeChart.getLegend().setItemFont(
			new Font(
				(String) df.get(0),
				((Integer) df.get(2)).intValue()
					| ((Integer) df.get(3)).intValue(),
				((Integer) df.get(1)).intValue()));
	}
}
