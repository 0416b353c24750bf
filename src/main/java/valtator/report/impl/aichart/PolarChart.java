/*
 * Builds a polar chart from the module's inherited data rows. Each pair of rows gives the angle
 * and radius points of one series, named after the first row of the pair. Each series is drawn in
 * its palette colour with a 2-pixel stroke.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.renderer.DefaultPolarItemRenderer;
import ai.org.jfree.data.xy.IntervalXYDataset;
import ai.org.jfree.data.xy.XYSeries;
import ai.org.jfree.data.xy.XYSeriesCollection;

import java.awt.BasicStroke;
import java.awt.Color;

public class PolarChart extends AIChartModule {
	public String toString() {
		return "1. Polar Chart";
	}
	
	public int getNoOfCharts(){
		return 1;
	}

	public JFreeChart createChart(int index) {
		// Runs before the inherited data, series and labels arrays are read. The index argument is
		// not used.
		getChartObject();
		
		if (data.length < 1) {
			return getErrorChart();
		}
				
		final XYSeriesCollection data1 = new XYSeriesCollection();
		// each pair of rows holds the x and y values of one series
		for(int row = 0; row < series.length && row + 1 < data.length; row +=2){
			XYSeries series0 = new XYSeries(series[row]);
		
			for (int col = 0; col < labels.length; col++) {
				// Empty cells are written back as 0 into the shared data array, so later readers
				// see zeros as well.
				if (data[row][col] == null)
						data[row][col] = 0;
				if (data[row+1][col] == null)
					data[row+1][col] = 0;
					
				series0.add(data[row][col],data[row+1][col]);
			}
			data1.addSeries(series0);
		}
	    
		return createChart(data1);
	}
	
 public JFreeChart createChart(IntervalXYDataset data1) {
 	   	
    	 // The chart has an empty title and no legend, tooltips or URLs.
    	 JFreeChart chart = ChartFactory.createPolarChart("", data1,
                false, false, false);
    	 
    	 chart.setBorderVisible(true);
    	 
    	 PolarPlot plot = (PolarPlot) chart.getPlot();
         plot.setOutlineVisible(true);
         NumberAxis axis = (NumberAxis) plot.getAxis();
         // Radius ticks fall on whole numbers only.
         axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
         DefaultPolarItemRenderer renderer = new DefaultPolarItemRenderer();
         for (int i = 0; i < this.series.length; i++) {
             renderer.setSeriesPaint(i, new Color(colorArray[i]));
             renderer.setSeriesStroke(i, new BasicStroke(2.0f));
         }
         plot.setRenderer(renderer);
    	 
        return chart;

    }
	
}
