package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

public class varwidthbar extends AIChartDirectorModule{

	public String toString()
	{
		return "Variable Width Bar Chart";
	}
	
	public int getNoOfCharts()
	{
		return 1;
	}

	public BaseChart createChart(int index) 
	{
		super.getChartObject();

    // Create a XYChart object of the configured size
		XYChart c = new XYChart(width, height);

    // data[0] holds the bar heights, data[1] the bar widths
    double prefixSum = 0;
    // data[1], colorArray and labels must each have at least data[0].length entries.
    for(int i=0;i<data[0].length;i++)
    {
    	double xEnd = prefixSum + data[1][i];
    	// Four corner points trace one rectangle. With heights {5,3} and widths {2,4}, bar 0 spans
    	// x 0 to 2 at height 5, and bar 1 spans x 2 to 6 at height 3.
    	double []xData = {prefixSum, prefixSum, xEnd, xEnd};
        // Add a bar as an area layer
        c.addAreaLayer(new double[]{0,data[0][i],data[0][i],0},colorArray[i],
      labels[i]).setXData(xData);
        // The next bar starts where this one ends, so bars never overlap or leave gaps.
        prefixSum = xEnd;
    }
    
	return c;	
	}

}
