/*
 * Polar charts reuse the base handling: the drop shadow value goes unchanged to
 * BaseChartProperties$dropShadow.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$dropShadow extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$dropShadow().execute(c,value);
	}

}
