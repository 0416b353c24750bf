/*
 * Builds a vertical bar chart from the first row of the inherited chart data and passes a palette
 * to CustomBarRenderer for the bar colors. createChart(int) calls getChartObject, turns row 0 into
 * a category dataset keyed by series[0] and each label, then hands it to
 * createChart(CategoryDataset), which sets up the chart, plot, renderer and range axis in that
 * order.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.StandardBarPainter;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

public class MultiColorBarChart extends AIChartModule
{
    @Override
    public String toString() {
        return "2. Multi-Color Bar Chart";
    }
    
    @Override
    public int getNoOfCharts() {
        return 1;
    }
    
    @Override
    public JFreeChart createChart(final int report_id) {
        // Runs before data, labels and series are read below; its return value is not used.
        this.getChartObject();
        // With no data rows the error chart is returned and no dataset is built.
        if (this.data.length < 1) {
            return this.getErrorChart();
        }
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // The outer loop runs only for i = 0, so later rows are ignored: labels {A, B, C} give
        // three bars, data[0][0..2], under series[0], and data[0] needs at least labels.length
        // entries.
        for (int i = 0; i < 1; ++i) {
            for (int j = 0; j < this.labels.length; ++j) {
                dataset.addValue(this.data[i][j], this.series[i], this.labels[j]);
            }
        }
        final JFreeChart chart = this.createChart(dataset);
        return chart;
    }
    
    public JFreeChart createChart(final CategoryDataset dataset) {
        // No title or axis labels; the three flags turn the legend off, tooltips on and URLs off.
        final JFreeChart chart = ChartFactory.createBarChart("", "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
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
        final Paint[] colorlist = this.createPaint();
        final CustomBarRenderer renderer = new CustomBarRenderer(colorlist, false);
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setDrawBarOutline(true);
        renderer.setBaseOutlinePaint(new Color(41, 41, 41));
        renderer.setBaseOutlineStroke(new BasicStroke(0.7f));
        renderer.setShadowVisible(false);
        plot.setRenderer(renderer);
        final NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // Integer tick units keep range-axis labels at whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setTickMarkPaint(Color.black);
        return chart;
    }
    
    /**
     * Gives one paint per series, taking colorArray[i % 20], so series 21 reuses colorArray[1];
     * colorArray needs at least min(series.length, 20) entries.
     */
    private Paint[] createPaint() {
        final Paint[] color = new Paint[this.series.length];
        for (int i = 0; i < this.series.length; ++i) {
            color[i] = new Color(colorArray[i % 20]);
        }
        return color;
    }
}
