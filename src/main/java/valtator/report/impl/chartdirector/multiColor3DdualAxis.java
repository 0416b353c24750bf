/*
 * Draws one XY chart with data[0] as multi-coloured bars and each later row as a line with symbols
 * on the secondary y-axis.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class multiColor3DdualAxis extends AIChartDirectorModule {
	 
	
	@Override
	public String toString() {
		return "Multi-Color 3D Dual Axis Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);
		
		int numOfChart = data[0].length-1;
		
		// Every data set after the first is drawn as a line on the secondary y-axis
		for(int i=1;i<data.length;i++){
			LineLayer layer = c.addLineLayer();
			// The symbol shape follows the row index i, so each line gets a different marker.
			layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i, 10);
			layer.setLineWidth(2);
			layer.setUseYAxis2();
		}
		
		
		BarLayer layer = c.addBarLayer3(data[0], colorArray);
	    
		layer.setBorderColor(-1, 1);
		
		
		c.xAxis().setLabels(labels);
		
		// The bar layer is created without a name, so its legend key is added separately here.
		c.getLegend().addKey(series[0], colorArray[0]);
		
		 
		return c;
	}

	

}
