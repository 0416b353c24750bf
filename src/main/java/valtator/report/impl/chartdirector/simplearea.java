/*
 * Draws one area chart from the first data row only, in the first color, with the labels along the
 * x axis.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class simplearea extends AIChartDirectorModule {
    public String toString() {
        return "Simple Area Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);

        c.addAreaLayer(data[0], colorArray[0]);

        c.xAxis().setLabels(labels);

        return c;
    }
}
