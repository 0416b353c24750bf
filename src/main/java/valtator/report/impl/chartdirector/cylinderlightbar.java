/*
 * Builds one flat bar chart from data[0] with bar shape 7. Each bar takes its own color from
 * colorArray, and the x labels come from labels.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class cylinderlightbar extends AIChartDirectorModule {
    public String toString() {
        return "Cylinder Bar Shading";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        BarLayer barlayer = c.addBarLayer3(this.data[0], this.colorArray);
        barlayer.setBarShape(7);
        c.xAxis().setLabels(this.labels);
        return c;
    }
}
