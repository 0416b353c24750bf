/*
 * Draws the data table as one spider-web chart. createChart(int) copies every cell into a category
 * dataset keyed by series name and label. createChart(CategoryDataset) wraps that dataset in a
 * SpiderWebPlot, with no legend and series colours taken from colorArray by position.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

public class SpiderWebChart extends AIChartModule {
    public String toString() {
        return "2. SpiderWeb Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public JFreeChart createChart(int i){
        getChartObject();
        // Only an empty table is rejected; a single row still gives one series.
        if(data.length < 1) return getErrorChart();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for(int s1=0;s1<series.length;s1++){
            for(int s2=0;s2<labels.length;s2++)
                dataset.addValue(data[s1][s2],series[s1],labels[s2]);
        }
        return createChart(dataset);
    }

    public JFreeChart createChart(CategoryDataset dataset){
        SpiderWebPlot spiderwebplot = new SpiderWebPlot((CategoryDataset)dataset);
        // Rotates where the first spoke starts to 54 degrees.
        spiderwebplot.setStartAngle(54D);
        spiderwebplot.setOutlineVisible(false);
        spiderwebplot.setAxisLineStroke(new BasicStroke());
        // Colours are set for every entry in series, by index, whatever the dataset holds.
        for(int i = 0; i < series.length; i++)
              spiderwebplot.setSeriesPaint(i, new Color(colorArray[i]));
        JFreeChart jfreechart = new JFreeChart("", TextTitle.DEFAULT_FONT, spiderwebplot, false);
        jfreechart.setBorderVisible(true);
        return jfreechart;
    }

    private Paint[] createPaint(){
        // Gives one paint per label, all in the first palette colour.
        Paint paint[] = new Paint[labels.length];
        for(int i = 0; i < labels.length; i++)
            paint[i] = new Color(colorArray[0]);
        return paint;
    }
}
