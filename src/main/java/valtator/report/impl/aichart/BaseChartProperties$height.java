/*
 * Accepts a chart and value but leaves the chart unchanged.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;

class BaseChartProperties$height extends PropertiesScriptingAdapter
{

    @Override
    public void execute(JFreeChart chart, String name)
    {
    }

    BaseChartProperties$height()
    {
    }
}
