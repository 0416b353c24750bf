/*
 * Makes the pyramid chart border transparent with 0xFF000000 only for the exact value "true".
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PyramidChartProperties$borderTransparence extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String value) {
		if (value.equals("true"))
			c.setBorder(0xFF000000);
	}
}
