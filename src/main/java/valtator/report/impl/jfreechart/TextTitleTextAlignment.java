package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.HorizontalAlignment;

class TextTitleTextAlignment implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		// Aligns the text inside the title area; unmatched or lower-case values change nothing.
		if(scriptValue.equals("LEFT")){
			textTitle.setTextAlignment(HorizontalAlignment.LEFT);
		}else if( scriptValue.equals("RIGHT") ){
			textTitle.setTextAlignment(HorizontalAlignment.RIGHT);
		}else if( scriptValue.equals("CENTER") ){
			textTitle.setTextAlignment(HorizontalAlignment.CENTER);
		}
		
	}
}
