/*
 * Draws one 3D bar chart from the first data row, where each bar takes its own color from the
 * color array and its own shape from a fixed sequence.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

//다각형 막대 차트
public class polygonbar extends AIChartDirectorModule {

    public String toString() {

        return "Polygon Bar Shapes";
    }

    public int getNoOfCharts() {
        return 1;
    }


    public BaseChart createChart(int chartIndex) {
        getChartObject();
        XYChart c = null;

        c = new XYChart(width, height);

        BarLayer layer = c.addBarLayer3(data[0], colorArray);

        layer.set3D(10);

        // Shape 7 is the default for every bar; the calls below replace it for bars 0 to 18, so a
        // twentieth or later bar keeps this default.
        layer.setBarShape(7);

        // The middle argument 0 selects the only data set, and the last argument is the bar index
        // within it.
        layer.setBarShape(1, 0, 0);
        layer.setBarShape(Chart.StarShape(8), 0, 1);
        layer.setBarShape(Chart.PolygonShape(6), 0, 2);
        layer.setBarShape(Chart.CrossShape(), 0, 3);
        layer.setBarShape(Chart.Cross2Shape(), 0, 4);
        layer.setBarShape(2, 0, 5);
        // The custom outline is six x,y vertex pairs and is used again for bar 18.
        layer.setBarShape2(new int[] {-500,0, 0,500, 500,0, 500,1000, 0,500, -500,1000}, 0, 6);
        layer.setBarShape(Chart.StarShape(6), 0, 7);
        layer.setBarShape(Chart.PolygonShape(8), 0, 8);
        layer.setBarShape(Chart.CrossShape(), 0, 9);
        layer.setBarShape(Chart.Cross2Shape(), 0, 10);
        layer.setBarShape(2, 0, 11);
        layer.setBarShape(Chart.StarShape(4), 0, 12);
        layer.setBarShape(Chart.PolygonShape(10), 0, 13);
        layer.setBarShape(Chart.CrossShape(), 0, 14);
        layer.setBarShape(Chart.Cross2Shape(), 0, 15);
        layer.setBarShape(2, 0, 16);
        layer.setBarShape(1, 0, 17);
        layer.setBarShape2(new int[] {-500,0, 0,500, 500,0, 500,1000, 0,500, -500,1000}, 0, 18);

        c.xAxis().setLabels(labels);

        return c;
    }

}
