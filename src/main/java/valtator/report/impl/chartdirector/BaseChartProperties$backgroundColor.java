/*
 * Sets the chart's background to the colour that AIFunction.getColorValue parses from the value.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$backgroundColor extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        baseChart.setBackground(AIFunction.getColorValue(value));
    }
}
