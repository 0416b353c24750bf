/*
 * Builds one line chart of data[0] with point symbols, and overlays a spline of the same values
 * smoothed by ArrayMath's lowess.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.ArrayMath;
import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.SplineLayer;
import ChartDirector.XYChart;

public class curvefitting extends AIChartDirectorModule {
    public String toString() {
        return "General Curve Fitting";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        LineLayer layer = c.addLineLayer2();
        layer.addDataSet(this.data[0], this.colorArray[0]).setDataSymbol(1, 7);
        layer.setLineWidth(2);
        SplineLayer spLayer = c.addSplineLayer(new ArrayMath(this.data[0]).lowess().result(), this.colorArray[1]);
        spLayer.setLineWidth(3);
        // Passing zero for top extension, bottom extension and zero affinity fits the y scale to
        // the data, with no extra margin and no pull toward zero.
        c.yAxis().setAutoScale(0D, 0D, 0D);
        return c;
    }
}
