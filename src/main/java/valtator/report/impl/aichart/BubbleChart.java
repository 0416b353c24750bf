/*
 * Builds one bubble chart from the inherited data, series and labels arrays, reading three data
 * rows as the x, y and z values of one series. createChart(int) accepts only a row count that is a
 * positive multiple of three; any other count gets the error chart. It fills a DefaultXYZDataset
 * and passes it to createChart(XYZDataset), which sets up two number axes, a
 * CustomXYBubbleRenderer and per-series colors from colorArray.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.data.xy.DefaultXYZDataset;
import ai.org.jfree.data.xy.XYZDataset;

import java.awt.Color;

public class BubbleChart extends AIChartModule

{

    @Override
    public String toString()

    {

        return "3. Bubble Chart";

    }



    @Override

    public int getNoOfCharts()

    {

        return 1;

    }



    @Override
    public JFreeChart createChart(int chartindex)

    {

        getChartObject();
        JFreeChart chart = null;

        // Row counts of 3, 6, 9 and so on pass; 0 or 4 rows give the error chart.
        if((data.length % 3 == 0) && (data.length >= 3))

        {

            DefaultXYZDataset defaultxyzdataset = new DefaultXYZDataset();

            // each bubble series takes three data rows (x, y, z); only the first group is used
            for(int i = 0; i < series.length && i != 3;)

            {

                // The loop runs at most once, because i starts at 0 and jumps to 3, which ends it.
                // Only rows 0 to 2 and series[0] are used, and an empty series array adds nothing,
                // so the chart is built from an empty dataset.
                double ad[] = new double[labels.length];
                double ad1[] = new double[labels.length];
                double ad2[] = new double[labels.length];
                for(int j = 0; j < labels.length; j++)

                {

                    // A null cell is plotted as 0.0. A row shorter than labels throws
                    // ArrayIndexOutOfBoundsException.
                    if(data[i][j] == null)

                    {

                        ad[j] = 0.0D;

                    } else

                    {

                        ad[j] = data[i][j].doubleValue();

                    }

                    if(data[i + 1][j] == null)

                    {

                        ad1[j] = 0.0D;

                    } else

                    {

                        ad1[j] = data[i + 1][j].doubleValue();

                    }

                    if(data[i + 2][j] == null)

                    {

                        ad2[j] = 0.0D;

                    } else

                    {

                        ad2[j] = data[i + 2][j].doubleValue();

                    }

                }

                double ad3[][] = {ad, ad1, ad2};

                // For two labels and rows {1,2}, {3,4}, {5,6}, the series holds points (1,3) with
                // z 5 and (2,4) with z 6.
                defaultxyzdataset.addSeries(series[i], ad3);

                i += 3;

            }



            chart = createChart(defaultxyzdataset);

        } else

        {

            return getErrorChart();

        }

        return chart;

    }



    public JFreeChart createChart(XYZDataset xyzdataset)

    {

        NumberAxis numberaxis = new NumberAxis("");

        // Neither axis is forced to include zero, so data clustered far from the origin still
        // fills the plot.
        numberaxis.setAutoRangeIncludesZero(false);

        NumberAxis numberaxis1 = new NumberAxis("");

        numberaxis1.setAutoRangeIncludesZero(false);

        XYPlot xyplot = new XYPlot(xyzdataset, numberaxis, numberaxis1, null);

        CustomXYBubbleRenderer xybubblerenderer = new CustomXYBubbleRenderer(2);

        xyplot.setRenderer(xybubblerenderer);

        xyplot.setOrientation(PlotOrientation.VERTICAL);

        // At 0.65 opacity, overlapping bubbles stay visible through each other.
        xyplot.setForegroundAlpha(0.65F);

        xyplot.setDomainPannable(true);

        xyplot.setRangePannable(true);



        // colorArray needs at least one entry per series.
        for(int index = 0; index < xyzdataset.getSeriesCount(); index++)

            xybubblerenderer.setSeriesPaint(index, new Color(colorArray[index]));



        // Adds 15% of the data range as padding at each end of both axes, leaving room for bubbles
        // at the extremes.
        numberaxis.setLowerMargin(0.15D);

        numberaxis.setUpperMargin(0.15D);

        numberaxis1.setLowerMargin(0.15D);

        numberaxis1.setUpperMargin(0.15D);

        // Empty title and no legend.
        return new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, xyplot, false);

    }



}
