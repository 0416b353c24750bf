/*
 * Draws one line chart with one line per data row, all in a single line layer of width 2. Each row
 * uses its own color and series name, and the labels run along the x axis.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class simpleline extends AIChartDirectorModule {

    public String toString(){
        return "Simple Line Chart";
    }

    public int getNoOfCharts(){
        return 1;
    }

    public BaseChart createChart(int chartIndex){
        getChartObject();
        XYChart c = null;

        c = new XYChart(width, height);
        LineLayer layer = c.addLineLayer();

        layer.setLineWidth(2);

        for(int i = 0; i < data.length; i++) {
            layer.addDataSet(data[i], colorArray[i], series[i]);
        }

        c.xAxis().setLabels(labels);

        return c;
    }
}
