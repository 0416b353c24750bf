package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class threedbubble extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Bubble Chart (1)";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		XYChart c = new XYChart(width, height);

		String errMsg1 = "불충분한 data set입니다...";
		// Needs three data sets: x values, y values and bubble sizes. With fewer, only the message
		// is drawn.
		if (data.length < 3)
		{
			c.addText(10, height / 2, errMsg1, defaultFontName, 20);
			return c;
		}

		// Use a semi-transparent version of the first color so overlapping bubbles stay visible.
		// The third data set gives the bubble sizes.
		int color = colorArray[0] | 0x55000000;
		c.addScatterLayer(data[0], data[1], series[0], 15, 15, color).setSymbolScale(data[2]);

		return c;
	}
}
