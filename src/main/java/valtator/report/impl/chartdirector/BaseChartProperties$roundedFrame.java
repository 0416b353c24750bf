/*
 * Rounds the chart frame's corners from a ",,"-separated value, unless the first field is "false".
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;

class BaseChartProperties$roundedFrame extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        if(params[0].equals("false"))
            return;
        // Each radius field loses its first five characters before parsing; the radii are read in
        // the order top-left, top-right, bottom-left, bottom-right.
        int topLeftRadius = AIFunction.atoi(params[1].substring(5));
        int topRightRadius = AIFunction.atoi(params[2].substring(5));
        int bottomLeftRadius = AIFunction.atoi(params[3].substring(5));
        int bottomRightRadius = AIFunction.atoi(params[4].substring(5));

        baseChart.setRoundedFrame(-1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }
}
