/*
 * Parses the parameter as a float and uses it as the width of the chart's border stroke. Text such
 * as "2px" fails in Float.valueOf and is rethrown wrapped with a code.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.BasicStroke;

class JFreeChartBorderStroke implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart jfreechart = ScriptRun.jfreechart;
		try {
			float width = Float.valueOf(param).floatValue();
			jfreechart.setBorderStroke(new BasicStroke(width));
		} catch (Exception exception) {
			throw new Exception("ScriptRun #1020 " + exception);
		}
	}
}
