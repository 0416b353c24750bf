/*
 * Sets the plot insets from UTIL.getPadding(param). Its first four values go to RectangleInsets as
 * top, left, bottom and right.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.ui.RectangleInsets;

class PlotInsets implements Scripting {

	public PlotInsets() {
	}

	public void execute(String param) throws Exception {

		Plot pt = ScriptRun.jfreechart.getPlot();
		int[] int_padding = UTIL.getPadding(param);
		pt.setInsets(new RectangleInsets(int_padding[0], int_padding[1], int_padding[2], int_padding[3]));
	}

}
