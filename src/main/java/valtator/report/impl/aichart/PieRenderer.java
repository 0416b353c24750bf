/*
 * Assigns a fixed list of paints to the sections of a 3D pie plot, one paint per dataset key in
 * key order.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.data.general.PieDataset;

import java.awt.Paint;
import java.util.List;

class PieRenderer {

		private Paint[] colors;
		
	    public PieRenderer(Paint[] colors) {
	        this.colors = colors;  
	    }
	    
	    public void setColor(CustomPiePlot3D plot, PieDataset dataset) {
	        List keys = dataset.getKeys();
	        int aInt;

	        for (int i = 0; i < keys.size(); i++) 
	        {
	            // Paints wrap round, so with 20 paints key 20 gets paint 0. An empty paint array
	            // throws ArithmeticException as soon as there is any key.
	            aInt = i % this.colors.length;
	            plot.setSectionPaint((Comparable<?>) keys.get(i), this.colors[aInt]);
	         }
	   
	    }
}
