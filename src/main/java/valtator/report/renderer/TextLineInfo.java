/*
 * Describes one laid-out line of text as an ordered list of styled spans, together with its
 * measured width, height, descent, character count and a line-feed flag. getLineText joins the
 * spans' text, and getLineHeight can scale the measured height by lineSpacing, which starts at
 * 1.4.
 */
package valtator.report.renderer;

import java.util.ArrayList;
import java.util.List;

public class TextLineInfo {

	protected boolean lineFeed;
	protected int charCnt;
	protected float lineHeight;
	protected float lineSpacing;
	protected float lineWidth;
	protected float lineDescent;
	protected List<TextSpanInfo> listTextSpanInfo;
	
	public TextLineInfo(){
		lineFeed = false;
		lineSpacing = (float)1.4;
		charCnt = 0;
		lineDescent = 0;
		lineWidth = 0;
		lineHeight = 0;
		listTextSpanInfo = new ArrayList<TextSpanInfo>();
	}
	
	/**
	 * Copies the numbers and builds a new list holding a new TextSpanInfo for each span, so
	 * editing spans in the copy leaves the source line unchanged.
	 */
	public TextLineInfo(TextLineInfo srt) {
		this.lineFeed = srt.lineFeed;
		this.charCnt = srt.charCnt;
		this.lineHeight = srt.lineHeight;
		this.lineSpacing = srt.lineSpacing;
		this.lineWidth = srt.lineWidth;
		this.lineDescent = srt.lineDescent;
		this.listTextSpanInfo = new ArrayList<TextSpanInfo>();
		
		int sz = srt.listTextSpanInfo.size();
		
		for(int i = 0; i < sz; i++){
			this.listTextSpanInfo.add(new TextSpanInfo(srt.listTextSpanInfo.get(i)));
		}	
	}
	
	/**
	 * Resets the object for reuse, but lineDescent keeps its last value. The span list is cleared
	 * in place, so a list obtained earlier from getAll is emptied too.
	 */
	public void init(){
		lineFeed = false;
		lineSpacing = (float)1.4;
		charCnt = 0;
		lineHeight = 0;
		lineWidth = 0;
		listTextSpanInfo.clear();
	}		
	
	public int getSpanInfoSize(){
		return listTextSpanInfo.size();
	}
	
	public String getLineText(){
		StringBuilder sb = new StringBuilder();
		for(TextSpanInfo spanInfo : listTextSpanInfo){
			sb.append(spanInfo.getText());
		}	
		
		return sb.toString();
	}	
	
	/**
	 * With withSpace, the height is multiplied by lineSpacing, so height 10 and spacing 1.4 give
	 * 14. Without it, the raw 10 is returned.
	 */
	public float getLineHeight(boolean withSpace){		
		if(withSpace)
			return lineHeight * lineSpacing;
		else
			return lineHeight;
	}	
	
	public void setLineHeight(float height){		
		lineHeight = height;
	}	
	
	/**
	 * Spans are added by reference without being copied, and getAll returns the same live list.
	 */
	public void addAll(List<TextSpanInfo> infos){
		listTextSpanInfo.addAll(infos);
	}
	
	public List<TextSpanInfo> getAll(){
		return listTextSpanInfo;
	}	
	
	public void add(TextSpanInfo info){
		listTextSpanInfo.add(info);		
	}	
	
	public TextSpanInfo get(int index ){
		return listTextSpanInfo.get(index);		
	}	
			
	public void setLineFeed(boolean feed){
		lineFeed = feed;
	}
	
	public boolean getLineFeed(){
		return lineFeed;
	}
	
	
	public void setCharCnt(int cnt){
		charCnt = cnt;
	}
	public int getCharCnt(){
		return charCnt;
	}
	
	
	public void setLineWidth(float width){
		lineWidth = width;
	}	
	public float getLineWidth(){
		return lineWidth;
	}
	
	
	public void setLineDescent(float descent){
		lineDescent = descent;
	}	
	public float getLineDescent(){
		return lineDescent;
	}
	
	
	public float getLineSpacing(){
		return lineSpacing;
	}	
	public void setLineSpacing(float spacing){
		lineSpacing = spacing;
	}	
}
