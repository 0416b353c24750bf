/*
 * Builds one XY chart whose points are joined by spline curves, from row pairs of the data array
 * with x values in even rows and y values in the next row. createChart(int) pairs the rows into
 * XYSeries. createChart(IntervalXYDataset) then starts from a line chart, swaps in an
 * XYSplineRenderer and gives each series a colour and a width-2 stroke.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.chart.renderer.xy.XYSplineRenderer;
import ai.org.jfree.data.xy.IntervalXYDataset;
import ai.org.jfree.data.xy.XYSeries;
import ai.org.jfree.data.xy.XYSeriesCollection;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.BasicStroke;
import java.awt.Color;

public  class XYSplineChart extends AIChartModule
{
	@Override
	public String toString()
	{
		return "3. XY Spline Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public JFreeChart createChart(int chartNo) {
		getChartObject();
		if (!(data.length % 2 == 0 && data.length >= 2))
		{
			return getErrorChart();
		}

		XYSeriesCollection dataset = new XYSeriesCollection(); 

		for (int row = 0 ; row < series.length ; row = row + 2) {
			XYSeries data1 = new XYSeries(series[row]);
			for(int col = 0 ; col < labels.length ; col++) {
				// Missing cells are replaced by 0 in the data array itself, so they stay 0 for any
				// later reader of that array.
				if (data[row][col] == null) data[row][col] = 0;
				if (data[row+1][col] == null) data[row+1][col] = 0;
				data1.add(data[row][col], data[row+1][col]);
			}
			dataset.addSeries(data1);
		}

		//create the chart
		return createChart(dataset);
	}

	@SuppressWarnings("deprecation")
	public JFreeChart createChart(IntervalXYDataset dataset) {

		JFreeChart chart = ChartFactory.createXYLineChart("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
		chart.setBorderVisible(true);
		XYPlot cp = (XYPlot) chart.getPlot();
		cp.setNoDataMessage("NO DATA!");
		cp.setBackgroundPaint( null );	   
		cp.setInsets(new RectangleInsets(10.0, 5.0, 5.0, 5.0));
		cp.setOutlinePaint(Color.black);
		cp.setRangeGridlinesVisible(true);
		cp.setRangeGridlinePaint(new Color(112,112,112));
		cp.setRangeGridlineStroke(new BasicStroke(0.1f));
		cp.setRangePannable(true);
		cp.setBackgroundPaint(Color.white);		

		cp.setDrawingSupplier(new CustomDrawingSupplier());

		// Replaces the factory's line renderer so points are joined by smooth curves instead of
		// straight segments.
		XYSplineRenderer render = new XYSplineRenderer();
		render.setDrawOutlines(true);
		cp.setRenderer(render);

		for(int i = 0 ; i < series.length ; i++)
		{
			// The renderer object is already on the plot, so these settings still reach it after
			// setRenderer; series k, built from rows 2k and 2k+1, gets colorArray[k].
			render.setSeriesPaint(i, new Color(colorArray[i]));
			render.setSeriesStroke(i, new BasicStroke(2.0f));
		}
		return chart;
	}
}
