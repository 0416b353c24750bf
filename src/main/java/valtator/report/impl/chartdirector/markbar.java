/*
 * Draws a bar chart of data[0] with a mark in each category at the data[1] value, using a
 * box-whisker layer that is fed only median values.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.BoxWhiskerLayer;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class markbar extends AIChartDirectorModule {
	
	
	@Override
	public String toString() {
		return "Bars with Marks";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);
		
		c.xAxis().setColors(0xff000000);
		c.yAxis().setColors(0xff000000);
		
		   c.xAxis().setLabels(labels);
		   
		   // With the box, whisker and extreme arrays null, only the median line is drawn.
		   BoxWhiskerLayer layer = c.addBoxWhiskerLayer(null, null, null, null, data[1], -1, colorArray[1]);
		   layer.setLineWidth(2);
		   // Tighten the gap between BoxWhisker symbols 
		   layer.setDataGap(0.1);
		   layer.setHTMLImageMap("", "", "title='Target at {xLabel}: {med}'");
		   
		   BarLayer layer2 = c.addBarLayer(data[0], colorArray[0]);
		   layer2.setBorderColor(0xff000000,Chart.softLighting(4));
		   		   
		   layer2.setHTMLImageMap("", "", "title='{dataSetName} at {xLabel}: {value}'");
		   
		   // Legend keys are added by hand for the first two series, so series and colorArray need
		   // at least two entries.
		   c.getLegend().addKey(series[0], colorArray[0]);
		   c.getLegend().addKey(series[1], colorArray[1]);
		   
		return c;
	}

	

}
