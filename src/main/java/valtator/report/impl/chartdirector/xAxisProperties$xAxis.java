/*
 * Applies scripted line and tick styling to the x axis of an XYChart. It also records in the
 * shared xAxisVisible flag whether the axis is shown; the x-axis title and label scripts check
 * that flag before doing anything. Fields are split on ",,". Scripts with fewer than nine fields
 * use an older layout without the two color-override flags. On a chart that is not an XYChart,
 * nothing is applied and the flag keeps its previous value.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

/*
 * Property Scripting for x Axis
 */

class xAxisProperties$xAxis extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {
		String[] param = scripting.split(",,");

		if (param.length < 9) //compatibility
		{
			String visible = param[0];
			int color = AIFunction.getColorValue(param[1]);
			int thickness = AIFunction.atoi(param[2]);
			int tickColor = AIFunction.getColorValue(param[3]);
			int tickLength = AIFunction.atoi(param[4]);
			int tickWidth = AIFunction.atoi(param[5]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;
				cc.xAxis().setColors(color);

				cc.xAxis().setWidth(thickness);
				cc.xAxis().setTickColor(tickColor);
				cc.xAxis().setTickLength(tickLength);
				cc.xAxis().setTickWidth(tickWidth);

				if (visible.equals("false")) {
					cc.xAxis().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					xAxisVisible = false;
				} else
					xAxisVisible = true;
			}
		} else {
			String visible = param[0];
			int color = AIFunction.getColorValue(param[1]);
			// A "true" flag after a color replaces that color with 0xff000000, as is done for the
			// tick color below.
			if (param[2].equals("true"))
				color = 0xff000000;

			int thickness = AIFunction.atoi(param[3]);

			int tickColor = AIFunction.getColorValue(param[4]);
			if (param[5].equals("true"))
				tickColor = 0xff000000;

			int tickLength = AIFunction.atoi(param[6]);
			int tickWidth = AIFunction.atoi(param[7]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;
				cc.xAxis().setColors(color);

				cc.xAxis().setWidth(thickness);
				cc.xAxis().setTickColor(tickColor);
				cc.xAxis().setTickLength(tickLength);
				cc.xAxis().setTickWidth(tickWidth);

				// Any visible value other than exactly "false" counts as shown and sets the flag
				// to true.
				if (visible.equals("false")) {
					cc.xAxis().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					xAxisVisible = false;
				} else
					xAxisVisible = true;
			}
		}
	}
}
