/*
 * Sets the font of the domain axis title on a category or XY plot from a font description that
 * UTIL.getFont splits into a Vector. Pie, spider web and polar plots return early.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Font;
import java.util.Vector;

class CategoryAxisLabelFont implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        // The description is parsed before the type checks, so it is read even when the plot is
        // then skipped.
        Vector fontVec = UTIL.getFont(where);
        Plot plot = jfreechart.getPlot();
        if(plot instanceof PiePlot) return;
        if(plot instanceof SpiderWebPlot) return;
        if(plot instanceof PolarPlot) return;
        // Index 0 is the font name and index 1 the point size. Indexes 2 and 3 are ORed into the
        // style, so 1 and 2 give 3, which is bold plus italic in java.awt.Font. An element of
        // another type makes the cast throw ClassCastException.
        if(plot instanceof CategoryPlot) {
            ((CategoryPlot)jfreechart.getPlot()).getDomainAxis()
            .setLabelFont(new Font((String)fontVec.get(0),((Integer)fontVec.get(2)).intValue() | ((Integer)fontVec.get(3)).intValue(),((Integer)fontVec.get(1)).intValue()));
        } else if(plot instanceof XYPlot) {
            ((XYPlot)jfreechart.getPlot()).getDomainAxis()
            .setLabelFont(new Font((String)fontVec.get(0),((Integer)fontVec.get(2)).intValue() | ((Integer)fontVec.get(3)).intValue(),((Integer)fontVec.get(1)).intValue()));
        }
    }
}
