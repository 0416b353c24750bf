/*
 * Sets the legend's outer margin from the four values of UTIL.getPadding, the same parser used for
 * the paddings and borders in these files.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.ui.RectangleInsets;

class LegendTitleMargin implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		int[] margin = UTIL.getPadding(param);
		cJFreeChart.getLegend().setMargin(
			new RectangleInsets(
				margin[0],
				margin[1],
				margin[2],
				margin[3]));
	}
}
