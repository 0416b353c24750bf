/*
 * Sets the title of the primary range axis of a category or XY chart from ",,"-separated fields:
 * text, font name, "SIZE_"-prefixed size, colour, style word and spacing. It returns at once
 * unless the inherited yAxisVisible flag, set by the yAxis handler in this package, is true, and
 * other plot types are ignored.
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

class yAxisProperties$titleText extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    if (!yAxisVisible) {
      return;
    }
    String[] axisParts = value.split(",,");
    if ((String) axisParts[0] == null) {
      return;
    }
    String title = axisParts[0];
    String fontName = axisParts[1];
    int fontSize = AIFunction.atoi(axisParts[2].substring("SIZE_".length()));
    Color fontColor = new Color(AIFunction.getColorValue(axisParts[3]));
    int spacing = AIFunction.atoi(axisParts[5]);

    // Only one of the exact words "bold", "italic" or "bold italic" can match; anything else keeps
    // the plain style.
    int style = Font.PLAIN;
    if (axisParts[4].equals("bold")) {
      style |= Font.BOLD;
    }
    if (axisParts[4].equals("italic")) {
      style |= Font.ITALIC;
    }
    if (axisParts[4].equals("bold italic")) {
      style |= Font.BOLD | Font.ITALIC;
    }
    Font font = new Font(fontName, style, fontSize);

    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      // The font is built once above and shared by both branches; the spacing pads all four sides
      // of the label.
      NumberAxis yAxis = (NumberAxis) ((CategoryPlot) plot).getRangeAxis();
      yAxis.setLabel(title);
      yAxis.setLabelFont(font);
      yAxis.setLabelPaint(fontColor);
      yAxis.setLabelInsets(new RectangleInsets(spacing, spacing, spacing ,spacing));
    }
    else if (plot instanceof XYPlot) {
      NumberAxis yAxis = (NumberAxis) ((XYPlot) plot).getRangeAxis();
      yAxis.setLabel(title);
      yAxis.setLabelFont(font);
      yAxis.setLabelPaint(fontColor);
      yAxis.setLabelInsets(new RectangleInsets(spacing, spacing, spacing ,spacing));
    }
  }
}
