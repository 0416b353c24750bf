/*
 * Turns the secondary range axis on or off and sets how it attaches, recording the outcome in the
 * inherited y2AxisVisible flag that the y2 title and label handlers check. Fields are
 * ",,"-separated: show flag, attach mode, tick colour, transparent-ticks flag, tick length, tick
 * thickness.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Arrays;

class y2AxisProperties$yAxis extends PropertiesScriptingAdapter {
  public void execute(JFreeChart chart, String value) {
    String[] y2Parts = value.split(",,");
    String showY2Axis = y2Parts[0];
    String attachTo = y2Parts[1];
    Color tickMarkColor;
    if (y2Parts[3].equals("true")) {
      tickMarkColor = new Color(0, 0, 0, 0);
    } else {
      tickMarkColor = new Color(AIFunction.getColorValue(y2Parts[2]));
    }
    int tickMarkLength = AIFunction.atoi(y2Parts[4]);
    int tickMarkThickness = AIFunction.atoi(y2Parts[5]);

    Plot plot = chart.getPlot();
    if (plot instanceof CategoryPlot) {
      CategoryPlot categoryPlot = (CategoryPlot) plot;

      if (showY2Axis.equals("true")) {
        if (categoryPlot.getDatasetCount() == 1) {
          // With one dataset, dataset 0 maps to both axes and the primary axis object fills index
          // 1, so the other handlers find equal axes and skip it.
          categoryPlot.mapDatasetToRangeAxes(0, Arrays.asList(new Integer[] {new Integer(0), new Integer(1)}));
          categoryPlot.setRangeAxis(1, (NumberAxis) categoryPlot.getRangeAxis());
        } else if(attachTo.startsWith("No")) {
          categoryPlot.mapDatasetToRangeAxis(1, 1);

          NumberAxis y2Axis = new NumberAxis();
          categoryPlot.setRangeAxis(1, y2Axis);

          // tick marks of the new secondary axis
          y2Axis.setTickMarkPaint(tickMarkColor);
          y2Axis.setTickMarkStroke(new BasicStroke(tickMarkThickness));
          y2Axis.setTickMarkInsideLength(tickMarkLength - 1);
        } 
        else {
          categoryPlot.mapDatasetToRangeAxes(0, Arrays.asList(new Integer[] {new Integer(0), new Integer(1)}));
          categoryPlot.setRangeAxis(1, (NumberAxis) categoryPlot.getRangeAxis());
        }
        y2AxisVisible = true;
      } else {
        y2AxisVisible = false;
      }
    } else if (plot instanceof XYPlot) {
      XYPlot xyPlot = (XYPlot) plot;

      if (showY2Axis.equals("true")) {
        // XY plots only get the single-dataset mirroring; with more datasets the axes stay as they
        // are but the flag is still set.
        if (xyPlot.getDatasetCount() == 1) {
          xyPlot.mapDatasetToRangeAxes(0, Arrays.asList(new Integer[] {new Integer(0), new Integer(1)}));
          xyPlot.setRangeAxis(1, (NumberAxis) xyPlot.getRangeAxis());
        }
        y2AxisVisible = true;
      } else {
        y2AxisVisible = false;
      }
    }
  }
}
