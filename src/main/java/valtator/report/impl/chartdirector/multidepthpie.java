/*
 * Draws one 3D pie from the first data row, with labels on the slices and colors from the shared
 * color array, and gives each slice a depth set by that slice's share of the row total.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PieChart;

//원형 차트
public class multidepthpie extends AIChartDirectorModule {

    public String toString() {
        return "Multi-Depth Pie Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        PieChart c = null;
        c = new PieChart(width, height);
        double data2[] = new double[data[0].length];

        c.setData(data[0], labels);

        double sum = 0;

        for (int i = 0; i < data[0].length; i++)
            sum += data[0][i];
        // 각 조각의 깊이를 전체 합 대비 비율로 설정
        for (int i = 0; i < data[0].length; i++)
            data2[i] = data[0][i] / sum * 100. / 1.5;

        // Example: values 30, 20, 50 sum to 100, so the depths come out as 20, about 13.3 and
        // about 33.3.
        c.set3D2(data2);

        c.setColors2(8, colorArray);

        return c;
    }
}
