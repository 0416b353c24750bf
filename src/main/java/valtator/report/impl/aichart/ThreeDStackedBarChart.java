/*
 * Builds one three-dimensional stacked bar chart from the inherited data, series and labels
 * arrays. createChart(int) calls getChartObject() and returns the error chart for an empty data
 * array. Otherwise it copies every cell into a category dataset and passes it to
 * createChart(CategoryDataset), which styles the plot, colours each series through a
 * GradientStackedRenderer3DBar and keeps value ticks whole.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.data.category.DefaultCategoryDataset;

import java.awt.BasicStroke;
import java.awt.Color;

public  class ThreeDStackedBarChart extends AIChartModule
{
	@Override
	public String toString()
	{
		return "2. 3D-StackedBar Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public JFreeChart createChart(int chartNo) {
		// Runs before data, series and labels are read below.
		getChartObject();
		if (data.length < 1)
		{
			return getErrorChart();
		}
		
		//create the dataset
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Row index picks the series and column index the category; with series {A, B} and labels
		// {Q1, Q2}, data[1][0] becomes B's segment stacked on A's in the Q1 bar.
		for (int row = 0 ; row < series.length ; row++)
		{
			for (int col = 0 ; col < labels.length ; col++) {
				dataset.addValue(data[row][col], series[row], labels[col]);
			}
		}
		
		//create the chart
		return createChart(dataset);
	}
	
	public JFreeChart createChart(CategoryDataset categoryDataset) {
		
		// Empty title and axis labels, vertical bars, no legend, tooltips on, no URLs.
		JFreeChart chart = ChartFactory.createStackedBarChart3D("", "", "", categoryDataset, PlotOrientation.VERTICAL, false, true, false);
		chart.setBackgroundPaint(new Color(225,225,225));
		chart.setBorderVisible(true);
		CategoryPlot cp = (CategoryPlot) chart.getPlot();
		cp.setNoDataMessage("NO DATA!");
		cp.setBackgroundPaint( null );	    
		cp.setOutlinePaint(Color.black);
		cp.setRangeGridlinesVisible(true);
		cp.setRangeGridlinePaint(new Color(112,112,112));
		cp.setRangeGridlineStroke(new BasicStroke(0.1f));
		cp.setRangePannable(true);
		cp.setBackgroundPaint(Color.white);
		cp.setForegroundAlpha(1.0f);
		GradientStackedRenderer3DBar render = new GradientStackedRenderer3DBar();
		render.setBaseOutlinePaint(Color.black);
		render.setBaseOutlineStroke(new BasicStroke(0.5f));
		render.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
		render.setItemMargin(0.0);
		render.setDrawBarOutline(true);

		
		for (int i = 0 ; i < series.length ; i++)
		{
			// Series i takes colorArray[i], so the series count cannot exceed colorArray's length.
			render.setSeriesPaint(i, new Color(colorArray[i]));
		}
		cp.setRenderer(render);
		NumberAxis axiss = (NumberAxis) cp.getRangeAxis();
		// Integer tick units keep value-axis labels to whole numbers.
		axiss.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		axiss.setTickMarkPaint(Color.black);
		return chart;
	}
}
