/*
 * Draws one clustered bar chart with a bar per data row in each category, shaded with a lighting
 * gradient.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class gradientmultibar extends AIChartDirectorModule {
	
	
	@Override
	public String toString() {
		return "Gradient Multi-Bar Chart";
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
		 // Shifts the x-axis ticks by half a category so they fall between the bar groups.
		 c.xAxis().setTickOffset(0.5);
		   
		   BarLayer layer = c.addBarLayer2(3, 4);
		   
		   // At most 20 rows are plotted, and colorArray and series need an entry for each row
		   // used.
		   for(int i=0;i<data.length && i<20;i++){
			   layer.addDataSet(data[i], colorArray[i],series[i]);
		   }
		   
		   layer.setBorderColor(0xff000000, Chart.barLighting(0.75, 1.75));
		   layer.setBarGap(0.2, Chart.TouchBar);
		   
		   		   
		return c;
	}

	

}
