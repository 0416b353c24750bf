package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.StepLineLayer;
import ChartDirector.XYChart;

public class stepline extends AIChartDirectorModule
{

	public String toString()
	{
		return "Step Line Chart";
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

		// Add a step line layer to the chart, using line width of 3
		StepLineLayer layer = c.addStepLineLayer();
		layer.setLineWidth(3);

		// Add the data
		for(int i=0;i<data.length;i++)
		{
			layer.addDataSet(data[i], colorArray[i],series[i]);
		}

		// Set the labels on the x axis.
		c.xAxis().setLabels(labels);

		return c;
	}
}
