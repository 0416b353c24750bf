/*
 * Draws every series as grouped vertical bars, one group per label. createChart(int) calls
 * getChartObject, falls back to getErrorChart() when data has no rows, and fills one dataset with
 * data[j][k] for each series j and label k. createChart(CategoryDataset) styles the plot and
 * installs a CustomBarRenderer fed with the colour array from createPaint.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.StandardBarPainter;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.ui.RectangleInsets;
import ai.org.jfree.util.SortOrder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

public class MultiBarChart extends AIChartModule {

	@Override
	public String toString() {
		return "3. Multi-Bar Chart";
	}
	
	@Override
	public int getNoOfCharts() {
		return 1;
	}
	
	@Override
	public JFreeChart createChart(int i) {
		getChartObject();

		// An empty data array short-circuits to the error chart. A non-empty one must still supply
		// series.length rows of labels.length values.
		if( data.length < 1 ) return getErrorChart();
		
		DefaultCategoryDataset cd = new DefaultCategoryDataset();
		for (int j = 0; j < series.length; j++) {
			for (int k = 0; k < labels.length; k++) {
				cd.addValue(data[j][k], series[j], labels[k]);
			}
		}
		return createChart(cd);
	}

	public JFreeChart createChart(CategoryDataset cd) {
		JFreeChart chart = ChartFactory.createBarChart("", "", "", cd, PlotOrientation.VERTICAL, false, true, false);
		chart.setBorderVisible(true);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setNoDataMessage("NO DATA!");
		plot.setBackgroundPaint(null);
		plot.setInsets(new RectangleInsets(10, 5, 5, 5));
		plot.setOutlinePaint(Color.black);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(new Color(112, 112, 112));
		plot.setRangeGridlineStroke(new BasicStroke(0.1f));
		plot.setRangePannable(true);
		plot.setBackgroundPaint(Color.white);
		// Series are drawn in reverse order, last series first.
		plot.setRowRenderingOrder(SortOrder.DESCENDING);

		/* Create BarRenderer */
		// Bar's color is apply from colorPaint array to StandardBarPainter
		Paint[] colorPaint = createPaint();
		CustomBarRenderer renderer = new CustomBarRenderer(colorPaint, true);
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setDrawBarOutline(true);
		renderer.setBaseOutlinePaint(new Color(41, 41, 41));
		renderer.setBaseOutlineStroke(new BasicStroke(0.7f));
		renderer.setShadowVisible(false);
		plot.setRenderer(renderer);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the range labels on whole numbers.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickMarkPaint(Color.black);

		return chart;
	}

	/**
	 * Builds one colour per label, wrapping every 20. With 22 labels, entries 20 and 21 reuse
	 * colorArray[0] and colorArray[1]. Unlike the line-and-bar charts there is no start offset, so
	 * the first entry is colorArray[0].
	 */
	private Paint[] createPaint() {
		Paint[] colorPaint = new Paint[labels.length];
		for (int i = 0; i < labels.length; i++) {
			colorPaint[i] = new Color(colorArray[i % 20]);
		}
		return colorPaint;
	}

}
