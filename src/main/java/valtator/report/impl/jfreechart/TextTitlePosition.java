/*
 * Moves the title to the edge of the chart named by the script value.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.RectangleEdge;

class TextTitlePosition implements Scripting{
	public void execute(String scriptValue) throws Exception{
		TextTitle textTitle=ScriptRun.jfreechart.getTitle();
		
		// Only the exact uppercase names LEFT, RIGHT, TOP and BOTTOM are recognized; anything else
		// leaves the position unchanged.
		if(scriptValue.equals("LEFT")){
			textTitle.setPosition(RectangleEdge.LEFT);
		}else if( scriptValue.equals("RIGHT") ){
			textTitle.setPosition(RectangleEdge.RIGHT);
		}else if( scriptValue.equals("TOP") ){
			textTitle.setPosition(RectangleEdge.TOP);
		}else if( scriptValue.equals("BOTTOM") ){
			textTitle.setPosition(RectangleEdge.BOTTOM);
		}
	}
}
