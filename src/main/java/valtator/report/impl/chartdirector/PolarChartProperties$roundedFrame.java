/*
 * Polar charts reuse the base handling: the rounded frame value goes unchanged to
 * BaseChartProperties$roundedFrame.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class PolarChartProperties$roundedFrame extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value)
	{
		new BaseChartProperties$roundedFrame().execute(c,value);
	}

}
