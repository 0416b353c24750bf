/*
 * Builds one pyramid chart from data[0] and labels, after OR-ing 0x60000000 into every colorArray
 * entry.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PyramidChart;

public class cone extends AIChartDirectorModule {
    public String toString() {
        return "Cone Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        this.getChartObject();
        PyramidChart c = new PyramidChart(this.width, this.height);
        c.setData(this.data[0], this.labels);
        for(int i = 0; i < this.colorArray.length; ++i) {
            // This changes the inherited colorArray itself, so the change stays on this object
            // after the call. A repeat call gives the same values, because OR-ing the same bits
            // again changes nothing.
            this.colorArray[i] |= 0x60000000;
        }

        c.setColors2(-65528, this.colorArray);
        return c;
    }
}
