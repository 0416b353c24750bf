/*
 * Paints one series or pie section of the chart held in ScriptRun.jfreechart, choosing the setter
 * by the plot's runtime type. The script value holds an index part and an RGB part separated by a
 * semicolon, and UTIL.getRGB parses the RGB part.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;
import java.awt.GradientPaint;

/*
섹션 색상표시를 위하여 사용된 클래스이다.
*/
/*
scriptValue => 
seriesORsection; 0등과 같은 시리즈 순번과 255,0,0(빨강)등과 같은 RGB값이 넘어온다.
*/
class SeriesSeriesPaint implements Scripting{
	public void execute(String scriptValue) throws Exception{
		JFreeChart chart=ScriptRun.jfreechart;
		Plot plot=chart.getPlot();
		
		String[] scriptValue_=scriptValue.split(";");

		int[] rgb=UTIL.getRGB(scriptValue_[1]);
		// Only the characters at positions 7 and 8 of the index part are parsed, so that part must
		// be at least nine characters long and index 3 is written as 03.
		int seriesORsection=Integer.parseInt(scriptValue_[0].substring(7, 9));
		
		GradientPaint _rgb=new GradientPaint(0f, 0f, new Color(rgb[0],rgb[1],rgb[2]), 0f, 0f, new Color(rgb[0],rgb[1],rgb[2]));

		
		if(plot instanceof CategoryPlot){
			((CategoryPlot)chart.getPlot()).getRenderer().setSeriesPaint(seriesORsection,_rgb);
		}else if(plot instanceof XYPlot){
			((XYPlot)chart.getPlot()).getRenderer().setSeriesPaint(seriesORsection,_rgb);
		}else if(plot instanceof PiePlot){
			((PiePlot)chart.getPlot()).setSectionPaint(seriesORsection,new Color(rgb[0],rgb[1],rgb[2]));
		}else if (plot instanceof SpiderWebPlot) {
			((SpiderWebPlot)chart.getPlot()).setSeriesPaint(seriesORsection,new Color(rgb[0],rgb[1],rgb[2]));
		}else if(plot instanceof PolarPlot){
			PolarPlot polarPlot=(PolarPlot)chart.getPlot();
			// For a polar plot the index picks a gridline instead: 0 is angle, 1 is radius, and
			// any other value is ignored.
			if(seriesORsection==0){
				polarPlot.setAngleGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
			}else if(seriesORsection==1){
				polarPlot.setRadiusGridlinePaint(new Color(rgb[0],rgb[1],rgb[2]));
			}
		}
		
	}
}
