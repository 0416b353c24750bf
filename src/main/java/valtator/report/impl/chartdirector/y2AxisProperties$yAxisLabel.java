/*
 * Styles the labels of the secondary y axis (yAxis2) of an XYChart from a ",,"-separated script.
 * The fields give the label text and format, the font with an optional style suffix, size, color,
 * angle, box width, background and border colors, and gap. Label boxes get rounded corners of
 * radius 3. Scripts with thirteen or more fields add flags that force the background or border
 * color to 0xff000000 when "true". Nothing is applied while the shared y2AxisVisible flag is
 * false.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

class y2AxisProperties$yAxisLabel extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {
		if (!y2AxisVisible)
			return;

		String[] param = scripting.split(",,");

		if (param.length < 13) //compatibility
		{
			String text = param[0];
			String format = param[1];

			String font = param[2];
			int fontSize = AIFunction.atoi(param[3].substring(5));
			if (!param[4].equals("normal"))
				font += " " + param[4];
			int fontColor = AIFunction.getColorValue(param[5]);
			int fontAngle = AIFunction.atoi(param[6]);
			int width = AIFunction.atoi(param[7]);
			int bgColor = AIFunction.getColorValue(param[8]);
			int borderColor = AIFunction.getColorValue(param[9]);
			int gap = AIFunction.atoi(param[10]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				TextBox t = cc.yAxis2().setLabelStyle(font, fontSize, fontColor, fontAngle);
				t.setWidth(width);
				t.setBackground(bgColor, borderColor);
				t.setRoundedCorners(3);

				// Each "@" in the field becomes "," before use, so "a@b" is applied as "a,b".
				String tt = text.replaceAll("@", ",");
				cc.yAxis2().setLabelFormat(tt);

				// The text field is applied first and a non-empty format field then replaces it,
				// so the text field takes effect only when format is empty.
				if (!format.equals("")) {
					String fo = format.replaceAll("@", ",");
					cc.yAxis2().setLabelFormat(fo);
				}

				cc.yAxis2().setLabelGap(gap);
			}
		} else {
			String text = param[0];
			String format = param[1];

			String font = param[2];
			int fontSize = AIFunction.atoi(param[3].substring(5));
			if (!param[4].equals("normal"))
				font += " " + param[4];
			int fontColor = AIFunction.getColorValue(param[5]);
			int fontAngle = AIFunction.atoi(param[6]);
			int width = AIFunction.atoi(param[7]);

			int bgColor = AIFunction.getColorValue(param[8]);
			if (param[9].equals("true"))
				bgColor = 0xff000000;

			int borderColor = AIFunction.getColorValue(param[10]);
			if (param[11].equals("true"))
				borderColor = 0xff000000;

			int gap = AIFunction.atoi(param[12]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				TextBox t = cc.yAxis2().setLabelStyle(font, fontSize, fontColor, fontAngle);
				t.setWidth(width);
				t.setBackground(bgColor, borderColor);
				t.setRoundedCorners(3);

				String tt = text.replaceAll("@", ",");
				cc.yAxis2().setLabelFormat(tt);

				if (!format.equals("")) {
					String fo = format.replaceAll("@", ",");
					cc.yAxis2().setLabelFormat(fo);
				}

				cc.yAxis2().setLabelGap(gap);
			}
		}
	}
}
