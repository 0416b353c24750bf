/*
 * Builds one chart with a separate area layer for each data row. Each layer has depth 4, its
 * series name, and its color with 0x55000000 OR-ed into the top byte.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class deptharea extends AIChartDirectorModule {
    public String toString() {
        return "Depth Area Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        c.xAxis().setLabels(this.labels);
        int i;
        for(i = 0; i < this.data.length; ++i) {
            c.addAreaLayer(this.data[i], this.colorArray[i] | 0x55000000, this.series[i], 4);
        }

        return c;
    }
}
