package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PieChart;

public class simplepie extends AIChartDirectorModule
{

	public String toString()
	{
		return "Simple Pie Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		// Create a PieChart object of the configured size
		PieChart c = new PieChart(width, height);

		//Set the pie data and the pie labels
		c.setData(data[0], labels);

		//set the color
		c.setColors2(8, colorArray);

		return c;
	}
}
