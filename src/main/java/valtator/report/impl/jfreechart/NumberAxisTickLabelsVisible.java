/*
 * Shows or hides the tick labels on the range axis of the shared chart for category and XY plots.
 * The text "true", in any case, makes them visible and anything else hides them.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class NumberAxisTickLabelsVisible implements Scripting {

	public NumberAxisTickLabelsVisible() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;
		Plot pt = jchart.getPlot();
		try {
			if (pt instanceof CategoryPlot) {

				((NumberAxis) ((CategoryPlot) (pt)).getRangeAxis()).setTickLabelsVisible(Boolean.valueOf(param));

			} else if (pt instanceof XYPlot) {
				((NumberAxis) ((XYPlot) (pt)).getRangeAxis()).setTickLabelsVisible(Boolean.valueOf(param));

			}
		} catch (Exception e) {
			// A failing cast or call is rethrown with the #1110 tag and the original exception's
			// text.
			throw new Exception("ScriptRun #1110 " + e);
		}

	}
}
