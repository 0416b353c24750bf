package valtator.report.impl.attach;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;

import aireport57.ReportStyle;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.ListHeaderForTextBox;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.TextBox;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;

public class HwpAttach {

	

	private HWPFile hwpFile;

	public List<List<HwpBox>> pageContainer;

	public List<HwpBox> page;

	public List<Integer> pageRefContainer;

	private ReportStyle style;

	private int unit = 200;

	private BufferedImage bufferedImage;

	private Graphics2D g2dBI = null;

	private RenderingHints renderingHints;

	private FontRenderContext fontContext;

	private Stroke defStroke;

	/* 좌표 z-Order */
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

		@Override
		public int compareTo(HwpBox o) {

			if (this.zIndex < o.zIndex) {

				return -1;

			} else if (this.zIndex > o.zIndex) {

				return 1;

			}

			return 0;
		}

	}

	/* 좌표 텍스트 텍스트 및 모양정보 */
	private class HwpTextBox {

		String text;

		int charShape;

		public HwpTextBox(String text, int charShape) {

			this.text = text;

			this.charShape = charShape;

		}
	}

	/* 글자 정보 */
	private class HwpChar {

		char ch;

		Short charShape;

		public HwpChar(char ch, Short charShape) {

			this.ch = ch;

			this.charShape = charShape;

		}
	}

	/**
	 * 회전된 문단
	 * 
	 * @param x
	 * @param y
	 * @param paragraph
	 * @throws Exception
	 */
	private void extractRotateParagraph(int x, int y, Paragraph paragraph) throws Exception {

		kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(paragraph.getHeader().getParaShapeId());

		CharShape charShape = getCharShape((int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId());

		CellStyle cellStyle = new CellStyle();

		GeneralProperty generalProperty = new GeneralProperty();

		AttachCharShape attachCharShape = new AttachCharShape();

		ParaShape attachParaShape = new ParaShape();

		/* 문단 속성 시작 */

		attachParaShape.leftMargin = paraShape.getLeftMargin() / unit;

		attachParaShape.rightMargin = paraShape.getRightMargin() / unit;

		attachParaShape.topMargin = paraShape.getTopParaSpace() / unit;

		attachParaShape.bottomMargin = paraShape.getBottomParaSpace() / unit;

		int defLineSpacing = 140;

		int baseHeight = (charShape.getBaseSize() * 2);

		attachParaShape.lineSpacing = defLineSpacing;

		if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5)) {

			switch (paraShape.getProperty1().getLineSpaceSort()) {

			case RatioForLetter:

				attachParaShape.lineSpacing = paraShape.getLineSpace(); /* 비율 */

				break;

			case FixedValue:

				attachParaShape.lineSpacing = (baseHeight / (int) paraShape.getLineSpace()) * 100; // hwp Point ->
																													// hwp 숫자단위
				break;

			case OnlyMargin:

				attachParaShape.lineSpacing = (baseHeight / (baseHeight + (int) paraShape.getLineSpace())) * 100; // hwp
																																												// Point
																																												// ->
																																												// hwp
																																												// 숫자단위

				break;
			
			case Minimum:

				attachParaShape.lineSpacing = (baseHeight / (int) paraShape.getLineSpace()) * 100; // hwp Point -> hwp 숫자단위
				break;
			}

		} else {

			switch (paraShape.getProperty3().getLineSpaceSort()) {

			case RatioForLetter:

				attachParaShape.lineSpacing = (int) paraShape.getLineSpace2(); /* 비율 */

				break;

			case FixedValue:

				attachParaShape.lineSpacing = (baseHeight / (int) paraShape.getLineSpace2()) * 100; // hwp Point ->
																														// hwp 숫자단위

				break;

			case OnlyMargin:

				attachParaShape.lineSpacing = (baseHeight / (baseHeight + (int) paraShape.getLineSpace2())) * 100; // hwp
																																// Point
																																// ->
																																// hwp
																																// 숫자단위

				break;
				
			case Minimum:

				attachParaShape.lineSpacing = (baseHeight / (int) paraShape.getLineSpace2()) * 100; // hwp Point ->
																														// hwp 숫자단위
				break;
			}

		}

		if (attachParaShape.lineSpacing < 120) {
			attachParaShape.lineSpacing = 120;
		}

		attachParaShape.wordWrap = 2;

		switch (paraShape.getProperty1().getAlignment()) {

		case Justify:

			attachParaShape.align = 11;

			break;

		case Left:

			attachParaShape.align = 0;

			break;

		case Center:

			attachParaShape.align = 1;

			break;

		case Right:

			attachParaShape.align = 2;

			break;

		case Distribute:

			attachParaShape.align = 12;
			break;

		case Divide:

			attachParaShape.align = 13;
			break;

		default:

			attachParaShape.align = 0;

			break;

		}

		/* 문단 속성 끝 */

		/* 배경 속성 시작 */

		generalProperty.vertAlign = 1;

		generalProperty.fillColor = -1;

		generalProperty.lineWrap = true;

		BorderFill borderFill = null;

		if (hwpFile.getDocInfo().getBorderFillList().size() == 1) {

			borderFill = hwpFile.getDocInfo().getBorderFillList().get(0);
		} else if (hwpFile.getDocInfo().getBorderFillList().size() == paraShape.getBorderFillId()) {

			borderFill = hwpFile.getDocInfo().getBorderFillList().get(paraShape.getBorderFillId() - 1);

		} else {

			borderFill = hwpFile.getDocInfo().getBorderFillList().get(paraShape.getBorderFillId());

		}

		if (borderFill.getFillInfo().getType().hasPatternFill()) {

			PatternFill pf = borderFill.getFillInfo().getPatternFill();

			if (pf.getPatternType() == PatternType.None) {

				generalProperty.fillColor = (int) pf.getBackColor().getValue();

			} else {

				generalProperty.fillColor = (int) pf.getPatternColor().getValue();

			}

		}

		BorderShape borderShape = getBorderShape(borderFill.getLeftBorder());

		cellStyle.leftBorder = ((ReportStyleImpl) style).addBorderShape(borderShape);

		borderShape = getBorderShape(borderFill.getTopBorder());

		cellStyle.topBorder = ((ReportStyleImpl) style).addBorderShape(borderShape);

		borderShape = getBorderShape(borderFill.getRightBorder());

		cellStyle.rightBorder = ((ReportStyleImpl) style).addBorderShape(borderShape);

		borderShape = getBorderShape(borderFill.getTopBorder());

		cellStyle.topBorder = ((ReportStyleImpl) style).addBorderShape(borderShape);

		// 배경 속성 끝

		// 글자 속성 시작 -

		attachCharShape.height = baseHeight / 200;

		attachCharShape.fontface = hwpFile.getDocInfo().getHangulFaceNameList().get(charShape.getFaceNameIds().getHangul()).getName();

		attachCharShape.fontColor = (int) charShape.getCharColor().getValue();

		int index = (int) charShape.getBorderFillId();

		if (hwpFile.getDocInfo().getBorderFillList().size() == 1) {

			index = 0;

		} else if (hwpFile.getDocInfo().getBorderFillList().size() == index) {

			index = index - 1;
		}

		if (hwpFile.getDocInfo().getBorderFillList().get(index).getFillInfo().getPatternFill() != null) {

			attachCharShape.fontBkColor = (int) hwpFile.getDocInfo().getBorderFillList().get(index).getFillInfo().getPatternFill().getBackColor().getValue();

		} else {

			attachCharShape.fontBkColor = -1;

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

		if (charShape.getProperty().isSubScript()) {

			attachCharShape.fontScript = 1;

		} else if (charShape.getProperty().isSuperScript()) {

			attachCharShape.fontScript = 2;

		} else {

			attachCharShape.fontScript = 0;

		}

		attachCharShape.scale = charShape.getRatios().getHangul();

		attachCharShape.fontRate = charShape.getRelativeSizes().getHangul();

		attachCharShape.letterSpaing = charShape.getCharSpaces().getHangul();

		attachCharShape.rotation = 90; // 회전 속성

		cellStyle.charShape = ((ReportStyleImpl) style).addCharShape(attachCharShape);

		cellStyle.generalProperty = ((ReportStyleImpl) style).addGeneralProperty(generalProperty);

		cellStyle.paraShape = ((ReportStyleImpl) style).addParaShape(attachParaShape);

		// 글자 속성 끝

		int styleIndex = ((ReportStyleImpl) style).addObjectStyle(cellStyle);

		String paraStr = getText(paragraph);

		int length = paraStr.length();

		if (length != 0) {

			List<HwpChar> hwpCharList = new ArrayList<>();

			char ch;

			/* 글자와 모양카운트 저장 */
			for (int i = 0; i < length; i++) {

				ch = paraStr.charAt(i);

				HwpChar hwpChar = new HwpChar(ch, Short.valueOf((short) 0));

				hwpCharList.add(hwpChar);

			}

			/* 글자와 모양 저장 */
			int chCount = paragraph.getCharShape().getPositonShapeIdPairList().size();

			for (int i = 0; i < chCount; i++) {

				int start = 0;

				int end = 0;

				if (i == chCount - 1) {

					CharPositionShapeIdPair shapePair = paragraph.getCharShape().getPositonShapeIdPairList().get(i);

					start = (int) shapePair.getPosition();

					end = length;

					for (int j = start; j < end; j++) {

						HwpChar hwpChar = hwpCharList.get(j);

						hwpChar.charShape = (short) shapePair.getShapeId();

					}

				} else {

					CharPositionShapeIdPair shapePair1 = paragraph.getCharShape().getPositonShapeIdPairList().get(i);

					CharPositionShapeIdPair shapePair2 = paragraph.getCharShape().getPositonShapeIdPairList().get(i + 1);

					start = (int) shapePair1.getPosition();

					end = (int) shapePair2.getPosition();

					if (end > length) {

						end = length;

					}

					for (int j = start; j < end; j++) {

						HwpChar hwpChar = hwpCharList.get(j);

						hwpChar.charShape = (short) shapePair1.getShapeId();

					}
				}

			}

			HwpBox hwpBox = null;

			/* 줄 단위로 사각형 만들기 */
			int lineCount = paragraph.getLineSeg().getLineSegItemList().size();
			for (int i = 0; i < lineCount; i++) {

				LineSegItem lineSegItem = paragraph.getLineSeg().getLineSegItemList().get(i);

				Rectangle rect = new Rectangle();

				rect.width = (int) lineSegItem.getSegmentWidth() / 100;

				rect.height = (int) (lineSegItem.getLineHeight() + lineSegItem.getLineSpace()) / 100;

				/* 줄의 텍스트 작성 */
				int fromPosition = (int) lineSegItem.getTextStartPositon();
				int endPosition;

				if (i != lineCount - 1) {

					LineSegItem lineSegItem2 = paragraph.getLineSeg().getLineSegItemList().get(i + 1);

					endPosition = (int) lineSegItem2.getTextStartPositon();

				} else {

					endPosition = length;

				}

				if (endPosition > length) {

					endPosition = length;

				}

				/*
				 * 하나의 줄에서 글자모양이 여러개일 수 있기 때문에 글자리스트를 만들고 각각의 모양으로 갈라서 HwpBox에 텍스트로 추가하고
				 * 글자 유형에 따라 X 좌표를 계산해서 각자 개별로 출력하도록 설계
				 */
				List<HwpTextBox> textBoxList = new ArrayList<>();

				StringBuilder buf = new StringBuilder();

				boolean first = true;

				short shapeVal = 0;

				for (int j = fromPosition; j < endPosition; j++) {

					if (first) {

						buf.append(hwpCharList.get(j).ch);

						shapeVal = hwpCharList.get(j).charShape;

						first = false;

					} else if (shapeVal != hwpCharList.get(j).charShape) {

						int bufLength = buf.length();
						StringBuilder empty = new StringBuilder();
						for (int k = 0; k < bufLength; k++) {

							if (buf.charAt(k) != 0x0A)
								empty.append(buf.charAt(k));

						}
						if (empty.length() != 0)
							textBoxList.add(new HwpTextBox(empty.toString(), shapeVal));

						buf = new StringBuilder();

						buf.append(hwpCharList.get(j).ch);

						shapeVal = hwpCharList.get(j).charShape;

					} else {

						buf.append(hwpCharList.get(j).ch);

						shapeVal = hwpCharList.get(j).charShape;
					}
				}

				// 마지막 글자 추가
				if (buf.length() != 0) {

					int bufLength = buf.length();

					StringBuilder empty = new StringBuilder();

					for (int k = 0; k < bufLength; k++) {

						if (buf.charAt(k) != 0x0A)
							empty.append(buf.charAt(k));

					}

					if (empty.length() != 0)
						textBoxList.add(new HwpTextBox(empty.toString(), shapeVal));
				}

				rect.y = y + (lineSegItem.getLineHeight() / 100);

				rect.x = -lineSegItem.getLineVerticalPosition();

				rect.x = (int) (rect.x / 100) + x;

				/* 기본 z-order는 1 */
				hwpBox = new HwpBox(paragraph, textBoxList, rect, styleIndex, 1);

				page.add(hwpBox);

			}

		}
	}

	private void extractGso(int pageWidth, int x, int y, Paragraph p, Control gso) throws Exception {

		CtrlHeaderGso hdrGso = null;

		TextBox textBox = null;

		ParagraphList textBoxParagraphList = null;

		Point2D xy = null;

		ListHeaderForTextBox listHeaderForTextBox;

		if (gso instanceof ControlPicture) {

			hdrGso = ((ControlPicture) gso).getHeader();

			xy = getGsoXY(pageWidth, p, hdrGso);

		} else if (gso instanceof ControlRectangle) {

			hdrGso = ((ControlRectangle) gso).getHeader();

			xy = getGsoXY(pageWidth, p, hdrGso);

			textBox = ((ControlRectangle) gso).getTextBox();

		} else if (gso instanceof ControlLine) {

			hdrGso = ((ControlLine) gso).getHeader();

			xy = getGsoXY(pageWidth, p, hdrGso);

		} else if (gso instanceof ControlEllipse) {

			hdrGso = ((ControlEllipse) gso).getHeader();

			xy = getGsoXY(pageWidth, p, hdrGso);

			textBox = ((ControlEllipse) gso).getTextBox();

		} else if (gso instanceof ControlArc) {

			hdrGso = ((ControlArc) gso).getHeader();

			xy = getGsoXY(pageWidth, p, hdrGso);

			textBox = ((ControlArc) gso).getTextBox();

		} else {

			return;

		}

		int zOrder;

		if (hdrGso.getProperty().getTextFlowMethod().getValue() == 2) {

			zOrder = -hdrGso.getzOrder() - 999;

		} else {

			zOrder = hdrGso.getzOrder();

		}

		Point2D widthHeight = getCtrlWidth(hdrGso, p);

		int width = (int) widthHeight.getX();

		int height = (int) widthHeight.getY();

		Rectangle rect = new Rectangle();

		rect.x = x + (int) xy.getX();

		rect.y = y + (int) xy.getY();

		rect.width = width / 100;

		rect.height = height / 100;

		HwpBox hwpBox = new HwpBox(gso, null, rect, 0, zOrder);

		page.add(hwpBox);

		if (textBox != null) {

			textBoxParagraphList = textBox.getParagraphList();

			listHeaderForTextBox = textBox.getListHeader();

			int totalLineHeight = 0;

			for (int gsoPCount = 0; gsoPCount < textBoxParagraphList.getParagraphCount(); gsoPCount++) {

				Paragraph paragrph = textBoxParagraphList.getParagraph(gsoPCount);

				totalLineHeight += getParaLineHeight(paragrph);

			}

			int beginX = 0;

			switch (listHeaderForTextBox.getProperty().getTextVerticalAlignment()) {

			case Top:

				beginX = 0;

				break;

			case Center:

				beginX = (height - totalLineHeight) / 2;

				break;

			case Bottom:

				beginX = height - totalLineHeight;

				break;

			}

			for (int gsoPCount = 0; gsoPCount < textBoxParagraphList.getParagraphCount(); gsoPCount++) {

				Paragraph paragrph = textBoxParagraphList.getParagraph(gsoPCount);

				extractParagraph(rect.x + 2, rect.y + beginX / 100, width, paragrph, listHeaderForTextBox, zOrder); 

			}

		}

	}



	private String getStreamName(int binData) {

		StringBuilder sb = new StringBuilder();

		sb.append("BIN").append(String.format("%04X", binData));
		return sb.toString();
	}

	private void extractBorder(Rectangle rect, BorderFill borderFill, int zOrder) {

		HwpBox hwpBox = new HwpBox(borderFill, null, rect, 0, zOrder);

		page.add(hwpBox);

	}

	public void createImage(String filePath, int page) throws Exception {

		PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRefContainer.get(page - 1));

		int width = Math.round(paper.getWidth(0, paper.getLandScape()));

		int height = Math.round(paper.getHeight(0, paper.getLandScape()));

		int leftMargin = paper.getLeftMargin() * 96 / 72;

		int topMargin = (paper.getTopMargin() + paper.getHeaderMargin()) * 96 / 72;

		@SuppressWarnings("unused")
		int rightMargin = paper.getRightMargin() * 96 / 72;

		@SuppressWarnings("unused")
		int bottomMargin = (paper.getBottomMargin() + paper.getFooterMargin()) * 96 / 72;

		Hashtable<RenderingHints.Key, Object> renderingHashTable = new Hashtable<>();

		renderingHashTable.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		renderingHashTable.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		renderingHashTable.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		renderingHints = new RenderingHints(renderingHashTable);

		bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		g2dBI = bufferedImage.createGraphics();

		g2dBI.setColor(Color.WHITE);

		g2dBI.fillRect(0, 0, width, height);

		g2dBI.addRenderingHints(renderingHints);

		defStroke = g2dBI.getStroke();

		fontContext = g2dBI.getFontRenderContext();

		List<HwpBox> objectFrontHwpBoxes = new ArrayList<>();

		List<HwpBox> objectBackHwpBoxes = new ArrayList<>();

		List<HwpBox> currentHwpBoxes = pageContainer.get(page - 1);

		for (HwpBox hwpBox : currentHwpBoxes) {

			if (hwpBox.zIndex > -1) {

				objectFrontHwpBoxes.add(hwpBox);

			} else if (hwpBox.zIndex < 0) {

				objectBackHwpBoxes.add(hwpBox);

			}
		}

		/* 객체 위치 정렬 */
		Collections.sort(objectFrontHwpBoxes);

		Collections.sort(objectBackHwpBoxes);

		/* 뒷단 출력 */
		for (HwpBox hwpBox : objectBackHwpBoxes) {

			if (hwpBox.texts == null) {

				objectProcessing(hwpBox, leftMargin, topMargin);

			} else {

				textProcessing(hwpBox, leftMargin, topMargin);

			}

		}

		/* 전단 출력 */
		for (HwpBox hwpBox : objectFrontHwpBoxes) {

			if (hwpBox.texts == null) {

				objectProcessing(hwpBox, leftMargin, topMargin);

			} else {

				textProcessing(hwpBox, leftMargin, topMargin);

			}

		}

		g2dBI.dispose();

		File file = new File(filePath);

		ImageIO.write(bufferedImage, "png", file);

	}

}
