/*
 * Builds one chart in which the first series is drawn as a line and all other series as bars over
 * the same labels. createChart(int) calls getChartObject, places row 0 of data in a line dataset
 * and the remaining rows in a bar dataset. It then hands both to the two-dataset createChart,
 * which styles the plot and attaches one renderer per dataset. With fewer than two series, it
 * returns a placeholder chart with a labelled band instead.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.DatasetRenderingOrder;
import ai.org.jfree.chart.plot.DrawingSupplier;
import ai.org.jfree.chart.plot.IntervalMarker;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.LineAndShapeRenderer;
import ai.org.jfree.chart.renderer.category.StandardBarPainter;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.ui.Layer;
import ai.org.jfree.ui.RectangleAnchor;
import ai.org.jfree.ui.RectangleInsets;
import ai.org.jfree.ui.TextAnchor;
import ai.org.jfree.util.SortOrder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

public class LineAndBarChart extends AIChartModule {
	
	/**
	 * Number of leading series drawn as lines. The same value offsets the bar colours in
	 * createPaint.
	 */
	int start = 1;
	
	@Override
	public String toString() {
		return "1. Line&Bar Chart";
	}
	
	@Override
	public int getNoOfCharts() {
		return 1;
	}
	
	@Override
	public JFreeChart createChart(int iPage) {
		getChartObject();

		DefaultCategoryDataset cdbar = new DefaultCategoryDataset();
		DefaultCategoryDataset cdline = new DefaultCategoryDataset();

		// With start 1, two series are needed. One series yields the placeholder, while two give
		// one line and one bar.
		if (series.length < start +1 ) {
			JFreeChart chart = ChartFactory.createBarChart("", "", "", cdbar, PlotOrientation.VERTICAL, false, true, false);
			CategoryPlot plot = (CategoryPlot) chart.getPlot();

			// The 0.4 to 0.7 band exists only to show the red message on an empty chart. The
			// hidden range axis below leaves no scale visible.
			IntervalMarker marker = new IntervalMarker(0.4, 0.7);
			marker.setLabel("data set 부족");
			marker.setLabelFont(new Font(defaultFontName, Font.BOLD | Font.ITALIC, 35));
			marker.setLabelPaint(Color.RED);
			marker.setLabelAnchor(RectangleAnchor.CENTER);
			marker.setLabelTextAnchor(TextAnchor.CENTER);
			marker.setPaint(new Color(0, 255, 0, 128));
			plot.addRangeMarker(marker, Layer.BACKGROUND);

			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setVisible(false);

			return chart;
		}		
		
		// Only row 0 reaches the line dataset here, with one value per label.
		for (int i = 0 ; i < start; i ++) {
			for( int j = 0; j < labels.length; j ++) {
				cdline.addValue(data[i][j], series[i], labels[j]);
			}
		}

		for (int i = start; i < series.length; i++) {
			for( int j = 0; j < labels.length; j ++) {
				cdbar.addValue(data[i][j], series[i], labels[j]);
			}
		}
		
		return createChart(cdbar, cdline);
	}

	/**
	 * The bar dataset is dataset 0 from the factory, and cdline is added as dataset 1 on the same
	 * range axis.
	 */
	public JFreeChart createChart(CategoryDataset cdbar, CategoryDataset cdline) {
		
		/*Create Chart*/
		JFreeChart chart = ChartFactory.createBarChart("", "", "", cdbar, PlotOrientation.VERTICAL, false, true, false);
		chart.setBorderVisible(true);

		/*Create Plot*/
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setDataset(1, cdline);
		plot.setNoDataMessage("NO DATA!");
		plot.setBackgroundPaint(null);
		plot.setInsets(new RectangleInsets(10, 5, 5, 5));
		plot.setOutlinePaint(Color.black);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(new Color(112, 112, 112));
		plot.setRangeGridlineStroke(new BasicStroke(0.1f));
		plot.setRangePannable(true);
		plot.setBackgroundPaint(Color.white);
		plot.setRowRenderingOrder(SortOrder.DESCENDING);
		
		/*Create BarRenderer*/
		// Bar's color is apply from colorPaint array to StandardBarPainter
		Paint[] colorPaint = createPaint();
		CustomBarRenderer renderer = new CustomBarRenderer(colorPaint, true);
		renderer.setBarPainter(new StandardBarPainter());
		renderer.setDrawBarOutline(true);
		renderer.setBaseOutlinePaint(new Color(41, 41, 41));
		renderer.setBaseOutlineStroke(new BasicStroke(0.7f));
		renderer.setShadowVisible(false);
		plot.setRenderer(renderer);
		DrawingSupplier ds = new CustomDrawingSupplier();
		plot.setDrawingSupplier(ds);
		
		/*Create LineRenderer*/
		LineAndShapeRenderer renderer2 = new LineAndShapeRenderer();
		renderer2.setDrawOutlines(true);
		// The single line series has index 0 in dataset 1 and so takes colorArray[0]. The bar
		// palette starts at colorArray[1].
		for(int i = 0; i < series.length; i++) {
			renderer2.setSeriesPaint(i, new Color(colorArray[i]));
			renderer2.setSeriesStroke((int)i, new BasicStroke(2f));
		}
		plot.setRenderer(1, renderer2);

		// Bars in dataset 0 are drawn first, so the line in dataset 1 stays on top.
		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setTickMarkPaint(Color.black);

		return chart;
	}

	/**
	 * With four labels and start 1, entries 0 to 2 get colorArray[1], [2] and [3], and entry 3
	 * stays null. The index wraps modulo 20.
	 */
	private Paint[] createPaint() {

		Paint [] colorPaint = new Paint [labels.length];
		int cnt = 0;
		for( int i = start; i < labels.length; i ++) {
			colorPaint[cnt] = new Color(colorArray[i%20]);
			cnt++;
		}
		return colorPaint;
	}
}
