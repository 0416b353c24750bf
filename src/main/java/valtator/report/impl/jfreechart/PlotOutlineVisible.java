/*
 * Shows or hides the plot outline on any plot type. The text "true" in any case shows it, and all
 * other text hides it.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;

class PlotOutlineVisible implements Scripting {

	public PlotOutlineVisible() {

	}

	public void execute(String param) throws Exception {
		Plot pt = ScriptRun.jfreechart.getPlot();
		try {
			pt.setOutlineVisible(Boolean.valueOf(param));
		} catch (Exception e) {
			throw new Exception("ScriptRun #1165 " + e);
		}

	}

}
