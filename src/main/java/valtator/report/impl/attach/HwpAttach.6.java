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
import java.util.List;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlSectionDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.sectiondefine.PageDef;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;

public class HwpAttach {

	private HWPFile hwpFile;
	public List<HwpBox> page;
	public int pageRef;
	private ReportStyle style;
	private int unit = 200;


	private class HwpBox implements Comparable<HwpBox>{

		Object paragraph;

		List<HwpTextBox> texts;

		Rectangle rect;

		int	styleIndex;

		int zIndex;


		public HwpBox (Object paragraph, List<HwpTextBox> texts, Rectangle rect, int styleIndex, int zIndex) {
			this.paragraph = paragraph;
			this.texts = texts;
			this.rect = rect;
			this.styleIndex = styleIndex;
			this.zIndex = zIndex;
		}

		public int compareTo (HwpBox box) {
			if (this.zIndex < box.zIndex)
				return -1;
			else if (this.zIndex > box.zIndex)
				return 1;
			else
				return 0;
		}
	}

	private class HwpTextBox {

		String	text;

		int charShape;


		public HwpTextBox (String text, int charShape) {
			this.text = text;
			this.charShape = charShape;
		}
	}

	private class HwpStrings {

		String str;

		int length;

		int	lineSegIndex;


		public HwpStrings (String str, int length, int lineSegIndex) {
			this.str = str;
			this.length = length;
			this.lineSegIndex = lineSegIndex;
		}
	}

	private class HwpChar {

		char ch;

		Short charShape;


		public HwpChar (char ch, Short charShape) {
			this.ch = ch;
			this.charShape = charShape;
		}
	}


private void extractParagraph(int x, int y, int height, Paragraph paragraph, Cell headerCell) throws Exception {

		// REMARK 문단에 대한 스타일을 설정한다.
		kr.dogfoot.hwplib.object.docinfo.ParaShape hwpParaShape = getParaShape(paragraph.getHeader().getParaShapeId());
		CharShape hwpCharShape
			= getCharShape(
					(int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId()
				);

		// REMARK 개체의 스타일을 설정한다.
		CellStyle objectStyle = new CellStyle();
		GeneralProperty objectProperty = new GeneralProperty();
		AttachCharShape charShape = new AttachCharShape();
		ParaShape paraShape = new ParaShape();

		paraShape.leftMargin = hwpParaShape.getLeftMargin() / unit;
		paraShape.rightMargin = hwpParaShape.getRightMargin() / unit;
		paraShape.topMargin = hwpParaShape.getTopParaSpace() / unit;
		paraShape.bottomMargin = hwpParaShape.getBottomParaSpace() / unit;
		paraShape.lineSpacing = 140;

		int charSize = hwpCharShape.getBaseSize() * 2;

		if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5) == true) {
			switch (hwpParaShape.getProperty1().getLineSpaceSort()) {
			case RatioForLetter: // 글자에 따라 %로 지정한다.
				paraShape.lineSpacing = hwpParaShape.getLineSpace();
				break;

			case FixedValue: // 고정 값으로 지정
				paraShape.lineSpacing = (charSize / hwpParaShape.getLineSpace()) * 100;
				break;

			case OnlyMargin:
				paraShape.lineSpacing = (charSize / (charSize + hwpParaShape.getLineSpace())) * 100;
				break;

			case Minimum: // 최소
				paraShape.lineSpacing = (charSize / hwpParaShape.getLineSpace()) * 100;
				break;

			default:
				break;
			}
		}
		else {
			switch (hwpParaShape.getProperty3().getLineSpaceSort()) {
			case RatioForLetter: // 글자에 따라 %로 지정한다.
				paraShape.lineSpacing = (int) hwpParaShape.getLineSpace2();
				break;

			case FixedValue: // 고정 값으로 지정
				paraShape.lineSpacing = (charSize / (int) hwpParaShape.getLineSpace2()) * 100;
				break;

			case OnlyMargin:
				paraShape.lineSpacing = (charSize / (charSize + (int) hwpParaShape.getLineSpace2())) * 100;
				break;

			case Minimum: // 최소
				paraShape.lineSpacing = (charSize / (int) hwpParaShape.getLineSpace2()) * 100;
				break;

			default:
				break;
			}
		}

		if (paraShape.lineSpacing < 120)
			paraShape.lineSpacing = 120;

		paraShape.wordWrap = 2;

		switch (hwpParaShape.getProperty1().getAlignment()) {
		case Left:
			paraShape.align = 0;
			break;

		case Center:
			paraShape.align = 1;
			break;

		case Right:
			paraShape.align = 2;
			break;

		case Justify:
			paraShape.align = 5+6;	// REMARK 양쪽 정렬
			break;

		case Distribute:
			paraShape.align = 5+7;	// REMARK 배분 정렬
			break;

		case Divide:
			paraShape.align = 5+8;	// REMARK 나눔 정렬
			break;

		default:
			paraShape.align = 0;
			break;
		}

		objectProperty.vertAlign = 1;
		objectProperty.fillColor = 0xFFFFFFFF;
		objectProperty.lineWrap = true;

		BorderFill hwpBorderFill
				= hwpFile.getDocInfo().getBorderFillList().size() == 1 ?
					hwpFile.getDocInfo().getBorderFillList().get(0)
					: (hwpFile.getDocInfo().getBorderFillList().size() == hwpParaShape.getBorderFillId() ?
							hwpFile.getDocInfo().getBorderFillList().get(hwpParaShape.getBorderFillId() - 1)
							: hwpFile.getDocInfo().getBorderFillList().get(hwpParaShape.getBorderFillId()));

		if (hwpBorderFill.getFillInfo().getType().hasPatternFill() == true) {
			PatternFill pattern = hwpBorderFill.getFillInfo().getPatternFill();

			if (pattern.getPatternType() == PatternType.None)
				objectProperty.fillColor = (int) pattern.getBackColor().getValue();
			else
				objectProperty.fillColor = (int) pattern.getPatternColor().getValue();
		}

		BorderShape leftBorderShape = this.getBorderShape(hwpBorderFill.getLeftBorder());
		objectStyle.leftBorder = ((ReportStyleImpl)this.style).addBorderShape(leftBorderShape);

		BorderShape topBorderShape = this.getBorderShape(hwpBorderFill.getTopBorder());
		objectStyle.topBorder = ((ReportStyleImpl)this.style).addBorderShape(topBorderShape);

		BorderShape rightBorderShape = this.getBorderShape(hwpBorderFill.getRightBorder());
		objectStyle.rightBorder = ((ReportStyleImpl)this.style).addBorderShape(rightBorderShape);

		BorderShape bottomBorderShape = this.getBorderShape(hwpBorderFill.getBottomBorder());
		objectStyle.bottomBorder = ((ReportStyleImpl)this.style).addBorderShape(bottomBorderShape);


		// REMARK 글자에 대한 스타일을 설정한다.
		charShape.height = (charSize / 200);
		charShape.fontface = hwpFile.getDocInfo().getHangulFaceNameList().get(hwpCharShape.getFaceNameIds().getHangul()).getName();
		charShape.fontColor = (int) hwpCharShape.getCharColor().getValue();
		int borderFillIndex = hwpCharShape.getBorderFillId();

		if (hwpFile.getDocInfo().getBorderFillList().size() == 1)
			borderFillIndex = 0;
		else if (hwpFile.getDocInfo().getBorderFillList().size() == borderFillIndex)
			borderFillIndex--;

		if (hwpFile.getDocInfo().getBorderFillList().get(borderFillIndex).getFillInfo().getPatternFill() != null)
			charShape.fontBkColor = (int) hwpFile.getDocInfo().getBorderFillList().get(borderFillIndex).getFillInfo().getPatternFill().getBackColor().getValue();
		else
			charShape.fontBkColor = 0xFFFFFFFF;
		charShape.bold = hwpCharShape.getProperty().isBold();
		charShape.italic = hwpCharShape.getProperty().isItalic();

		switch (hwpCharShape.getProperty().getUnderLineShape()) {
		case None:
			charShape.underline = false;
			break;

		default:
			charShape.underline = true;
			break;
		}

		if (hwpCharShape.getProperty().isSubScript() == true)
			charShape.fontScript = 1;
		else {
			if (hwpCharShape.getProperty().isSuperScript() == true)
				charShape.fontScript = 2;
			else
				charShape.fontScript = 0;
		}

		charShape.scale = hwpCharShape.getRatios().getHangul();
		charShape.fontRate = hwpCharShape.getRelativeSizes().getHangul();
		charShape.letterSpaing = hwpCharShape.getCharSpaces().getHangul();

		if (headerCell.getListHeader().getProperty().getTextDirection().getValue() != 0)
			charShape.rotation = 90;

		objectStyle.charShape = ((ReportStyleImpl)this.style).addCharShape(charShape);
		objectStyle.generalProperty = ((ReportStyleImpl)this.style).addGeneralProperty(objectProperty);
		objectStyle.paraShape = ((ReportStyleImpl)this.style).addParaShape(paraShape);
		int styleIndex = ((ReportStyleImpl)this.style).addObjectStyle(objectStyle);

		// REMARK 문단의 텍스트를 글자 단위로 나누고, 각 글자에 글자 모양을 매긴다.
		String originText = this.getText(paragraph);
		int length = originText.length();

		if (length != 0) {
			List<HwpChar> charBuffer = new ArrayList<HwpChar>();

			for (int i = 0; i < length; i++) {
				char ch = originText.charAt(i);
				charBuffer.add(new HwpChar(ch, (short) 0));
			}

			int charShapeCount = paragraph.getCharShape().getPositonShapeIdPairList().size();

			for (int i = 0; i < charShapeCount; i++) {
				if (i == charShapeCount - 1) {
					int start = (int) paragraph.getCharShape().getPositonShapeIdPairList().get(i).getPosition();
					int end = length;

					for (int j = start; j < end; j++) {
						charBuffer.get(j).charShape = (short) paragraph.getCharShape().getPositonShapeIdPairList().get(i).getShapeId();
					}
				}
				else {
					int start = (int) paragraph.getCharShape().getPositonShapeIdPairList().get(i).getPosition();
					int end = (int) paragraph.getCharShape().getPositonShapeIdPairList().get(i + 1).getPosition();

					if (end > length) end = length;

					for (int j = start; j < end; j++) {
						charBuffer.get(j).charShape = (short) paragraph.getCharShape().getPositonShapeIdPairList().get(i).getShapeId();
					}
				}
			}

			int lineSegCount = paragraph.getLineSeg().getLineSegItemList().size();

			for (int i = 0; i < lineSegCount; i++) {
				LineSegItem lineSegItem = paragraph.getLineSeg().getLineSegItemList().get(i);

				Rectangle newRect = new Rectangle();
				newRect.y = y + ((lineSegItem.getLineVerticalPosition() + lineSegItem.getLineHeight()) / 100);
				newRect.width = lineSegItem.getSegmentWidth() / 100;
				newRect.height = (lineSegItem.getLineHeight() + lineSegItem.getLineSpace()) / 100;
				List<HwpTextBox> hwpText = new ArrayList<HwpTextBox>();
				int start = (int) lineSegItem.getTextStartPositon();
				int end = length;
				StringBuilder buffer;
				short shapeId;

				if (i != lineSegCount - 1) {
					end = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPositon();
				}

				if (end > length)
					end = length;


				buffer = new StringBuilder();
				shapeId = 0;

				boolean isFirst = true;

				for (int j = start; j < end; j++) {
					if (isFirst == true) {
						buffer.append(charBuffer.get(j).ch);
						shapeId =  charBuffer.get(j).charShape;
						isFirst = false;
					}
					else {
						if (shapeId != charBuffer.get(j).charShape) {
							int size = buffer.length();
							StringBuilder calb = new StringBuilder();

							for (int c = 0; c < size; c++) {
								if (buffer.charAt(c) != '\n')
									calb.append(buffer.charAt(c));
							}

							if (calb.length() != 0)
								hwpText.add(new HwpTextBox(calb.toString(), shapeId));

							buffer = new StringBuilder();
							buffer.append(charBuffer.get(j).ch);
							shapeId = charBuffer.get(j).charShape;
						}
						else {
							buffer.append(charBuffer.get(j).ch);
							shapeId = charBuffer.get(j).charShape;
						}
					}
				}

				if (buffer.length() != 0) {
					int size = buffer.length();
					StringBuilder calb = new StringBuilder();

					for (int c = 0; c < size; c++) {
						if (buffer.charAt(c) != '\n')
							calb.append(buffer.charAt(c));
					}

					if (calb.length() != 0)
						hwpText.add(new HwpTextBox(calb.toString(), shapeId));
				}

				if (hwpParaShape.getIndent() > 0 && i == 0) {
					newRect.x = lineSegItem.getStartPositionFromColumn() + (hwpParaShape.getIndent() / 2);

					int width = (int) headerCell.getListHeader().getWidth();
					int textw = 0;

					for (HwpTextBox box : hwpText) {
						textw += this.getTextWidth(box);
					}

					if (newRect.x + (textw * 100) > width)
						newRect.x = x;
					else {
						if (width > 4000)
							newRect.x = (newRect.x / 100) + x;
						else
							newRect.x = x;
					}
				}
				else {
					if (hwpParaShape.getIndent() < 0 && i != 0) {
						newRect.x = lineSegItem.getStartPositionFromColumn() - (hwpParaShape.getIndent() / 2);

						int width = (int) headerCell.getListHeader().getWidth();
						int textw = 0;

						for (HwpTextBox box : hwpText) {
							textw += this.getTextWidth(box);
						}

						if (newRect.x + (textw * 100) - 1000 > width)
							newRect.x = x;
						else {
							if (width > 4000)
								newRect.x = (newRect.x / 100) + x;
							else
								newRect.x = x;
						}
					}
					else {
						newRect.x = lineSegItem.getStartPositionFromColumn();
						newRect.x = (newRect.x / 100) + x;
					}
				}

				HwpBox box = new HwpBox(paragraph, hwpText, newRect, styleIndex, 1);
				page.add(box);

				// REMARK Word Style의 문장일 가능성이 있으면 조사한다.
				if (this.getStripText(paragraph).length() != 0 && this.isLikeWord(paragraph, i) == true) {
					HwpBox target = page.get(page.size() - 1);
					page.remove(page.size() - 1);

					if (target.texts.size() == 0)
						continue;

					List<HwpChar> hwpChar = new ArrayList<HwpChar>();

					for (int j = 0; j < target.texts.size(); j++) {
						HwpTextBox hwpTextBox = target.texts.get(j);

						for (int t = 0; t < hwpTextBox.text.length(); t++) {
							hwpChar.add(new HwpChar(hwpTextBox.text.charAt(t), (short) hwpTextBox.charShape));
						}
					}

					int space = 0;
					int index = 0;
					int lastLineSegIndex = 0;

					List<HwpStrings> hwpStrings = this.getTexts(paragraph);

					int segWidth = lineSegItem.getSegmentWidth() / 100;
					int effectiveSize = 0;

					for (int j = 0; j < hwpStrings.size(); j++) {
						HwpStrings hwpString = hwpStrings.get(j);

						if (i == hwpString.lineSegIndex) {
							effectiveSize += hwpString.length;
						}
					}

					if (segWidth > effectiveSize) {
						switch (hwpParaShape.getProperty1().getAlignment()) {
						case Left:
						case Justify:
						case Distribute:
						case Divide:
							break;

						case Center:
							paraShape.align = 0;
							space = (segWidth - effectiveSize) / 2;
							break;

						case Right:
							paraShape.align = 0;
							space = segWidth - effectiveSize;
							break;

						default:
							break;
						}

						objectStyle.paraShape = ((ReportStyleImpl)this.style).addParaShape(paraShape);
						target.styleIndex = ((ReportStyleImpl)this.style).addObjectStyle(objectStyle);
					}

					for (int j = 0; j < hwpStrings.size(); j++) {
						HwpStrings hwpString = hwpStrings.get(j);

						if (hwpString.lineSegIndex != i) continue;

						if ("tbl".equals(hwpString.str) == false) {
							StringBuilder subb = new StringBuilder();
							short shapeIndex = 0;
							List<HwpTextBox> textSet = new ArrayList<HwpTextBox>();

							for (int k = 0; k < hwpString.str.length(); k++) {
								if (k != 0 && shapeIndex != hwpChar.get(index).charShape) {
									textSet.add(new HwpTextBox(subb.toString(), shapeIndex));
									subb = new StringBuilder();
								}

								subb.append(hwpChar.get(index).ch);
								shapeIndex = hwpChar.get(index).charShape;
								index++;
							}
							textSet.add(new HwpTextBox(subb.toString(), shapeIndex));

							Rectangle newRect2 = new Rectangle();
							newRect2.x = space + x;
							newRect2.y = target.rect.y;
							newRect2.width = target.rect.width;
							newRect2.height = target.rect.height;

							HwpBox textBox = new HwpBox(paragraph, textSet, newRect2, target.styleIndex, 1);

							page.add(textBox);
						}

						if (j == hwpStrings.size() - 1 || lastLineSegIndex != hwpStrings.get(j + 1).lineSegIndex) {
							space = hwpString.length + paragraph.getLineSeg().getLineSegItemList().get(hwpString.lineSegIndex).getStartPositionFromColumn();
						}
						else {
							space += hwpString.length;
						}

						lastLineSegIndex = hwpString.lineSegIndex;
					}
				}
			}
		}

		List<Control> controls = paragraph.getControlList();
		int controlCount = 0;
		// REMARK 글자처럼 취급하는 표와 그리기 개체가 함께 쓰는 순번
		int likeWordCount = 0;

		if (controls != null) {

			for (Control control : controls) {

				switch (control.getType()) {
				case SectionDefine:
					ControlSectionDefine defaultSectionDefine =
					(ControlSectionDefine) control;
					PageDef pageDef = defaultSectionDefine.getPageDef();

					pageDef.getPaperHeight();

					PaperInfo paperInfo = new PaperInfo();
					int widthValue = (int) Math.round(pageDef.getPaperWidth() / 100);
					int heightValue = (int) Math.round(pageDef.getPaperHeight() / 100);

					paperInfo.setWidth(widthValue * 254 / 72);
					paperInfo.setHeight(heightValue * 254 / 72);

					if (pageDef.getProperty().getPaperDirection().getValue() == 1) {
						paperInfo.setLandScape(true);
					}
					else {
						paperInfo.setLandScape(false);
					}

					paperInfo.setLeftMargin(Math.round(pageDef.getLeftMargin() / 100));
					paperInfo.setRightMargin(Math.round(pageDef.getRightMargin() / 100));
					paperInfo.setTopMargin(Math.round(pageDef.getTopMargin() / 100));
					paperInfo.setBottomMargin(Math.round(pageDef.getBottomMargin() / 100));
					paperInfo.setHeaderMargin(Math.round(pageDef.getHeaderMargin() / 100));
					paperInfo.setFooterMargin(Math.round(pageDef.getFooterMargin() / 100));

					pageRef = ((ReportStyleImpl)this.style).addPaperInfo(paperInfo);

					break;

				case Table:
					ControlTable table = (ControlTable) control;

					if (table.getHeader().getProperty().isLikeWord() == true) {
						this.extractTextTable(likeWordCount, x + paraShape.leftMargin, y, paragraph, table, null);
						likeWordCount += 1;
					}
					else {
						this.extractSubTable(x + 0, y, paragraph, table, headerCell);
					}
					controlCount++;
					break;

				case Gso:
					{
						this.extractGso(likeWordCount, x + 0, y, paragraph, control);
						controlCount++;

						CtrlHeaderGso header = null;

						if (control instanceof ControlPicture) {
							ControlPicture pic = (ControlPicture) control;
							header = pic.getHeader();
						}
						else if (control instanceof ControlRectangle) {
							ControlRectangle retang = (ControlRectangle) control;
							header = retang.getHeader();
						}
						else if (control instanceof ControlLine) {
							ControlLine line = (ControlLine) control;
							header = line.getHeader();
						}
						else if (control instanceof ControlEllipse) {
							ControlEllipse ellipse = (ControlEllipse) control;
							header = ellipse.getHeader();
						}
						else if (control instanceof ControlArc) {
							ControlArc arc = (ControlArc) control;
							header = arc.getHeader();
						}

						if (header != null) {
							if (header.getProperty().isLikeWord() == true)
								likeWordCount++;
						}
					}
					break;

				default:
					break;
				}
			}
		}
	}
}
