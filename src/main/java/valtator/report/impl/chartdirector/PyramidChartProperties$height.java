/*
 * Pyramid charts reuse the base handling: the height value goes unchanged to
 * BaseChartProperties$height.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PyramidChartProperties$height extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$height().execute(c,value);
	}

}
