/*
 * Draws the first data row as 3D bars and each later row as a line on the second y axis. With
 * fewer than two rows it writes only a message.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.XYChart;

public class simple3DdualAxis extends AIChartDirectorModule{

	public String toString(){
		return "Simple 3D Dual Axis Chart";
	}

	public int getNoOfCharts(){
		return 1;
	}

	public BaseChart createChart(int chartIndex){
		getChartObject();

		XYChart c = new XYChart(width, height);

        String msg = "불충분한 data set입니다...";

        if (data.length < 2) {
            c.addText(10, height/2, msg, defaultFontName, 20);
        } else {
            LineLayer layer;

            // Row i uses color i, series name i and data symbol i, so each line gets a different
            // symbol.
            for(int i = 1; i < data.length; i++) {
                layer = c.addLineLayer();
                layer.addDataSet(data[i], colorArray[i], series[i]).setDataSymbol(i, 10);
                layer.setLineWidth(2);
                layer.setUseYAxis2();
            }
            BarLayer barLayer = c.addBarLayer(data[0], colorArray[0]);
            barLayer.set3D();
            c.xAxis().setLabels(labels);

            // The bar layer is created without a series name, so its legend entry is added by hand
            // from series[0].
            c.getLegend().addKey(series[0], colorArray[0]);
        }

		return c;
	}
}
