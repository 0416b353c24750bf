/*
 * Sets the title's vertical alignment from the script value.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.VerticalAlignment;

class TextTitleVerticalAlignment implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();

		// Only the exact strings TOP, BOTTOM and CENTER match; any other value keeps the current
		// alignment.
		if(scriptValue.equals("TOP")){
			textTitle.setVerticalAlignment(VerticalAlignment.TOP);
		}else if( scriptValue.equals("BOTTOM") ){
			textTitle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		}else if( scriptValue.equals("CENTER") ){
			textTitle.setVerticalAlignment(VerticalAlignment.CENTER);
		}
	}
}
