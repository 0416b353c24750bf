package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LegendBox;
import ChartDirector.LineLayer;
import ChartDirector.PolarChart;

public class linearearadar extends AIChartDirectorModule {

	@Override
	public String toString() {
		return "LineAreaRadar Chart";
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
		   
		   
		   // Add an area layer 
		   for(int i=1;i<data.length;i++){
			   // Rows from index 1 become filled areas. data[0] is kept for the line added after
			   // them.
			   c.addAreaLayer(data[i], colorArray[i]);  
		   }
		   
		   // Add a line layer 
		   LineLayer lineLayer = c.addLineLayer(data[0], colorArray[0]);
		   lineLayer.setLineWidth(3); 

		   LegendBox legendBox = c.getLegend();
		   
		   for(int i=0; i<series.length; i++){
			   // Keys are added by hand because no layer is given a name. colorArray needs at
			   // least series.length entries.
			   legendBox.addKey(series[i], colorArray[i]);
		   }
		return c;
	}

	
}
