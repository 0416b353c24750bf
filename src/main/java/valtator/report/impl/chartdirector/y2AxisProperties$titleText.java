/*
 * Sets and places the title of the secondary y axis (yAxis2) of an XYChart from a ",,"-separated
 * script. Nothing happens while the shared y2AxisVisible flag, set by the secondary-axis script,
 * is false. Scripts with fewer than eight fields carry no position or orientation. These are
 * placed at Right, or at TopCenter when swapXy is set. The longer layout defaults an empty
 * position to "Center" and an empty orientation to the value it later compares against.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

class y2AxisProperties$titleText extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {
		if (!y2AxisVisible)
			return;

		String[] param = scripting.split(",,");
		if (param[0] == null)
			return;
		if (param.length < 8) //compatibility
		{
			String text = param[0];
			String font = param[1];
			int fontSize = AIFunction.atoi(param[2].substring(5));
			int fontColor = AIFunction.getColorValue(param[3]);
			if (!param[4].equals("normal"))
				font += " " + param[4];
			int gap = AIFunction.atoi(param[5]);

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;

				cc.yAxis2().setTitle(text, font, fontSize, fontColor);

				if (swapXy)
					cc.yAxis2().setTitlePos(Chart.TopCenter, gap);
				else
					cc.yAxis2().setTitlePos(Chart.Right, gap);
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

				TextBox t = cc.yAxis2().setTitle(text, font, fontSize, fontColor);

				// With swapXy set, the orientation is ignored and positions map along the top:
				// Center goes to TopCenter, Top to TopLeft, and anything else to TopRight.
				if (swapXy) {
					if (pos.equals("Center"))
						cc.yAxis2().setTitlePos(Chart.TopCenter, gap);
					else if (pos.equals("Top"))
						cc.yAxis2().setTitlePos(Chart.TopLeft, gap);
					else
						//bottom & Left
						cc.yAxis2().setTitlePos(Chart.TopRight, gap);
				} else {
					// Only in the unswapped case does the default orientation narrow the title box
					// to width 10 with angle 0.
					if (orientation.equals("정상")) {
						t.setWidth(10);
						t.setFontAngle(0);
					}
					if (pos.equals("Center"))
						cc.yAxis2().setTitlePos(Chart.Right, gap);
					else if (pos.equals("Top"))
						cc.yAxis2().setTitlePos(Chart.TopRight, gap);
					else
						//bottom & Left
						cc.yAxis2().setTitlePos(Chart.BottomRight, gap);
				}
			}
		}
	}
}
