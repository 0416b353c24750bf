/*
 * Ignores its value; plotArea reads the margins from its own field list.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$rightMargin extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
    }

}
