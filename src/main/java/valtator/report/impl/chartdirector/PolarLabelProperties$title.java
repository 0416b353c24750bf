/*
 * Hands the polar chart's title setting unchanged to LabelProperties$title.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarLabelProperties$title extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String config) {
		new LabelProperties$title().execute(c,config);
	}
}
