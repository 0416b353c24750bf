/*
 * Plots the first data row as x values against the second row as y values, then fits a quadratic
 * trend line through the same points. With fewer than two rows it writes a message in place of the
 * chart.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.TrendLayer;
import ChartDirector.XYChart;

//타원형 곡선 변형 차트
public class paramcurve extends AIChartDirectorModule {

    public String toString() {
        return "Parametric Curve Fitting";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);

        if(data.length < 2) {
            c.addText(10, height/2, "\ubd88\ucda9\ubd84\ud55c data set\uc785\ub2c8\ub2e4...", defaultFontName, 20);
        } else {
            c.addScatterLayer(data[0], data[1], series[0], 16, 11, colorArray[0]);

            TrendLayer t = c.addTrendLayer2(data[0],data[1], colorArray[1], "Trend Line");
            t.setLineWidth(3);

            // A degree-2 polynomial regression makes the trend line a parabola rather than a
            // straight line.
            t.setRegressionType(Chart.PolynomialRegression(2));
        }

        return c;
    }
}
