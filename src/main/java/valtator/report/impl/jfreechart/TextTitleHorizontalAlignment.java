/*
 * Sets the title's horizontal alignment from the script value.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.HorizontalAlignment;

class TextTitleHorizontalAlignment implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		// Matching is exact and case-sensitive, so only LEFT, RIGHT or CENTER change anything; any
		// other value leaves the alignment as it was.
		if(scriptValue.equals("LEFT")){
			textTitle.setHorizontalAlignment(HorizontalAlignment.LEFT);
		}else if( scriptValue.equals("RIGHT") ){
			textTitle.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		}else if( scriptValue.equals("CENTER") ){
			textTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
		}
		
	}
}
