/*
 * Holds a run of text drawn with one character shape id, with its measured width and a background
 * colour. addText extends the text, and the copy constructor duplicates every field.
 */
package valtator.report.renderer;

public class TextSpanInfo {

	protected int charShape;
	protected String text = "";
	protected float spanWidth;
	public int backgroundColor;
	
	public TextSpanInfo() {
		 charShape = 0;
		 spanWidth = 0;
		 // Sets all 32 bits, which is -1 as an int.
		 backgroundColor = 0xffffffff;
	}
	
	public TextSpanInfo(TextSpanInfo srt) {
		this.charShape = srt.charShape;
		this.text = srt.text;
		this.spanWidth = srt.spanWidth;	
		this.backgroundColor = srt.backgroundColor;	
	}	
	
	public int getCharShape(){
		return charShape;
	}

	public void setCharShape(int sid) {
		charShape = sid;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Appends moreText to the existing text, which starts as "" rather than null.
	 */
	public void addText(String moreText) {
		this.text = this.text + moreText;
	}
	
	public float getSpanWidth(){
		return spanWidth;
	}
	
	public void setSpanWidth(float w){
		spanWidth = w;
	}
}
