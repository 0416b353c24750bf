/*
 * Sets the x-axis title text, font, colour and spacing on the domain axis of a category or XY
 * plot, reading six fields from a ',,'-separated string. It does nothing unless xAxisVisible,
 * which xAxisProperties$xAxis.execute sets, is true.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.Font;

class xAxisProperties$titleText extends PropertiesScriptingAdapter
{

	@Override
	public void execute(JFreeChart chart, String properties)
	{
		if (!xAxisVisible) return;
		String attributeArr[] = properties.split(",,");
		if (attributeArr[0] == null)
		{
			return;
		}
		String text = attributeArr[0];
		String font = attributeArr[1];
		// The size field has its first five characters skipped before parsing.
		int fontSize = AIFunction.atoi(attributeArr[2].substring(5));
		Color color = new Color(AIFunction.getColorValue(attributeArr[3]));
		int fontStyle = 0;
		int distance = AIFunction.atoi(attributeArr[5]);
		// Only the exact strings bold, italic and bold italic set style bits; bold italic gives
		// BOLD|ITALIC = 3, and anything else leaves a plain font.
		fontStyle |= attributeArr[4].equals("bold") ? Font.BOLD : 0;
		fontStyle |= attributeArr[4].equals("italic") ? Font.ITALIC : 0;
		fontStyle |= attributeArr[4].equals("bold italic") ? Font.BOLD | Font.ITALIC : 0;
		Font f = new Font(font, fontStyle, fontSize);
		Plot plot = chart.getPlot();
		if (plot instanceof CategoryPlot)
		{
			CategoryPlot categoryPlot = (CategoryPlot) plot;
			CategoryAxis categoryAxis = categoryPlot.getDomainAxis();
			categoryAxis.setLabel(text);
			categoryAxis.setLabelFont(f);
			categoryAxis.setLabelPaint(color);
			// The same distance pads the label on all four sides.
			categoryAxis.setLabelInsets(new RectangleInsets(distance, distance, distance, distance));
		}
		else if (plot instanceof XYPlot)
		{
			XYPlot xyPlot = (XYPlot) plot;	  
			ValueAxis valueAxis = (ValueAxis)xyPlot.getDomainAxis();
			valueAxis.setLabel(text);
			valueAxis.setLabelFont(f);
			valueAxis.setLabelPaint(color);
			valueAxis.setLabelInsets(new RectangleInsets(distance, distance, distance, distance));
		}
	}
}
