/*
 * Draws the table as one stacked area chart: each series row becomes a band stacked on the earlier
 * rows across the label categories. createChart(int) calls getChartObject() and fills a
 * DefaultCategoryDataset cell by cell. createChart(CategoryDataset) then builds a chart with
 * tooltips and no legend, and sets margins, labels, colours and integer ticks.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.Color;

public class StackedAreaChart extends AIChartModule {

    public String toString() {
        return "2. Stacked-Area Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i) {
        getChartObject();
        if(data.length < 1) return getErrorChart();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for(int s1=0;s1<series.length;s1++){
            for(int s2=0;s2<labels.length;s2++)
                dataset.addValue(data[s1][s2],series[s1],labels[s2]);
        }
        return createChart(dataset);
    }

    public JFreeChart createChart(CategoryDataset dataset){
        JFreeChart jfreechart = ChartFactory.createStackedAreaChart("", "", "",
                (CategoryDataset)dataset, PlotOrientation.VERTICAL, false, true, false);
        jfreechart.setBorderVisible(true);
        CategoryPlot categoryplot = (CategoryPlot)jfreechart.getPlot();
        categoryplot.setNoDataMessage("NO DATA!");
        // At 0.85 alpha the bands are slightly see-through, so what lies behind them stays
        // visible.
        categoryplot.setForegroundAlpha(0.85F);
        CategoryAxis categoryaxis = categoryplot.getDomainAxis();
        // Zero margins put the first and last categories on the plot edges, so the bands span the
        // full width with no gaps.
        categoryaxis.setLowerMargin(0.0);
        categoryaxis.setUpperMargin(0.0);
        categoryaxis.setCategoryMargin(0.0);
        // Shows a value label on every item of every series.
        categoryplot.getRenderer().setBaseItemLabelsVisible(true);
        for(int i=0; i < series.length;i++)
            categoryplot.getRenderer().setSeriesPaint(i,new Color(colorArray[i]));
        ((NumberAxis)categoryplot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return jfreechart;
    }

}
