package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.SplineLayer;
import ChartDirector.XYChart;

public class splineline extends AIChartDirectorModule
{

	public String toString()
	{
		return "Spline Line Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		// Create a XYChart object of the configured size
		XYChart c = new XYChart(width, height);

		// Add a spline layer to the chart
		SplineLayer layer = c.addSplineLayer();

		// Add the lines, using a different 10 pixel symbol for each series
		for (int i = 0; i < data.length; i++)
		{
			// Symbols start at 1: data[0] gets symbol 1, data[1] symbol 2.
			layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i + 1, 10);
		}

		// Line width is 2 pixels
		layer.setLineWidth(2);

		// Set the labels on the x axis.
		c.xAxis().setLabels(labels);

		return c;
	}
}
