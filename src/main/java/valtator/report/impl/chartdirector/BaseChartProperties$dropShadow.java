/*
 * Adds a grey drop shadow whose offsets come from a ",,"-separated value; a first field of "false"
 * leaves the chart without a shadow.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$dropShadow extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        if(params[0].equals("false"))
            return;
        int shadowColor = 0xaaaaaa;
        // Each offset field loses its first five characters before it is parsed.
        int offsetX = AIFunction.atoi(params[1].substring(5));
        int offsetY = AIFunction.atoi(params[2].substring(5));

        baseChart.setDropShadow(shadowColor, offsetX, offsetY);
    }
}
