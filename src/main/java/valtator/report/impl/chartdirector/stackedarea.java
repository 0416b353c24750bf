package valtator.report.impl.chartdirector;

import ChartDirector.AreaLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class stackedarea extends AIChartDirectorModule
{

	public String toString()
	{
		return "Stacked Area Chart";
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

		c.xAxis().setLabels(labels);

		// Add a stacked area layer for the data
		AreaLayer layer = c.addAreaLayer2(1);
		// Every data set is stacked, with no limit. colorArray and series must be at least as long
		// as data.
		for (int i = 0; i < data.length; i++)
		{
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		return c;
	}
}
