/*
 * Sizes and angles a pyramid, cone or funnel chart from an eight-field ",,"-separated string. The
 * last field picks the sizing call, and any value other than "Cone Chart" or "Funnel Chart" uses
 * the pyramid size.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PyramidChart;

class PyramidChartProperties$plotArea extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String value) {
		String[] values = value.split(",,");
		
		int w = c.getWidth();
		int h = c.getHeight();
		int x = AIFunction.atoi(values[0]);
		int y = AIFunction.atoi(values[1]);
		int height = AIFunction.atoi(values[2]);
		int width = AIFunction.atoi(values[3]);
		int angleYaw = AIFunction.atoi(values[4]);
		int anglePitch = AIFunction.atoi(values[5]);
		int layerGap = AIFunction.atoi(values[6]);
		String chart = values[7];
		
		
		if (c instanceof PyramidChart) {
			final PyramidChart pyraminChart = (PyramidChart) c;
			if (chart.equals("Cone Chart")) {
				pyraminChart.setConeSize(x, y, height, width);
			} else if (chart.equals("Funnel Chart")) {
				pyraminChart.setFunnelSize(x, y, height, width);
			} else
				pyraminChart.setPyramidSize(x,y,height,width);
			pyraminChart.setViewAngle(angleYaw, anglePitch);
			// The gap is stored in hundredths, and the double cast avoids integer division, so 5
			// becomes 0.05 rather than 0.
			pyraminChart.setLayerGap((double)layerGap/100);
		}
	}
}
