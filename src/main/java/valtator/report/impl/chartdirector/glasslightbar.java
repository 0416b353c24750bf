/*
 * Draws one XY bar chart from the first data row only, giving each bar its own colour from
 * colorArray and glass-effect shading.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class glasslightbar extends AIChartDirectorModule {
	
	
	@Override
	public String toString() {
		return "Glass Bar Shading";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);
		
		BarLayer layer = c.addBarLayer3(data[0], colorArray); 
		layer.setBorderColor(0xff000000, Chart.glassEffect(3, 4));
		   c.xAxis().setLabels(labels);
		   // Copies the left y-axis scale onto the right axis, so both sides read the same.
		   c.syncYAxis();
		   c.xAxis().setColors(0xff000000);
		   c.yAxis().setColors(0xff000000);
		   c.yAxis2().setColors(0xff000000);
		   
		return c;
	}

	

}
