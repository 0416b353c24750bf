package valtator.report.impl.attach;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;

import aireport57.ReportStyle;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.io.UnsupportedEncodingException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPChar;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharControlExtend;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharControlInline;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharNormal;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.ParaText;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.Style;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderThickness;
import kr.dogfoot.hwplib.object.docinfo.borderfill.EachBorder;
import kr.dogfoot.hwplib.object.docinfo.charshape.UnderLineSort;

public class HwpAttach {

	private HWPFile hwpFile = null;
	private ReportStyle style = null;
	private Graphics2D g2dBI = null;
	private class HwpStrings {
		String str;
		int length;
		int lineSegIndex;

		public HwpStrings(String s, int w, int i) {
			str = s;
			length = w;
			lineSegIndex = i;
		}
	}
	private class HwpChar {
		char ch;
		Short charShape;

		public HwpChar(char s, Short shape){
			ch = s;
			charShape = shape;
		}
	}
	void SetFontInfo(ObjectStyle objStyle, int charShapeId) {
		CharShape cShape = getCharShape(charShapeId);
		AttachCharShape fontInfo = new AttachCharShape(
				(AttachCharShape) ((ReportStyleImpl) style)
						.getCharShape(((CellStyle) objStyle).charShape));
		fontInfo.fontface = hwpFile.getDocInfo().getHangulFaceNameList()
				.get(cShape.getFaceNameIds().getHangul()).getName();
		fontInfo.fontColor = (int) cShape.getCharColor().getValue();
		int ntem = cShape.getBorderFillId();
		if (hwpFile.getDocInfo().getBorderFillList().size() == 1) {
			ntem = 0;
		} else if (hwpFile.getDocInfo().getBorderFillList().size() == ntem) {
			ntem -= 1;
		}
		if (hwpFile.getDocInfo().getBorderFillList().get(ntem).getFillInfo()
				.getPatternFill() != null) {
			fontInfo.fontBkColor = (int) hwpFile.getDocInfo()
					.getBorderFillList().get(ntem).getFillInfo()
					.getPatternFill().getBackColor().getValue();
		} else {
			fontInfo.fontBkColor = 0xFFFFFFFF;
		}		fontInfo.bold = cShape.getProperty().isBold();

		fontInfo.italic = cShape.getProperty().isItalic();

		if (cShape.getProperty().getUnderLineSort() == UnderLineSort.Bottom) {
			fontInfo.underline = true;
		} else {
			fontInfo.underline = false;
		}
		if (cShape.getProperty().isSubScript()) {
			fontInfo.fontScript = 1;
		} else if (cShape.getProperty().isSuperScript()) {
			fontInfo.fontScript = 2;
		} else {
			fontInfo.fontScript = 0;
		}
		fontInfo.height = cShape.getBaseSize() / 100;
		fontInfo.scale = cShape.getRatios().getHangul();
		fontInfo.fontRate = cShape.getRelativeSizes().getHangul();
		fontInfo.letterSpaing = cShape.getCharSpaces().getHangul();
		( (CellStyle)objStyle).charShape = ((ReportStyleImpl) style)
				.addAttachCharShape(fontInfo);
		((ReportStyleImpl) style).addObjectStyle(objStyle);
	}

	private TextSpanInfo CreateSpanInfo(ObjectStyle parentObjStyle,
			AttachTagUnit aTagUnit) {

		int charShapeId = ((CellStyle) parentObjStyle).charShape;
		TextLineInfo textLineInfo = null;
		if (aTagUnit.listTextLineInfo.isEmpty()) {
			textLineInfo = new TextLineInfo();
			aTagUnit.listTextLineInfo.add(textLineInfo);
		} else {
			textLineInfo = aTagUnit.listTextLineInfo
					.get(aTagUnit.listTextLineInfo.size() - 1);
		}
		if (textLineInfo.getSpanInfoSize() == 0
				|| charShapeId != textLineInfo.get(
						textLineInfo.getSpanInfoSize() - 1).getCharShape()) {
			TextSpanInfo spaninfo = new TextSpanInfo();
			spaninfo.setCharShape(charShapeId);
			GeneralProperty pro = new GeneralProperty(
					((ReportStyleImpl) style)
							.getGeneralProperty(((CellStyle) parentObjStyle).generalProperty));
			spaninfo.backgroundColor = pro.fillColor;
			textLineInfo.add(spaninfo);
		}
		return textLineInfo.get(textLineInfo.getSpanInfoSize() - 1);
	}

	private int getMaxFontSize(Paragraph paragraph) {
		int maxFontSize = 0;

		for (int j = 0; j < paragraph.getCharShape().getPositonShapeIdPairList()
				.size(); j++) {
			CharShape cshape = getCharShape((int) paragraph.getCharShape()
					.getPositonShapeIdPairList().get(j).getShapeId());
			if (cshape.getBaseSize() > maxFontSize) {
				maxFontSize = cshape.getBaseSize();
			}
		}
		return maxFontSize / 100;
	}
	private int getParaWidth(AttributedString aString, String paraString) {
		float strWidth = 0;
		Font f = null;
		FontRenderContext frc;
		frc = g2dBI.getFontRenderContext();
		AttributedCharacterIterator aci = aString.getIterator();

		int position = 0;
		while (aci.getIndex() != aci.getEndIndex()) {
			int rangeStart = aci.getRunStart();
			int rangeEnd = aci.getRunLimit();
			int ace_rat = 0;
			int fontBold = 0;
			int rate = 1;
			for (int i = rangeStart; i < rangeEnd; i++) {
				String subStr = paraString.substring(position, position + 1);
				AttributedString aStr = new AttributedString(subStr);
				Set<Attribute> keySet = aci.getAttributes().keySet();
				Iterator<Attribute> it = keySet.iterator();

				Integer temp = (Integer) aci.getAttributes().get(
						TextAttribute.WIDTH);
				while (it.hasNext()) {
					Attribute key = it.next();
					Object value = aci.getAttribute(key);

					if (key.equals(TextAttribute.WEIGHT)) {
						fontBold = (Integer) value;
					} else if (key.equals(TextAttribute.KERNING)) {
						ace_rat = (Integer) value;
					} else if (key.equals(TextAttribute.WIDTH)) {
					} else {
						if (value instanceof Font) {
							f = (Font) value;
							f = f.deriveFont((float) (f.getSize() * temp / 100));
							aStr.addAttribute(TextAttribute.FONT, f, 0, 1);
						} else {
							aStr.addAttribute(key, value, 0, 1);
						}
					}
				}

				GlyphVector gl = f.deriveFont(Font.PLAIN)
						.createGlyphVector(frc, aStr.getIterator());
				Rectangle2D rec = gl.getLogicalBounds();
				strWidth = (float) (strWidth + (rate * fontBold / 100.)
						* ((float) rec.getWidth()) * (1 + ace_rat / 100.0));

				position++;
			}
			aci.setIndex(rangeEnd);
		}
		return (int) strWidth;
	}

	private kr.dogfoot.hwplib.object.docinfo.ParaShape getParaShape(
			int idx) {
		ArrayList<kr.dogfoot.hwplib.object.docinfo.ParaShape> shapeList = hwpFile
				.getDocInfo().getParaShapeList();
		return shapeList.get(idx);
	}

	private CharShape getCharShape(int idx) {
		ArrayList<CharShape> charShapeList = hwpFile.getDocInfo()
				.getCharShapeList();
		return charShapeList.get(idx);
	}

	private Style getStyle(int idx) {
		ArrayList<Style> styleList = hwpFile.getDocInfo().getStyleList();
		return styleList.get(idx);
	}

	private BorderFill getBorderFill(int idx) {
		ArrayList<BorderFill> borderFillList = hwpFile.getDocInfo()
				.getBorderFillList();
		return borderFillList.get(idx);
	}

	private String getText(Paragraph paragraph)
			throws UnsupportedEncodingException {
		ParaText parText = paragraph.getText();
		StringBuffer strBuffer = new StringBuffer();
		if (parText != null) {
			ArrayList<HWPChar> paraCharList = parText.getCharList();

			for (HWPChar chars : paraCharList) {
				String charType = chars.getType().toString();
				if ("Normal".equals(charType)) {
					strBuffer.append(((HWPCharNormal) chars).getCh());
				} else if ("ControlExtend".equals(charType)) {
					byte b[] = ((HWPCharControlExtend) chars).getAddition();
					byte b2[] = new byte[4];
					b2[0] = b[3];
					b2[1] = b[2];
					b2[2] = b[1];
					b2[3] = b[0];
					byteArrayToInt(b2);
					// an extended control takes eight character positions
					strBuffer.append("\n\n\n\n\n\n\n\n");

				} else if ("ControlInline".equals(charType)) {
					byte b[] = ((HWPCharControlInline) chars).getAddition();
					if (b[4] == 3 && b[5] == 2) {
						strBuffer.append("\f\n\n\n\n\n\n\n\n\n\n\n");
					} else {
						strBuffer.append("\n\n\n\n\n\n\n\n\n\n\n\n");
					}
				} else {
					if ((chars.getCode() == 31)||(chars.getCode() == 10) ) {
						strBuffer.append(" ");
					}
				}
			}
		}
		return strBuffer.toString();
	}

	private List<HwpStrings> getTexts(Paragraph paragraph) throws Exception {

		String paraString = getText(paragraph);
		int length = paraString.length();
		List<HwpChar> spanChars = new ArrayList<HwpChar>();
		for (int i = 0; i < length ; i++) {
			char ch = paraString.charAt(i);
			spanChars.add(new HwpChar(ch, (short) 0));
		}
		int paraSpanSize = paragraph.getCharShape()
				.getPositonShapeIdPairList().size();
		for (int i = 0; i < paraSpanSize ; i++) {
			if (i == paraSpanSize - 1) {
				CharPositionShapeIdPair pair = paragraph.getCharShape()
						.getPositonShapeIdPairList().get(i);

				int start = (int) pair.getPosition();
				int end = length;
				for (int j = start; j < end; j++) {
					spanChars.get(j).charShape = (short) pair.getShapeId();
				}
			
			} else {
				CharPositionShapeIdPair pair = paragraph.getCharShape()
						.getPositonShapeIdPairList().get(i);
		
				CharPositionShapeIdPair pair2 = paragraph.getCharShape()
						.getPositonShapeIdPairList().get(i + 1);
		
				int start = (int) pair.getPosition();

				int end = (int) pair2.getPosition();
				
				if (end > length)
					end = length;
				for (int j = start; j < end; j++) {
					spanChars.get(j).charShape = (short) pair.getShapeId();
				}
			}
		}

		ParaText parText = paragraph.getText();
		List<HwpStrings> strBuffs = new ArrayList<HwpStrings>();
		StringBuffer strBuffer = new StringBuffer();
		int controlIndex = 0;
		int index = 0;
		int curLineSegIndex = 0;
		if (parText != null) {
			for (int i = 0; i < parText.getCharList().size() - 1; i++) {
				HWPChar chars = parText.getCharList().get(i);
				String charType = chars.getType().toString();
				if ("Normal".equals(charType)) {
					if (curLineSegIndex != getLineSegIndex(index, paragraph)) {
						HwpStrings hStr = new HwpStrings(
								strBuffer.toString(),
								getTextWidth(index - strBuffer.length(),
										strBuffer.toString(), spanChars),
								getLineSegIndex(index - strBuffer.length(),
										paragraph));
						strBuffs.add(hStr);
						strBuffer = new StringBuffer();
					}
					strBuffer.append(((HWPCharNormal) chars).getCh());
					curLineSegIndex = getLineSegIndex(index, paragraph);
					index++;
				} else if ("ControlExtend".equals(charType)) {
					String str = ((HWPCharControlExtend) chars).getInstanceId();
					int imgTextWidth = 0;
					if ("tbl ".equals(str)) {

						ControlTable ctrTab = (ControlTable) paragraph
								.getControlList().get(controlIndex);
						if (!ctrTab.getHeader().getProperty().isLikeWord()) {
							controlIndex++;
							curLineSegIndex = getLineSegIndex(index, paragraph);
							index += 8;
							continue;
						}
						imgTextWidth = getTextTableWidth(ctrTab);

						controlIndex ++;
						if (imgTextWidth != 0) {
							if (strBuffer.length() != 0) {
								HwpStrings wStr = new HwpStrings(strBuffer
										.toString(), getTextWidth(index
										- strBuffer.length(),
										strBuffer.toString(), spanChars),
										getLineSegIndex(index
												- strBuffer.length(),
												paragraph));
								strBuffs.add(wStr);
							}
							HwpStrings tStr = new HwpStrings("tbl",
									imgTextWidth / 100, getLineSegIndex(index,
											paragraph));
							strBuffs.add(tStr);
							strBuffer = new StringBuffer();
						}

					} else if ("gso ".equals(str)) {
						Control crov = (Control) paragraph.getControlList()
								.get(controlIndex);
						CtrlHeaderGso ctrGso = null;
						imgTextWidth = 0;
						if (crov instanceof ControlPicture) {
							ctrGso = (CtrlHeaderGso) ((ControlPicture) paragraph
									.getControlList().get(controlIndex))
									.getHeader();
							imgTextWidth = (int) getCtrlWidth(
									ctrGso , paragraph).getX();
						} else if (crov instanceof ControlRectangle) {
							ctrGso = (CtrlHeaderGso) ((ControlRectangle) paragraph
									.getControlList().get(controlIndex))
									.getHeader();
							imgTextWidth = (int) getCtrlWidth(
									ctrGso , paragraph).getX();
						} else if (crov instanceof ControlLine) {
							ctrGso = (CtrlHeaderGso) ((ControlLine) paragraph
									.getControlList().get(controlIndex))
									.getHeader();
							imgTextWidth = (int) getCtrlWidth(ctrGso , paragraph)
									.getX();
						} else if (crov instanceof ControlEllipse) {
							ctrGso = (CtrlHeaderGso) ((ControlEllipse) paragraph
									.getControlList().get(controlIndex))
									.getHeader();
							imgTextWidth = (int) getCtrlWidth(ctrGso , paragraph)
									.getX();
						} else if (crov instanceof ControlArc) {
							ctrGso = (CtrlHeaderGso) ((ControlArc) paragraph
									.getControlList().get(controlIndex))
									.getHeader();
							imgTextWidth = (int) getCtrlWidth(ctrGso , paragraph)
									.getX();
						} 
						if (ctrGso != null) {
							if (!ctrGso.getProperty().isLikeWord()) {

								controlIndex++;
								curLineSegIndex = getLineSegIndex(index,
										paragraph);
								index += 8;
								continue;
							}
						}
						controlIndex ++;
						if (imgTextWidth != 0) {
							if (strBuffer.length() != 0) {
								HwpStrings wStr = new HwpStrings(strBuffer
										.toString(), getTextWidth(index
										- strBuffer.length(),
										strBuffer.toString(), spanChars),
										getLineSegIndex(index
												- strBuffer.length(),
												paragraph));
								strBuffs.add(wStr);
							}
							HwpStrings tStr = new HwpStrings("tbl",
									imgTextWidth / 100, getLineSegIndex(index,
											paragraph));

							strBuffs.add(tStr);
							strBuffer = new StringBuffer();
						}

					}else
					{
						controlIndex ++;
					}
					curLineSegIndex = getLineSegIndex(index, paragraph);
					index += 8;
				}else
				{
					curLineSegIndex = getLineSegIndex(index, paragraph);
					index ++;
				}
				
			}
		}
		if (strBuffer.length() != 0) {
			HwpStrings wStr = new HwpStrings(strBuffer.toString(),
					getTextWidth(index - strBuffer.length(), strBuffer
						.toString(), spanChars), curLineSegIndex);
			strBuffs.add(wStr);
		}
		return strBuffs;
	}
	private String getStripText(Paragraph paragraph)
	throws UnsupportedEncodingException {
	ParaText parText = paragraph.getText();
	StringBuffer strBuffer = new StringBuffer();
	if (parText != null) {
		ArrayList<HWPChar> paraCharList = parText.getCharList();

		for (HWPChar chars : paraCharList) {
			String charType = chars.getType().toString();
			if ("Normal".equals(charType)) {
				strBuffer.append(((HWPCharNormal) chars).getCh());
			} 
		}
	}
	return strBuffer.toString();
}
	
	private BorderShape getBorderShape(EachBorder ebShape) {
		BorderShape shape = new BorderShape();

		shape.width = getBorderWidth(ebShape.getThickness());
		shape.lineColor = (int) ebShape.getColor().getValue();
		switch (ebShape.getType()) {
		case None:
			shape.type = 0;
			break;
		case Solid:
			shape.type = 1;
			break;
		case Dot:
		case DashDot:
		case DashDotDot:
		case LongDash:
		case CircleDot:
			shape.type = 2;
			shape.width = 1;
			break;
		case Double:
		case ThinThick:
		case ThickThin:
		case ThinThickThn:
			shape.type = 1;
			shape.width = 3;
			break;
		default:
			shape.type = 1;
			shape.width = 5;
			break;
		}
		return shape;
	}

	private int getBorderWidth(BorderThickness border) {
		int width;
		switch (border) {
		case MM0_1:
		case MM0_12:
		case MM0_15:
		case MM0_2:
		case MM0_25:
		case MM0_3:
		case MM0_4:
			width = 1;
			break;
		case MM0_5:
		case MM0_6:
		case MM0_7:
			width = 2;
			break;
		case MM1_0:
			width = 3;
			break;
		case MM1_5:
			width = 4;
			break;
		default:
			width = 5;
		}
		return width;
	}

	private int byteArrayToInt(byte[] b) {
		return b[0] << 24 & 0xFF000000 | b[1] << 16 & 0x00FF0000 | b[2] << 8
				& 0x0000FF00 | b[3] & 0x000000FF;
	}

	private boolean isLikeWord(Paragraph paragraph, int index) {
		Control crov = null;
		CtrlHeaderGso ctrGso = null;
		if (paragraph.getControlList() != null) {
			for (Control control : paragraph.getControlList()) {
				switch (control.getType()) {
				case Table:
					ControlTable ctrTab = (ControlTable) control;
					if (ctrTab.getHeader().getProperty().isLikeWord()) {
						return true;
					}
					break;
				case Gso:
					crov = control;
					if (crov instanceof ControlPicture) {
						ctrGso = (CtrlHeaderGso) ((ControlPicture) crov)
								.getHeader();
					} else if (crov instanceof ControlRectangle) {
						ctrGso = (CtrlHeaderGso) ((ControlRectangle) crov)
								.getHeader();
					} else if (crov instanceof ControlLine) {
						ctrGso = (CtrlHeaderGso) ((ControlLine) crov)
								.getHeader();
					} else if (crov instanceof ControlEllipse) {
						ctrGso = (CtrlHeaderGso) ((ControlEllipse) crov)
								.getHeader();
					} else if (crov instanceof ControlArc) {
						ctrGso = (CtrlHeaderGso) ((ControlArc) crov)
								.getHeader();
					} else {
						break;
					}
					if (ctrGso.getProperty().isLikeWord()) {
						return true;
					}
					break;
				default:
					break;
				}
			}
		}
		return false;
	}

}
