/*
 * Draws a 3D bar chart with one bar group per label and one bar per series row. createChart(int)
 * calls getChartObject() and fills a category dataset from every row. createChart(CategoryDataset)
 * styles the plot like the single-series 3D bar chart, but builds its CustomGradientRenderer3DBar
 * from one paint per series and also sets series paints on it.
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

public class ThreeDMultiBarChart extends AIChartModule {
    public String toString() {
        return "3. 3D-Multi-Bar Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i){
        getChartObject();
        // An empty table returns the error chart; otherwise every series row is charted.
        if(data.length < 1) return getErrorChart();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for(int s1=0;s1<series.length;s1++){
            for(int s2=0;s2<labels.length;s2++)
                dataset.addValue(data[s1][s2],series[s1],labels[s2]);
        }
        return createChart(dataset);
    }

    public JFreeChart createChart(CategoryDataset dataset){
        JFreeChart jfreechart = ChartFactory.createBarChart3D("", "", "",
                                    (CategoryDataset)dataset,
                                    PlotOrientation.VERTICAL,
                                    false, true, false);
        jfreechart.setBackgroundPaint(new Color(225, 225, 225));
        jfreechart.setBorderVisible(true);
        CategoryPlot categoryplot = (CategoryPlot)jfreechart.getPlot();
        categoryplot.setNoDataMessage("NO DATA!");
        // Overridden by the white background set a few lines later.
        categoryplot.setBackgroundPaint(null);
        categoryplot.setOutlinePaint(Color.black);
        categoryplot.setRangeGridlinesVisible(true);
        categoryplot.setRangeGridlinePaint(new Color(112, 112, 112));
        categoryplot.setRangeGridlineStroke(new BasicStroke(0.1F));
        categoryplot.setRangePannable(true);
        categoryplot.setBackgroundPaint(Color.white);
        categoryplot.setForegroundAlpha(1.0F);
        Paint[] paint=createPaint();
        // Series paints and the true flag set this apart from the single-series chart, which
        // passes per-label paints and false.
        CustomGradientRenderer3DBar barrenderer3d = new CustomGradientRenderer3DBar(paint,true);
        barrenderer3d.setBarPainter(new StandardBarPainter());
        barrenderer3d.setDrawBarOutline(true);
        barrenderer3d.setBaseOutlinePaint(new Color(0, 0, 0));
        // Black 0.5-wide outline around every bar.
        barrenderer3d.setBaseOutlineStroke(new BasicStroke(0.5F));
        categoryplot.setRenderer(barrenderer3d);
        for(int i=0; i < series.length;i++)
            barrenderer3d.setSeriesPaint(i,new Color(colorArray[i]));
        NumberAxis numberaxis = (NumberAxis)categoryplot.getRangeAxis();
        // Integer tick units keep value labels whole.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        numberaxis.setTickMarkPaint(Color.black);
        return jfreechart;
    }

    private Paint[] createPaint(){
        Paint paint[] = new Paint[series.length];
        // The modulo keeps palette indexes within 0 to 19, so series 22 gets colorArray[2], the
        // same colour as series 2.
        for(int i = 0; i < series.length; i++)
            paint[i] = new Color(colorArray[i%20]);
        return paint;
    }

}
