/*
 * Sets y-axis line and tick styling on an XYChart from a ",,"-separated parameter, and records in
 * yAxisVisible whether the axis is shown; the title and label handlers check that flag before
 * doing anything. Fewer than nine fields is the short layout. Otherwise, a "true" flag after the
 * axis color or after the tick color makes that color transparent.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

class yAxisProperties$yAxis extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String param) {
		int color;
		int tickColor;
		int width;
		int tickLen;
		int tickWidth;

		String str[] = param.split(",,");

		// short format without transparency flags
		if (str.length < 9) {
			String visible = str[0];

			color = AIFunction.getColorValue(str[1]);
			width = AIFunction.atoi(str[2]);
			tickColor = AIFunction.getColorValue(str[3]);
			tickLen = AIFunction.atoi(str[4]);
			tickWidth = AIFunction.atoi(str[5]);
			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;
				c1.yAxis().setColors(color);
				c1.yAxis().setWidth(width);
				c1.yAxis().setTickColor(tickColor);
				c1.yAxis().setTickLength(tickLen);
				c1.yAxis().setTickWidth(tickWidth);

				// The hidden case runs after setColors(color), so the four transparent colors
				// replace it. yAxisVisible is only updated for XYChart input, so any other chart
				// leaves the flag as it was.
				if (visible.equals("false")) {
					// 0xff000000 is transparent in ChartDirector
					c1.yAxis().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					yAxisVisible = false;
				} else
					yAxisVisible = true;
			}
		} else {
			String visible = str[0];
			color = AIFunction.getColorValue(str[1]);

			if (str[2].equals("true"))
				color = 0xff000000;

			width = AIFunction.atoi(str[3]);

			tickColor = AIFunction.getColorValue(str[4]);
			if (str[5].equals("true"))
				tickColor = 0xff000000;

			tickLen = AIFunction.atoi(str[6]);
			tickWidth = AIFunction.atoi(str[7]);


			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;
				c1.yAxis().setColors(color);
				c1.yAxis().setWidth(width);
				c1.yAxis().setTickColor(tickColor);
				c1.yAxis().setTickLength(tickLen);
				c1.yAxis().setTickWidth(tickWidth);


				if (visible.equals("false")) {
					c1.yAxis().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					yAxisVisible = false;
				} else
					yAxisVisible = true;
			}
		}
	}

}
