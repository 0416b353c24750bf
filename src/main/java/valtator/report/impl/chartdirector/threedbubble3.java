package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class threedbubble3 extends AIChartDirectorModule
{

	public String toString()
	{
		return "3D Bubble Chart (3)";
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

		// Draw the bubbles with the first color; the third data set gives the bubble sizes.
		int color = colorArray[0] | 0;
		c.addScatterLayer(data[0], data[1], series[0], 17, 15, color).setSymbolScale(data[2]);

		return c;
	}
}
