/*
 * Sets the chart title after re-reading the parameter: its characters are turned back into
 * ISO-8859-1 bytes, and those bytes are then decoded as EUC-KR text.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

import java.io.UnsupportedEncodingException;

class JFreeChartTitle implements Scripting {
	public void execute(String param) throws Exception {
		JFreeChart cJFreeChart = ScriptRun.jfreechart;
		try {
			cJFreeChart.setTitle(new String(param.getBytes("8859_1"), "euc-kr"));
		} catch (UnsupportedEncodingException exception) {
			throw new Exception("ScriptRun #1025 " + exception);
		}
	}
}
