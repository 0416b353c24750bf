/*
 * Draws one XY bar chart from data[0] alone, each bar taking its own colour from colorArray and a
 * lighting gradient, while any further data rows are ignored.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class gradientbar extends AIChartDirectorModule {
	
	
	@Override
	public String toString() {
		return "Gradient Bar Shading";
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
		layer.setBorderColor(0xff000000, Chart.barLighting(0.75, 2));
		
		
		   c.xAxis().setLabels(labels);
		   
		return c;
	}

	

}
