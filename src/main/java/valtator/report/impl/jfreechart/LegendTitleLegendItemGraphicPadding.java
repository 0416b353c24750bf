/*
 * Sets the padding around the graphic drawn for each legend item from the four integers that
 * UTIL.getPadding returns, ordered top, left, bottom, right.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.ui.RectangleInsets;

class LegendTitleLegendItemGraphicPadding implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		int[] padding = UTIL.getPadding(param);
		cJFreeChart.getLegend().setLegendItemGraphicPadding(
			new RectangleInsets(
				padding[0],
				padding[1],
				padding[2],
				padding[3]));
	}
}
