/*
 * Sets the line width of the tick marks on the shared chart's range axis, for category and XY
 * plots, from a decimal parameter.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.BasicStroke;

class NumberAxisTickMarkStroke implements Scripting {

	public NumberAxisTickMarkStroke() {

	}

	public void execute(String param) throws Exception {
		JFreeChart jchart = ScriptRun.jfreechart;
		Plot pt = jchart.getPlot();
		try {
			// The value is parsed before the plot type is checked, so bad text fails on any plot.
			// "1.5" gives a stroke 1.5 wide, while "thin" throws and becomes the #1115 exception.
			float fs = Float.valueOf(param);
			if (pt instanceof CategoryPlot) {
				NumberAxis rangeAxis = (NumberAxis) jchart.getCategoryPlot().getRangeAxis();
				rangeAxis.setTickMarkStroke(new BasicStroke(fs));
			} else if (pt instanceof XYPlot) {
				NumberAxis rangeAxis = (NumberAxis) jchart.getXYPlot().getRangeAxis();
				rangeAxis.setTickMarkStroke(new BasicStroke(fs));
			}
		} catch (Exception e) {
			throw new Exception("ScriptRun #1115 " + e);
		}

	}

}
