/*
 * Builds a horizontal Gantt chart that compares planned and actual task spans, with each date
 * stored as an eight-digit YYYYMMDD number. Rows 0 and 1 give planned starts and ends, rows 3 and
 * 4 give actual ones, and the first two cells of row 2 give the axis range. If there are fewer
 * than five rows, or any needed value has fewer than eight digits, createChart returns a chart
 * holding only a text message.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.BoxLayer;
import ChartDirector.Chart;
import ChartDirector.XYChart;

import java.util.Date;
import java.util.GregorianCalendar;

public class layergantt extends AIChartDirectorModule {
	 
	
	@Override
	public String toString() {
		return "Multi-Layer Gantt Chart";
	}

	@Override
	public int getNoOfCharts() {
		return 1;
	}

	@Override
	public BaseChart createChart(int index) {
		
		String str = "data가  YYYYMMDD format이 아닙니다...";
		
		getChartObject();
		XYChart c = new XYChart(width, height);
		
		 if( data.length < 5){
			 c.addText(10, height/2, "불충분한 data set입니다...", defaultFontName, 20);
			 
			 return c;
		 }
		 
			
			Date[] plannedStartDate = new Date[data[0].length];
			Date[] plannedEndDate = new Date[data[0].length];
			Date[] actualStartDate = new Date[data[0].length];
			Date[] actualEndDate = new Date[data[0].length];
			
			// Rows 1, 3 and 4 are read with the same i, so each needs at least data[0].length
			// values.
			for( int i=0 ;i<data[0].length; i++){
				
				
				
				// The cast drops any fraction, and a value such as 123456 formats to six
				// characters, which returns the message chart.
				String date = String.format("%d", (int)data[0][i]);
				
				if ( date.length() < 8){
					c.addText(10, height/2, str, defaultFontName, 20);
					return c;
				}
				else{
					plannedStartDate[i] = getDate(date);
				}
				
				String date2 = String.format("%d", (int)data[1][i]);
				
				if ( date2.length() < 8){
					c.addText(10, height/2, str, defaultFontName, 20);
					return c;
				}
				else{
					plannedEndDate[i] = getDate(date2);
				}
				
				String date3 = String.format("%d", (int)data[3][i]);
				
				if ( date3.length() < 8){
					c.addText(10, height/2, str, defaultFontName, 20);
					return c;
				}
				else{
					actualStartDate[i] = getDate(date3);
				}
				
				String date4 = String.format("%d", (int)data[4][i]);
				
				if ( date4.length() < 8){
					c.addText(10, height/2, str, defaultFontName, 20);
					return c;
				}
				else{
					actualEndDate[i] = getDate(date4);
				}
				
			}
			

			String date5 = String.format("%d", (int)data[2][0]);
			
			if ( date5.length() < 8){
				c.addText(10, height/2, str, defaultFontName, 20);
				return c;
			}
			Date startDate = getDate(date5);
			
			String date6 = String.format("%d", (int)data[2][1]);
			
			if ( date6.length() < 8){
				c.addText(10, height/2, str, defaultFontName, 20);
				return c;
			}
			Date endDate = getDate(date6);
		   
		   // Specify the label on the y-axis in date scale  
		   c.swapXY();
		   // The label step is 86400 * 7 = 604800 seconds, which is one week.
		   c.yAxis().setDateScale(startDate, endDate, 86400 * 7);
		   // Ticks at the start of a month are labelled month/day, and other ticks show only -day.
		   c.yAxis().setMultiFormat(Chart.StartOfMonthFilter(), "{value|m/d}",
		       Chart.StartOfDayFilter(), "-{value|d}");
		   c.setYAxisOnRight();
		   
		   c.xAxis().setLabels(labels);
		   c.xAxis().setReverse();
		   c.xAxis().setTickOffset(0.5);
		   
		   int h = 170;
		   
		   // Create a stripe pattern 
		   int extColor[] = {
		       0xffffff, 0xffffff, 0xffffff, 0xff0000, 
		       0xffffff, 0xffffff, 0xff0000, 0xffffff, 
		       0xffffff, 0xff0000, 0xffffff, 0xffffff,
		       0xff0000, 0xffffff, 0xffffff, 0xffffff};
		   // The 16 colours are read as a pattern 4 pixels high, so one tile is 4 by 4.
		   int pattern = c.patternColor(extColor, 4);
		   
		   BoxLayer actualLayer = c.addBoxLayer(Chart.CTime(actualStartDate), Chart.CTime(actualEndDate), 
		       pattern, "Actual");
		   
		   actualLayer.setDataWidth(8);
		   
		   // Plot the planned tasks using horizontal bars
		   BoxLayer plannedLayer = c.addBoxLayer(Chart.CTime(plannedStartDate), Chart.CTime(plannedEndDate), colorArray[0], "Planned");
				   
		   // Integer division spreads 160 pixels over the labels, so 4 labels give 40 and more
		   // than 160 labels give 0.
		   plannedLayer.setDataWidth(160/labels.length);
				  						
				return c;
	}

	Date getDate(String date){
		// Characters 0-3 are the year, 4-5 the month and everything from index 6 on the day, so
		// any extra trailing digits become part of the day.
		int year = AIFunction.atoi(date.substring(0, 4));
		int month = AIFunction.atoi(date.substring(4, 6));
		int day = AIFunction.atoi(date.substring(6));
		
		// Calendar months are zero-based
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
		
		return cal.getTime();
	}
	


}
