/*
 * Draws one radar chart whose angular axis carries the labels, adding one filled area layer for
 * each data row, each layer with that row's color and series name.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PolarChart;

//레이더 차트
public class multiradar extends AIChartDirectorModule {

    public String toString() {
        return "Multi Radar Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        PolarChart c = null;

        c = new PolarChart(width, height);
        c.angularAxis().setLabels(labels);

        for(int i = 0; i < data.length; i++) {
            c.addAreaLayer(data[i], colorArray[i], series[i]);
        }

        return c;
    }
}
