/*
 * Builds one box-whisker chart from the first five data rows, passed as box top, box bottom,
 * maximum, minimum and middle values. colorArray[0] fills the boxes and colorArray[1] colors the
 * whiskers, so five rows and two colors are required.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.BoxWhiskerLayer;
import ChartDirector.XYChart;

public class boxwhisker extends AIChartDirectorModule {
    public String toString() {
        return "Box-Whisker Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        BoxWhiskerLayer boxLayer = c.addBoxWhiskerLayer(this.data[0], this.data[1], this.data[2], this.data[3], this.data[4], this.colorArray[0], this.colorArray[1]);
        boxLayer.setLineWidth(2);
        return c;
    }
}
