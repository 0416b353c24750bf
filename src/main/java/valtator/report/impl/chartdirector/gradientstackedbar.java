/*
 * Draws one bar chart that stacks the data rows, up to 20, into a single bar per category with
 * gradient lighting.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class gradientstackedbar extends AIChartDirectorModule {
	
	
	@Override
	public String toString() {
		return "Gradient Stacked Bar Chart";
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
		   
		   BarLayer layer = c.addBarLayer2(Chart.Stack);
		   layer.setBorderColor(0xff000000, Chart.barLighting(0.75, 2));
		   
		   // Rows past the twentieth are dropped, and each kept row i needs colorArray[i] and
		   // series[i].
		   for(int i=0;i<data.length && i<20;i++){
			   layer.addDataSet(data[i], colorArray[i],series[i]);
		   }
		   
		return c;
	}

	

}
