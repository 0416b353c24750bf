/*
 * Draws every series as its own line across the category labels. createChart(int) calls
 * getChartObject, returns getErrorChart() when data has no rows, and otherwise copies each
 * data[i][j] into one dataset keyed by series and label. createChart(CategoryDataset) then builds
 * and styles the line chart.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.DrawingSupplier;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.LineAndShapeRenderer;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;

public class LineChart extends AIChartModule {
	
	@Override
	public String toString() {
		return "1. Line Chart";
	}
	
	@Override
	public int getNoOfCharts() {
		return 1;
	}
	
	@Override
	public JFreeChart createChart(int iPage) {
		getChartObject();

		// Only the row count of data is checked. The loops are bounded by series and labels, so
		// data needs series.length rows of labels.length values each.
		if( data.length < 1 ) return getErrorChart();
		
		DefaultCategoryDataset cd = new DefaultCategoryDataset();
		
		for (int i = 0; i < series.length; i++) {
			for( int j = 0; j < labels.length; j ++) {
				cd.addValue(data[i][j], series[i], labels[j]);
			}
		}
		return createChart(cd);
	}

	public JFreeChart createChart(CategoryDataset cd) {
		// The factory installs a LineAndShapeRenderer, which is what lets the cast further down
		// hold.
		JFreeChart chart = ChartFactory.createLineChart("", "", "", cd, PlotOrientation.VERTICAL, false, true, false);
		// The plot gets no fill of its own just below, so this light grey shows behind the lines.
		chart.setBackgroundPaint( new Color(225,225,225));
		chart.setBorderVisible(true);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setNoDataMessage("NO DATA!");
		plot.setBackgroundPaint(null);
		plot.setOutlinePaint(Color.black);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(new Color(112, 112, 112));
		plot.setRangeGridlineStroke(new BasicStroke(0.1f));
		DrawingSupplier ds = new CustomDrawingSupplier();
		plot.setDrawingSupplier(ds);

		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
		renderer.setDrawOutlines(true);
		// Colour follows series position, so series i is drawn in colorArray[i] with a 2-pixel
		// stroke.
		for(int i = 0; i < series.length; i++) {
			renderer.setSeriesPaint(i, new Color(colorArray[i]));
			renderer.setSeriesStroke( i, new BasicStroke(2.0f));
		}
		
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickMarkPaint(Color.black);
		return chart;
	}
}
