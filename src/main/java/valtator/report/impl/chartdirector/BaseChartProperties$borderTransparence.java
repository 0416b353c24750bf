/*
 * Sets the border colour to 0xff000000, ChartDirector's transparent value, but only when the value
 * is exactly "true".
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$borderTransparence extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        if(value.equals("true"))
            baseChart.setBorder(0xff000000);
    }
}
