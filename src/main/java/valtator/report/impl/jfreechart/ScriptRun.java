/*
 * Holds the chart these commands read, which must be set before any execute.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

public class ScriptRun {
	public static JFreeChart jfreechart = null;
}
