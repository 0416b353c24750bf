/*
 * Sets the line width of the domain axis tick marks on a category or XY plot from a numeric
 * string; other plot types are ignored.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.BasicStroke;

class CategoryAxisTickMarkStroke implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        try{
            // The value is parsed before the type check, so "abc" or null fails for every plot
            // type and is rethrown with the ScriptRun #1060 prefix. A value of "0.5" gives a
            // stroke half a unit wide.
            float widthArg = Float.valueOf(where);
            if(plot instanceof CategoryPlot){
                ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setTickMarkStroke(new BasicStroke(widthArg));
            }else if(plot instanceof XYPlot){
                ((XYPlot)jfreechart.getPlot()).getDomainAxis().setTickMarkStroke(new BasicStroke(widthArg));
            }
        }catch(Exception e){
            throw new Exception("ScriptRun #1060 "+e);
        }
    }
}
