/*
 * Turns on value labels for one series of the shared chart. The series is given as its zero-based
 * index in text. For category and XY plots, the range axis is first switched to whole-number tick
 * units and given headroom above the data. A standard label generator is then installed, and
 * labels are enabled for that series. Other plot types are left unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import ai.org.jfree.chart.labels.StandardXYItemLabelGenerator;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.chart.renderer.category.CategoryItemRenderer;
import ai.org.jfree.chart.renderer.xy.XYItemRenderer;

class SeriesItemLabelsVisible implements Scripting {

	public SeriesItemLabelsVisible() {

	}

	public void execute(String param) {
		JFreeChart jchart = ScriptRun.jfreechart;
		// Non-integer text throws NumberFormatException. execute declares no checked exception, so
		// this propagates unwrapped and without a code tag.
		int series = Integer.parseInt(param);
		Plot pt = jchart.getPlot();

		if (pt instanceof CategoryPlot) {
			CategoryPlot plot = jchart.getCategoryPlot();
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			// An upper margin of 0.15 extends the axis above the highest value by 15% of its
			// range.
			rangeAxis.setUpperMargin(0.15);
			CategoryItemRenderer renderer = plot.getRenderer();
			// The base generator is shared by every series, so each call replaces it; only the
			// visibility flag is set per series.
			renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
			renderer.setSeriesItemLabelsVisible(series, Boolean.TRUE);
		} else if (pt instanceof XYPlot) {
			XYPlot plot = jchart.getXYPlot();
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			rangeAxis.setUpperMargin(0.15);
			XYItemRenderer renderer = plot.getRenderer();
			renderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
			renderer.setSeriesItemLabelsVisible(series, Boolean.TRUE);
		} else if (pt instanceof PiePlot) {
			PiePlot plot = (PiePlot) jchart.getPlot();
		} else if (pt instanceof SpiderWebPlot) {
			SpiderWebPlot plot = (SpiderWebPlot) jchart.getPlot();
		} else if (pt instanceof PolarPlot) {
			PolarPlot plot = (PolarPlot) jchart.getPlot();
		}

	}

}
