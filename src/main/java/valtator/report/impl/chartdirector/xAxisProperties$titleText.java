/*
 * Applies a scripted title to the x axis of an XYChart. The script is split on ",," into text,
 * font, size, color, style and gap fields, and the title is then set and placed. Scripts with
 * fewer than eight fields use a shorter layout that has no position or orientation. Nothing
 * happens while the shared xAxisVisible flag is false, so the result depends on the x-axis script
 * that last set it. Placement follows the shared swapXy flag.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

/*
 * Property Scripting for x Axis Title
 */

class xAxisProperties$titleText extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {

		if (!xAxisVisible)
			return;

		String[] param = scripting.split(",,");
		if (param[0] == null)
			return;

		// String.split drops trailing empty fields, so an eight-field script whose last fields are
		// empty also lands in this shorter branch.
		if (param.length < 8) //for compatibility
		{
			String text = param[0];
			String font = param[1];
			// The first five characters of the size field are skipped before conversion, so a
			// field shorter than five characters makes substring throw.
			int fontSize = AIFunction.atoi(param[2].substring(5));
			int fontColor = AIFunction.getColorValue(param[3]);
			if (!param[4].equals("normal"))
				font += " " + param[4];

			int gap = AIFunction.atoi(param[5]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				cc.xAxis().setTitle(text, font, fontSize, fontColor);
				if (swapXy)
					cc.xAxis().setTitlePos(Chart.Left, gap);
				else
					cc.xAxis().setTitlePos(Chart.BottomCenter, gap);
			}
		} else {
			String text = param[0];
			String font = param[1];
			int fontSize = AIFunction.atoi(param[2].substring(5));
			int fontColor = AIFunction.getColorValue(param[3]);
			if (!param[4].equals("normal"))
				font += " " + param[4];
			String pos = param[5];
			if (pos.equals(""))
				pos = "Center";
			String orientation = param[6];
			if (orientation.equals(""))
				orientation = "정상";
			int gap = AIFunction.atoi(param[7]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				TextBox t = cc.xAxis().setTitle(text, font, fontSize, fontColor);

				// With swapXy set, positions map to the left side: Left, TopLeft or BottomLeft.
				// The default orientation value also narrows the text box to width 10 with angle
				// 0.
				if (swapXy) {
					if (orientation.equals("정상")) {
						t.setWidth(10);
						t.setFontAngle(0);
					}

					if (pos.equals("Center"))
						cc.xAxis().setTitlePos(Chart.Left, gap);
					else if (pos.equals("Left"))
						cc.xAxis().setTitlePos(Chart.TopLeft, gap);
					else
						//Bottom & right
						cc.xAxis().setTitlePos(Chart.BottomLeft, gap);
				} else {
					if (pos.equals("Center"))
						cc.xAxis().setTitlePos(Chart.BottomCenter, gap);
					else if (pos.equals("Left"))
						cc.xAxis().setTitlePos(Chart.BottomLeft, gap);
					else
						//Bottom & right
						cc.xAxis().setTitlePos(Chart.BottomRight, gap);
				}
			}
		}
	}
}
