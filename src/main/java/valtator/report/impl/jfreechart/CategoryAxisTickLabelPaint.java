/*
 * Sets the tick label color of the chart: on the domain axis for category and XY plots, and on the
 * plot's own labels for a spider web plot. Other plot types are left unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

class CategoryAxisTickLabelPaint implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        // The color is parsed before any type check, so it is read for every plot type; a
        // component outside 0 to 255 makes Color throw.
        int[] rgb = UTIL.getRGB(where);
        if(plot instanceof CategoryPlot){
            ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setTickLabelPaint(new Color(rgb[0], rgb[1], rgb[2]));
        }else if(plot instanceof XYPlot){
            ((XYPlot)jfreechart.getPlot()).getDomainAxis().setTickLabelPaint(new Color(rgb[0], rgb[1], rgb[2]));
        }else if(plot instanceof SpiderWebPlot){
            ((SpiderWebPlot)jfreechart.getPlot()).setLabelPaint(new Color(rgb[0], rgb[1], rgb[2]));
        }
    }
}
