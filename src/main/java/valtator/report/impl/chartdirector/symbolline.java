package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class symbolline extends AIChartDirectorModule
{

	public String toString()
	{
		return "Symbol Line Chart";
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

		// Add a line layer to the chart
		LineLayer layer = c.addLineLayer();

		// Set the default line width to 2 pixels
		layer.setLineWidth(2);

		// Add the data series, using a different symbol for each series
		for (int i = 0; i < data.length; i++)
		{
			// Symbols start at 1: data[0] gets symbol 1, data[1] symbol 2.
			layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i + 1, 10);
		}

		// Set the labels on the x axis.
		c.xAxis().setLabels(labels);

		return c;
	}
}
