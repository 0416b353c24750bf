/*
 * Reads six ',,'-separated x-axis settings and applies tick colour, width and inside length, axis
 * offset and visibility to a category or XY domain axis, or a margin to a polar plot. It records
 * the outcome in xAxisVisible, which the title and tick-label handlers check before acting. Plot
 * types outside the four handled leave that flag unchanged.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.BasicStroke;
import java.awt.Color;

class xAxisProperties$xAxis extends PropertiesScriptingAdapter
{
	@Override
	public void execute(JFreeChart chart, String properties)
	{	
		String attributeArr[] = properties.split(",,");
		boolean visibility = false;
		String isVisible = attributeArr[0];
		// Any value other than exactly false counts as visible.
		visibility = isVisible.equals("false") ? false : true;
		int axisOffset = AIFunction.atoi(attributeArr[1]);
		Color axisColor;
		// A true in field 3 makes tick marks fully transparent and ignores the colour in field 2.
		if(attributeArr[3].equals("true")){
			axisColor = new Color(0,0,0,0);			
		}
		else{
			axisColor = new Color(AIFunction.getColorValue(attributeArr[2]));					
		}		
		int tickMarkInsideLength = AIFunction.atoi(attributeArr[4]);	
		int tickWidth = AIFunction.atoi(attributeArr[5]);
		Plot plot = chart.getPlot();
		if (plot instanceof CategoryPlot)
		{
			CategoryPlot categoryPlot = (CategoryPlot) plot;
			CategoryAxis categoryAxis = categoryPlot.getDomainAxis();
			categoryAxis.setTickMarkPaint(axisColor);
			categoryAxis.setTickMarkStroke(new BasicStroke(tickWidth));
			// The stored inside length is one less than given, so 5 becomes 4.
			categoryAxis.setTickMarkInsideLength(tickMarkInsideLength-1);
			// Zero uses the shared ZERO_INSETS constant; any other value pads all four sides
			// equally.
			if (axisOffset == 0)
			{
				categoryPlot.setAxisOffset(RectangleInsets.ZERO_INSETS);
			}
			else
			{
				categoryPlot.setAxisOffset(new RectangleInsets(axisOffset,axisOffset,axisOffset,axisOffset));
			}
			if (!visibility)
			{
				categoryAxis.setVisible(false);
				xAxisVisible = false;
			}
			else
			{
				xAxisVisible = true;
			}
		}
		else if (plot instanceof XYPlot)
		{
			XYPlot xyPlot = (XYPlot) plot;	
			ValueAxis valueAxis = (ValueAxis)xyPlot.getDomainAxis();
			valueAxis.setTickMarkPaint(axisColor);
			valueAxis.setTickMarkStroke(new BasicStroke(tickWidth));
			valueAxis.setTickMarkInsideLength(tickMarkInsideLength-1);
			if (!visibility)
			{
				valueAxis.setVisible(false);
				xAxisVisible = false;
			}
			else
			{
				xAxisVisible = true;
			}
		}
		else if (plot instanceof PolarPlot)
		{
			((PolarPlot) plot).setMargin(25+axisOffset);
			xAxisVisible = true;
		}

		else if (plot instanceof SpiderWebPlot)
		{
			// A spider-web plot has no domain axis to style, so only the flag is set.
			xAxisVisible = true;
		}		
	}
}
