/*
 * Draws the table as one 3D line chart, one line per series row across the label categories.
 * createChart(int) calls getChartObject(), rejects an empty table, and fills a category dataset.
 * createChart(CategoryDataset) builds the chart with tooltips and no legend, then styles the plot
 * and installs a CustomLineRenderer3D with palette colours.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;

public class ThreeDLineChart extends AIChartModule {
    public String toString() {
       return "2. 3D-Line Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i){
        getChartObject();
        // Only an empty table is rejected; each row then becomes one line.
        if(data.length < 1) return getErrorChart();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for(int s1=0;s1<series.length;s1++){
            for(int s2=0;s2<labels.length;s2++)
                dataset.addValue(data[s1][s2],series[s1],labels[s2]);
        }
        return createChart(dataset);
    }

   public JFreeChart createChart(CategoryDataset dataset){
        JFreeChart jfreechart = ChartFactory.createLineChart3D(
                                    "",
                                    "",
                                    "",
                                    (CategoryDataset)dataset,
                                    PlotOrientation.VERTICAL,
                                    false,
                                    true,
                                    false);
        // Light grey outer background with a border.
        jfreechart.setBackgroundPaint(new Color(225, 225, 225));
        jfreechart.setBorderVisible(true);
        CategoryPlot categoryplot = (CategoryPlot)jfreechart.getPlot();
        categoryplot.setNoDataMessage("NO DATA!");
        // With a null plot background the plot area itself is not filled.
        categoryplot.setBackgroundPaint(null);
        categoryplot.setOutlinePaint(Color.black);
        categoryplot.setRangeGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(new Color(112, 112, 112));
        categoryplot.setRangeGridlineStroke(new BasicStroke(0.1F));
        // Replaces the renderer that createLineChart3D installed; colours set on it below still
        // apply because it is the same object the plot holds.
        CustomLineRenderer3D lineandshaperenderer3d = new CustomLineRenderer3D();
        categoryplot.setRenderer(lineandshaperenderer3d);
        for(int i=0; i < series.length;i++)
            lineandshaperenderer3d.setSeriesPaint(i,new Color(colorArray[i]));
        NumberAxis numberaxis = (NumberAxis)categoryplot.getRangeAxis();
        // Whole-number ticks and black tick marks on the value axis.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        numberaxis.setTickMarkPaint(Color.black);
        return jfreechart;
    }

  }
