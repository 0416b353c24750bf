/*
 * Removes the title's frame when the script value is "true", ignoring case; any other value leaves
 * the current frame unchanged.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.block.BlockBorder;
import ai.org.jfree.chart.title.TextTitle;

class TextTitleFrameNone implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
	
		if( Boolean.valueOf(scriptValue).booleanValue() ){
			textTitle.setFrame(BlockBorder.NONE);
		}
	}
}
