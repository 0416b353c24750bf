/*
 * Base type for style-script handlers. Subclasses override execute to apply one script to a chart,
 * and every handler shares the static axis flags.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;

public class PropertiesScriptingAdapter {
	public static boolean xAxisVisible;
	public static boolean yAxisVisible;
	public static boolean y2AxisVisible;
	public static boolean dualAxis;
	public static boolean swapXy;

	public void execute(JFreeChart chart, String script){
		
	}
	
	public void getObjects(){
		AIChartProperties prop = AIContext.getInstance().getChartProperties();
		prop.getRootNode();
	}
		
}
