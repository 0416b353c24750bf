package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class xyline extends AIChartDirectorModule {

	// To get name of the xy Line Chart
	public String toString() {
		return "xy Line Chart";
	}

	// To get No of Charts to be created
	public int getNoOfCharts() {
		return 1;
	}

	// To create the XY Line Chart
	public BaseChart createChart(int index) {
		getChartObject();
		XYChart c = new XYChart(width, height);

		// Arrays pair up as x values then y values; an odd count shows a message and adds no
		// layers.
		if (data.length % 2 != 0) {
			c.addText(10, height / 2, "data set이 짝수이 불충분합니다...", defaultFontName, 20);
			return c;
		}
		int co = 0;
		for (int cnt = 0; cnt < data.length; cnt += 2) {
			LineLayer layer = c.addLineLayer();
			layer.setXData(data[cnt]);
			// One colour per pair, so six arrays use colorArray[0] to colorArray[2].
			layer.addDataSet(data[cnt + 1], colorArray[co]);
			co++;
			layer.setLineWidth(2);
		}
		return c;
	}
}
