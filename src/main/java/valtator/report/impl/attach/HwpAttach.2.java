package valtator.report.impl.attach;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;

import aireport57.ReportStyle;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.Section;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlColumnDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlSectionDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderColumnDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.columndefine.ColumnDefineHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.columndefine.ColumnInfo;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.sectiondefine.PageDef;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;

public class HwpAttach {

	private HWPFile hwpFile;
	
	public List<List<HwpBox>> pageContainer;
	public List<HwpBox> page;
	public List<Integer> pageRefContainer;
	public int pageRef;
	
	private ReportStyle style;
	private int unit = 200;
	
	private int pageSkipHeight; //페이지 넘김용 가변 높이
	private int pageVerticalPosition; //페이지 넘김용 세로위치
	
	private List<MyColumnInfo> columnInfos = new ArrayList<MyColumnInfo>();
	private int columnCount;
	private int currentColumn;
	private int columnOrient;
	private int totalColumnWidth;
	private int columnHeight;
	
	private BorderType columnBorderType; 
	private int columnBorderThickness;
	private int columnBorderColor;
	
	private boolean isFirst;
	
	private class MyColumnInfo {

		int startX;
		int width;
		int gap;

		public MyColumnInfo(int startX, int width, int gap) {
			super();
			this.startX = startX;
			this.width = width;
			this.gap = gap;
		};
	}

	private class HwpBox implements Comparable<HwpBox> {

		Object paragraph;
		List<HwpTextBox> texts;
		Rectangle rect;
		int styleIndex;
		int zIndex;

		public HwpBox(Object paragraph, List<HwpTextBox> texts,
				Rectangle pos, int style, int z) {
			super();
			this.paragraph = paragraph;
			this.texts = texts;
			this.rect = pos;
			this.styleIndex = style;
			this.zIndex = z;
		}

		@Override
		public int compareTo(HwpBox arg) {
			if (this.zIndex < arg.zIndex)
				return -1;
			else if (this.zIndex > arg.zIndex)
				return 1;
			return 0;
		}
	}
	
	private class HwpTextBox {

		String text;
		int charShape;

		public HwpTextBox(String text, int charShape) {
			super();
			this.text = text;
			this.charShape = charShape;
		}
	}
	
	private class HwpStrings {

		String str;
		int length;
		int lineSegIndex;

		public HwpStrings(String str, int length, int lineSegIndex) {
			super();
			this.str = str;
			this.length = length;
			this.lineSegIndex = lineSegIndex;
		}
	}
	
	private class HwpChar {

		char ch;
		Short charShape;

		public HwpChar(char ch, Short charShape) {
			super();
			this.ch = ch;
			this.charShape = charShape;
		}
	}

	private void extractSection(Section section) throws Exception {

		int wLen = section.getParagraphCount();

		for (int p = 0; p < wLen; ++p) {
			Paragraph paragraph = section.getParagraph(p);
			if(paragraph.getHeader().getControlMask().hasPageControl() || paragraph.getHeader().getControlMask().hasSectColDef()) {
				for (Control xxxcon : paragraph.getControlList()) {
					switch (xxxcon.getType()) {

					case SectionDefine:

						long id = ((ControlSectionDefine) xxxcon).getHeader()
								.getCtrlId();

						byte[] ppp = new byte[4];
						ppp[0] = (byte) (id >> 24);
						ppp[1] = (byte) (id >> 16);
						ppp[2] = (byte) (id >> 8);
						ppp[3] = (byte) id;

						PageDef pageDef = ((ControlSectionDefine) xxxcon)
								.getPageDef();

						PaperInfo paperInfo = new PaperInfo();
						int width = Math.round(pageDef.getPaperWidth() / 100L);
						int height = Math.round(pageDef.getPaperHeight() / 100L);
						
						pageSkipHeight = (int) (pageDef.getPaperHeight()-pageDef.getTopMargin()-pageDef.getHeaderMargin()-pageDef.getBottomMargin()-pageDef.getFooterMargin()); 
						totalColumnWidth = (int) (pageDef.getPaperWidth()-pageDef.getLeftMargin()-pageDef.getRightMargin()); 
						
						paperInfo.setWidth(width * 254 / 72);
						paperInfo.setHeight(height * 254 / 72);

						if (pageDef.getProperty().getPaperDirection().getValue() == 1) {
							paperInfo.setLandScape(true);
						} else {
							paperInfo.setLandScape(false);
						}
						paperInfo.setLeftMargin(Math.round(pageDef.getLeftMargin() / 100L));
						paperInfo.setRightMargin(Math.round(pageDef.getRightMargin() / 100L));
						paperInfo.setTopMargin(Math.round(pageDef.getTopMargin() / 100L));
						paperInfo.setBottomMargin(Math.round(pageDef.getBottomMargin() / 100L));
						paperInfo.setHeaderMargin(Math.round(pageDef.getHeaderMargin() / 100L));
						paperInfo.setFooterMargin(Math
								.round(pageDef.getFooterMargin() / 100L));

						pageRef = ((ReportStyleImpl)style).addPaperInfo(paperInfo);

						break;

					case ColumnDefine:

						CtrlHeaderColumnDefine coldefine = ((ControlColumnDefine) xxxcon)
								.getHeader();

						ColumnDefineHeaderProperty coldef = coldefine
								.getProperty();

						columnBorderType = coldefine.getDivideLineSort();
						columnBorderThickness = getBorderWidth(coldefine.getDivideLineThickness());
						columnBorderColor = (int)coldefine.getDivideLineColor().getValue();
						columnHeight = 0;
						columnCount = coldef.getColumnCount();
						columnOrient = coldef.getColumnDirection().getValue();
						isFirst = true;
						
						if(columnOrient==1) currentColumn = columnCount-1;
						else currentColumn = 0;
						

						if (columnInfos.size() != 0) {
							columnInfos.clear();
							
						}
						
						if (columnCount > 1) {

							int interval = 0;
							int xxx = 0;
							MyColumnInfo myColoumInfo = null;
							ColumnInfo cinfo;
							
							if (coldef.isSameWidth()) {

								interval = totalColumnWidth / columnCount;
								int gap = coldefine.getGapBetweenColumn();
								int realwidth = interval + gap/ columnCount;

								for (int i = 0; i < columnCount; i++) {
																		
									if(i==columnCount-1) myColoumInfo = new MyColumnInfo(xxx, realwidth-(gap), 0);
									else myColoumInfo = new MyColumnInfo(xxx, realwidth-(gap), gap);

									xxx += realwidth;
									

									columnInfos.add(myColoumInfo);
								}
							} else {

								double xcorr = 1.6436;
								
								for (int i = 0; i < coldefine.getColumnInfoList().size(); i++) {

									cinfo = coldefine.getColumnInfoList().get(i);

									myColoumInfo = new MyColumnInfo(xxx, (int)(cinfo.getWidth() * xcorr), (int)(cinfo.getGap() * xcorr));
									
									interval = (int) ((int) (cinfo.getWidth() * xcorr) + (cinfo.getGap()) * xcorr);
									
									columnInfos.add(myColoumInfo);
									xxx += interval;
								}
								
								if(columnOrient == 1) {
									xxx = 0;
									Collections.reverse(columnInfos);
									for(int i=0;i<columnInfos.size();i++) {
										MyColumnInfo myColumnInfo = columnInfos.get(i);
										myColumnInfo.startX = xxx;
										myColumnInfo.gap = (int) ((coldefine.getColumnInfoList().get(i).getGap()) * xcorr);
										xxx += myColumnInfo.width+myColumnInfo.gap;
									}
								}
							}
						} else {
							MyColumnInfo column = new MyColumnInfo(0,
									totalColumnWidth, coldefine.getGapBetweenColumn());
							columnInfos.add(column);
						}
						break;
					}
				}
			}
			
			kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(paragraph
					.getHeader().getParaShapeId());
			CharShape charShape = getCharShape((int) paragraph.getCharShape()
					.getPositonShapeIdPairList().get(0).getShapeId());
			//여기서 부터 스타일적용시작
			CellStyle style = new CellStyle();
			GeneralProperty generalProperty = new GeneralProperty();
			AttachCharShape attachCharShape = new AttachCharShape();
			ParaShape attachParaShape = new ParaShape();
			
			attachParaShape.leftMargin = paraShape.getLeftMargin()/unit;
			attachParaShape.rightMargin = paraShape.getRightMargin()/unit;;
			attachParaShape.topMargin = paraShape.getTopParaSpace()/unit;
			attachParaShape.bottomMargin = paraShape.getBottomParaSpace()/unit;
			attachParaShape.lineSpacing = 140;
			
			int fontSize = charShape.getBaseSize() * 2;
			if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5)) {
				switch (paraShape.getProperty1().getLineSpaceSort()) {
				case RatioForLetter:
					attachParaShape.lineSpacing = paraShape.getLineSpace();
					break;
				case FixedValue:
					attachParaShape.lineSpacing = (fontSize / paraShape.getLineSpace()) * 100;
					break;
				case OnlyMargin:
					attachParaShape.lineSpacing = (fontSize / (fontSize + paraShape.getLineSpace())) * 100;
					break;
				case Minimum:
					attachParaShape.lineSpacing = (fontSize / paraShape.getLineSpace()) * 100;
					break;
				}
			} else {
				switch (paraShape.getProperty3().getLineSpaceSort()) {
				case RatioForLetter:
					attachParaShape.lineSpacing = (int)paraShape.getLineSpace2();
					break;
				case FixedValue:
					attachParaShape.lineSpacing = (fontSize / (int)paraShape.getLineSpace2()) * 100;
					break;
				case OnlyMargin:
					attachParaShape.lineSpacing = (fontSize / (fontSize + (int)paraShape.getLineSpace2())) * 100;
					break;
				case Minimum:
					attachParaShape.lineSpacing = (fontSize / (int)paraShape.getLineSpace2()) * 100;
					break;
				}
			}
			
			if(attachParaShape.lineSpacing < 120) attachParaShape.lineSpacing = 120;
			
			attachParaShape.wordWrap = 2;
			switch (paraShape.getProperty1().getAlignment()) {
			case Left:// 왼쪽정렬
				attachParaShape.align = 0;
				break;
			case Center:// 가운데정렬
				attachParaShape.align = 1;
				break;
			case Right:// 오른쪽정렬
				attachParaShape.align = 2;
				break;
			case Justify:// 양쪽 정렬, 배분정렬
				attachParaShape.align = 11;
				break;
			case Distribute:// 양쪽 정렬, 배분정렬
				attachParaShape.align = 12;
				break;
			case Divide:// 양쪽 정렬, 배분정렬
				attachParaShape.align = 13;
				break;
			default:
				attachParaShape.align = 0;
			}
			
			generalProperty.vertAlign = 1;
			generalProperty.fillColor = -1;
			generalProperty.lineWrap = true;
			
			BorderFill borderFill;
			
			if(hwpFile.getDocInfo().getBorderFillList().size() == 1) {
				borderFill = hwpFile.getDocInfo().getBorderFillList()
						.get(0);	
			} else if(hwpFile.getDocInfo().getBorderFillList().size() == paraShape.getBorderFillId()) { 
				borderFill = hwpFile.getDocInfo().getBorderFillList()
						.get(paraShape.getBorderFillId()-1);
			} else {
				borderFill = hwpFile.getDocInfo().getBorderFillList()
						.get(paraShape.getBorderFillId());
			}

			
			if (borderFill.getFillInfo().getType().hasPatternFill()) {
				PatternFill patternFill = borderFill.getFillInfo()
						.getPatternFill();
				if (patternFill.getPatternType() == PatternType.None)
					generalProperty.fillColor = (int) patternFill
							.getBackColor().getValue();
				else
					generalProperty.fillColor = (int) patternFill
							.getPatternColor().getValue();
			}
			
			BorderShape leftBorderShape = getBorderShape(borderFill.getLeftBorder());
			style.leftBorder = ((ReportStyleImpl)this.style).addBorderShape(leftBorderShape);
			
			BorderShape topBorderShape = getBorderShape(borderFill.getTopBorder());
			style.topBorder = ((ReportStyleImpl)this.style).addBorderShape(topBorderShape);
			
			BorderShape rightBorderShape = getBorderShape(borderFill.getRightBorder());
			style.rightBorder = ((ReportStyleImpl)this.style).addBorderShape(rightBorderShape);
			
			BorderShape bottomBorderShape = getBorderShape(borderFill.getTopBorder());
			style.topBorder = ((ReportStyleImpl)this.style).addBorderShape(bottomBorderShape);
			
			attachCharShape.height = fontSize/200;
			attachCharShape.fontface = hwpFile.getDocInfo()
					.getHangulFaceNameList()
					.get(charShape.getFaceNameIds().getHangul()).getName();
			attachCharShape.fontColor = (int) charShape.getCharColor()
					.getValue();
			
			int borderFillId = charShape.getBorderFillId();
			if(hwpFile.getDocInfo().getBorderFillList().size() == 1) borderFillId = 0;
			else if(hwpFile.getDocInfo().getBorderFillList().size() == borderFillId) borderFillId--;
			
			
			if ((hwpFile.getDocInfo().getBorderFillList().get(borderFillId))
					.getFillInfo().getPatternFill() != null) {
				attachCharShape.fontBkColor = (int) (hwpFile
							.getDocInfo()
							.getBorderFillList()
							.get(borderFillId))
							.getFillInfo().getPatternFill()
							.getBackColor().getValue();
			} else {
				attachCharShape.fontBkColor = 0xffffffff;
			}
			
			attachCharShape.bold = charShape.getProperty().isBold();
			attachCharShape.italic = charShape.getProperty().isItalic();
			switch (charShape.getProperty().getUnderLineShape()) {
			case None:
				attachCharShape.underline = false;
				break;
			default:
				attachCharShape.underline = true;
				break;
			}
			
			if(charShape.getProperty().isSubScript()) {
				attachCharShape.fontScript = 1;
			} else if(charShape.getProperty().isSuperScript()) {
				attachCharShape.fontScript = 2;
			} else {
				attachCharShape.fontScript = 0;
			}
						
			attachCharShape.scale = charShape.getRatios().getHangul();
			attachCharShape.fontRate = charShape.getRelativeSizes().getHangul();
			attachCharShape.letterSpaing = charShape.getCharSpaces().getHangul();
			
			style.charShape = ((ReportStyleImpl)this.style).addCharShape(attachCharShape);
			style.generalProperty = ((ReportStyleImpl)this.style).addGeneralProperty(generalProperty);
			style.paraShape = ((ReportStyleImpl)this.style).addParaShape(attachParaShape);
			
			int style_int = ((ReportStyleImpl)this.style).addObjectStyle(style);
			
			//여기서 부터 텍스트 추출 시작
			String paratext = getText(paragraph);
			int intPara = paratext.length();

			//문단단위 문자열 추출
			List<HwpChar> paratextChars = new ArrayList<HwpChar>();
			for (int i = 0; i < intPara; i++) {
				char c = paratext.charAt(i);
				paratextChars.add(new HwpChar(c, (short) 0));
			}
			
			int charShapeLen = paragraph.getCharShape()
					.getPositonShapeIdPairList().size();
			for (int pos = 0; pos < charShapeLen; pos++) {
				if (pos == charShapeLen - 1) {
					CharPositionShapeIdPair charPoS = paragraph.getCharShape()
							.getPositonShapeIdPairList().get(pos);
					int currentPos = (int) charPoS.getPosition();
					int end = intPara;
					for (int currentline = currentPos; currentline < end; currentline++) {
						paratextChars.get(currentline).charShape = (short) charPoS
								.getShapeId();
					}
				} else {
					CharPositionShapeIdPair charPoS = paragraph.getCharShape()
							.getPositonShapeIdPairList().get(pos);
					CharPositionShapeIdPair charPoSNext = paragraph
							.getCharShape().getPositonShapeIdPairList()
							.get(pos + 1);
					int currentPos = (int) charPoS.getPosition();
					int end = (int) charPoSNext.getPosition();

					if (end > intPara)
						end = intPara;

					for (int currentline = currentPos; currentline < end; currentline++) {
						paratextChars.get(currentline).charShape = (short) charPoS
								.getShapeId();
					}
				}
			}

			//라인세그먼트 단위 문자열 생성
			int LinCount = 0;
			LinCount = paragraph.getLineSeg().getLineSegItemList().size();

			for (int lineCount = 0; lineCount < LinCount; lineCount++) {
				LineSegItem lindSegment = paragraph.getLineSeg()
						.getLineSegItemList().get(lineCount);

				if (paragraph.getHeader().getDivideSort().isDividePage()
						&& lineCount == 0) { // 페이지 넘김 요청시 처리
					if (!page.isEmpty()) {
						pageContainer.add(page);
						pageRefContainer.add(pageRef);
						page = new ArrayList<HwpBox>();
					}
					pageVerticalPosition = 999999;
				} else 	if(lindSegment.getLineVerticalPosition()<=200) { // 페이지 넘김 요청시 처리
					
					if(columnCount > 1) {
						
						if(!page.isEmpty()) {
							
							if (isFirst) {
								
								pageContainer.add(page);
								pageRefContainer.add(pageRef);
								page = new ArrayList<HwpBox>();
								isFirst = false;
								
							} else if( columnOrient == 1 ) {
							
								if(currentColumn == 0) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = columnCount-1;
									
								} else currentColumn=currentColumn-1;
								
							} else {
								
								if(currentColumn == columnCount -1) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = 0;
									
								} else currentColumn=currentColumn+1;
							}
						}
						isFirst = false;
						
					} else {
						
						if(!page.isEmpty()) {
							
							pageContainer.add(page);
							pageRefContainer.add(pageRef);
							page = new ArrayList<HwpBox>();
						}
					}
					pageVerticalPosition = 999999;
				} else		if (lindSegment.getLineVerticalPosition() + 10 > pageSkipHeight) {
					
					
					if(columnCount > 1) {
						
						if(!page.isEmpty()) {
							
							if (isFirst) {
								
								pageContainer.add(page);
								pageRefContainer.add(pageRef);
								page = new ArrayList<HwpBox>();
								isFirst = false;
								
							} else if( columnOrient == 1 ) {
							
								if(currentColumn == 0) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = columnCount-1;
									
								} else currentColumn=currentColumn-1;
								
							} else {
								
								if(currentColumn == columnCount -1) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = 0;
									
								} else currentColumn=currentColumn+1;
							}
						}
						isFirst = false;
						
					} else {
						
						if(!page.isEmpty()) {
							
							pageContainer.add(page);
							pageRefContainer.add(pageRef);
							page = new ArrayList<HwpBox>();
						}
					}
					pageVerticalPosition = 999999;
				} else if (lindSegment
						.getLineVerticalPosition() < pageVerticalPosition) {
					
					if(columnCount > 1) {
						
						if(!page.isEmpty()) {
							
							if (isFirst) {
								
								pageContainer.add(page);
								pageRefContainer.add(pageRef);
								page = new ArrayList<HwpBox>();
								isFirst = false;
								
							} else if( columnOrient == 1 ) {
								
								
								if(currentColumn == 0) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = columnCount-1;
									
								} else currentColumn=currentColumn-1;
								
							} else {
								
								if(currentColumn == columnCount -1) {
									
									pageContainer.add(page);
									pageRefContainer.add(pageRef);
									page = new ArrayList<HwpBox>();
									currentColumn = 0;
									
								} else currentColumn=currentColumn+1;
							}
						}
						isFirst = false;
						
					} else {
						
						if(!page.isEmpty()) {
							
							pageContainer.add(page);
							pageRefContainer.add(pageRef);
							page = new ArrayList<HwpBox>();
						}
					}
					pageVerticalPosition = 999999;
				}

				Rectangle pos = new Rectangle();
				
				if(paraShape.getIndent()>0 && lineCount==0) {
					pos.x =  (lindSegment.getStartPositionFromColumn()+(paraShape.getIndent()/2)) / 100;	
				} else if(paraShape.getIndent()<0 && lineCount!=0) {
					pos.x =  (lindSegment.getStartPositionFromColumn()-(paraShape.getIndent()/2)) / 100;
				} else {
					pos.x =  lindSegment.getStartPositionFromColumn() / 100;	
				}
				
				if(columnCount >1) pos.x += columnInfos.get(currentColumn).startX/ 100;
				
				if (isLikeWord(paragraph, lineCount)) {
					
					pos.y = (lindSegment.getLineVerticalPosition()
							+ lindSegment
							.getDistanceBaseLineToLineVerticalPosition()) / 100;
					
				} else if(lindSegment.getLineVerticalPosition()+paraShape.getTopParaSpace()>pageSkipHeight) {
					pos.y = (lindSegment.getLineVerticalPosition()-pageSkipHeight + lindSegment.getLineHeight()) / 100;
				} else {
					pos.y = (lindSegment.getLineVerticalPosition()
							+ lindSegment.getLineHeight()) / 100;					
				}

				if(pageVerticalPosition==999999) {
					pageVerticalPosition = 0;
				} else {
					pageVerticalPosition = lindSegment.getLineVerticalPosition();
				}
				pos.width = lindSegment.getSegmentWidth() / 100;
				pos.height = (lindSegment.getLineHeight() + lindSegment.getLineSpace()) / 100;
					
				List<HwpTextBox> allTextBoxes = new ArrayList<HwpTextBox>();
				int beginPoint = (int) lindSegment.getTextStartPositon();
				int lastPoint;
				
				if(lineCount==LinCount -1) {
					lastPoint = intPara;
				} else {
					lastPoint = (int) paragraph.getLineSeg().getLineSegItemList().get(lineCount+1).getTextStartPositon();
				}
				
				if(lastPoint>intPara) {
					lastPoint= intPara;
				}
				
				StringBuilder currentBuffer = new StringBuilder();
				boolean isBufferHead = true;
				short charShape1 = 0;
				for(int j= beginPoint;j<lastPoint;j++) {
					
					if(isBufferHead) {
						currentBuffer.append(paratextChars.get(j).ch);
						charShape1 = paratextChars.get(j).charShape;
						isBufferHead = false;
					} else if(charShape1 != paratextChars.get(j).charShape.shortValue()) {
												
						int intLength = currentBuffer.length();
						StringBuilder cleanBuffer = new StringBuilder();
						for(int k=0;k<intLength;k++) {
							if( currentBuffer.charAt(k) != '\n')
								cleanBuffer.append( currentBuffer.charAt(k));
						}
						
						if (cleanBuffer.length() != 0)
							allTextBoxes.add(new HwpTextBox(cleanBuffer.toString(), charShape1));
						
						currentBuffer = new StringBuilder();
						currentBuffer.append(paratextChars.get(j).ch);
						charShape1 = paratextChars.get(j).charShape;					
					} else {
						currentBuffer.append(paratextChars.get(j).ch);
						charShape1 = paratextChars.get(j).charShape;
					}
				}
				if(currentBuffer.length()!=0) {
					
					int intLength = currentBuffer.length();
					StringBuilder cleanBuffer = new StringBuilder();
					for(int k=0;k<intLength;k++) {
						if( currentBuffer.charAt(k) != '\n')
							cleanBuffer.append( currentBuffer.charAt(k));
					}
					if (cleanBuffer.length() != 0)
						allTextBoxes.add(new HwpTextBox(cleanBuffer.toString(), charShape1));				
				}
								
				if(allTextBoxes.size()!=0) {
					
					HwpBox box = new HwpBox(paragraph, allTextBoxes, pos, style_int, 1);
					page.add(box);
					if( getStripText(paragraph).length() !=0 ) {
						if(isLikeWord(paragraph, lineCount) ) {
							
							HwpBox box2 = page.get(page.size()-1);
							page.remove(page.size()-1);
							

							
							if(box2.texts.size()!=0) {
								
								List<HwpChar> allchar = new ArrayList<HwpAttach.HwpChar>();
								for(int i=0;i<box2.texts.size();i++) {
									
									HwpTextBox htb = box2.texts.get(i);
									for(int i2=0;i2<htb.text.length();i2++)
										allchar.add(new HwpChar(htb.text.charAt(i2),(short)htb.charShape));
								}
								
								int pos2 = columnInfos.get(currentColumn).startX/100;
								
								List<HwpStrings> allStrings = getTexts(paragraph); 
								
								int pos3 = lindSegment.getSegmentWidth()/100;
								int pos4 = 0;
								for(int i=0;i<allStrings.size();i++) {
									HwpStrings hs = allStrings.get(i);
									if(lineCount==hs.lineSegIndex)
										pos4 += hs.length;
								}
								
								if(pos3>pos4) {
									
									switch (paraShape.getProperty1().getAlignment()) {
									case Left:// 왼쪽정렬
										
										break;
									case Center:// 가운데정렬
										attachParaShape.align = 0;
										pos2 = (pos3-pos4)/2;
										break;
									case Right:// 오른쪽정렬
										attachParaShape.align = 0;
										pos2 = pos3-pos4;
										break;
									case Justify:// 양쪽 정렬, 배분정렬
										break;
									case Distribute:// 양쪽 정렬, 배분정렬
										break;
									case Divide:// 양쪽 정렬, 배분정렬
										break;
									}
									
									
									style.paraShape = ((ReportStyleImpl)this.style).addParaShape(attachParaShape);
									style_int = ((ReportStyleImpl)this.style).addObjectStyle(style);
									
								}
								
								
								int ctb = 0;
								int beforeLineCount=0;
								
								
								for(int i=0;i<allStrings.size();i++) {
									HwpStrings hs = allStrings.get(i);
									
									if(hs.lineSegIndex==lineCount) {
										
										
										if ( !"tbl".equals(hs.str) ) {
											
											StringBuilder currentBuffer2 = new StringBuilder();
											short charShape3 = 0;
											List<HwpTextBox> allTextBoxes2 = new ArrayList<HwpAttach.HwpTextBox>(); 
											
											for(int i2=0;i2<hs.str.length();i2++) {
											
												if(i2==0) {
													
												} else if( charShape3 != allchar.get(ctb).charShape.shortValue() ) {
													allTextBoxes2.add(new HwpTextBox(currentBuffer2.toString(),charShape3));
													currentBuffer2 = new StringBuilder();
												}
												
												currentBuffer2.append(allchar.get(ctb).ch);
												charShape3 = allchar.get(ctb).charShape;
												ctb++;
											}
											allTextBoxes2.add(new HwpTextBox(currentBuffer2.toString(),charShape3));			
											
											
											
											Rectangle pos5 = new Rectangle();
											pos5.x = pos2+attachParaShape.leftMargin;
											pos5.y = box2.rect.y;
											pos5.width = box2.rect.width;
											pos5.height = box2.rect.height;
											HwpBox box3 = new HwpBox(paragraph, allTextBoxes2, pos5, box2.styleIndex, 1);
											page.add(box3);
										}
										if(	i== allStrings.size()-1) {
											
										} else if(beforeLineCount==allStrings.get(i+1).lineSegIndex) {
											pos2 += hs.length;
										} else {
											
											pos2 = 	columnInfos.get(currentColumn).startX/100+hs.length+paragraph.getLineSeg().getLineSegItemList().get(hs.lineSegIndex).getStartPositionFromColumn();	
										}
										
										beforeLineCount = hs.lineSegIndex;
									} 
								}
							}
						}
					}
				}
			}

			int CntlCount = 0;
			int junkindex = 0;
			if (paragraph.getControlList() != null) {
				for (Control control : paragraph.getControlList()) {

					switch (control.getType()) {
					case Table:
						ControlTable tabel_ = (ControlTable) control;
						if (tabel_.getHeader().getProperty().isLikeWord()) {
							extractTextTable(junkindex,(columnInfos.get(currentColumn).startX/100)+attachParaShape.leftMargin,0,paragraph,
									(ControlTable) control,null);
							junkindex++;
						} else {

							extractTable(paragraph,(ControlTable) control);
						
						}
						CntlCount++;
						break;
					case Gso:
						
						extractGso(junkindex,attachParaShape.leftMargin,0,paragraph,
								control);
						
						CntlCount++;
						CtrlHeaderGso gso=null;
						if(control instanceof ControlPicture) {
							gso = ((ControlPicture)control).getHeader();
					    
						} else if(control instanceof ControlRectangle){
							gso = ((ControlRectangle)control).getHeader();
						} else if(control instanceof ControlLine){
							gso = ((ControlLine)control).getHeader();
						} else if(control instanceof ControlEllipse){
							gso = ((ControlEllipse)control).getHeader();
						} else if(control instanceof ControlArc){
							gso = ((ControlArc)control).getHeader();
						}
						if(gso!=null && gso.getProperty().isLikeWord()) junkindex++;
						
						break;
					}
				}
			}
		}

	}
}
