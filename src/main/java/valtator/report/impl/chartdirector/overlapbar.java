/*
 * Builds one bar chart with up to twenty data rows per label group, its ticks shifted between
 * groups and neighboring bars overlapping.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class overlapbar extends AIChartDirectorModule {

	public String toString() {
		return "Overlapping Bar Chart";
	}

	public int getNoOfCharts() {
		return 1;
	}

	public BaseChart createChart(int chartIndex) {
		getChartObject();
		XYChart c = new XYChart(width, height);

		c.xAxis().setLabels(labels);

		c.xAxis().setTickOffset(0.5);

		BarLayer layer = c.addBarLayer2(3);
		for(int i = 0; i < data.length && i <= 19; i++) {
			layer.addDataSet(data[i], colorArray[i], series[i]);
		}

		// A ratio of 0.5 makes adjacent bars in a group share half their width.
		layer.setOverlapRatio(0.5);

		return c;
	}
}
