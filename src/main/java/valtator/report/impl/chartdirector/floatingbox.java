/*
 * Builds one chart of four floating box layers, each spanning from one data row to the next, from
 * data[0] to data[1] through data[3] to data[4], so five rows are needed. The boxes use
 * colorArray[0], [2], [3] and [4], and all share series[0].
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class floatingbox extends AIChartDirectorModule {
    public String toString() {
        return "Floating Box Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        c.xAxis().setLabels(this.labels);
        c.addBoxLayer(this.data[0], this.data[1], this.colorArray[0], this.series[0]);
        c.addBoxLayer(this.data[1], this.data[2], this.colorArray[2], this.series[0]);
        c.addBoxLayer(this.data[2], this.data[3], this.colorArray[3], this.series[0]);
        c.addBoxLayer(this.data[3], this.data[4], this.colorArray[4], this.series[0]);
        return c;
    }
}
