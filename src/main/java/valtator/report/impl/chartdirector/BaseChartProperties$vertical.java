/*
 * For an XYChart, a first field of "true" swaps the x and y axes, moves the three axis titles to a
 * matching set of positions and records the choice in swapXy. Any other value leaves the axes as
 * they are and uses the other set of title positions. Other chart types are left unchanged.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

class BaseChartProperties$vertical extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        if(baseChart instanceof XYChart) {
            XYChart bc = (XYChart) baseChart;
            if(params[0].equals("true")) {
                bc.swapXY(true);
                bc.xAxis().setTitlePos(4);
                bc.yAxis().setTitlePos(2);
                bc.yAxis2().setTitlePos(8);
                swapXy = true;
            } else {
                bc.xAxis().setTitlePos(2);
                bc.yAxis().setTitlePos(4);
                bc.yAxis2().setTitlePos(6);
                swapXy = false;
            }
        }

    }

}
