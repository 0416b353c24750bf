/*
 * Draws one line chart of means with standard-deviation error ranges. The table is read in row
 * pairs: the even row holds means and the next row holds standard deviations for the same series.
 * createChart(int) packs these pairs into a DefaultStatisticalCategoryDataset.
 * createChart(DefaultStatisticalCategoryDataset) builds a 3D line chart shell and swaps in a
 * StatisticalLineAndShapeRenderer so that the ranges are drawn.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.StatisticalLineAndShapeRenderer;
import ai.org.jfree.data.statistics.DefaultStatisticalCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;

public class StatisticalLineChart extends AIChartModule {
    public String toString(){
        return "3. Statistical-Line Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i){
        getChartObject();
        // Every series needs a mean row and a deviation row, so an odd or empty table returns the
        // error chart.
        if(data.length%2!=0 || data.length < 2) return getErrorChart();
        DefaultStatisticalCategoryDataset dataset = new DefaultStatisticalCategoryDataset();
        // Steps two rows at a time: with 4 rows, series[0] uses rows 0 and 1 and series[2] uses
        // rows 2 and 3. The names series[1] and series[3] are not used.
        for(int s1=0;s1<series.length-1;s1=s1+2){
            for(int s2=0;s2<labels.length;s2++)
                dataset.add(data[s1][s2],data[s1+1][s2],series[s1],labels[s2]);
        }
        return createChart(dataset);
    }

    public JFreeChart createChart(DefaultStatisticalCategoryDataset dataset){
        JFreeChart jfreechart = ChartFactory.createLineChart3D(
                                    "",
                                    "",
                                    "",
                                    dataset,
                                    PlotOrientation.VERTICAL,
                                    false,
                                    true,
                                    false);
        jfreechart.setBackgroundPaint(new Color(225, 225, 225));
        jfreechart.setBorderVisible(true);
        CategoryPlot categoryplot = (CategoryPlot)jfreechart.getPlot();
        categoryplot.setNoDataMessage("NO DATA!");
        categoryplot.setBackgroundPaint(null);
        categoryplot.setOutlinePaint(Color.black);
        categoryplot.setRangeGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(new Color(112, 112, 112));
        categoryplot.setRangeGridlineStroke(new BasicStroke(0.1F));
        // Lines on and shapes off; this renderer also draws each mean's standard-deviation range.
        StatisticalLineAndShapeRenderer categoryitemrenderer = new StatisticalLineAndShapeRenderer(true, false);
        // Shifts each series sideways within its category so that points and ranges of different
        // series do not sit on top of one another.
        categoryitemrenderer.setUseSeriesOffset(true);
        // Replaces the renderer that createLineChart3D installed, so none of the 3D line drawing
        // is used.
        categoryplot.setRenderer(categoryitemrenderer);
        for(int i=0; i < series.length;i++)
            categoryitemrenderer.setSeriesPaint(i,new Color(colorArray[i]));
        NumberAxis numberaxis = (NumberAxis)categoryplot.getRangeAxis();
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // The value axis always includes zero, even when all means are far from it.
        numberaxis.setAutoRangeIncludesZero(true);
        return jfreechart;
    }
}
