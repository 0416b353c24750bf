package valtator.report.impl.attach;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;

import aireport57.ReportStyle;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.ListHeaderForTextBox;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;

public class HwpAttach
{
	private HWPFile hwpFile;
	public List<HwpBox> page;
	private ReportStyle style;;
	
	private int unit = 200;

	private class HwpBox implements Comparable<HwpBox>
	{
		Object paragraph;
		List<HwpTextBox> texts;
		Rectangle rect;
		int styleIndex;
		int zIndex;

		public HwpBox(Object paragraph, List<HwpTextBox> texts, Rectangle rect, int styleIndex, int zIndex)
		{
			this.paragraph = paragraph;
			this.texts = texts;
			this.rect = rect;
			this.styleIndex = styleIndex;	
			this.zIndex = zIndex;
		}

		@Override
		public int compareTo(HwpBox other)
		{
			if (this.zIndex < other.zIndex) return -1;
			if (this.zIndex > other.zIndex) return 1;
			else return 0;
		}
	}

	private class HwpTextBox
	{
		String text;
		int charShape;

		public HwpTextBox(String text, int charShape)
		{
			this.text = text;
			this.charShape = charShape;
		}
	}

	private class HwpChar
	{
		char ch;
		Short charShape;

		public HwpChar(char ch, Short charShape)
		{
			this.ch = ch;
			this.charShape = charShape;
		}
	}

	
	private void extractParagraph(int boundBoxX, int boundBoxY, int width, Paragraph paragraph, ListHeaderForTextBox listHeader, int zOrder) throws Exception
	{
		kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(paragraph.getHeader().getParaShapeId());
		CharShape charShape = getCharShape((int)((CharPositionShapeIdPair)paragraph.getCharShape().getPositonShapeIdPairList().get(0)).getShapeId());

		CellStyle cellStyle = new CellStyle();
		GeneralProperty generalProperty = new GeneralProperty();
		AttachCharShape attachCharShape = new AttachCharShape();
		ParaShape attachParaProperty = new ParaShape();

		// 문단 모양
		attachParaProperty.leftMargin = paraShape.getLeftMargin() / unit;
		attachParaProperty.rightMargin = paraShape.getRightMargin() / unit;
		attachParaProperty.topMargin = paraShape.getTopParaSpace() / unit;
		attachParaProperty.bottomMargin = paraShape.getBottomParaSpace() / unit;
		// 목록 문단 혹은 개요 문단일 경우 처리 해야 함.

		// 줄 간격
		attachParaProperty.lineSpacing = 140;
		int baseSize = charShape.getBaseSize() * 2;
		if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5))
		{
			switch (paraShape.getProperty1().getLineSpaceSort())
			{
			case RatioForLetter:
				attachParaProperty.lineSpacing = paraShape.getLineSpace();
				break;
			case FixedValue:
				attachParaProperty.lineSpacing = baseSize / paraShape.getLineSpace() * 100;
				break;
			case OnlyMargin:
				attachParaProperty.lineSpacing = baseSize / (baseSize + paraShape.getLineSpace()) * 100;
				break;
			case Minimum:
				attachParaProperty.lineSpacing = baseSize / paraShape.getLineSpace() * 100;
				break;
			}
		} else
		{
			switch (paraShape.getProperty3().getLineSpaceSort())
			{
			case RatioForLetter:
				attachParaProperty.lineSpacing = (int) paraShape.getLineSpace2();
				break;
			case FixedValue:
				attachParaProperty.lineSpacing = baseSize / (int) paraShape.getLineSpace2() * 100;
				break;
			case OnlyMargin:
				attachParaProperty.lineSpacing = baseSize / (baseSize + (int) paraShape.getLineSpace2()) * 100;
				break;
			case Minimum:
				attachParaProperty.lineSpacing = baseSize / (int) paraShape.getLineSpace2() * 100;
				break;
			}
		}
		if (attachParaProperty.lineSpacing < 120) attachParaProperty.lineSpacing = 120; 

		// 줄 나눔 기준
		attachParaProperty.wordWrap = 2;
		// 정렬 방식
		switch (paraShape.getProperty1().getAlignment())
		{
		case Justify:
			attachParaProperty.align = 11;
			// Justify falls through to left alignment
		case Left:
			attachParaProperty.align = 0;
			break;
		case Center:
			attachParaProperty.align = 1;
			break;
		case Right:
			attachParaProperty.align = 2;
			break;
		case Distribute:
			attachParaProperty.align = 12;
			break;
		case Divide:
			attachParaProperty.align = 13;
			break;
		default:
			attachParaProperty.align = 0;
			break;
		}

		generalProperty.vertAlign = 1;
		generalProperty.fillColor = -1;
		generalProperty.lineWrap = true;

		// 배경 색
		BorderFill borderFill = null;

		if (hwpFile.getDocInfo().getBorderFillList().size() == 1) borderFill = hwpFile.getDocInfo().getBorderFillList().get(0);
		else if (hwpFile.getDocInfo().getBorderFillList().size() == paraShape.getBorderFillId()) borderFill = hwpFile.getDocInfo().getBorderFillList().get(paraShape.getBorderFillId() - 1);
		else borderFill = hwpFile.getDocInfo().getBorderFillList().get(paraShape.getBorderFillId());

		if (borderFill.getFillInfo().getType().hasPatternFill())
		{
			PatternFill patternFill = borderFill.getFillInfo().getPatternFill();
			if (patternFill.getPatternType() == PatternType.None) generalProperty.fillColor = (int) patternFill.getBackColor().getValue();
			else generalProperty.fillColor = (int) patternFill.getPatternColor().getValue();
		}
		// cell style에 등록
		// 왼쪽 선
		BorderShape shape = this.getBorderShape(borderFill.getLeftBorder());
		cellStyle.leftBorder = ((ReportStyleImpl) this.style).addBorderShape(shape);
		// 위 선
		shape = this.getBorderShape(borderFill.getTopBorder());
		cellStyle.topBorder = ((ReportStyleImpl) this.style).addBorderShape(shape);
		// 오른쪽 선
		shape = this.getBorderShape(borderFill.getRightBorder());
		cellStyle.rightBorder = ((ReportStyleImpl) this.style).addBorderShape(shape);
		// 아래 선
		shape = this.getBorderShape(borderFill.getBottomBorder());
		cellStyle.bottomBorder = ((ReportStyleImpl) this.style).addBorderShape(shape);

		attachCharShape.height = baseSize / 200;
		// 폰트 페이스
		attachCharShape.fontface = hwpFile.getDocInfo().getHangulFaceNameList().get(charShape.getFaceNameIds().getHangul()).getName();
		// 색
		attachCharShape.fontColor = (int) charShape.getCharColor().getValue();
		// 배경색
		int idx = charShape.getBorderFillId();
		if (hwpFile.getDocInfo().getBorderFillList().size() == 1) idx = 0;
		else if (hwpFile.getDocInfo().getBorderFillList().size() == idx) idx--;

		if (hwpFile.getDocInfo().getBorderFillList().get(idx).getFillInfo().getPatternFill() != null) 
		{
			attachCharShape.fontBkColor = (int) hwpFile.getDocInfo().getBorderFillList().get(idx).getFillInfo().getPatternFill().getBackColor().getValue();
		} else 
		{
			attachCharShape.fontBkColor = -1;
		}

		// 글자 모양
		attachCharShape.bold = charShape.getProperty().isBold();
		attachCharShape.italic = charShape.getProperty().isItalic();
		switch (charShape.getProperty().getUnderLineShape())
		{
		case None:
			attachCharShape.underline = false;
			break;
		default:
			attachCharShape.underline = true;
			break;
		}

		// 위 첨자 아래첨자
		if (charShape.getProperty().isSubScript()) attachCharShape.fontScript = 1;
		else if (charShape.getProperty().isSuperScript()) attachCharShape.fontScript = 2;
		else attachCharShape.fontScript = 0;

		// 장평
		attachCharShape.scale = charShape.getRatios().getHangul();
		// 글자크기
		attachCharShape.fontRate = charShape.getRelativeSizes().getHangul();
		// 자간
		attachCharShape.letterSpaing = charShape.getCharSpaces().getHangul();

		// 회전
		if (listHeader.getProperty().getTextDirection().getValue() != 0) attachCharShape.rotation = 90;

		cellStyle.charShape = ((ReportStyleImpl) this.style).addCharShape(attachCharShape);
		cellStyle.generalProperty = ((ReportStyleImpl) this.style).addGeneralProperty(generalProperty);
		cellStyle.paraShape = ((ReportStyleImpl) this.style).addParaShape(attachParaProperty);
		int objectIdx = ((ReportStyleImpl) this.style).addObjectStyle(cellStyle);

		String text = getText(paragraph);
		int textLength = text.length();
		if (textLength == 0) return;

		// 글자정보 composition
		List<HwpChar> chList = new ArrayList<HwpChar>();
		for (int i = 0; i < textLength; i++)
		{
			char ch = text.charAt(i);
			chList.add(new HwpChar(ch, (short) 0));
		}

		// text box를 split 할 때 글자 모양이 변하는 hwp char 단위로 비교 해야 함.
		int charShapeSize = paragraph.getCharShape().getPositonShapeIdPairList().size();
		for (int i = 0; i < charShapeSize; i++)
		{
			// 마지막 char shape 구간
			if (i == charShapeSize - 1)
			{
				CharPositionShapeIdPair pair = paragraph.getCharShape().getPositonShapeIdPairList().get(i);
				int startPos = (int) pair.getPosition();
				int endPos = (int) textLength;
				for (int j = startPos; j < endPos; j++)
				{
					chList.get(j).charShape = (short) pair.getShapeId();
				}
			} else
			{
				CharPositionShapeIdPair pair = paragraph.getCharShape().getPositonShapeIdPairList().get(i);
				CharPositionShapeIdPair nextPair = paragraph.getCharShape().getPositonShapeIdPairList().get(i + 1);
				int startPos = (int) pair.getPosition();
				int endPos = (int) nextPair.getPosition();
				if (endPos > textLength) endPos = textLength;

				for (int j = startPos; j < endPos; j++)
				{
					chList.get(j).charShape = (short) pair.getShapeId();
				}
			}
		}

		int lineSize = paragraph.getLineSeg().getLineSegItemList().size();
		// 한 줄 씩 영역을 구함
		for (int i = 0; i < lineSize; i++)
		{

			LineSegItem lineItem = paragraph.getLineSeg().getLineSegItemList().get(i);
			Rectangle rect = new Rectangle();

			// 좌표 설정
			rect.y = boundBoxY + (lineItem.getLineVerticalPosition() + lineItem.getLineHeight()) / 100;
			rect.width = lineItem.getSegmentWidth() / 100;
			rect.height = (lineItem.getLineHeight() + lineItem.getLineSpace()) / 100;

			// 한줄에 대한 특정 형태를 가진 문자열 reference를 가져옴.
			List<HwpTextBox> lineTextList = new ArrayList<HwpTextBox>();

			int startPos = (int) lineItem.getTextStartPositon();
			int endPos = textLength;

			if (i != lineSize - 1)
			{
				endPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPositon();
			}
			if (endPos > textLength) endPos = textLength;

			// char shape 바뀌는 지점에서 text box를 스플릿 시킴.
			boolean first = true;
			short preShape = 0;
			StringBuilder strBuilder = new StringBuilder();
			for (int j = startPos; j < endPos; j++)
			{
				if (first == true)
				{
					strBuilder.append(chList.get(j).ch);
					preShape = chList.get(j).charShape;
					first = false;
				} else
				{
					if (preShape != chList.get(j).charShape)
					{
						int len = strBuilder.length();
						StringBuilder tempstr = new StringBuilder();
						for (int inx = 0; inx < len; inx++)
						{
							if (strBuilder.charAt(inx) != '\n') tempstr.append(strBuilder.charAt(inx));
						}
						if (tempstr.length() != 0) lineTextList.add(new HwpTextBox(tempstr.toString(), preShape));

						strBuilder = new StringBuilder();
						strBuilder.append(chList.get(j).ch);
						preShape = chList.get(j).charShape;
					} else
					{
						strBuilder.append(chList.get(j).ch);
						preShape = chList.get(j).charShape;
					}
				}
			}
			if (strBuilder.length() != 0)
			{
				int len = strBuilder.length();
				StringBuilder tempstr = new StringBuilder();
				for (int inx = 0; inx < len; inx++)
				{
					if (strBuilder.charAt(inx) != '\n') tempstr.append(strBuilder.charAt(inx));
				}

				if (tempstr.length() != 0) lineTextList.add(new HwpTextBox(tempstr.toString(), preShape));
			}

			if (paraShape.getIndent() > 0 && i == 0)
			{
				rect.x = lineItem.getStartPositionFromColumn() + paraShape.getIndent()/2;
				int txtSize = 0;
				for(HwpTextBox tbox : lineTextList)
				{
					txtSize = txtSize + getTextWidth(tbox);
				}
				
				if((rect.x+txtSize*100-1000) > width)
				{
					rect.x = boundBoxX;
				}else
				{
					if (width > (20*200))
					{
						rect.x = rect.x / 100 + boundBoxX;
					} else
					{
						rect.x = boundBoxX;
					}
				}
			} 
			else if (paraShape.getIndent() < 0 && i != 0)
			{
				rect.x = lineItem.getStartPositionFromColumn() - paraShape.getIndent()/2;
				int txtSize = 0;
				for(HwpTextBox tbox : lineTextList)
				{
					txtSize = txtSize + getTextWidth(tbox);
				}
				
				if((rect.x+txtSize*100-1000) > width)
				{
					rect.x = boundBoxX;
				}else
				{
					if (width > (20*200))
					{
						rect.x = rect.x / 100 + boundBoxX;
					} else
					{
						rect.x = boundBoxX;
					}
				}
			}
			else
			{
				rect.x = lineItem.getStartPositionFromColumn();
				rect.x = rect.x / 100 + boundBoxX;
			}

			HwpBox box = new HwpBox(paragraph, lineTextList, rect, objectIdx, zOrder);
			page.add(box);
		}
	}
}
