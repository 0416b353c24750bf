/*
 * Configures tick marks and visibility of the primary range axis from ",,"-separated fields: show
 * flag, tick colour, transparent-ticks flag, tick length and tick thickness, recording visibility
 * in the inherited yAxisVisible flag that the title and label handlers check. Polar plots only set
 * the flag; other plot types leave it unchanged.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.BasicStroke;
import java.awt.Color;

class yAxisProperties$yAxis extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    String[] axisParts = value.split(",,");
    String showYAxis = axisParts[0];
    Color tickMarkColor;
    // A "true" here overrides the colour with fully transparent black.
    if (axisParts[2].equals("true")) {
      tickMarkColor = new Color(0, 0, 0, 0);
    } else {
      tickMarkColor = new Color(AIFunction.getColorValue(axisParts[1]));
    }
    int tickMarkLength = AIFunction.atoi(axisParts[3]);
    int tickMarkSize = AIFunction.atoi(axisParts[4]);

    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      NumberAxis yAxis = (NumberAxis) ((CategoryPlot) plot).getRangeAxis();
      yAxis.setTickMarkPaint(tickMarkColor);
      yAxis.setTickMarkStroke(new BasicStroke(tickMarkSize));
      // The inside length is one less than the given length, so 5 gives 4.
      yAxis.setTickMarkInsideLength(tickMarkLength - 1);
      // Only the exact string "false" hides the axis; any other value, including an empty one,
      // counts as shown.
      if (showYAxis.equals("false")) {
        yAxis.setVisible(false);
        yAxisVisible = false;
      } else {
        yAxisVisible = true;
      }
    } else if (plot instanceof XYPlot) {
      NumberAxis yAxis = (NumberAxis) ((XYPlot) plot).getRangeAxis();
      yAxis.setTickMarkPaint(tickMarkColor);
      yAxis.setTickMarkStroke(new BasicStroke(tickMarkSize));
      yAxis.setTickMarkInsideLength(tickMarkLength - 1);
      if (showYAxis.equals("false")) {
        yAxis.setVisible(false);
        yAxisVisible = false;
      } else {
        yAxisVisible = true;
      }
    } else if (plot instanceof PolarPlot) {
      yAxisVisible = true;
    }
  }
}
