/*
 * Builds one XY chart where data[0] is an area on the main Y axis. Every later data row is a
 * four-pixel line on the second Y axis, and each takes the colorArray entry of the same index.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LegendBox;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class areaDualAxis extends AIChartDirectorModule {
    public String toString() {
        return "Area Dual Axis Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        int i;
        for(i = 1; i < this.data.length; ++i) {
            LineLayer layer = c.addLineLayer(this.data[i], this.colorArray[i]);
            layer.setLineWidth(4);
            layer.setUseYAxis2();
        }

        c.addAreaLayer(this.data[0], this.colorArray[0]);
        c.xAxis().setLabels(this.labels);
        LegendBox legendBox = c.getLegend();
        // Legend keys are added by hand from series, so colorArray needs at least as many entries
        // as series.
        for(i = 0; i < this.series.length; ++i) {
            legendBox.addKey(this.series[i], this.colorArray[i]);
        }

        return c;
    }
}
