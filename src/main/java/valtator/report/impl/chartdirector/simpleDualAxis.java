/*
 * Draws the first data row as bars on the primary y axis and each later row as its own line layer
 * on the second y axis. The legend key for the bars is added by hand.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

//이중 축 차트, 1개의 막대와 n개의 선으로 구성
public class simpleDualAxis extends AIChartDirectorModule {

	public String toString() {
		return "Simple Dual Axis Chart";
	}

	public int getNoOfCharts() {
		return 1;
	}

	public BaseChart createChart(int chartIndex)
	{
		getChartObject();
		XYChart c = new XYChart(width, height);
		// With a single row this loop does nothing, and only the bars are drawn.
		for(int i = 1; i < data.length; i++)
		{
			LineLayer layer = c.addLineLayer();
			layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i, 10);
			layer.setLineWidth(2);
			layer.setUseYAxis2();
		}
		c.addBarLayer(data[0], colorArray[0]);
		c.xAxis().setLabels(labels);

		c.getLegend().addKey(series[0], colorArray[0]);

		return c;
	}
}
