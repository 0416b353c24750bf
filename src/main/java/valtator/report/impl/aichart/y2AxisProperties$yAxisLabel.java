/*
 * Styles the secondary range axis's tick labels on a category or XY chart from ",,"-separated
 * fields: DecimalFormat pattern, font name, "SIZE_"-prefixed size, style word, colour, a "min,max"
 * pair and a padding amount. It returns at once unless the inherited y2AxisVisible flag is set,
 * and leaves the axis alone when index 1 holds an axis equal to the primary.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

class y2AxisProperties$yAxisLabel extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    if (!y2AxisVisible) {
      return;
    }
    String[] y2Parts = value.split(",,");
    String y2Format = y2Parts[0];
    String y2Font = y2Parts[1];
    int y2FontSize = AIFunction.atoi(y2Parts[2].substring("SIZE_".length()));
    int style = Font.PLAIN;
    if (y2Parts[3].equals("bold")) {
      style |= Font.BOLD;
    }
    if (y2Parts[3].equals("italic")) {
      style |= Font.ITALIC;
    }
    if (y2Parts[3].equals("bold italic")) {
      style |= Font.BOLD | Font.ITALIC;
    }
    Color y2FontColor = new Color(AIFunction.getColorValue(y2Parts[4]));
    int y2Rotate = AIFunction.atoi(y2Parts[6]);

    int dataRangeMin = 0;
    int dataRangeMax = 0;
    String mm = y2Parts[5];    
    // The range pair uses a single comma, so "0,100" survives the ",," split and here yields min 0
    // and max 100; any other shape leaves both at 0.
    String[] mmArray = mm.split(","); 
    if (mmArray.length == 2) {
      dataRangeMin = AIFunction.atoi(mmArray[0]);
      dataRangeMax = AIFunction.atoi(mmArray[1]);
    }

    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      CategoryPlot categoryPlot = (CategoryPlot) plot;
      NumberAxis yAxis = (NumberAxis) categoryPlot.getRangeAxis(0);
      NumberAxis y2Axis = (NumberAxis) categoryPlot.getRangeAxis(1);

      if (!y2Axis.equals(yAxis)) {
        // DecimalFormat throws IllegalArgumentException for a malformed pattern, which stops the
        // remaining settings.
        y2Axis.setNumberFormatOverride(new DecimalFormat(y2Format));
        y2Axis.setTickLabelFont(new Font(y2Font, style, y2FontSize));
        y2Axis.setTickLabelPaint(y2FontColor);
        // The range is applied only when min is strictly below max, so the 0/0 default or a
        // reversed pair keeps automatic ranging.
        if (dataRangeMin < dataRangeMax) {
           y2Axis.setRange(dataRangeMin, dataRangeMax);
        }
        y2Axis.setAutoRangeIncludesZero(false);
        
        if (y2Rotate != 0) {
          RectangleInsets insets = y2Axis.getTickLabelInsets();
          // The slot-6 value replaces the top and bottom tick-label insets while the current left
          // and right insets are kept; 4 gives 4 above and 4 below.
          y2Axis.setTickLabelInsets(new RectangleInsets(y2Rotate, insets.getLeft(), y2Rotate, insets.getRight()));
        }
      }
    } else if (plot instanceof XYPlot) {
      XYPlot xyPlot = (XYPlot) plot;
      NumberAxis yAxis = (NumberAxis) xyPlot.getRangeAxis(0);
      NumberAxis y2Axis = (NumberAxis) xyPlot.getRangeAxis(1);

      if (!y2Axis.equals(yAxis)) {
        y2Axis.setNumberFormatOverride(new DecimalFormat(y2Format));
        y2Axis.setTickLabelFont(new Font(y2Font, style, y2FontSize));
        y2Axis.setTickLabelPaint(y2FontColor);
        if (dataRangeMin < dataRangeMax) {
          y2Axis.setRange(dataRangeMin, dataRangeMax);
        }
        y2Axis.setAutoRangeIncludesZero(false);
        
        if (y2Rotate != 0) {
          RectangleInsets insets = y2Axis.getTickLabelInsets();
          y2Axis.setTickLabelInsets(new RectangleInsets(y2Rotate, insets.getLeft(), y2Rotate, insets.getRight()));
        }
      }
    }
  }
}
