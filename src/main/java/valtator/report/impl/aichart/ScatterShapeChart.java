/*
 * Builds one scatter chart from the data table the same way as the dot-based scatter chart: row
 * pairs give x and y values, one point per label, with null cells set to 0 in place.
 * createChart(XYDataset) differs only in how points are drawn: it installs a CustomDrawingSupplier
 * on the plot and a CustomXYLineAndShapeRenderer, and outlines each series' points in black.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.data.xy.XYDataset;
import ai.org.jfree.data.xy.XYSeries;
import ai.org.jfree.data.xy.XYSeriesCollection;

import java.awt.Color;

public class ScatterShapeChart extends AIChartModule{
    public String toString() {
        return "5. ScatterShape Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i) {
        getChartObject();
        // Odd row counts and tables with fewer than two rows return the error chart, since each
        // series needs an x row and a y row.
        if (data.length % 2 != 0 || data.length < 2) return getErrorChart();
        XYSeriesCollection dataset = new XYSeriesCollection();
        for(int n=0;n<series.length;n=n+2){
            // Row n gives x values and row n+1 gives y values; for example, rows 2 and 3 form the
            // second series, named series[2].
            XYSeries xyseries = new XYSeries(series[n]);
            for(int s=0;s<labels.length;s++){
                // Nulls are replaced with 0 in the shared data array itself, not only in the
                // dataset.
                if(data[n][s]== null)
                    data[n][s] = 0;
                if(data[n+1][s]== null)
                    data[n+1][s] = 0;
                xyseries.add(data[n][s],data[n+1][s]);
            }
            dataset.addSeries(xyseries);
        }
        return createChart(dataset);
    }

    public JFreeChart createChart(XYDataset dataset){
        JFreeChart jfreechart = ChartFactory.createScatterPlot(
                                    "",
                                    "",
                                    "",
                                    dataset,
                                    PlotOrientation.VERTICAL,
                                    false, false, false);
        XYPlot xyplot = (XYPlot)jfreechart.getPlot();
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setDomainCrosshairLockedOnData(true);
        xyplot.setRangeCrosshairVisible(true);
        xyplot.setRangeCrosshairLockedOnData(true);
        xyplot.setDomainZeroBaselineVisible(true);
        xyplot.setRangeZeroBaselineVisible(true);
        xyplot.setDrawingSupplier(new CustomDrawingSupplier());
        CustomXYLineAndShapeRenderer xyitemrenderer = new CustomXYLineAndShapeRenderer(false, true);
        for(int i = 0; i < dataset.getSeriesCount(); i++) {
            xyitemrenderer.setSeriesPaint(i, new Color(colorArray[i]));
            // Each series is filled with colorArray[i] and outlined in black.
            xyitemrenderer.setSeriesOutlinePaint(i,Color.black);
        }
        xyplot.setRenderer(xyitemrenderer);
        // The per-series black outline paints set above are only used once outline paint is
        // switched on here.
        xyitemrenderer.setUseOutlinePaint(true);
        ((NumberAxis)xyplot.getDomainAxis()).setAutoRangeIncludesZero(false);
        return jfreechart;
    }
}
