package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class softlightbar extends AIChartDirectorModule
{

	public String toString()
	{
		return "Soft Bar Shading";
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

		// Add a multi-color bar layer and shade the bars with a soft lighting effect
		c.addBarLayer3(data[0], colorArray).setBorderColor(-16777216, Chart.softLighting(4));

		// Set the labels on the x axis.
		c.xAxis().setLabels(labels);

		return c;
	}
}
