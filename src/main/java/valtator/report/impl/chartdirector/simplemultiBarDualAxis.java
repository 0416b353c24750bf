package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.LegendBox;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

/**
 * Draws the first two data sets as side-by-side bars on the primary y-axis and every further set
 * as a symbol line on the y2-axis.
 */
public class simplemultiBarDualAxis extends AIChartDirectorModule{

	public String toString()
	{
		return "Simple Multi-Bar Dual Axis Chart";
	}
	
	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index) 
	{
		super.getChartObject();

		XYChart chart = new XYChart(width, height);

		String errMsg1 = "불충분한 data set입니다...";

		// The first series are drawn as bars, the remaining ones as lines
		int seriesCount = 2;
		
		// At least three sets are needed: two bars plus one line. With fewer, only the message is
		// drawn.
		if (data.length < seriesCount + 1)
		{
			chart.addText(10, height / 2, errMsg1, defaultFontName, 20);
			return chart;
		}

		// Add data from the different series
		for (int i = seriesCount; i < data.length; ++i)
		{
			// Add a line layer for the data series
			LineLayer layer = chart.addLineLayer();
			// Symbol numbering starts at 1 for the first line: data[2] gets symbol 1, data[3]
			// symbol 2.
			layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i-1, 10);
			layer.setLineWidth(2);

			// Use the secondary y-axis (y2-axis) for the data set
			layer.setUseYAxis2();
		}

		BarLayer layer = chart.addBarLayer2(3);

		for(int i=0;i<seriesCount;i++)
		{			
		  // Bar sets carry no name here, so their legend keys are added by hand below.
		  layer.addDataSet(data[i], colorArray[i]);
		}
		
		// Set the labels on the x axis
		chart.xAxis().setLabels(labels);

		LegendBox legendBox = chart.getLegend();
		 
		for(int i=0;i<seriesCount;i++)
		{
		  legendBox.addKey(series[i],colorArray[i]);
		}
		
		return chart;
	}
}
