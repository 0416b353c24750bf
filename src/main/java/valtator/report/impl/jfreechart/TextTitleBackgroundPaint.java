/*
 * Sets the background of the shared chart's title to the RGB color that UTIL.getRGB parses from
 * the script value.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;

import java.awt.Color;

class TextTitleBackgroundPaint implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		int[] rgb=UTIL.getRGB(scriptValue);

		textTitle.setBackgroundPaint(new Color(rgb[0],rgb[1],rgb[2]));
	}
}
