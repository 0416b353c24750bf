/*
 * Builds a ring chart from the first row of the module's data, with one section per label. Through
 * the inner RingRenderer, each section gets a palette gradient. Labels show the name, percentage
 * and value, and the ring is half as thick as its radius.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import ai.org.jfree.chart.plot.PieLabelDistributor;
import ai.org.jfree.chart.plot.PieLabelLinkStyle;
import ai.org.jfree.data.general.DefaultPieDataset;
import ai.org.jfree.data.general.PieDataset;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.List;

public class RingChart extends AIChartModule
{
	public String toString() {
		return "2. Ring Chart";
	}
	
	public int getNoOfCharts(){
		return 1;
	}

	public JFreeChart createChart(int index) {	
		
	    getChartObject();
	    
		// With no rows, the error chart is returned instead.
		if (data.length < 1) {
	    	return getErrorChart();
	    }
		
		 final DefaultPieDataset data1 = new DefaultPieDataset();
		    		    
		    // only the first row is shown
		    for (int row = 0; row < 1; row++) { 
		      for (int col = 0; col  < labels.length; col++) {
		    	  	// Labels are the keys, so a repeated label overwrites the earlier value and
		    	  	// yields a single section.
		    	  	data1.setValue(labels[col], data[row][col]);
		      }
		    }
		return createChart(data1);
	    
	}
	
 public JFreeChart createChart(DefaultPieDataset data1) {
	
	 CustomRingPlot plot = new CustomRingPlot(data1);
    
    plot.setLabelGenerator(new StandardPieSectionLabelGenerator());
    plot.setInsets(new RectangleInsets(0,5,5,5));
    
    plot.setNoDataMessage("No data available");
    		
    plot.setBackgroundPaint(null);
    plot.setOutlinePaint(Color.black);
    
    plot.setCircular(true);
    plot.setLabelGap(0.0D);
    
    // Zero lets every section be drawn, however thin.
    plot.setMinimumArcAngleToDraw(0.00D);
    GradientPaint gp0 = new GradientPaint(0.0F, 0.0F, new Color( 255, 255, 255), 500.0F, 500.0F, Color.red);
    
    Paint acolor[] = new Paint[20];
    
    for(int j = 0; j < colorArray.length; j++)
    {
        Color color = new Color(colorArray[j]);
        
        // Each palette colour blends toward its brighter shade.
        acolor[j] = new GradientPaint(0.0F, 0.0F, color, 0.0F, 0.0F,color.brighter());
    }

    RingRenderer f = new RingRenderer(acolor);
    f.setColor(plot, data1);
    plot.setLabelLinkStyle(PieLabelLinkStyle.STANDARD);
    
    plot.setLabelDistributor(new PieLabelDistributor(0));
    plot.setLabelBackgroundPaint(null);
  
    plot.setLabelOutlinePaint(null);
    plot.setLabelShadowPaint(null);
    
    // This replaces the null background set earlier; the later call is the one that takes effect.
    plot.setBackgroundPaint(Color.white);
    
    // The ring's thickness is half its radius.
    plot.setSectionDepth(0.5D);
    plot.setSeparatorsVisible(false);
    
    // {0} is the key, {2} the percentage and {1} the value, with the key on its own line. This
    // replaces the generator set earlier.
    plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} \n {2} ({1})"));
          
    JFreeChart chart=new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT,plot,false);
    
    chart.setBorderVisible(true);
    
    return chart;
}
	
	/**
	 * Does the same job as PieRenderer but for ring plots. As an inner, non-static class, it needs
	 * a RingChart instance.
	 */
	public class RingRenderer {
		private Paint[] colors;
		
	    public RingRenderer(Paint[] colors) {
	        this.colors = colors;  
	    }
	    
	    public void setColor(CustomRingPlot plot, PieDataset dataset) {
	        List keys = dataset.getKeys();
	        int aInt;

	        for (int i = 0; i < keys.size(); i++) 
	        {
	            // Paints wrap round, so with 20 paints key 25 gets paint 5.
	            aInt = i % this.colors.length;
	            plot.setSectionPaint((Comparable<?>) keys.get(i), this.colors[aInt]);
	         }
	   
	    }
	}
}
