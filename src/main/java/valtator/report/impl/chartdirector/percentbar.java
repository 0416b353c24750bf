/*
 * Builds one bar chart from up to twenty data rows placed in a single bar layer, each row with its
 * own color and series name; rows from index 20 on are left out.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

//퍼센트 막대 차트
public class percentbar extends AIChartDirectorModule{

    public String toString() {

        return "Percentage Bar Chart";
    }

    public int getNoOfCharts() {

        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);
        c.xAxis().setLabels(labels);

        BarLayer layer = c.addBarLayer2(4);

        for(int i = 0; i < data.length && i <= 19 ; i++) {

            layer.addDataSet(data[i], colorArray[i], series[i]);
        }

        // The border color is set together with a soft lighting effect, parameter 8, for the whole
        // layer.
        layer.setBorderColor(-16777216, Chart.softLighting(8));

        layer.setDataLabelStyle().setAlignment(5);

        layer.setLegend(1);

        return c;
    }
}
