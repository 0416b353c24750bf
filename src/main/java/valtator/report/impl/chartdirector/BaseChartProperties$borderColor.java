/*
 * Sets the chart's border to the colour that AIFunction.getColorValue parses from the value.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$borderColor extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        baseChart.setBorder(AIFunction.getColorValue(value));
    }
}
