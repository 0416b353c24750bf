package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.LegendBox;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class multiBarDualAxis6 extends AIChartDirectorModule {
	 
	
	@Override
	public String toString() {
		return "6Multi-Bar Dual Axis Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);
		
String str = "불충분한 data set입니다...";
		
		int startChartNum = 6;
		
		// Needs at least one row beyond the six bar rows. With fewer, only the message is drawn.
		if( data.length < startChartNum+1 ){
			
			c.addText(10, height/2, str, defaultFontName, 20);
			
			return c;
		}
		 // Data sets from startChartNum on are drawn as lines on the secondary y-axis
		 for(int i=startChartNum;i<data.length; i++){
			 
			 LineLayer layer = c.addLineLayer();
		   // Symbols count from 3: data[6] gets symbol 3 and data[7] symbol 4, each 10 px.
		   layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i-startChartNum+3, 10);
		   layer.setLineWidth(2);
		   layer.setUseYAxis2();
			 
		 }
		 
		   // Add a multi-bar layer for the first data sets 
		   BarLayer layer = c.addBarLayer2(3, 4);
		   for(int i=0;i<startChartNum;i++){
			   layer.addDataSet(data[i], colorArray[i]);
		   }
		   
		   // Set the labels on the x axis  
		   c.xAxis().setLabels(labels);
		  
		   LegendBox box = c.getLegend();
		   // Only the bar sets get keys here. The line sets carry their series names from
		   // addDataSet.
		   for(int i=0;i<startChartNum; i++){
			   box.addKey(series[i], colorArray[i]);
		   }
		   
		return c;
	}

	

}
