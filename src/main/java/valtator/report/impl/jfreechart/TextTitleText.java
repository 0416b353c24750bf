/*
 * Sets the title text after turning each character of the script value back into its ISO-8859-1
 * byte and decoding those bytes as EUC-KR.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;

import java.io.UnsupportedEncodingException;

class TextTitleText implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		try{
			textTitle.setText(new String(scriptValue.getBytes("8859_1"),"euc-kr"));
		}catch(UnsupportedEncodingException e){
			throw new Exception("ScriptRun #1170 "+e);
		}
	}
}
