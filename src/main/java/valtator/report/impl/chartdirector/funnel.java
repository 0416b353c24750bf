/*
 * Builds one pyramid chart from data[0], with labels as segment names and colorArray as segment
 * colors, passing -65528 as the first setColors2 argument.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PyramidChart;

public class funnel extends AIChartDirectorModule {
    public String toString() {
        return "Funnel Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        PyramidChart c = new PyramidChart(this.width, this.height);
        c.setData(this.data[0], this.labels);
        c.setColors2(-65528, this.colorArray);
        return c;
    }
}
