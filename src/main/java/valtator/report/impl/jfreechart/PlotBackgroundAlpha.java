/*
 * Sets the transparency of the plot background from a decimal parameter such as "0.5", for any
 * plot type. Unparsable text is rethrown tagged #1140.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.Plot;

class PlotBackgroundAlpha implements Scripting {

	public PlotBackgroundAlpha() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;
		Plot pt = ScriptRun.jfreechart.getPlot();
		try {
			pt.setBackgroundAlpha(Float.valueOf(param));
		} catch (Exception e) {
			throw new Exception("ScriptRun #1140 " + e);
		}

	}

}
