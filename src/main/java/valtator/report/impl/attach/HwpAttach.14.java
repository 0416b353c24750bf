package valtator.report.impl.attach;

import valtator.report.ReportManager;
import valtator.server.AIServer;

import ai.com.lowagie.text.pdf.BaseFont;
import ai.com.lowagie.text.pdf.DefaultFontMapper;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;

public class HwpAttach {
	private ReportManager manager;
	private HWPFile hwpFile;
	public String defaultFontName;
	private boolean isBackTablePosition(Paragraph para) throws UnsupportedEncodingException {
		if ( para.getControlList() != null ) {
			for ( Control ctrl : para.getControlList() ) {
				switch(ctrl.getType()) {
				case Table:
					ControlTable ctrlTbl = (ControlTable) ctrl;
					GsoHeaderProperty property = ctrlTbl.getHeader().getProperty();
					if (property.isLikeWord())
						return false;
					
					switch (property.getVertRelTo()) {
					case Page:
					case Paper:
						return false;
					case Para:
						int offsetY = (int) ctrlTbl.getHeader().getyOffset();
						if (property.getTextFlowMethod().getValue() == 1) {
							int fontSize = getMaxFontSize(para)*100; // hwp는 1/100pixel단위
							if (getStripText(para).length() != 0) {
								if (fontSize > offsetY)
									return true;
							}
						}
						else if (property.getTextFlowMethod().getValue() == 0) {
							int fontSize = getMaxFontSize(para)*100;
							int startX = (int)para.getLineSeg().getLineSegItemList().get(0).getStartPositionFromColumn();
							if (getStripText(para).length() != 0) {
								if (fontSize > offsetY && startX == 0) {
									return true;
								}
							}
						}
						break;
					default:
						break;
					}
				default:
					break;
				}
			}
		}
		return false;
	}
	private Rectangle getParaRect(Paragraph para) {
		Rectangle paraRect = new Rectangle();
		kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(para.getHeader().getParaShapeId());
		List<LineSegItem> lineSegItemList = para.getLineSeg().getLineSegItemList();
		paraRect.x = (int) lineSegItemList.get(0).getStartPositionFromColumn();
		paraRect.y = (int) lineSegItemList.get(0).getLineVerticalPosition() - (paraShape.getTopParaSpace() / 2);
		paraRect.width = (int) lineSegItemList.get(0).getSegmentWidth();
		paraRect.height = getParaLineHeight(para); 
		return paraRect;
	}
	private int getTableWidth(ControlTable tbl, boolean includeOutMargin) {
		if (includeOutMargin)
			return (int) tbl.getHeader().getWidth() + tbl.getHeader().getOutterMarginLeft() + tbl.getHeader().getOutterMarginRight();
		else
			return (int) tbl.getHeader().getWidth();
	}
	private int getTableHeight(ControlTable ctrlTbl, boolean includeOutMargin) throws UnsupportedEncodingException {
		ctrlTbl.getHeader();
		Table tbl = ctrlTbl.getTable(); 
		tbl.getProperty();
		
		//row index 0부터 시작
		List<Integer> rowHeightSum = new ArrayList<Integer>();
		for(int i=0;i<tbl.getRowCount()+1;i++) {
			rowHeightSum.add(0);
		}
		rowHeightSum.set(0, 0);
		
		//row height 계산
		for(int i=0;i<ctrlTbl.getRowList().size();i++) {
			List<Cell> cellList = ctrlTbl.getRowList().get(i).getCellList();
			for(int j=0;j<cellList.size();j++) {
				Cell cell = cellList.get(j);
				
				int rowTopHeight = rowHeightSum.get(cell.getListHeader().getRowIndex());
				int cellHeightByCellHeight = (int) cell.getListHeader().getHeight();
				int cellHeightByLineHeight = getCellLineHeight(cell, true, ctrlTbl); 
				
				int cellHeight=cellHeightByCellHeight;
				if (cellHeightByLineHeight > cellHeightByCellHeight) {
					cellHeight = cellHeightByLineHeight;
				}
				int cellRowIndex = cell.getListHeader().getRowIndex(); 
				int cellRowSpan = cell.getListHeader().getRowSpan();
				
				//계산은 rowspan 고려하여 계산해 둔다.
				if (rowHeightSum.get(cellRowIndex + cellRowSpan) == 0)
					rowHeightSum.set(cellRowIndex + cellRowSpan, rowTopHeight + cellHeight);
				else if ((rowHeightSum.get(cellRowIndex + cellRowSpan - 1) + cellHeight) > rowHeightSum.get(cellRowIndex + cellRowSpan))
					rowHeightSum.set(cellRowIndex + cellRowSpan, rowTopHeight + cellHeight);
			}
		}
		
		//전체 sum계산
		int tableHeightSum = rowHeightSum.get(rowHeightSum.size() - 1);
		
		if (includeOutMargin)
			return tableHeightSum + ctrlTbl.getHeader().getOutterMarginTop() + ctrlTbl.getHeader().getOutterMarginBottom();
		else
			return tableHeightSum;
	}
	private int getTextTableWidth(ControlTable table) {
		int width = 0;
		if (!table.getHeader().getProperty().isLikeWord())
			return width;
		width = (int) table.getHeader().getWidth() + table.getHeader().getOutterMarginLeft() + table.getHeader().getOutterMarginRight();
		return width;
	}
	private int getTextWidth(int forIndex, String freeText, List<HwpChar> hwpChars) throws Exception {
		if (freeText.length() == 0)
			return 0;
		AttributedString style = new AttributedString(freeText.toString());
		
		Font awtFont = null;
		
		for(int i=0;i<freeText.length();i++) {
			CharShape charShape = getCharShape(hwpChars.get(forIndex).charShape);
			
			Color foreColor = new Color(charShape.getCharColor().getR(), charShape.getCharColor().getG(), charShape.getCharColor().getB());
			// TODO: Font family 선택 어찌할까
			charShape.getFaceNameIds();
			FaceName faceName = hwpFile.getDocInfo().getHangulFaceNameList().get(charShape.getFaceNameIds().getHangul());
			
			DefaultFontMapper.BaseFontParameters params = AIServer.getFontManager().getFontMapper().getBaseFontParameters(faceName.getName());
			if (params != null) {
				params.embedded = true;
				params.encoding = BaseFont.IDENTITY_H;
				params.cached = true;
			} else {
				//default 폰트로 대체 출력
				params = AIServer.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
				if (params==null) {
					manager.server.getAILogger("HwpAttach").error("writeText", 2001, "defaultFont not found", null);
					throw new Exception("#2173 defaultFont not found");
				}
				params.embedded = true;
				params.encoding = BaseFont.IDENTITY_H;
				params.cached = true;
			}
			BaseFont pdfFont;
			try {
				pdfFont = BaseFont.createFont(params.fontName, params.encoding, params.embedded, params.cached, params.ttfAfm, params.pfb);
				awtFont = AIServer.getFontManager().getFontMapper().pdfToAwt(pdfFont, charShape.getBaseSize()/100);
			} catch (Exception e) {
				throw new Exception("#2175 pdf Font to awt font conversion error...");
			}
			
			int skewType = 0;
			if (charShape.getProperty().isBold())
				skewType = skewType + 1;
			if (charShape.getProperty().isItalic())
				skewType = skewType + 2;
			Font newFont = awtFont.deriveFont(skewType);
			
			style.addAttribute(TextAttribute.FOREGROUND, foreColor, i, i + 1);
			style.addAttribute(TextAttribute.FONT, newFont, i, i + 1);
			
			switch(charShape.getProperty().getUnderLineSort()) {
			case Bottom:
				style.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, i, i + 1);
				break;
			default:
				break;
			}
			
			if (charShape.getProperty().isSubScript())
				style.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUB, i, i + 1);
			else if (charShape.getProperty().isSuperScript())
				style.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, i, i + 1);
				
			
			style.addAttribute(TextAttribute.WEIGHT, Integer.valueOf(charShape.getRatios().getHangul()), i, i + 1);
			style.addAttribute(TextAttribute.KERNING, Integer.valueOf(charShape.getCharSpaces().getHangul()), i, i + 1);
			style.addAttribute(TextAttribute.WIDTH, Integer.valueOf(charShape.getRelativeSizes().getHangul()), i, i + 1);
			forIndex++;
		}
		float originWidth = 0;
		Font font = null;
		int j=0;
		AttributedCharacterIterator iter = style.getIterator();
		while(iter.getIndex() != iter.getEndIndex()) {
			int runStart = iter.getRunStart();
			int runLimit = iter.getRunLimit();
			
			int runIndexWeight = 0;
			int runIndexWidth = 0;
			int runIndexKerning = 0;
		
			for (int index = runStart; index < runLimit; index++) {
				String temp_char = freeText.substring(j, j + 1);
				AttributedString style2 = new AttributedString(temp_char);
				
				Iterator<AttributedCharacterIterator.Attribute> keys = iter.getAttributes().keySet().iterator();
				int newFontWidth = (Integer) iter.getAttributes().get(TextAttribute.WIDTH);
				
				while(keys.hasNext()) {
					AttributedCharacterIterator.Attribute currentKey = keys.next();
					Object currentValue = iter.getAttribute(currentKey);
					
					if (currentKey.equals(TextAttribute.WEIGHT)) {
						// WEIGHT은 폭 계산에서 비율로 직접 적용함.
						runIndexWeight = (int) currentValue;
					} else if (currentKey.equals(TextAttribute.KERNING)) {
						runIndexKerning = (int) currentValue;
					} else if (currentKey.equals(TextAttribute.WIDTH)) {
						// WIDTH는 폰트 크기에 반영함
					} else if (currentValue instanceof Font) {
						// WIDTH 비율을 폰트 크기에 적용
						font = (Font) currentValue;
						font = font.deriveFont((float)(font.getSize() * newFontWidth / 100));
						style2.addAttribute(TextAttribute.FONT, (Object)font, 0, 1);
					} 
					else {
						style2.addAttribute(currentKey, currentValue, 0, 1);
					}
				}
				// hwp pixel 1/100단위
				BufferedImage img = new BufferedImage(font.getSize(), (int)(font.getSize() + 10), BufferedImage.TYPE_INT_ARGB);
				Graphics2D _g = img.createGraphics();
				
				FontRenderContext _frc = _g.getFontRenderContext();
				GlyphVector glyphVector = font.deriveFont(Font.PLAIN).createGlyphVector(_frc, style2.getIterator());
				// Glyph의 weight는 폰트마다 다르기 때문에 임의로 weight에 대한 비율을 정의함.
				originWidth = (float) (originWidth + (float) glyphVector.getLogicalBounds().getWidth() * (1 * (runIndexWeight/100.0)) * (1 + (runIndexKerning/100.0)));
				j++;
			}
		
			iter.setIndex(runLimit);
		}

		return (int)originWidth;
	}
	private int getTextWidth(HwpTextBox hwpTextBox) throws Exception {
		if (hwpTextBox.text.length() == 0)
			return 0;
		AttributedString style = new AttributedString(hwpTextBox.text.toString());
		
		Font awtFont = null;
		
		for(int i=0;i<hwpTextBox.text.length();i++) {
			CharShape charShape = getCharShape(hwpTextBox.charShape);
			
			Color foreColor = new Color(charShape.getCharColor().getR(), charShape.getCharColor().getG(), charShape.getCharColor().getB());
			// TODO: Font family 선택 어찌할까
			charShape.getFaceNameIds();
			FaceName faceName = hwpFile.getDocInfo().getHangulFaceNameList().get(charShape.getFaceNameIds().getHangul());
			
			DefaultFontMapper.BaseFontParameters params = AIServer.getFontManager().getFontMapper().getBaseFontParameters(faceName.getName());
			if (params != null) {
				params.embedded = true;
				params.encoding = BaseFont.IDENTITY_H;
				params.cached = true;
			} else {
				//default 폰트로 대체 출력
				params = AIServer.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
				if (params==null) {
					manager.server.getAILogger("HwpAttach").error("writeText", 2001, "defaultFont not found", null);
					throw new Exception("#2173 defaultFont not found");
				}
				params.embedded = true;
				params.encoding = BaseFont.IDENTITY_H;
				params.cached = true;
			}
			BaseFont pdfFont;
			try {
				pdfFont = BaseFont.createFont(params.fontName, params.encoding, params.embedded, params.cached, params.ttfAfm, params.pfb);
				awtFont = AIServer.getFontManager().getFontMapper().pdfToAwt(pdfFont, charShape.getBaseSize()/100);
			} catch (Exception e) {
				throw new Exception("#2175 pdf Font to awt font conversion error...");
			}
			
			int skewType = 0;
			if (charShape.getProperty().isBold())
				skewType = skewType + 1;
			if (charShape.getProperty().isItalic())
				skewType = skewType + 2;
			Font newFont = awtFont.deriveFont(skewType);
			
			style.addAttribute(TextAttribute.FOREGROUND, foreColor, i, i + 1);
			style.addAttribute(TextAttribute.FONT, newFont, i, i + 1);
			
			switch(charShape.getProperty().getUnderLineSort()) {
			case Bottom:
				style.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, i, i + 1);
				break;
			default:
				break;
			}
			
			if (charShape.getProperty().isSubScript())
				style.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUB, i, i + 1);
			else if (charShape.getProperty().isSuperScript())
				style.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, i, i + 1);
				
			
			style.addAttribute(TextAttribute.WEIGHT, Integer.valueOf(charShape.getRatios().getHangul()), i, i + 1);
			style.addAttribute(TextAttribute.KERNING, Integer.valueOf(charShape.getCharSpaces().getHangul()), i, i + 1);
			style.addAttribute(TextAttribute.WIDTH, Integer.valueOf(charShape.getRelativeSizes().getHangul()), i, i + 1);
		}
		float originWidth = 0;
		Font font = null;
		int j=0;
		AttributedCharacterIterator iter = style.getIterator();
		while(iter.getIndex() != iter.getEndIndex()) {
			int runStart = iter.getRunStart();
			int runLimit = iter.getRunLimit();
			
			int runIndexWeight = 0;
			int runIndexWidth = 0;
			int runIndexKerning = 0;
		
			for (int index = runStart; index < runLimit; index++) {
				String temp_char = hwpTextBox.text.substring(j, j + 1);
				AttributedString style2 = new AttributedString(temp_char);
				
				Iterator<AttributedCharacterIterator.Attribute> keys = iter.getAttributes().keySet().iterator();
				int newFontWidth = (Integer) iter.getAttributes().get(TextAttribute.WIDTH);
				
				while(keys.hasNext()) {
					AttributedCharacterIterator.Attribute currentKey = keys.next();
					Object currentValue = iter.getAttribute(currentKey);
					
					if (currentKey.equals(TextAttribute.WEIGHT)) {
						// WEIGHT은 폭 계산에서 비율로 직접 적용함.
						runIndexWeight = (int) currentValue;
					} else if (currentKey.equals(TextAttribute.KERNING)) {
						runIndexKerning = (int) currentValue;
					} else if (currentKey.equals(TextAttribute.WIDTH)) {
						// WIDTH는 폰트 크기에 반영함
					} else if (currentValue instanceof Font) {
						// WIDTH 비율을 폰트 크기에 적용
						font = (Font) currentValue;
						font = font.deriveFont((float)(font.getSize() * newFontWidth / 100));
						style2.addAttribute(TextAttribute.FONT, (Object)font, 0, 1);
					} 
					else {
						style2.addAttribute(currentKey, currentValue, 0, 1);
					}
				}
				// hwp pixel 1/100단위
				BufferedImage img = new BufferedImage(font.getSize(), (int)(font.getSize() + 10), BufferedImage.TYPE_INT_ARGB);
				Graphics2D _g = img.createGraphics();
				
				FontRenderContext _frc = _g.getFontRenderContext();
				GlyphVector glyphVector = font.deriveFont(Font.PLAIN).createGlyphVector(_frc, style2.getIterator());
				// Glyph의 weight는 폰트마다 다르기 때문에 임의로 weight에 대한 비율을 정의함.
				originWidth = (float) (originWidth + (float) glyphVector.getLogicalBounds().getWidth() * (1 * (runIndexWeight/100.0)) * (1 + (runIndexKerning/100.0)));
				j++;
			}
		
			iter.setIndex(runLimit);
		}

		return (int)originWidth;
	}
	private int getCellWidth(Cell cell) {
		return (int) cell.getListHeader().getWidth() / 100; 
	}
	private int getCellHeight(Cell cell) {
		//TODO: merge cell height가 hwp표시된 높이를 반환하는지 확인필요.
		return (int) cell.getListHeader().getHeight() / 100;
	}
	
	public void close() {
		hwpFile = null;
	}
	private class MyColumnInfo {
		int startX;
		int width;
		int gap; //단사이 간격
		public MyColumnInfo(int startX, int width, int gap) {
			this.startX = startX;
			this.width = width;
			this.gap = gap;
		}
	}
	private class HwpBox implements Comparable<HwpBox> {
		Object paragraph;
		List<HwpTextBox> texts;
		Rectangle rect;
		int styleIndex;
		int zIndex;
		public HwpBox(Object paragraph, List<HwpTextBox> texts, Rectangle rect, int styleIndex, int zIndex) {
			this.paragraph = paragraph;
			this.texts = texts;
			this.rect = rect;
			this.styleIndex = styleIndex;
			this.zIndex = zIndex;
		}
		// zIndex 오름차순 정렬
		@Override
		public int compareTo(HwpBox box) {
			if (zIndex < box.zIndex)
				return -1;
			if (zIndex > box.zIndex)
				return 1;
			return 0;
		}
	}
	private class HwpTextBox {
		String text;
		int charShape;
		public HwpTextBox(String text, int charShape) {
			this.text = text;
			this.charShape = charShape;
		}
	}
	private class HwpStrings {
		String str;
		int length;
		int lineSegIndex;
		public HwpStrings(String str, int length, int lineSegIndex) {
			this.str = str;
			this.length = length;
			this.lineSegIndex = lineSegIndex;
		}
	}
	private class HwpChar {
		char ch;
		Short charShape;
		public HwpChar(char ch, Short charShape)
		{
			this.ch = ch;
			this.charShape = charShape;
		}
	}
	private class Size {
		public long cx;
		public long cy;
		public Size (long x, long y) { cx = x; cy = y; }
	}
	
}
