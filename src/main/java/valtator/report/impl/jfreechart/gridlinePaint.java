/*
 * Gives both the range and domain gridlines of the shared chart one RGB color parsed by
 * UTIL.getRGB.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;

/*
차트그리드 색상 변경을 위하여 사용된 클래스이다.
*/
/*
scriptValue => 255,255,255(범위값)등의 RGB값이 넘어온다.
*/
class gridlinePaint implements Scripting{
	public void execute(String scriptValue){
		int[] rgb=UTIL.getRGB(scriptValue);

		JFreeChart chart=ScriptRun.jfreechart;
		Plot plot=chart.getPlot();
		// Only category and XY plots are handled; for any other plot type the call changes
		// nothing.
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot=(CategoryPlot)chart.getPlot();
			categoryPlot.setRangeGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
			categoryPlot.setDomainGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
		}else if(plot instanceof XYPlot){
			XYPlot xyPlot=(XYPlot)chart.getPlot();
			xyPlot.setRangeGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
			xyPlot.setDomainGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
		}
	}
}
