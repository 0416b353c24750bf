package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PolarChart;

public class simpleradar extends AIChartDirectorModule
{

	public String toString()
	{
		return "Simple Radar Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		// Create a PolarChart object of the configured size
		PolarChart c = new PolarChart(width, height);

		// Add an area layer to the polar chart to represent the data
		c.addAreaLayer(data[0], colorArray[0]);

		// Set the axis labels
		c.angularAxis().setLabels(labels);

		return c;
	}
}
