package valtator.report.impl.chartdirector;

import ChartDirector.AreaLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class threedarea extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Area Chart";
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

		// Add an area layer to the chart using the first color
		AreaLayer layer = c.addAreaLayer(data[0], colorArray[0]);

		// Enable 3D rendering for the area layer
		layer.set3D();

		// Add labels to the layer
		c.xAxis().setLabels(labels);
		return c;
	}
}
