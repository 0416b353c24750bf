package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PyramidChart;

public class simplepyramid extends AIChartDirectorModule
{

	public String toString()
	{
		return "Simple Pyramid Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		// Create a PyramidChart object of the configured size
		PyramidChart c = new PyramidChart(width, height);

		// Set the data to use to draw the pyramid layers, and the labels
		c.setData(data[0], labels);

		// Set the layer colors
		c.setColors2(-65528, colorArray);

		return c;
	}
}
