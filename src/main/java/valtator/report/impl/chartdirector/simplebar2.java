/*
 * Draws one bar chart from the first data row in the first color, with a border color set on the
 * bars, the labels on the x axis and an x axis width of 1.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class simplebar2 extends AIChartDirectorModule {

    public String toString()	{
		return "Simple Bar(no border)";
	}

	public int getNoOfCharts() {
		return 1;
	}

	public BaseChart createChart(int chartIndex)
	{
        getChartObject();
		XYChart c = null;
        c = new XYChart(width, height);
        BarLayer bc = c.addBarLayer(data[0], colorArray[0]);
        bc.setBorderColor(-16777216);
        c.xAxis().setLabels(labels);
        c.xAxis().setWidth(1);
		return c;
	}
}
