/*
 * Applies a title to the secondary (index 1) range axis of a category or XY chart, reading
 * ",,"-separated fields: label text, font name, "SIZE_"-prefixed size, colour, style word and
 * spacing. It returns at once unless the inherited y2AxisVisible flag is true; the y2 yAxis
 * handler in this package sets that flag, so it must run first. Other plot types are ignored.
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

class y2AxisProperties$titleText extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    if (!y2AxisVisible) {
      return;
    }
    String[] y2Parts = value.split(",,");
    if ((String) y2Parts[0] == null) {
      return;
    }
    String y2Text = y2Parts[0];
    String y2Font = y2Parts[1];
    // The five-character prefix is cut off before parsing, so "SIZE_12" passes "12" to
    // AIFunction.atoi.
    int y2FontSize = AIFunction.atoi(y2Parts[2].substring("SIZE_".length()));
    Color y2FontColor = new Color(AIFunction.getColorValue(y2Parts[3]));
    int spacing = AIFunction.atoi(y2Parts[5]);

    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      CategoryPlot categoryPlot = (CategoryPlot) plot;
      NumberAxis yAxis = (NumberAxis) categoryPlot.getRangeAxis(0);
      NumberAxis y2Axis = (NumberAxis) categoryPlot.getRangeAxis(1);

      // Skipped when index 1 holds an axis equal to the primary, as after the y2 yAxis handler
      // places the primary axis there, so the primary title is kept.
      if (!y2Axis.equals(yAxis)) {
        y2Axis.setLabel(y2Text);

        // Only one of the exact words "bold", "italic" or "bold italic" can match; any other word
        // leaves the font plain.
        int style = Font.PLAIN;
        if (y2Parts[4].equals("bold")) {
          style |= Font.BOLD;
        }
        if (y2Parts[4].equals("italic")) {
          style |= Font.ITALIC;
        }
        if (y2Parts[4].equals("bold italic")) {
          style |= Font.BOLD | Font.ITALIC;
        }

        y2Axis.setLabelFont(new Font(y2Font, style, y2FontSize));
        y2Axis.setLabelPaint(y2FontColor);
        y2Axis.setLabelInsets(new RectangleInsets(spacing, spacing, spacing, spacing));
      }
    } else if (plot instanceof XYPlot) {
      XYPlot xyPlot = (XYPlot) plot;
      NumberAxis yAxis = (NumberAxis) xyPlot.getRangeAxis(0);
      NumberAxis y2Axis = (NumberAxis) xyPlot.getRangeAxis(1);

      if (!y2Axis.equals(yAxis)) {
        y2Axis.setLabel(y2Text);

        int style = Font.PLAIN;
        if (y2Parts[4].equals("bold")) {
          style |= Font.BOLD;
        }
        if (y2Parts[4].equals("italic")) {
          style |= Font.ITALIC;
        }
        if (y2Parts[4].equals("bold italic")) {
          style |= Font.BOLD | Font.ITALIC;
        }

        y2Axis.setLabelFont(new Font(y2Font, style, y2FontSize));
        y2Axis.setLabelPaint(y2FontColor);
        y2Axis.setLabelInsets(new RectangleInsets(spacing, spacing, spacing, spacing));
      }
    }
  }
}
