package valtator.report.impl.chartdirector;

import ChartDirector.ArrayMath;
import ChartDirector.BaseChart;
import ChartDirector.BoxWhiskerLayer;
import ChartDirector.XYChart;

public class waterfall extends AIChartDirectorModule
{

	public String toString()
	{
		return "Waterfall Chart";
	}

	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index)
	{
		super.getChartObject();

		// Create the blank chart
		XYChart c = new XYChart(width, height);

		// Accumulate the data, padded with a 0, to obtain the cumulative subtotals.
		double []acc = new ArrayMath(data[0]).insert2(0, 1).acc().result();

		// bottomData[] is the subtotals shifted by one position. The final subtotal is set to
		// zero, as the final bar shows the total.
		double[] bottomData = new ArrayMath(acc).shift(1, 0).result();
		// Shifting gives {0,10,7,12}. Zeroing the last entry gives {0,10,7,0}, so the final bar
		// rises from 0 to the total of 12.
		bottomData[bottomData.length-1] = 0;

		// topData[] holds the cumulative subtotals.
		double[] topData = acc;
		// Add a label for the extra final category
		c.xAxis().setLabels(labels);
		// The total sits right after the last label, which assumes labels has one entry per value
		// in data[0].
		c.xAxis().addLabel(labels.length, "Total");
		c.xAxis().setTickOffset(0.5);

		// Add a box-whisker layer using the top and bottom data sets
		BoxWhiskerLayer layer = c.addBoxWhiskerLayer2(topData, bottomData);
		layer.setBoxColors(colorArray);

		// Label each bar with the difference between its top and bottom values
		layer.setDataLabelFormat("{={top}-{bottom}}");
		layer.setDataLabelStyle().setAlignment(5);

		return c;
	}
}
