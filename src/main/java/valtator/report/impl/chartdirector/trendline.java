package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class trendline extends AIChartDirectorModule
{

	public String toString()
	{
		return "Trend Line Chart";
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

		// Add a line layer for the data, using 2 pixels line width and 7 pixel symbols
		LineLayer layer = c.addLineLayer();
		// Only data[0] is plotted and used for the trend.
		layer.addDataSet(data[0], colorArray[0], series[0]).setDataSymbol(1, 7);
		layer.setLineWidth(2);

		// Add a trend layer using the same data
		c.addTrendLayer(data[0], colorArray[1], "Trend Line").setLineWidth(2);

		// Set the labels on the x axis
		c.xAxis().setLabels(labels);

		return c;
	}
}
