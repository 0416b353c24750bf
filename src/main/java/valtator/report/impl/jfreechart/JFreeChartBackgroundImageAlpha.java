/*
 * Sets the transparency of the chart's background image from a float string. Any failure from
 * parsing or from the setter is rethrown as a plain Exception with the ScriptRun #1015 prefix and
 * the cause's text.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class JFreeChartBackgroundImageAlpha implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        try{
            jfreechart.setBackgroundImageAlpha(Float.valueOf(where));
        }catch(Exception e){
            throw new Exception("ScriptRun #1015 "+e);
        }
    }
}
