/*
 * Sets the color of the domain axis line on the chart held in the static ScriptRun.jfreechart,
 * which must already hold a chart when execute runs. Category and XY plots both change their
 * domain axis; pie, spider web and polar plots return with nothing changed.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

class CategoryAxisAxisLinePaint implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        // The color string is parsed before the plot type checks, so it is read even when the plot
        // is then skipped.
        int[] rgb = UTIL.getRGB(where);
        Plot plot = jfreechart.getPlot();
        if(plot instanceof PiePlot) return;
        if(plot instanceof SpiderWebPlot) return;
        if(plot instanceof PolarPlot) return;
        if(plot instanceof CategoryPlot) {
            ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setAxisLinePaint(new Color(rgb[0], rgb[1], rgb[2]));
        } else if(plot instanceof XYPlot) {
            ((XYPlot)jfreechart.getPlot()).getDomainAxis().setAxisLinePaint(new Color(rgb[0], rgb[1], rgb[2]));
        }
    }
}
