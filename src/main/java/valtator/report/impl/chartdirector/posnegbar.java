/*
 * Splits the first data row by sign into two data sets on one bar layer, so that non-negative and
 * negative values get different colors.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.ArrayMath;
import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

//증감 막대 차트
public class posnegbar extends AIChartDirectorModule {

    public String toString() {
        return "Positive Negative Bars";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();

        XYChart c = new XYChart(width, height);

        BarLayer layer = c.addBarLayer2(0);

        // Example: values 3, -2, 5 give 3, fill, 5 in this set and fill, -2, fill in the next,
        // where fill is the second argument.
        layer.addDataSet(new ArrayMath(data[0]).selectGEZ(null, 1.7E308).result(), colorArray[0]);

        layer.addDataSet(new ArrayMath(data[0]).selectLTZ(null, 1.7E308).result(), colorArray[1]);

        layer.setAggregateLabelStyle();

        c.xAxis().setLabels(labels);

        return c;
    }

}
