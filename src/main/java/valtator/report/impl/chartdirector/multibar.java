/*
 * Draws one clustered multi-bar chart, with one bar per data row in each category.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class multibar extends AIChartDirectorModule {

	@Override
	public String toString() {
		return "Multi-Bar Chart";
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
		   
		   // The second argument takes the number of series names, not the number of rows plotted.
		   BarLayer layer = c.addBarLayer2(3, series.length);
		   
		   for(int i=0;i<data.length && i<20;i++){
			   layer.addDataSet(data[i], colorArray[i],series[i]);
			  
		   }
		   
		   
		   // Bars inside a group touch, and the groups are separated by a gap of 0.1.
		   layer.setBarGap(0.1, Chart.TouchBar);
		   		   
		return c;
	}

}
