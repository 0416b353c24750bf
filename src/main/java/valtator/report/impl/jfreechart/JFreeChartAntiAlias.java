/*
 * Turns anti-aliasing of the chart on or off from an exact, case-sensitive "true" or "false"; any
 * other value leaves the setting unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class JFreeChartAntiAlias implements Scripting {

    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        if(where.equals("true")){
            jfreechart.setAntiAlias(true);
        }else if(where.equals("false")){
            jfreechart.setAntiAlias(false);
        }
    }
}
