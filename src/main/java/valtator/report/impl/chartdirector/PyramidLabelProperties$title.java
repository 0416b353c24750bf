/*
 * Forwards pyramid title settings to a new LabelProperties$title, passing the chart and value on
 * unchanged.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PyramidLabelProperties$title extends PropertiesScriptingAdapter {
    public void execute(BaseChart chart, String value) {
        new LabelProperties$title().execute(chart, value);
    }
}
