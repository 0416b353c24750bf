/*
 * Passes the polar legend setting unchanged to LegendProperties$legend, so both of that parser's
 * layouts apply.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarLegendProperties$legend extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String value) {
		new LegendProperties$legend().execute(c, value);
	}
}
