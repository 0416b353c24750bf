/*
 * Makes the polar chart background transparent with 0xFF000000 only when the value is exactly
 * "true"; any other value changes nothing.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$backgroundTransparence extends
		PropertiesScriptingAdapter {
	public void execute(BaseChart c, String value) {
		if (value.equals("true"))
			c.setBackground(0xFF000000);
	}
}
