/*
 * Builds one scatter chart of data[1] against data[0] with a fitted trend line and 95 percent
 * confidence and prediction bands. With fewer than two data rows, only a message is drawn.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TrendLayer;
import ChartDirector.XYChart;

public class confidenceband extends AIChartDirectorModule {
    public String toString() {
        return "Confidence Band";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        if(this.data.length < 2) {
            c.addText(10, this.height / 2, "불충분한 data set입니다...", this.defaultFontName, 20f);
            return c;
        }

        c.addScatterLayer(this.data[0], this.data[1], this.series[0], 2, 11, this.colorArray[0]);
        TrendLayer trendLayer = c.addTrendLayer2(this.data[0], this.data[1], this.colorArray[1], "Trend Line");
        trendLayer.setLineWidth(3);
        // The trend line and both bands use colorArray[1] to [3], so at least four colors are
        // needed.
        trendLayer.addConfidenceBand(0.95D, this.colorArray[2]);
        trendLayer.addPredictionBand(0.95D, this.colorArray[3]);
        return c;
    }
}
