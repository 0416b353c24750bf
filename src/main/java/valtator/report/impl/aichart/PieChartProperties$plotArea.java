/*
 * Sets the insets of a pie or ring plot from four double-comma fields (top, left, bottom, right),
 * raising small values to a floor, and makes the plot's background and outline transparent. Other
 * plot types are left alone.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;

class PieChartProperties$plotArea extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String script){
		String array[] = script.split(",,");
		int top = AIFunction.atoi(array[0]);
		int left = AIFunction.atoi(array[1]);
		int bottom = AIFunction.atoi(array[2]);
		int right = AIFunction.atoi(array[3]);
		
		Plot plot = chart.getPlot();
		
		if(plot instanceof CustomPiePlot || plot instanceof CustomRingPlot){
			// Any value under 5 is reset: top drops to 3, so a top of 4 becomes 3, and the other
			// sides go to 5.
			if(top < 5)
				top = 3;
			if(left < 5)
				left = 5;
			if(bottom < 5)
				bottom = 5;
			if(right < 5)
				right = 5;
		
			plot.setInsets(new RectangleInsets(top,left,bottom,right));
		
			plot.setBackgroundPaint(new Color(0,0,0,0)); //transparent
			plot.setOutlinePaint(new Color(0,0,0,0));
		}
	}	
}
