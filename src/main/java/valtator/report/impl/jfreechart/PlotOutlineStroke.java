/*
 * Sets the width of the plot outline from a decimal parameter, so "2" gives a 2-wide solid line.
 * Unparsable text is rethrown tagged #1160.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;

import java.awt.BasicStroke;

class PlotOutlineStroke implements Scripting {

	public PlotOutlineStroke() {

	}

	public void execute(String param) throws Exception {
		Plot pt = ScriptRun.jfreechart.getPlot();
		try {
			float fs = Float.valueOf(param);
			pt.setOutlineStroke(new BasicStroke(fs));

		} catch (Exception e) {
			throw new Exception("ScriptRun #1160 " + e);
		}

	}

}
