/*
 * Polar charts reuse the base handling: the border color value goes unchanged to
 * BaseChartProperties$borderColor.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$borderColor extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$borderColor().execute(c,value);
	}

}
