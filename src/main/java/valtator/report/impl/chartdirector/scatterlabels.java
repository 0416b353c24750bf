/*
 * Plots the second data row against the first and labels each point with the matching entry of the
 * labels array, shown in a styled text box.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.ScatterLayer;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

//라벨 표시 점 차트
public class scatterlabels extends AIChartDirectorModule{

    public String toString() {
        return "Custom Scatter Labels";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;
        c = new XYChart(width, height);
        if (data.length < 2) {
            c.addText(10, height/2, "\ubd88\ucda9\ubd84\ud55c data set\uc785\ub2c8\ub2e4...", defaultFontName, 20);
            // The early return keeps the scatter code below from reading a second row that does
            // not exist.
            return c;
        }

        ScatterLayer sc = c.addScatterLayer(data[0], data[1], "", 15, 15, colorArray[0], colorArray[0]);

        sc.addExtraField(labels);

        // field0 refers to the extra field added above, so point i shows labels[i].
        sc.setDataLabelFormat("{field0}");

        TextBox t = sc.setDataLabelStyle(defaultFontName, 10);

        t.setBackground(colorArray[1], -16777216, 1);

        t.setAlignment(4);

        t.setPos(4, 0);

        return c;
    }
}
