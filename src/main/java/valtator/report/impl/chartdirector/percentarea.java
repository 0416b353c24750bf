/*
 * Builds one area chart from every data row, adding each row to a single area layer with its own
 * color and series name, with the labels along the x axis.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.AreaLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

//퍼센트 영역 차트
public class percentarea extends AIChartDirectorModule {

    public String toString() {

        return "Percentage Area Chart";
    }

    public int getNoOfCharts() {

        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);

        c.xAxis().setLabels(labels);

        AreaLayer layer = c.addAreaLayer2(4);

        for(int i = 0; i < data.length; i++) {
            layer.addDataSet(data[i], colorArray[i], series[i]);
        }

        return c;
    }
}
