/*
 * Styles the secondary y axis (yAxis2) of an XYChart from a ",,"-separated script and decides how
 * the primary and secondary y axes are tied together. Line color, width, tick color, tick length
 * and tick width are applied first. The visible field then sets the shared y2AxisVisible flag that
 * the secondary title and label scripts check. Scripts with fewer than ten fields use an older
 * layout without the flags that force the line or tick color to 0xff000000. A chart that is not an
 * XYChart gets nothing, and the flag is left unchanged.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

class y2AxisProperties$yAxis extends PropertiesScriptingAdapter {

	public void execute(BaseChart c, String scripting) {
		String[] param = scripting.split(",,");

		if (param.length < 10) //compatibility
		{
			String visible = param[0];
			String sync = param[1];
			int color = AIFunction.getColorValue(param[2]);
			int thickness = AIFunction.atoi(param[3]);
			int tickColor = AIFunction.getColorValue(param[4]);
			int tickLength = AIFunction.atoi(param[5]);
			int tickWidth = AIFunction.atoi(param[6]);
			String chart = param[7];

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;
				cc.yAxis2().setColors(color);

				cc.yAxis2().setWidth(thickness);
				cc.yAxis2().setTickColor(tickColor);
				cc.yAxis2().setTickLength(tickLength);
				cc.yAxis2().setTickWidth(tickWidth);

				// Even when the axis is hidden, the sync field still picks the link. "YAxis Sync"
				// calls syncYAxis, "Y2Axis Sync" copies yAxis2 onto yAxis, and any other value
				// links nothing.
				if (visible.equals("false")) {
					cc.yAxis2().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					y2AxisVisible = false;

					if (sync.equals("YAxis Sync"))
						cc.syncYAxis();
					else if (sync.equals("Y2Axis Sync"))
						cc.yAxis().copyAxis(cc.yAxis2());
				} else {
					y2AxisVisible = true;

					// For a shown axis, the sync field is honored only for the nine listed
					// dual-axis chart names; any other chart name calls syncYAxis whatever sync
					// says. For example, chart "Multi-Bar Dual Axis Chart" with "Y2Axis Sync"
					// copies yAxis2, while an unlisted name with the same sync value calls
					// syncYAxis.
					if (chart.equals("Simple Dual Axis Chart") || chart.equals("Simple 3D Dual Axis Chart") || chart.equals("Multi-Color 3D Dual Axis Chart") || chart.equals("Simple Multi-Bar Dual Axis Chart") || chart.equals("Multi-Bar Dual Axis Chart") || chart.equals("Simple 3Multi-Bar Dual Axis Chart") || chart.equals("3Multi-Bar Dual Axis Chart") || chart.equals("Simple 4Multi-Bar Dual Axis Chart") || chart.equals("4Multi-Bar Dual Axis Chart")) {
						if (sync.equals("YAxis Sync"))
							cc.syncYAxis();
						else if (sync.equals("Y2Axis Sync"))
							cc.yAxis().copyAxis(cc.yAxis2());
					} else
						cc.syncYAxis();
				}
			}
		} else {
			String visible = param[0];
			String sync = param[1];
			int color = AIFunction.getColorValue(param[2]);
			if (param[3].equals("true"))
				color = 0xff000000;

			int thickness = AIFunction.atoi(param[4]);

			int tickColor = AIFunction.getColorValue(param[5]);
			if (param[6].equals("true"))
				tickColor = 0xff000000;

			int tickLength = AIFunction.atoi(param[7]);
			int tickWidth = AIFunction.atoi(param[8]);
			String chart = param[9];

			if (c instanceof XYChart) {
				XYChart cc = (XYChart) c;
				cc.yAxis2().setColors(color);

				cc.yAxis2().setWidth(thickness);
				cc.yAxis2().setTickColor(tickColor);
				cc.yAxis2().setTickLength(tickLength);
				cc.yAxis2().setTickWidth(tickWidth);

				if (visible.equals("false")) {
					cc.yAxis2().setColors(0xff000000, 0xff000000, 0xff000000, 0xff000000);
					y2AxisVisible = false;

					if (sync.equals("YAxis Sync"))
						cc.syncYAxis();
					else if (sync.equals("Y2Axis Sync"))
						cc.yAxis().copyAxis(cc.yAxis2());
				} else {
					y2AxisVisible = true;

					if (chart.equals("Simple Dual Axis Chart") || chart.equals("Simple 3D Dual Axis Chart") || chart.equals("Multi-Color 3D Dual Axis Chart") || chart.equals("Simple Multi-Bar Dual Axis Chart") || chart.equals("Multi-Bar Dual Axis Chart") || chart.equals("Simple 3Multi-Bar Dual Axis Chart") || chart.equals("3Multi-Bar Dual Axis Chart") || chart.equals("Simple 4Multi-Bar Dual Axis Chart") || chart.equals("4Multi-Bar Dual Axis Chart")) {
						if (sync.equals("YAxis Sync"))
							cc.syncYAxis();
						else if (sync.equals("Y2Axis Sync"))
							cc.yAxis().copyAxis(cc.yAxis2());
					} else
						cc.syncYAxis();
				}
			}
		}
	}
}
