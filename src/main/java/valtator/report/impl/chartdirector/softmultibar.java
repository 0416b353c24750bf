package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class softmultibar extends AIChartDirectorModule
{

	public String toString()
	{
		return "Soft Multi-Bar Chart";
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

		// Set the X axis labels using the given labels
		c.xAxis().setLabels(labels);

		// Offset the x axis ticks by half a category
		c.xAxis().setTickOffset(0.5);

		// Add a multi-bar layer with at most 20 data sets
		BarLayer layer = c.addBarLayer2(3, 4);
		for (int i = 0; i < data.length; i++)
		{
			// Sets past index 19 are dropped. colorArray and series must cover the sets that are
			// kept.
			if (i > 19)
				break;
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}
		// Use soft lighting effect
		layer.setBorderColor(-16777216, Chart.softLighting(8));

		// Set the bar gap to 20%, and let the bars in a group touch each other
		layer.setBarGap(0.2, -1.7e-100);

		return c;
	}
}
