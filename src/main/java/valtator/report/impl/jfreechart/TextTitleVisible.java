/*
 * Shows the title when the script value is "true", ignoring case, and hides it for any other
 * value; failures while setting are rethrown with a tagged message.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;

class TextTitleVisible implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		try{
			textTitle.setVisible( Boolean.valueOf(scriptValue).booleanValue());
		}catch(Exception e){ 
			throw new Exception("ScriptRun #1180 "+e);
		}		
	}
}
