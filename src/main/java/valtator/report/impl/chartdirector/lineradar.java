package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.PolarChart;

public class lineradar extends AIChartDirectorModule {

	
	@Override
	public String toString() {
		return "LineRadar Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		
		getChartObject();
		
		PolarChart c = new PolarChart(width, height);

		   // Set the labels on the angular axis, which are the category names 
		   c.angularAxis().setLabels(labels);
		   
		   
		   // Add a line layer for each data set 
		   for(int i=0;i<data.length;i++){
			 
		   // Each data set gets a 3-pixel line named from series[i], so series and colorArray need
		   // at least data.length entries.
		   LineLayer layer = c.addLineLayer(data[i], colorArray[i], series[i]);
		   layer.setLineWidth(3);
		   }

		
		return c;
	}

}
