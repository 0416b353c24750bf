/*
 * Draws one clustered cylinder-bar chart, with one bar per data row in each category and thicker
 * axes.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class multicylinder extends AIChartDirectorModule {

	@Override
	public String toString() {
		return "Multi-Cylinder Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);
		
		
		c.xAxis().setLabels(labels);
		  c.xAxis().setTickOffset(0.5);
		  c.xAxis().setWidth(2);
		  
		  c.yAxis().setWidth(2);
		   
		   BarLayer layer = c.addBarLayer2(3);
		   
		   // Only the first 20 rows are plotted, and each needs a matching colorArray and series
		   // entry.
		   for(int i=0;i<data.length && i<20;i++){
			   layer.addDataSet(data[i], colorArray[i],series[i]);
		   }
		   
		   // Draw the bars as cylinders
		   layer.setBarShape(7);
		   
		   // Sets a gap of 0.2 between category groups while the bars inside a group touch.
		   layer.setBarGap(0.2, Chart.TouchBar);
		   
		return c;
	}
}
