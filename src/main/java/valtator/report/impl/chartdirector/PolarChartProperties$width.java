/*
 * Polar charts reuse the base handling: the width value goes unchanged to
 * BaseChartProperties$width.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$width extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$width().execute(c,value);
	}

}
