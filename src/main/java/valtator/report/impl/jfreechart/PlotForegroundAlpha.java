/*
 * Sets how transparent the plot's data is drawn, from a decimal parameter such as "0.7".
 * Unparsable text is rethrown tagged #1155.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;

class PlotForegroundAlpha implements Scripting {

	public PlotForegroundAlpha() {

	}

	public void execute(String param) throws Exception {
		Plot pt = ScriptRun.jfreechart.getPlot();
		try {
			pt.setForegroundAlpha(Float.valueOf(param));
		} catch (Exception e) {
			throw new Exception("ScriptRun #1155 " + e);
		}

	}

}
