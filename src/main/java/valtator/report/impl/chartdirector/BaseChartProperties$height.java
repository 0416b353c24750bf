/*
 * Sets the chart height to the parsed value and keeps the current width.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$height extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        baseChart.setSize(baseChart.getWidth(), AIFunction.atoi(value));
    }

}
