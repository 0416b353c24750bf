/*
 * Builds a 3D stacked bar chart of all data rows in which each category's stack shows shares of
 * its total and the range axis reads in percent. createChart(int) loads the inherited state
 * through getChartObject and fills one series per row. createChart(CategoryDataset) swaps the
 * factory's renderer for a GradientStackedRenderer3DBar, configures it fully and then attaches it
 * to the plot.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.labels.ItemLabelAnchor;
import ai.org.jfree.chart.labels.ItemLabelPosition;
import ai.org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.ui.TextAnchor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.text.NumberFormat;

public class PercentageThreeDStackedBarChart extends AIChartModule
{
    @Override
    public String toString() {
        return "4. Percentage 3D-StackedBar Chart";
    }
    
    @Override
    public int getNoOfCharts() {
        return 1;
    }
    
    @Override
    public JFreeChart createChart(final int report_id) {
        this.getChartObject();
        if (this.data.length < 1) {
            return this.getErrorChart();
        }
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Needs series.length rows, each holding labels.length values.
        for (int i = 0; i < this.series.length; ++i) {
            for (int j = 0; j < this.labels.length; ++j) {
                dataset.addValue(this.data[i][j], this.series[i], this.labels[j]);
            }
        }
        final JFreeChart chart = this.createChart(dataset);
        return chart;
    }
    
    public JFreeChart createChart(final CategoryDataset dataset) {
        // The tooltip flag here applies to the factory's renderer, which is replaced below.
        final JFreeChart chart = ChartFactory.createStackedBarChart3D("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
        chart.setBackgroundPaint(new Color(225, 225, 225));
        chart.setBorderVisible(true);
        final CategoryPlot plot = (CategoryPlot)chart.getPlot();
        plot.setNoDataMessage("NO DATA!");
        plot.setBackgroundPaint(null);
        plot.setOutlinePaint(Color.black);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(new Color(112, 112, 112));
        plot.setRangeGridlineStroke(new BasicStroke(0.1f));
        plot.setRangePannable(true);
        plot.setBackgroundPaint(Color.white);
        plot.setForegroundAlpha(1.0f);
        // A fresh renderer replaces the factory's; it is attached to the plot only after all the
        // settings below.
        final GradientStackedRenderer3DBar renderer = new GradientStackedRenderer3DBar();
        renderer.setBaseOutlinePaint(Color.black);
        renderer.setBaseOutlineStroke(new BasicStroke(0.5f));
        // Restores tooltips on the new renderer, showing series, category and value.
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        // No gap between items within a category.
        renderer.setItemMargin(0.0);
        renderer.setDrawBarOutline(true);
        // Segments become category shares, so values 1, 1 and 2 draw as 25%, 25% and 50%.
        renderer.setRenderAsPercentages(true);
        renderer.setBaseItemLabelsVisible(true);
        // Item labels, where drawn, sit at the center of each segment for positive and negative
        // values alike.
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER));
        renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.CENTER));
        for (int i = 0; i < this.series.length; ++i) {
            // Series colors cycle through the whole palette by series index.
            renderer.setSeriesPaint(i, new Color(colorArray[i % colorArray.length]));
        }
        plot.setRenderer(renderer);
        final NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // Tick labels show the 0 to 1 fraction range as percentages.
        rangeAxis.setNumberFormatOverride(NumberFormat.getPercentInstance());
        return chart;
    }
    
    private Paint[] createPaint() {
        // One paint per label, every entry colorArray[0].
        final Paint[] color = new Paint[this.labels.length];
        for (int i = 0; i < this.labels.length; ++i) {
            color[i] = new Color(colorArray[0]);
        }
        return color;
    }
}
