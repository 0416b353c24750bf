/*
 * A Scripting command whose execute reads the shared chart reference and changes nothing on it.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class NumberAxisTickLabelFont implements Scripting {

	public NumberAxisTickLabelFont() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;

	}

}
