/*
 * Builds one bar chart from data[0] at a fixed 300 by 220 size with a gold background, rather than
 * using the inherited width and height.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

public class colorbar extends AIChartDirectorModule {
    public String toString() {
        return "Multi-Color Bar Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        int data1[] = {12106908, 10534340, 10066278, 3355494, 12829670};
        this.getChartObject();
        XYChart c = new XYChart(300, 220, Chart.goldColor(), -1, 2);
        // addBarLayer3 takes the whole colorArray, so each bar gets its own color in order.
        c.addBarLayer3(this.data[0], this.colorArray).setBorderColor(-1, 1);
        c.xAxis().setLabels(this.labels);
        return c;
    }
}
