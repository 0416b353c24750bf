package valtator.report.impl.chartdirector;

import ChartDirector.AreaLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class threedstackarea extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Stacked Area Chart";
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

		// Add an area layer to the XYChart object
		AreaLayer layer = c.addAreaLayer();

		// Set the layer to 3D
		layer.set3D();

		// Add the data series
		for (int i = 0; i < data.length; i++)
		{
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		return c;
	}
}
