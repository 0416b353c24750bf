package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class threedline extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Line Chart";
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

		// Add the data as lines to the chart layer
		for (int i = 0; i < data.length; i++)
		{
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		// Enable 3D rendering for the line layer. Use 20 pixels 3D depth for the graph.
		layer.set3D(20);

		// Add labels to the graph.
		c.xAxis().setLabels(labels);

		return c;
	}
}
