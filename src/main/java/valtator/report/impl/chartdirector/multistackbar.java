/*
 * Builds one stacked bar chart that splits the data rows into two stacks per label. The first
 * stack takes the first half of the rows, rounded up, and the second stack takes the rest.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

//다단 스택 막대 차트
public class multistackbar extends AIChartDirectorModule {

    public String toString() {

        return "Multi-Stacked Bar Chart";
    }

    public int getNoOfCharts() {

        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = new XYChart(width, height);

        c.xAxis().setLabels(labels);

        c.xAxis().setTickLength(0);

        // Example: five rows give dataSet1No 2, so rows 0 to 2 form the first stack and rows 3 and
        // 4 the second; the cap at index 19 uses the absolute row index in both loops.
        int dataSet1No = data.length / 2;

        BarLayer layer = c.addBarLayer2(1);

        layer.addDataGroup("");
        for(int i = 0; i < data.length - dataSet1No && i <= 19; i++) {
            layer.addDataSet(data[i], colorArray[i], series[i]);
        }

        layer.addDataGroup("");
        for(int i = data.length - dataSet1No; i < data.length && i <= 19; i++) {
            layer.addDataSet(data[i], colorArray[i], series[i]);
        }

        layer.setBarGap(0.2, 0.0);

        layer.setBorderColor(-16777216);

        layer.setAggregateLabelStyle();

        c.yAxis().setAutoScale(0.2);

        return c;
    }
}
