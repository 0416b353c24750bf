/*
 * Builds one vertical bar chart from the first series of the inherited data, series and labels
 * arrays. createChart(int) returns the error chart when data is empty. Otherwise it copies row
 * zero into a category dataset and passes it to createChart(CategoryDataset), which styles the
 * plot and installs a CustomBarRenderer. createPaint gives that renderer one paint per label, all
 * built from colorArray[0], so every bar gets the same paint.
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
import ai.org.jfree.ui.RectangleInsets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public class BarChart extends AIChartModule

{

    @Override
    public String toString()

    {

        return "1. Bar Chart";

    }



    @Override

    public int getNoOfCharts()

    {

        return 1;

    }



    @Override
    public JFreeChart createChart(int chartindex)

    {

        // Called before data, labels and series are read below.
        getChartObject();
        JFreeChart chart = null;

        // An empty data array gives the error chart. A first row shorter than labels instead
        // throws ArrayIndexOutOfBoundsException in the loop below.
        if (data.length < 1)

        {

            return getErrorChart();

        }

        DefaultCategoryDataset categorydataset = new DefaultCategoryDataset();

        // only the first series is plotted
        for (int serialindex = 0; serialindex < 1; serialindex++)

        {

            for (int labelindex = 0; labelindex < labels.length; labelindex++)

            {

                // The row key is the series name and the column key is the label. With labels
                // {"A","B"} and data[0] {3,5}, the chart gets two bars, A=3 and B=5. A repeated
                // label overwrites the earlier value for its column.
                categorydataset.addValue(data[serialindex][labelindex], series[serialindex], labels[labelindex]);

            }

        }

        chart = createChart(categorydataset);

        return chart;

    }



    public JFreeChart createChart(CategoryDataset categorydataset)

    {

        // Empty title and axis labels, vertical bars, no legend, tooltips on, no URLs.
        JFreeChart chart = ChartFactory.createBarChart("", "", "", categorydataset, PlotOrientation.VERTICAL, false, true, false);

        chart.setBackgroundPaint(Color.red);

        chart.setBorderVisible(true);

        CategoryPlot categoryplot = (CategoryPlot) chart.getPlot();

        categoryplot.setNoDataMessage("NO DATA!");

        // customize the background

        categoryplot.setBackgroundPaint(new GradientPaint(10, 10, new Color(255, 255, 255), 50, 50, new Color(170, 204, 255)));

        categoryplot.setInsets(new RectangleInsets(50D, 50D, 50D, 50D));

        categoryplot.setOutlinePaint(Color.black);

        categoryplot.setRangeGridlinesVisible(true);

        categoryplot.setRangeGridlinePaint(new Color(112, 112, 112));

        categoryplot.setRangeGridlineStroke(new BasicStroke(0.10f));

        categoryplot.setRangePannable(true);

        Paint[] barColor = createPaint();

        CustomBarRenderer barRenderer = new CustomBarRenderer(barColor, false);

        barRenderer.setBarPainter(new StandardBarPainter());

        barRenderer.setDrawBarOutline(true);

        barRenderer.setBaseOutlinePaint(new Color(41, 41, 41));

        barRenderer.setBaseOutlineStroke(new BasicStroke(0.70f));

        barRenderer.setShadowVisible(false);

        // Caps each bar at 7% of the category axis length, so charts with few labels still draw
        // narrow bars.
        barRenderer.setMaximumBarWidth(0.070D);



        categoryplot.setRenderer(barRenderer);



        NumberAxis numberAxis = (NumberAxis) categoryplot.getRangeAxis();

        // Integer tick units keep the range-axis labels whole. The cast holds because
        // createBarChart builds a NumberAxis for the range.
        numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        numberAxis.setTickMarkPaint(Color.black);



        return chart;

    }



    private Paint[] createPaint()

    {

        // Returns one paint per label; for example, 4 labels give 4 identical Colors from
        // colorArray[0].
        Paint[] gradientPaints = new Paint[labels.length];

        for (int index = 0; index < labels.length; index++)

        {

            gradientPaints[index] = new Color(colorArray[0]);

        }

        return gradientPaints;

    }



}
