/*
 * Draws bars for the first data row, each bar in its own color, with a line of the running total
 * scaled to percent on the right axis.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.ArrayMath;
import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

//파레토 차트
public class pareto extends AIChartDirectorModule{

    public String toString() {
        return "Pareto Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        ArrayMath a = new ArrayMath(data[0]);
        a.acc();

        // Example: values 5, 3, 2 accumulate to 5, 8, 10; scale is 0.1, so the line reads 50, 80
        // and 100 percent. A zero maximum would make scale zero, so scale falls back to 1.
        double scale = a.max() / 100.0;

        if (scale == 0) scale = 1; 
        a.div2(scale);

        getChartObject();
        XYChart c = new XYChart(width, height);

        LineLayer layer2 = c.addLineLayer2();

        layer2.addDataSet(a.result(), colorArray[19]).setDataSymbol(7, 9, colorArray[19], colorArray[19]);

        layer2.setLineWidth(2);

        layer2.setUseYAxis2();

        c.addBarLayer3(data[0], colorArray);

        c.xAxis().setLabels(labels);

        c.yAxis2().setLinearScale(0, 100, 20);

        c.yAxis2().setLabelFormat("{value}%");

        // The left axis equals the right axis times scale, so 100 percent lines up with the
        // largest running total.
        c.yAxis().syncAxis(c.yAxis2(), scale);

        c.yAxis().setLabelFormat("{value|0}");

        c.xAxis().setColors(-16777216);
        c.yAxis().setColors(-16777216);
        c.yAxis2().setColors(-16777216);

        return c;
    }
}
