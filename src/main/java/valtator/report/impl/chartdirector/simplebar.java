/*
 * Draws one bar chart from the first data row in the first color, with the labels along the x axis
 * and the x axis line width set to 1.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class simplebar extends AIChartDirectorModule {

    public String toString() {
        return "Simple Bar Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);
        c.addBarLayer(data[0], colorArray[0]);

        c.xAxis().setLabels(labels);

        c.xAxis().setWidth(1);

        return c;
    }
}
