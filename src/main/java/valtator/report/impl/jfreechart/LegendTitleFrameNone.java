/*
 * Removes the legend frame when the parameter reads "true", ignoring case. Any other value,
 * including "false", leaves the frame as it is.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.block.BlockBorder;
import ai.org.jfree.chart.title.LegendTitle;

class LegendTitleFrameNone implements Scripting {
	public void execute(String param) throws Exception {
		LegendTitle fLegend = ScriptRun.jfreechart.getLegend();
		if (Boolean.valueOf(param).booleanValue())
			fLegend.setFrame(BlockBorder.NONE);
	}
}
