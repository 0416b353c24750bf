/*
 * Replaces the title font using UTIL.getFont's vector: the name, the size at index 1, and the bold
 * and italic flags ORed into one style.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;

import java.awt.Font;
import java.util.Vector;

class TextTitleFont implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		Vector property=UTIL.getFont(scriptValue);
		
		textTitle.setFont(new Font((String)property.get(0),(Integer)property.get(2)|(Integer)property.get(3),(Integer)property.get(1)));
	}
}
