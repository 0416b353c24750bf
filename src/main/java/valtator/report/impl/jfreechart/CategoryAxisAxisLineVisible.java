/*
 * Shows or hides the domain axis line on a category or XY plot from a text flag; other plot types
 * are ignored.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class CategoryAxisAxisLineVisible implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        try{
            // Boolean.valueOf gives true only for "true" in any letter case, so any other text,
            // null included, hides the line rather than failing.
            if(plot instanceof CategoryPlot){
                ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setAxisLineVisible(Boolean.valueOf(where));
            }else if(plot instanceof XYPlot){
                ((XYPlot)jfreechart.getPlot()).getDomainAxis().setAxisLineVisible(Boolean.valueOf(where));
            }
        }catch(Exception e){
            throw new Exception("ScriptRun #1035 "+e);
        }
    }
}
