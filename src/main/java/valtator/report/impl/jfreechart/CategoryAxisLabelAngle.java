/*
 * Sets the angle of the domain axis title on a category or XY plot from an integer string; other
 * plot types are ignored.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

class CategoryAxisLabelAngle implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        try{
            // The value is parsed as a whole number and widened to double, so "1" works but "1.5"
            // fails and is rethrown with the ScriptRun #1050 prefix. The value is parsed only for
            // the two handled plot types.
            if(plot instanceof CategoryPlot){
                ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setLabelAngle(Integer.valueOf(where).intValue());
            }else if(plot instanceof XYPlot){
                ((XYPlot)jfreechart.getPlot()).getDomainAxis().setLabelAngle(Integer.valueOf(where).intValue());
            }
        }catch(Exception e){
            throw new Exception("ScriptRun #1050 "+e);
        }
    }
}
