/*
 * Builds one bar chart whose single layer gets one data set per data row, each with its matching
 * color and series name, all drawn with bar shape 7.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class cylinderstackedbar extends AIChartDirectorModule {
    public String toString() {
        return "Cylinder Stacked Bar Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        c.xAxis().setLabels(this.labels);
        BarLayer barlayer = c.addBarLayer2(1);
        barlayer.setBarShape(7);
        int i;
        // At most 20 rows are added, so rows from index 20 onward are ignored.
        for(i = 0; i < this.data.length && i <= 19; ++i) {
            barlayer.addDataSet(this.data[i], this.colorArray[i], this.series[i]);
        }

        return c;
    }
}
