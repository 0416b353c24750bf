/*
 * Sets the range axis label of a category plot or XY plot, and returns early with nothing changed
 * when UTIL.byPass() is true. The text is recovered by encoding the parameter as ISO-8859-1 bytes
 * and decoding those bytes as EUC-KR.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.io.UnsupportedEncodingException;

class NumberAxisLabel implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cjfreeChart = ScriptRun.jfreechart;
		if (UTIL.byPass())
			return;
		Plot plot = ScriptRun.jfreechart.getPlot();
		try {
			if ((plot) instanceof CategoryPlot) {
				// The decoding happens inside each branch, so no conversion runs for any other
				// kind of plot.
				String name = new String(param.getBytes("8859_1"), "euc-kr");
				((NumberAxis) cjfreeChart.getCategoryPlot().getRangeAxis()).setLabel(name);
			} else if (plot instanceof XYPlot) {
				String name = new String(param.getBytes("8859_1"), "euc-kr");
				((NumberAxis) ((XYPlot) cjfreeChart.getPlot()).getRangeAxis()).setLabel(name);
			}
		} catch (UnsupportedEncodingException exception) {
			throw new Exception("ScriptRun #1090 " + exception);
		}
	}
}
