/*
 * Applies a y-axis title to an XYChart from a parameter whose fields are separated by ",,". It
 * does nothing when the inherited yAxisVisible flag is false or when the chart is not an XYChart;
 * the yAxis handler is the shown code that assigns that flag. With fewer than eight fields the
 * parameter holds text, font, size, color, style and position. Eight or more fields add alignment
 * and direction before the position.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

class yAxisProperties$titleText extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String param) {

		if(yAxisVisible==false)
			return;

		String str[] = param.split(",,");

		if (str[0] == null)
			return;

		// short format without alignment and direction fields
		if (str.length < 8) {
			String text = str[0];
			String fontFace = str[1];
			// The size field has five characters in front of the number, and substring(5) drops
			// them.
			int fontSize = AIFunction.atoi(str[2].substring(5));
			int color = AIFunction.getColorValue(str[3]);
			if (!str[4].equals("normal"))
				fontFace = fontFace + " " + str[4];
			int pos = AIFunction.atoi(str[5]);

			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;
				c1.yAxis().setTitle(text, fontFace, fontSize, color);
				// ChartDirector alignment codes
				if (swapXy == true)
					c1.yAxis().setTitlePos(2, pos);
				else
					c1.yAxis().setTitlePos(4, pos);
			}

		} else {
			String text = str[0];
			String fontFace = str[1];
			int fontSize = AIFunction.atoi(str[2].substring(5));
			int color = AIFunction.getColorValue(str[3]);
			if (!str[4].equals("normal"))
				fontFace = fontFace + " " + str[4];
			String align = str[5];
			// Empty alignment or direction fields fall back to defaults. Any alignment other than
			// Center or Top, unknown text included, takes the last branch below.
			if (align.equals(""))
				align = "Center";
			String direction = str[6];
			if (direction.equals(""))
				direction = "정상";
			int pos = AIFunction.atoi(str[7]);

			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;
				TextBox tb;
				tb = c1.yAxis().setTitle(text, fontFace, fontSize, color);
				// ChartDirector alignment codes
				if (swapXy == true) {
					if (align.equals("Center"))
						c1.yAxis().setTitlePos(2, pos);
					else if (align.equals("Top"))
						c1.yAxis().setTitlePos(1, pos);
					else
						c1.yAxis().setTitlePos(3, pos);
				} else {
					if(direction.equals("정상"))
					{
						tb.setWidth(10);
						tb.setFontAngle(0);
					}
						

					if (align.equals("Center"))
						c1.yAxis().setTitlePos(4, pos);
					else if (align.equals("Top"))
						c1.yAxis().setTitlePos(7, pos);
					else
						c1.yAxis().setTitlePos(1, pos);
				}

			}
		}
	}
}
