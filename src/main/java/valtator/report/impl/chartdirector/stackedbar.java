package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class stackedbar extends AIChartDirectorModule
{

	public String toString()
	{
		return "Stacked Bar Chart";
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

		// Set the labels on the x axis.
		c.xAxis().setLabels(labels);

		// Add a 3D stacked bar layer with at most 20 data sets
		BarLayer layer = c.addBarLayer2(1, 8);
		for (int i = 0; i < data.length; i++)
		{
			// Sets past index 19 are dropped. colorArray and series must cover the sets that are
			// kept.
			if (i > 19)
				break;
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		return c;
	}
}
