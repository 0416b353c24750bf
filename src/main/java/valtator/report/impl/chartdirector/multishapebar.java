/*
 * Builds one bar chart that places up to twenty data rows side by side in each label group, then
 * gives each data set its own bar shape from a fixed sequence of stars, polygons, crosses and a
 * custom outline.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.XYChart;

//다단 형태 막대 차트
public class multishapebar extends AIChartDirectorModule{
	public String toString()
    {
        return "Multi-Shape Bar Chart";
    }

    public int getNoOfCharts()
    {
        return 1;
    }

    public BaseChart createChart(int chartIndex)
    {
        getChartObject();

		XYChart c = new XYChart(width, height);
        c.xAxis().setLabels(labels);

        // Ticks move half a unit so they fall between label groups rather than under bars.
        c.xAxis().setTickOffset(0.5);

        BarLayer layer2 = c.addBarLayer2(3, 9);

        // Only rows 0 to 19 are added; any rows from index 20 on are dropped.
        for(int i = 0; i < data.length && i <= 19; i++) {
            layer2.addDataSet(data[i], colorArray[i], series[i]);
        }

        layer2.setBarShape(1, 0);
        layer2.setBarShape(Chart.StarShape(8), 1);
        layer2.setBarShape(Chart.PolygonShape(6), 2);
        layer2.setBarShape(Chart.CrossShape(), 3);
        layer2.setBarShape(Chart.Cross2Shape(), 4);
        layer2.setBarShape(2, 5);
        // The custom outline is six x,y vertex pairs and is reused for set 18; shapes go only to
        // sets 0 to 18, so a twentieth set keeps the layer's default shape.
        layer2.setBarShape2(new int[] {-500,0, 0,500, 500,0, 500,1000, 0,500, -500,1000}, 6);
        layer2.setBarShape(Chart.StarShape(6), 7);
        layer2.setBarShape(Chart.PolygonShape(8), 8);
        layer2.setBarShape(Chart.CrossShape(), 9);
        layer2.setBarShape(Chart.Cross2Shape(), 10);
        layer2.setBarShape(2, 11);
        layer2.setBarShape(Chart.StarShape(4), 12);
        layer2.setBarShape(Chart.PolygonShape(10), 13);
        layer2.setBarShape(Chart.CrossShape(), 14);
        layer2.setBarShape(Chart.Cross2Shape(), 15);
        layer2.setBarShape(2, 16);
        layer2.setBarShape(1, 17);
        layer2.setBarShape2(new int[] {-500,0, 0,500, 500,0, 500,1000, 0,500, -500,1000}, 18);

        return c;
    }
}
