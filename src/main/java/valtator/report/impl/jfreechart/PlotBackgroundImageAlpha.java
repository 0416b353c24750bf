/*
 * Sets the transparency of the plot background image from a decimal parameter. Text that does not
 * parse is rethrown tagged #1150.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;

class PlotBackgroundImageAlpha implements Scripting {

	public PlotBackgroundImageAlpha() {

	}

	public void execute(String param) throws Exception {
		Plot pt = ScriptRun.jfreechart.getPlot();
		try {
			pt.setBackgroundImageAlpha(Float.valueOf(param));
		} catch (Exception e) {
			throw new Exception("ScriptRun #1150 " + e);
		}

	}

}
