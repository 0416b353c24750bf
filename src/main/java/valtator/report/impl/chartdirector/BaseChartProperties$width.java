/*
 * Sets the chart width to the parsed value and keeps the current height.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$width extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        baseChart.setSize(AIFunction.atoi(value), baseChart.getHeight());
    }

}
