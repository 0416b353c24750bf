/*
 * Describes one HTML tag or table cell for layout: its grid address and spans, text, measured size
 * and rectangle, nested tags and images, and the wrapped text lines that getTextHeight measures.
 * The style constructor marks addresses and spans as -1 and sets the strings to empty. The copy
 * constructor clones values but not collection contents.
 */
package valtator.report.impl.html;

import valtator.report.renderer.TextLineInfo;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AIHtmlTagUnit {

	// 개별 table정보
	public short colAddr;
	public short rowAddr;
	public short colSpan;
	public short rowSpan;
	public String text;
	public String headText;
	public int width;
	public int prevWidth;
	public int height;
	public short type;
	public Rectangle rect;
	public Object childTable;// html테이블 정보 (AIHtmlTable) 다만, 여기서는 Object형으로 선언한다.
	public String tagName;
	public Vector<AIHtmlTagUnit> vtChildTag;
	public Vector<Integer> vtRowHeight;// 자식테이블이 존재할경우 자식테이블의 row높이를 저장한다.

	// 잘려진 텍스트 정보
	int orgHeight;// 속성값의 높이 (일반적으로 텍스트 길이에 따라 변할수있으나 그중에 최소값이다.)
	int orgOffset;// 텍스트 첫 라인의 Offset
	int leftMargin;

	int align;

	public int style;
	public Vector<AIHtmlTagUnit> vtCellImage;
	AIHtmlTagUnit bgImage;

	public List<TextLineInfo> listTextLineInfo;

	public boolean enableChangeTopBorder = true;
	public boolean enableChangeBottomBorder = true;

	public List<String> colWidths;

	public AIHtmlTagUnit(int _style) {
		vtChildTag = new Vector<AIHtmlTagUnit>();
		vtRowHeight = new Vector<Integer>();
		vtCellImage = new Vector<AIHtmlTagUnit>();
		listTextLineInfo = new ArrayList<TextLineInfo>();

		rect = new Rectangle();
		align = 0;
		rowSpan = -1;
		colSpan = -1;
		rowAddr = -1;
		colAddr = -1;
		style = _style;
		height = 0;
		width = 0;
		type = 0;
		bgImage = null;
		rect.x = rect.y = rect.width = rect.height = 0;
		childTable = null;
		orgOffset = 0;
		orgHeight = 0;
		leftMargin = 0;
		text = headText = tagName = "";
	}

	/**
	 * Copies the scalars and the rectangle but starts with empty child, row-height, image and line
	 * lists and a null childTable. bgImage is rebuilt holding only the source's text. headText and
	 * colWidths are not copied, so they stay null.
	 */
	public AIHtmlTagUnit(AIHtmlTagUnit objCopy) {
		vtChildTag = new Vector<AIHtmlTagUnit>();
		vtRowHeight = new Vector<Integer>();
		vtCellImage = new Vector<AIHtmlTagUnit>();
		listTextLineInfo = new ArrayList<TextLineInfo>();

		colAddr = objCopy.colAddr;
		rowAddr = objCopy.rowAddr;
		colSpan = objCopy.colSpan;
		rowSpan = objCopy.rowSpan;
		style = objCopy.style;
		text = objCopy.text;
		width = objCopy.width;
		prevWidth = objCopy.prevWidth;
		height = objCopy.height;
		type = objCopy.type;
		if (objCopy.bgImage != null) {
			bgImage = new AIHtmlTagUnit(objCopy.style);
			bgImage.text = objCopy.bgImage.text;
		} else
			bgImage = null;
		tagName = objCopy.tagName;

		rect = new Rectangle(objCopy.rect);
		childTable = null;
		orgHeight = objCopy.orgHeight;
		orgOffset = objCopy.orgOffset;
		leftMargin = objCopy.leftMargin;
		align = objCopy.align;
	}

	/**
	 * Adds up every line's height, calling getLineHeight(true) for all lines but the last and
	 * getLineHeight(false) for the last. Three lines give true, true, false; an empty list gives
	 * 0.
	 */
	public int getTextHeight() {
		int ret = 0;
		int lineCount2 = listTextLineInfo.size();

		for (int i = 0; i < lineCount2; i++) {
			if (i == lineCount2 - 1)
				ret += listTextLineInfo.get(i).getLineHeight(false);
			else
				ret += listTextLineInfo.get(i).getLineHeight(true);
		}
		return ret;
	}
}
