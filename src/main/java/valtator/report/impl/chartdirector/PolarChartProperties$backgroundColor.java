/*
 * Polar charts reuse the base handling: the background color value goes unchanged to
 * BaseChartProperties$backgroundColor.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$backgroundColor extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$backgroundColor().execute(c,value);
	}

}
