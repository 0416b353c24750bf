/*
 * Plots the first data row as x values against the second as y values in one scatter layer; with
 * fewer than two rows it writes a message at mid-height instead.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class scatter extends AIChartDirectorModule
{
	public String toString()
	{
		return "Scatter Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int chartIndex)
	{
		getChartObject();
		XYChart c = null;

		c = new XYChart(width, height);

		if (data.length < 2) {
            c.addText(10, height/2, "\ubd88\ucda9\ubd84\ud55c data set\uc785\ub2c8\ub2e4...", defaultFontName, 20);
        } else {
            c.addScatterLayer(data[0], data[1], series[0], 2, 13, colorArray[0]);
        }

		return c;
	}
}
