/*
 * Makes the chart background transparent (0xff000000 in ChartDirector) when the value is exactly
 * "true"; any other value leaves it unchanged.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$backgroundTransparence extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        if(value.equals("true"))
            baseChart.setBackground(0xff000000);
    }
}
