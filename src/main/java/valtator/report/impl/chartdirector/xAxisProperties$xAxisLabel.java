/*
 * Styles the x-axis labels of an XYChart from a ",,"-separated script. The fields give the font
 * with an optional style suffix, size, color, angle, box width, background and border colors, and
 * label gap. Each label box gets rounded corners of radius 3. Scripts with eleven or more fields
 * add a flag after the background color and after the border color; a "true" flag forces that
 * color to 0xff000000. Nothing happens while the shared xAxisVisible flag, set by the x-axis
 * script, is false.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

/*
 * Property Scripting for X Axis Label
 */

class xAxisProperties$xAxisLabel extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {
		if (!xAxisVisible)
			return;

		String[] param = scripting.split(",,");

		if (param.length < 11) //compatibility
		{
			String font = param[0];
			// Only the text after the first five characters of the size field is converted, so a
			// field shorter than five characters makes substring throw.
			int fontSize = AIFunction.atoi(param[1].substring(5));
			// Any style other than "normal" is appended to the font name after a space.
			if (!param[2].equals("normal"))
				font += " " + param[2];

			int fontColor = AIFunction.getColorValue(param[3]);
			int fontAngle = AIFunction.atoi(param[4]);
			int width = AIFunction.atoi(param[5]);
			int bgColor = AIFunction.getColorValue(param[6]);
			int borderColor = AIFunction.getColorValue(param[7]);
			int gap = AIFunction.atoi(param[8]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				TextBox t = cc.xAxis().setLabelStyle(font, fontSize, fontColor, fontAngle);

				t.setWidth(width);
				t.setBackground(bgColor, borderColor);
				t.setRoundedCorners(3);
				cc.xAxis().setLabelGap(gap);
			}
		} else {
			String font = param[0];
			int fontSize = AIFunction.atoi(param[1].substring(5));
			if (!param[2].equals("normal"))
				font += " " + param[2];

			int fontColor = AIFunction.getColorValue(param[3]);
			int fontAngle = AIFunction.atoi(param[4]);
			int width = AIFunction.atoi(param[5]);

			int bgColor = AIFunction.getColorValue(param[6]);
			if (param[7].equals("true"))
				bgColor = 0xff000000;

			int borderColor = AIFunction.getColorValue(param[8]);
			if (param[9].equals("true"))
				borderColor = 0xff000000;

			int gap = AIFunction.atoi(param[10]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				TextBox t = cc.xAxis().setLabelStyle(font, fontSize, fontColor, fontAngle);

				t.setWidth(width);
				t.setBackground(bgColor, borderColor);
				t.setRoundedCorners(3);
				cc.xAxis().setLabelGap(gap);
			}
		}
	}
}
