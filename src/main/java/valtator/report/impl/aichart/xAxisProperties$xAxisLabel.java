/*
 * Styles the x-axis tick or angle labels from six ',,'-separated fields: font, size, style,
 * colour, label position and offset. The position field is matched by prefix against 0, -45, -90,
 * 45 and 90. Category plots turn it into a CategoryLabelPositions preset, while polar and
 * spider-web plots use the number as an angle in degrees, and XY plots take only font and colour.
 * Nothing happens while xAxisVisible is false.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.CategoryLabelPositions;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.Font;

class xAxisProperties$xAxisLabel extends PropertiesScriptingAdapter
{

	@Override
	public void execute(JFreeChart chart, String properties)
	{
		if (!xAxisVisible)
		{
			return;
		}
		String attributeArr[] = properties.split(",,");
		String font = attributeArr[0];
		// Size parsing skips the first five characters of field 1.
		int fontSize = AIFunction.atoi(attributeArr[1].substring(5));
		int fontStyle = 0;
		Color color = new Color(AIFunction.getColorValue(attributeArr[3]));
		String labelPosition = attributeArr[4];
		int labelOffset = AIFunction.atoi(attributeArr[5]);
		// Only the exact strings bold, italic or bold italic set bits; bold italic yields
		// BOLD|ITALIC, and other text gives a plain font.
		fontStyle |= attributeArr[2].equals("bold") ? Font.BOLD : 0;
		fontStyle |= attributeArr[2].equals("italic") ? Font.ITALIC : 0;
		fontStyle |= attributeArr[2].equals("bold italic") ? Font.BOLD | Font.ITALIC : 0;
		Font f = new Font(font, fontStyle, fontSize);
		Plot plot = chart.getPlot();
		if (plot instanceof CategoryPlot)
		{
			CategoryPlot categoryPlot = (CategoryPlot) plot;
			CategoryAxis categoryAxis = categoryPlot.getDomainAxis();
			categoryAxis.setTickLabelFont(f);
			categoryAxis.setTickLabelPaint(color);
			// Prefix matching means 450 also picks the 45 branch; unmatched text falls back to
			// STANDARD.
			if (labelPosition.startsWith("0"))
			{
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
			}
			else if (labelPosition.startsWith("-45"))
			{
				// Negative angles tilt labels upward, so -45 gives UP_45 while 45 gives DOWN_45.
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
			else if (labelPosition.startsWith("-90"))
			{
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
			}
			else if (labelPosition.startsWith("45"))
			{
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
			}
			else if (labelPosition.startsWith("90"))
			{
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
			}
			else
			{
				categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
			}
			// The offset sets the gap between the axis and the category labels.
			categoryAxis.setCategoryLabelPositionOffset(labelOffset);
		}
		else if (plot instanceof XYPlot)
		{
			XYPlot xyPlot = (XYPlot) plot;
			ValueAxis axis = xyPlot.getDomainAxis();
			axis.setTickLabelFont(f);
			axis.setTickLabelPaint(color);
		}
		else if (plot instanceof PolarPlot)
		{
			PolarPlot radial = (PolarPlot) plot;
			radial.setAngleLabelFont(f);
			radial.setAngleLabelPaint(color);
			if (labelPosition.startsWith("0"))
			{
				// The matched number becomes the angle offset in degrees, with 0 for unmatched
				// text.
				radial.setAngleOffset(0);
			}
			else if (labelPosition.startsWith("-45"))
			{
				radial.setAngleOffset(-45);
			}
			else if (labelPosition.startsWith("-90"))
			{
				radial.setAngleOffset(-90);
			}
			else if (labelPosition.startsWith("45"))
			{
				radial.setAngleOffset(45);
			}
			else if (labelPosition.startsWith("90"))
			{
				radial.setAngleOffset(90);
			}
			else
			{
				radial.setAngleOffset(0);
			}
			// Two is added before use as insets on all sides, so an offset of 3 gives insets of 5.
			labelOffset += 2;
			radial.setInsets(new RectangleInsets(labelOffset,labelOffset,labelOffset,labelOffset));
		}
		else if (plot instanceof SpiderWebPlot)
		{
			SpiderWebPlot radar = (SpiderWebPlot) plot;
			radar.setLabelFont(f);
			radar.setLabelPaint(color);
			if (labelPosition.startsWith("0"))
			{
				// The same number sets the starting angle of the first spoke, in degrees.
				radar.setStartAngle(0);
			}
			else if (labelPosition.startsWith("-45"))
			{
				radar.setStartAngle(-45);
			}
			else if (labelPosition.startsWith("-90"))
			{
				radar.setStartAngle(-90);
			}
			else if (labelPosition.startsWith("45"))
			{
				radar.setStartAngle(45);
			}
			else if (labelPosition.startsWith("90"))
			{
				radar.setStartAngle(90);
			}
			else
			{
				radar.setStartAngle(0);
			}
			// As for the polar plot, the insets are the offset plus two on each side.
			labelOffset += 2;
			radar.setInsets(new RectangleInsets(labelOffset,labelOffset,labelOffset,labelOffset));
		}
		
	}
}
