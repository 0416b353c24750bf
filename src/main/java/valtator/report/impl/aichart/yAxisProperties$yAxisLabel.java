/*
 * Styles the tick labels of the primary axis from ",,"-separated fields: DecimalFormat pattern,
 * font name, "SIZE_"-prefixed size, style word, colour, a "min,max" pair, a padding amount and, as
 * the last field, the chart type. It does nothing unless the inherited yAxisVisible flag is set.
 * Category, XY and polar plots each get format, font, colour, range and padding, with per-type
 * differences noted below.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

class yAxisProperties$yAxisLabel extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    if (!yAxisVisible) {
      return;
    }
    String[] yAxis = value.split(",,");
    String format = yAxis[0];
    String font = yAxis[1];
    int fontSize = AIFunction.atoi(yAxis[2].substring("SIZE_".length()));
    int style = Font.PLAIN;
    if (yAxis[3].equals("bold")) {
      style |= Font.BOLD;
    }
    if (yAxis[3].equals("italic")) {
      style |= Font.ITALIC;
    }
    if (yAxis[3].equals("bold italic")) {
      style |= Font.BOLD | Font.ITALIC;
    }
    Color fontColor = new Color(AIFunction.getColorValue(yAxis[4]));
    int rotate = AIFunction.atoi(yAxis[6]);

    int dataRangeMin = 0;
    int dataRangeMax = 0;
    boolean rangeisSet = false;
    String mm = yAxis[5];    
    String[] mmArray = mm.split(","); 
    // Unlike the secondary-axis handler, there is no min-below-max check: any two-part pair such
    // as "10,50" marks the range as set.
    if (mmArray.length == 2) {
      dataRangeMin = AIFunction.atoi(mmArray[0]);
      dataRangeMax = AIFunction.atoi(mmArray[1]);
      rangeisSet = true;
    }

    // The chart type is read from the final field, whatever the field count.
    String chartType = yAxis[yAxis.length - 1];
    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      NumberAxis numberAxis = (NumberAxis) ((CategoryPlot) plot).getRangeAxis();
      // Chart types starting "3. Percentage" or "4. Percentage" keep the axis's own number format
      // and automatic range; only font, colour, zero-inclusion and padding are set.
      if (chartType.startsWith("3. Percentage")
        || chartType.startsWith("4. Percentage")) {
        // use default format
      }
      else {
        numberAxis.setNumberFormatOverride(new DecimalFormat(format));
        if (rangeisSet) {
          numberAxis.setRange(dataRangeMin, dataRangeMax);
        }
      }
      numberAxis.setTickLabelFont(new Font(font, style, fontSize));
      numberAxis.setTickLabelPaint(fontColor);
      // Lets automatic ranging fit the data without forcing zero into view.
      numberAxis.setAutoRangeIncludesZero(false);

      if (rotate != 0) {
        RectangleInsets insets = numberAxis.getTickLabelInsets();
        // The padding value becomes the top and bottom tick-label insets, keeping left and right;
        // 3 gives 3 above and below.
        numberAxis.setTickLabelInsets(new RectangleInsets(rotate, insets.getLeft(), rotate, insets.getRight()));
      }
    } else if (plot instanceof XYPlot) {
      NumberAxis numberAxis = (NumberAxis) ((XYPlot) plot).getRangeAxis();
      numberAxis.setNumberFormatOverride(new DecimalFormat(format));
      numberAxis.setTickLabelFont(new Font(font, style, fontSize));
      numberAxis.setTickLabelPaint(fontColor);
      if (rangeisSet) {
        numberAxis.setRange(dataRangeMin, dataRangeMax);
      }
      numberAxis.setAutoRangeIncludesZero(false);

      if (rotate != 0) {
        RectangleInsets insets = numberAxis.getTickLabelInsets();
        numberAxis.setTickLabelInsets(new RectangleInsets(rotate, insets.getLeft(), rotate, insets.getRight()));
      }
    } else if (plot instanceof PolarPlot) {
      // The polar axis is cast to NumberAxis and gets no zero-inclusion change.
      NumberAxis tickAxis = (NumberAxis) ((PolarPlot) plot).getAxis();
      tickAxis.setNumberFormatOverride(new DecimalFormat(format));
      tickAxis.setTickLabelFont(new Font(font, style, fontSize));
      tickAxis.setTickLabelPaint(fontColor);
      if (rangeisSet) {
	      tickAxis.setRange(dataRangeMin, dataRangeMax);
      }

      if (rotate != 0) {
        RectangleInsets insets = tickAxis.getTickLabelInsets();
        tickAxis.setTickLabelInsets(new RectangleInsets(rotate, insets.getLeft(), rotate, insets.getRight()));
      }
    }
  }
}
