/*
 * Sets the title's inner padding from UTIL.getPadding's four integers, passed to RectangleInsets
 * in top, left, bottom, right order.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.RectangleInsets;

class TextTitlePadding implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		int[] padding=UTIL.getPadding(scriptValue);

		textTitle.setPadding(new RectangleInsets((double)padding[0],(double)padding[1],(double)padding[2],(double)padding[3]));
	}
}
