/*
 * Sets where the plot background image sits or how it is stretched. It maps the parameter text to
 * the Align constant of the same name, such as "TOP_LEFT" or "FIT", on any plot type.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.ui.Align;

class PlotBackgroundImageAlignment implements Scripting {

	public PlotBackgroundImageAlignment() {

	}

	public void execute(String param) throws Exception {
		Plot pt = ScriptRun.jfreechart.getPlot();
		// Matching is exact and case-sensitive, so "left" or " LEFT" falls through every branch
		// and the current alignment is kept. A null param throws NullPointerException at this
		// first equals.
		if (param.equals("LEFT")) {
			pt.setBackgroundImageAlignment(Align.LEFT);
		} else if (param.equals("RIGHT")) {
			pt.setBackgroundImageAlignment(Align.RIGHT);
		} else if (param.equals("BOTTOM")) {
			pt.setBackgroundImageAlignment(Align.BOTTOM);
		} else if (param.equals("TOP")) {
			pt.setBackgroundImageAlignment(Align.TOP);
		} else if (param.equals("CENTER")) {
			pt.setBackgroundImageAlignment(Align.CENTER);
		} else if (param.equals("TOP_LEFT")) {
			pt.setBackgroundImageAlignment(Align.TOP_LEFT);
		} else if (param.equals("TOP_RIGHT")) {
			pt.setBackgroundImageAlignment(Align.TOP_RIGHT);
		} else if (param.equals("BOTTOM_LEFT")) {
			pt.setBackgroundImageAlignment(Align.BOTTOM_LEFT);
		} else if (param.equals("BOTTOM_RIGHT")) {
			pt.setBackgroundImageAlignment(Align.BOTTOM_RIGHT);
		} else if (param.equals("FIT_HORIZONTAL")) {
			pt.setBackgroundImageAlignment(Align.FIT_HORIZONTAL);
		} else if (param.equals("FIT_VERTICAL")) {
			pt.setBackgroundImageAlignment(Align.FIT_VERTICAL);
		} else if (param.equals("FIT")) {
			pt.setBackgroundImageAlignment(Align.FIT);
		}
	}

}
