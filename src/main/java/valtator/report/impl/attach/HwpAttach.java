package valtator.report.impl.attach;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.RenderTable;
import valtator.server.AIServer;

import aireport57.ReportStyle;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.Section;
import kr.dogfoot.hwplib.object.bodytext.control.ControlSectionDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.RelativeArrange;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderType;
import kr.dogfoot.hwplib.reader.HWPReader;

public class HwpAttach {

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
			if (zIndex < o.zIndex) {
				return -1;
			} else if (zIndex > o.zIndex) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private class MyColumnInfo {
		int startX;
		int width;
		int gap;

		public MyColumnInfo(int startX, int width, int gap) {
			this.startX = startX;
			this.width = width;
			this.gap = gap;
		}
	}

	private class HwpStrings {
		String str; // str or tbl
		int length;
		int lineSegIndex;

		public HwpStrings(String str, int length, int lineSegIndex) {
			this.str = str;
			this.length = length;
			this.lineSegIndex = lineSegIndex;
		}
	}

	private class Size {
		public long cx;
		public long cy;

		public Size(long _cx, long _cy) {
			cx = _cx;
			cy = _cy;
		}
	}

	private ReportManager manager;
	private int convertType;
	private HWPFile hwpFile;
	public List<List<HwpBox>> pageContainer;
	public List<HwpBox> page;
	public List<Integer> pageRefContainer;
	public List<List<AttachTagUnit>> cellContainer = new ArrayList<List<AttachTagUnit>>();

	private HwpChunk hwpChunk;
	public int pageRef;
	private ReportStyle style;

	private int unit = 200;

	private BufferedImage bufferedImage;
	private Graphics2D g2dBI = null;
	private RenderingHints renderingHints;
	private FontRenderContext fontContext;

	private Stroke defStroke;

	private int pageSkipHeight;
	private int pageVerticalPosition;
	private List<MyColumnInfo> columnInfos = new ArrayList<>();
	private int columnCount;
	private int currentColumn;
	private int columnOrient;
	private int totalColumnWidth;
	private int columnHeight;
	private BorderType columnBorderType;
	private int columnBorderThickness;
	private int columnBorderColor;
	private boolean isFirst; // 한 문단안의 모든 shape 객체를 그릴때 그림이 겹치는 경우 첫번째 obj이면 char와 para
								// shape를 그려야 함

	public static Map<String, String> exchangeFont = null;
	public String defaultFontName;

	public HwpAttach(ReportManager manager, String hwpFileName, ReportStyle rs, int convertType) throws Exception {
		this.manager = manager;
		hwpFile = HWPReader.fromFile(hwpFileName);
		this.style = rs;
		this.convertType = convertType;
		setStyle();
		setExchangeFont();
		defaultFontName = AIServer.getFontManager().getDefaultFontName();
	}

	private synchronized void setExchangeFont() throws Exception {
		exchangeFont = new HashMap<String, String>();

		String fontPath = manager.server.serverConfig.getProperty("fontDir");
		File filePath = manager.server.resolveFontPath(fontPath);
		File[] exchangeFontList = filePath.listFiles();
		for (File exchangeFontFile : exchangeFontList) {
			if (exchangeFontFile.getName().equals("fontexchange.xml")) {
				Properties fontProp = new Properties();
				InputStream inputStream = new FileInputStream(exchangeFontFile);
				fontProp.loadFromXML(inputStream);
				inputStream.close();

				Set<String> msFonts = fontProp.stringPropertyNames();
				for (String msFont : msFonts) {
					String hjFont = fontProp.getProperty(msFont);
					if (hjFont != null) {
						exchangeFont.put(msFont, hjFont);
					}
				}

				break;
			}
		}
	}

	private void setStyle() {
		((ReportStyleImpl) style).addCharShape(new AttachCharShape());
		((ReportStyleImpl) style).addParaShape(new ParaShape());
		((ReportStyleImpl) style).addGeneralProperty(new GeneralProperty());
		((ReportStyleImpl) style).addBorderShape(new BorderShape());
		((ReportStyleImpl) style).addObjectStyle(new CellStyle());

		for (CharShape cs : hwpFile.getDocInfo().getCharShapeList())
			;

		for (kr.dogfoot.hwplib.object.docinfo.ParaShape ps : hwpFile.getDocInfo().getParaShapeList())
			;

		for (BorderFill bf : hwpFile.getDocInfo().getBorderFillList())
			;

		for (FaceName fn : hwpFile.getDocInfo().getHangulFaceNameList())
			;
	}

	public int getPageCount() {
		return pageContainer.size();
	}

	public int getPageInfoRef(int pageNumber) {
		return pageRefContainer.get(pageNumber - 1);
	}

	public int getWidth(int pageNumber) {
		return (int) ((ReportStyleImpl) style).getPaperInfo(pageRefContainer.get(pageNumber)).getWidth(1, true);
	}

	public int getHeight(int pageNumber) {
		return (int) ((ReportStyleImpl) style).getPaperInfo(pageRefContainer.get(pageNumber)).getHeight(1, true);
	}

	private Point2D getCtrlXY(CtrlHeaderGso baseCtrl, Paragraph para) throws Exception {
		GsoHeaderProperty property = baseCtrl.getProperty();

		PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRef);
		int paperWidth = Math.round(paper.getWidth(1, true));
		int paperHeight = Math.round(paper.getHeight(1, true));
		int ctrlWidth = (int) baseCtrl.getWidth() / 100;
		int ctrlHeight = (int) baseCtrl.getHeight() / 100;

		int zWidth = (int) baseCtrl.getxOffset() / 100;
		int zHeight = (int) baseCtrl.getyOffset() / 100;

		// unhandled arrangements keep the raw offsets
		int x = zWidth;
		int y = zHeight;

		RelativeArrange arrangeType = property.getHorzRelativeArrange();
		switch (property.getHorzRelTo()) {
		case Paper:
			switch (arrangeType) {
			case TopOrLeft:
				x = zWidth - paper.getLeftMargin();
				break;
			case Center:
				x = (paperWidth - ctrlWidth) / 2 + zWidth - paper.getLeftMargin();
				break;
			case BottomOrRight:
				x = paperWidth - ctrlWidth - zWidth - paper.getRightMargin();
				break;
			case Inside:
				x = zWidth - paper.getLeftMargin();
				break;
			case Outside:
				x = paperWidth - ctrlWidth - zWidth - paper.getRightMargin();
				break;
			default:
				break;
			}
			break;
		case Page:
			switch (arrangeType) {
			case Center:
				x = (paperWidth - paper.getLeftMargin() - paper.getRightMargin() - ctrlWidth) / 2 + zWidth;
				break;
			case BottomOrRight:
				x = paperWidth - ctrlWidth - zWidth - paper.getLeftMargin() - paper.getRightMargin();
				break;
			case Outside:
				x = paperWidth - ctrlWidth - zWidth - paper.getLeftMargin() - paper.getRightMargin();
				break;
			default:
				break;
			}
			break;
		case Column:
		case Para:
			int startX = columnInfos.get(currentColumn).startX / 100;
			switch (arrangeType) {
			case TopOrLeft:
				x = zWidth + startX;
				break;
			case Center:
				x = (columnInfos.get(currentColumn).width / 100 - ctrlWidth) / 2 + zWidth + startX;
				break;
			case BottomOrRight:
				x = columnInfos.get(currentColumn).width / 100 - ctrlWidth - zWidth + startX;
				break;
			case Inside:
				if (columnCount > 1) {
					x = zWidth + startX;
				} else {
					x = columnInfos.get(currentColumn).width / 100 - ctrlWidth - zWidth + startX;
				}
				break;
			case Outside:
				if (columnCount > 1) {
					x = columnInfos.get(currentColumn).width / 100 - ctrlWidth - zWidth + startX;
				} else {
					x = zWidth + startX;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		arrangeType = property.getVertRelativeArrange();
		switch (property.getVertRelTo()) {
		case Paper:
			switch (arrangeType) {
			case TopOrLeft:
				y = zHeight - (paper.getTopMargin() + paper.getHeaderMargin());
				break;
			case Center:
				y = zHeight + (paperHeight - ctrlHeight) / 2 - (paper.getTopMargin() + paper.getHeaderMargin());
				break;
			case BottomOrRight:
				y = paperHeight - ctrlHeight - zHeight - (paper.getTopMargin() + paper.getHeaderMargin());
				break;
			default:
				break;
			}
			break;
		case Page: {
			int offsetY = paperHeight - (paper.getTopMargin() + paper.getBottomMargin() + paper.getHeaderMargin()
					+ paper.getFooterMargin());
			switch (arrangeType) {
			case Center: {
				int upDown = paper.getTopMargin() + paper.getHeaderMargin()
						- (paper.getBottomMargin() + paper.getFooterMargin());
				if (zHeight > 0)
					y = zHeight + (offsetY - ctrlHeight) / 2 + (upDown / 2);
				else
					y = zHeight + (offsetY - ctrlHeight) / 2 - (upDown / 2);
			}
				break;
			case BottomOrRight:
				y = offsetY - ctrlHeight - zHeight;
				break;
			default:
				break;
			}
		}
			break;
		case Para:
			if (property.getTextFlowMethod().getValue() == 1) {
				int maxFontSize = getMaxFontSize(para);
				if (getStripText(para).length() == 0 || maxFontSize <= zHeight) {
					y = getParaRect(para).y / 100 + zHeight;
				} else {
					// 위로 올라가는 특성 반영
					y = getParaRect(para).y / 100 - ctrlHeight;
				}
			} else if (property.getTextFlowMethod().getValue() == 0) {
				// 후퇴 특성 반영
				if (zHeight < 0)
					zHeight = 0;
				y = getParaRect(para).y / 100 + zHeight;
			} else {
				// 현재 paragraph부터 지정한 offsetY만큼으로 함
				y = getParaRect(para).y / 100 + zHeight;
			}
			break;
		default:
			break;
		}

		return new Point2D.Float(x, y);
	}

	private Point2D getCtrlWidth(CtrlHeaderGso baseCtrl, Paragraph para) throws Exception {
		GsoHeaderProperty property = baseCtrl.getProperty();
		PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRef);
		int paperWidth = Math.round(paper.getWidth(1, true));
		int paperHeight = Math.round(paper.getHeight(1, true));
		int textAreaWidth = paperWidth - paper.getLeftMargin() - paper.getRightMargin();
		int textAreaHeight = paperHeight - paper.getTopMargin() - paper.getHeaderMargin() - paper.getBottomMargin()
				- paper.getFooterMargin();
		int colunmWidth = paperWidth - paper.getLeftMargin() - paper.getRightMargin();

		Rectangle rect = getParaRect(para);
		int paraWidth = rect.width;
		float width = (int) baseCtrl.getWidth();
		float height = (int) baseCtrl.getHeight();
		switch (property.getWidthCriterion()) {
		case Paper:
			width = paperWidth * width / 100f;
			break;
		case Page:
			width = textAreaWidth * width / 100f;
			break;
		case Column:
			width = colunmWidth * width / 100f;
			break;
		case Para:
			width = paraWidth * width / 10000f;
			break;
		default:
			break;
		}

		switch (property.getHeightCriterion()) {
		case Paper:
			height = paperHeight * height / 100f;
			break;
		case Page:
			height = (float) (textAreaHeight * height / 100f);
			break;
		default:
			break;
		}

		return new Point2D.Float(width, height);
	}

	private Point2D getGsoXY(int iter, Paragraph p, CtrlHeaderGso control) throws Exception {
		int x = columnInfos.get(currentColumn).startX / 100, y;
		int prevLineSegIndex = 0;
		if (control.getProperty().isLikeWord()) {
			List<Integer> tblIndexes = new ArrayList<>();
			List<Integer> tblXs = new ArrayList<>();

			List<HwpStrings> hwpStrings = getTexts(p);
			for (int i = 0; i < hwpStrings.size(); i++) {
				HwpStrings string = hwpStrings.get(i);
				if ("tbl".equals(string.str)) {
					tblIndexes.add(string.lineSegIndex);
					if (prevLineSegIndex != string.lineSegIndex)
						x = columnInfos.get(currentColumn).startX / 100;
					tblXs.add(x);
					prevLineSegIndex = string.lineSegIndex;
					x = x + string.length;
				} else {
					x = x + string.length;
					if (prevLineSegIndex != string.lineSegIndex) {
						prevLineSegIndex = string.lineSegIndex; // 줄장수 변경
						x = columnInfos.get(currentColumn).startX / 100 + string.length;
					}
				}
			}

			int lineSegLength = 0;
			for (int i = 0; i < hwpStrings.size(); i++) {
				HwpStrings hwpString = hwpStrings.get(i);
				if (tblIndexes.get(iter) == hwpString.lineSegIndex)
					lineSegLength += hwpString.length;
			}

			LineSegItem lsi = p.getLineSeg().getLineSegItemList().get(tblIndexes.get(iter));
			int verticalPosition = lsi.getLineVerticalPosition();
			if ((lsi.getLineHeight() / 100) > (double) getCtrlWidth(control, p).getY() / 100) {
				verticalPosition = (int) (verticalPosition + lsi.getDistanceBaseLineToLineVerticalPosition()
						- (double) getCtrlWidth(control, p).getY() * 0.85);
			}

			y = verticalPosition / 100;
			kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(p.getHeader().getParaShapeId());

			int segmentWidth = lsi.getSegmentWidth() / 100;
			int whiteLength = 0;
			if (segmentWidth > lineSegLength) {
				switch (ps.getProperty1().getAlignment()) {
				case Center:
					whiteLength = (segmentWidth - lineSegLength) / 2;
					break;
				case Right:
					whiteLength = segmentWidth - lineSegLength;
					break;
				case Left:
				default:
					break;
				}
			}

			x = tblXs.get(iter) + whiteLength;

		} else {
			Point2D p2d = getCtrlXY(control, p);
			x = (int) p2d.getX();
			y = (int) p2d.getY();
		}

		return new Point2D.Float(x, y);
	}

	private Size getPaperSize() {
		return new Size(28346, 56693);
	}

	private ControlSectionDefine getSectionDefineControl(HWPFile hwpFile) {
		Section s = hwpFile.getBodyText().getSectionList().get(0);
		Paragraph p = s.getParagraph(0);
		return (ControlSectionDefine) p.getControlList().get(0);
	}

	public void createPages() throws Exception {
		pageContainer = new ArrayList<List<HwpBox>>();
		extractBody();
	}

	public RenderTable createTable(int index) throws Exception {
		return createChuck(index);
	}

	private void extractBody() throws Exception {
		page = new ArrayList<HwpBox>();
		pageRefContainer = new ArrayList<Integer>();
		pageRef = 0;
		pageVerticalPosition = 0;
		for (Section s : hwpFile.getBodyText().getSectionList()) {
			extractSection(s);
			if (!page.isEmpty()) {
				pageContainer.add(page);
				pageRefContainer.add(pageRef);
				page = new ArrayList<HwpBox>();
			}
		}

	}

}
