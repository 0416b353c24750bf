/*
 * Picks one of five preset category label placements for the domain axis from a keyword. Pie,
 * spider web, polar and XY plots return at once, so only a category plot reaches the axis.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.CategoryLabelPositions;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

class CategoryAxisCategoryLabelPositions implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        if(plot instanceof PiePlot) return;
        if(plot instanceof SpiderWebPlot) return;
        if(plot instanceof PolarPlot) return;
        if(plot instanceof XYPlot) return;
        if(plot instanceof CategoryPlot) {
            CategoryAxis categoryaxis = ((CategoryPlot)jfreechart.getPlot()).getDomainAxis();
            // Keywords must match exactly, letter case included. "UP_45" selects the UP_45 preset,
            // but "up_45" or an unknown word leaves the axis unchanged without an error. A null
            // keyword throws NullPointerException.
            if(where.equals("UP_45")){
                categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
            }else if(where.equals("UP_90")){
                categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
            }else if(where.equals("STANDARD")){
                categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
            }else if(where.equals("DOWN_45")){
                categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);
            }else if(where.equals("DOWN_90")){
                categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_90);
            }
        }
    }
}
