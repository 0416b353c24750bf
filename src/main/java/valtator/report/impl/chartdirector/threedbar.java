package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class threedbar extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Bar Chart";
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

		// Add a bar layer with a single dataset
		BarLayer layer = c.addBarLayer(data[0], colorArray[0]);

		// Enable 3D rendering for the bar layer
		layer.set3D();
		
		// Set x axis labels
		c.xAxis().setLabels(labels);
		return c;
	}
}
