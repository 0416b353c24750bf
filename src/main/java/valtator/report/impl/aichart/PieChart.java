/*
 * Builds a pie chart on a CustomPiePlot3D from the first data row, one section per label.
 * createChart(int) fills a DefaultPieDataset after getChartObject. createChart(DefaultPieDataset)
 * configures the plot and uses the inner PieRenderer to give each section key a color from a
 * 20-slot palette, then wraps the plot in a legend-less JFreeChart.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import ai.org.jfree.chart.plot.PieLabelDistributor;
import ai.org.jfree.chart.plot.PieLabelLinkStyle;
import ai.org.jfree.data.general.DefaultPieDataset;
import ai.org.jfree.data.general.PieDataset;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

public class PieChart extends AIChartModule
{
    @Override
    public String toString() {
        return "1. Pie Chart";
    }
    
    @Override
    public int getNoOfCharts() {
        return 1;
    }
    
    @Override
    public JFreeChart createChart(final int report_id) {
        this.getChartObject();
        // With no rows the error chart is returned.
        if (this.data.length < 1) {
            return this.getErrorChart();
        }
        final DefaultPieDataset dataset = new DefaultPieDataset();
        // Only row 0 is used; setValue replaces an existing key's value, so duplicate labels
        // collapse into one section holding the later value.
        for (int i = 0; i < 1; ++i) {
            for (int j = 0; j < this.labels.length; ++j) {
                dataset.setValue(this.labels[j], this.data[i][j]);
            }
        }
        final JFreeChart chart = this.createChart(dataset);
        return chart;
    }
    
    public JFreeChart createChart(final DefaultPieDataset dataset) {
        // The plot is built directly rather than through ChartFactory, so the chart is assembled
        // by hand at the end.
        final CustomPiePlot3D plot = new CustomPiePlot3D(dataset);
        plot.setForegroundAlpha(1.0f);
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator());
        plot.setInsets(new RectangleInsets(0.0, 5.0, 5.0, 5.0));
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.0);
        // A zero minimum arc angle draws even the smallest sections.
        plot.setMinimumArcAngleToDraw(0.0);
        // Fixed at 20 slots: colorArray must not hold more than 20 entries, and any slots it
        // leaves unfilled stay null.
        final Paint[] colorlist = new Paint[20];
        for (int i = 0; i < colorArray.length; ++i) {
            colorlist[i] = new Color(colorArray[i]);
        }
        final PieRenderer renderer = new PieRenderer(colorlist);
        // Reads the dataset's keys at call time, so it must run after the dataset is filled.
        renderer.setColor(plot, dataset);
        plot.setLabelLinkStyle(PieLabelLinkStyle.CUBIC_CURVE);
        plot.setLabelDistributor(new PieLabelDistributor(0));
        plot.setLabelBackgroundPaint(null);
        plot.setLabelOutlinePaint(null);
        plot.setLabelShadowPaint(null);
        plot.setBackgroundPaint(Color.white);
        // Replaces the generator set above: {0} is the key, {2} the percentage and {1} the value,
        // so key A with 30 of a 120 total reads A, a line break, then 25% (30).
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} \n {2} ({1})"));
        plot.setMaximumLabelWidth(0.0);
        // The false flag leaves the legend out.
        final JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBorderVisible(true);
        return chart;
    }
    
    public class PieRenderer
    {
        private Paint[] color;
        
        public PieRenderer(final Paint[] color) {
            this.color = color;
        }
        
        /**
         * Pairs each key by position with a palette entry, wrapping with modulo: 22 keys over 20
         * colors give key 21 color[1], and an empty palette throws ArithmeticException.
         */
        public void setColor(final CustomPiePlot3D plot, final PieDataset dataset) {
            final List keys = dataset.getKeys();
            for (int aInd = 0; aInd < keys.size(); ++aInd) {
                final int colorInd = aInd % this.color.length;
                plot.setSectionPaint((Comparable)keys.get(aInd), this.color[colorInd]);
            }
        }
    }
}
