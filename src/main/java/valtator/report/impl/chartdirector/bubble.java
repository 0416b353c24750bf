/*
 * Builds one bubble chart: data[0] gives x, data[1] gives y and data[2] scales each point's
 * symbol. With fewer than three rows, only a message is drawn.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.ScatterLayer;
import ChartDirector.XYChart;

public class bubble extends AIChartDirectorModule {
    public String toString() {
        return "Bubble Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        if(this.data.length < 3) {
            c.addText(10, this.height / 2, "불충분한 data set입니다...", this.defaultFontName, 20f);
            return c;
        }

        int color = this.colorArray[0];
        int color2 = this.colorArray[1];
        // OR-ing sets bits in the top byte and keeps the low 24 color bits, so 0x00FF0000 becomes
        // 0x55FF0000.
        color |= 0x55000000;
        color2 |= 0x55000000;
        ScatterLayer spLayer = c.addScatterLayer(this.data[0], this.data[1], this.series[0], 7, 9, color, color2);
        spLayer.setSymbolScale(this.data[2]);
        return c;
    }
}
