/*
 * Configures a polar chart's plot area, grid and axis label gaps from a nine-field ",,"-separated
 * string. Charts that are not a PolarChart are left unchanged, but their fields are still parsed
 * first and can throw.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PolarChart;

class PolarChartProperties$plotArea extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String value) {
		String[] values = value.split(",,");
		int w = c.getWidth();
		int h = c.getHeight();
		int x = AIFunction.atoi(values[0]);
		int y = AIFunction.atoi(values[1]);
		int cl = AIFunction.atoi(values[2]);
		int st = AIFunction.atoi(values[3]);
		boolean isPolygonGridStyle;
		// Only the exact value "polygonGrid" selects a polygon grid; any other value passes false
		// to setGridStyle.
		if (values[4].equals("polygonGrid"))
			isPolygonGridStyle = true;
		else
			isPolygonGridStyle = false;
		// Both label-gap fields carry a five-character prefix that substring(5) removes.
		int radialAxisLabel = AIFunction.atoi(values[5].substring(5));
		int angularAxisLabel = AIFunction.atoi(values[6].substring(5));
		int plotarea = AIFunction.getColorValue(values[7]);
		int gridbg = AIFunction.getColorValue(values[8]);

		if (c instanceof PolarChart) {
			final PolarChart polarChart = (PolarChart) c;
			polarChart.setPlotArea(x, y, cl);
			polarChart.setPlotAreaBg(plotarea);
			polarChart.setGridColor(gridbg, 0x1, gridbg, 0x1);
			polarChart.setStartAngle(st);
			polarChart.setGridStyle(isPolygonGridStyle);
			polarChart.radialAxis().setLabelGap(radialAxisLabel);
			// The grid color is also applied to the radial axis.
			polarChart.radialAxis().setColors(gridbg);
			polarChart.angularAxis().setLabelGap(angularAxisLabel);
		}

	}
}
