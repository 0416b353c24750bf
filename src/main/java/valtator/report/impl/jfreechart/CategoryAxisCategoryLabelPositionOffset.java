/*
 * Sets how far category labels sit from the domain axis on a category plot, from an integer
 * string; other plot types are ignored and the value is not parsed.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;

class CategoryAxisCategoryLabelPositionOffset implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        try{
            // A non-integer such as "2.5" fails here and is rethrown with the ScriptRun #1040
            // prefix.
            if(plot instanceof CategoryPlot){
                ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setCategoryLabelPositionOffset(Integer.valueOf(where));
            }
        }catch(Exception e){
            throw new Exception("ScriptRun #1040 "+e);
        }
    }
}
