/*
 * Builds one grouped bar chart of up to twenty data rows, each bar lit with a gradient. Ticks sit
 * between the groups, and the bar gap between groups is 0.2.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class simplegradientmultibar extends AIChartDirectorModule
{
	public String toString()
	{
		return "Simple Gradient Multi-Bar Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int chartIndex)
	{
		getChartObject();
		XYChart c = new XYChart(width, height);

		c.xAxis().setLabels(labels);

		c.xAxis().setTickOffset(0.5);

		BarLayer layer = c.addBarLayer2(3);

		layer.setBorderColor(-16777216, Chart.barLighting(0.75, 2));
		for(int i = 0; i < data.length && i <= 19; i++)
		{
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		layer.setBarGap(0.2, -1.7e-100);

		return c;
	}
}
