/*
 * Converts an HWP document read through hwplib into positioned boxes per page, then renders a page
 * as a PNG or turns it into a report RenderTable. createPages must run first: extractBody walks
 * each section, and the extract methods append HwpBox items to the shared page list. They move
 * that list into pageContainer, with the current paper index in pageRefContainer, whenever the
 * file's line positions show a new page or column. Positions come from stored line segments and
 * control offsets divided by 100. createImage draws a page's boxes back to front, and createTable
 * snaps box edges into a grid through createChuck.
 */
package valtator.report.impl.attach;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.TableInfo;
import valtator.report.impl.TableImpl;
import valtator.report.impl.aichart.AIFunction;
import valtator.report.renderer.RenderTable;
import valtator.report.renderer.TextLineInfo;
import valtator.report.renderer.TextSpanInfo;
import valtator.report.util.Function;
import valtator.server.AIServer;

import ai.com.lowagie.text.pdf.BaseFont;
import ai.com.lowagie.text.pdf.DefaultFontMapper;
import aireport57.ReportStyle;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.imageio.ImageIO;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bindata.EmbeddedBinaryData;
import kr.dogfoot.hwplib.object.bodytext.Section;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlColumnDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlSectionDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderColumnDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.columndefine.ColumnDefineHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.columndefine.ColumnInfo;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.RelativeArrange;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.TextFlowMethod;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.ShapeComponentNormal;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.lineinfo.LineInfo;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentArc;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.ListHeaderForTextBox;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.TextBox;
import kr.dogfoot.hwplib.object.bodytext.control.sectiondefine.PageDef;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderPropertyForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Row;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.CharPositionShapeIdPair;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPChar;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharControlExtend;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharControlInline;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharNormal;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.ParaText;
import kr.dogfoot.hwplib.object.docinfo.BinData;
import kr.dogfoot.hwplib.object.docinfo.BorderFill;
import kr.dogfoot.hwplib.object.docinfo.CharShape;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.Style;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderThickness;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.EachBorder;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;
import kr.dogfoot.hwplib.object.docinfo.charshape.UnderLineSort;
import kr.dogfoot.hwplib.object.etc.Color4Byte;
import kr.dogfoot.hwplib.reader.HWPReader;

/**
 * <p> 보고서 객체의 세부 속성을 관리하는 generator </p>
 */
@SuppressWarnings({"rawtypes"})
public class HwpAttach {

	// One item placed on a page. The paragraph field holds the source Paragraph for text lines, a
	// BorderFill for a table cell frame, or a drawing Control. texts is null for the last two,
	// which is how createImage sends a box to objectProcessing instead of textProcessing. rect is
	// in points (file units divided by 100), except for cell frames, whose rect holds raw left,
	// top, right and bottom values. styleIndex points into the report style's object styles, and
	// zIndex decides drawing order.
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

		/**
		 * Orders boxes by zIndex ascending, so Collections.sort in createImage draws lower values
		 * first. Equal values compare as 0, and because that sort is stable, boxes with the same
		 * zIndex keep the order in which the extraction methods appended them.
		 */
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

	// Horizontal layout of one text column, with all three values in raw file units. Readers such
	// as getCtrlXY, getGsoXY and extractTable divide startX and width by 100 before mixing them
	// with point values.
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

	// A run of a paragraph as produced by getTexts. str is either the text itself or the marker
	// tbl, which stands for one inline table or drawing object. length is a measured width, not a
	// character count: text width comes from getTextWidth and object width is divided by 100.
	// lineSegIndex is the line segment the run starts on.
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

	// Pair of long dimensions; only getPaperSize builds one.
	private class Size {
		public long cx;
		public long cy;

		public Size(long _cx, long _cy) {
			cx = _cx;
			cy = _cy;
		}
	}

	// Gives access to the server configuration (for the font directory) and to the font manager
	// and logger used by the drawing code.
	private ReportManager manager;
	private int convertType;
	// The parsed document, read once in the constructor. Every style, text and picture lookup goes
	// through it until close sets it to null.
	private HWPFile hwpFile;
	// Finished pages in order, one list of boxes per page. pageRefContainer holds, at the same
	// position, the paper info index that was current when that page was closed. Every flush site
	// adds to both lists together, which keeps them aligned.
	public List<List<HwpBox>> pageContainer;
	// The page currently being filled. Extraction methods append to it and replace it with a fresh
	// list after moving it into pageContainer.
	public List<HwpBox> page;
	public List<Integer> pageRefContainer;
	// Grid rebuilt by createChuck, with one list per row and one slot per column. A slot holds the
	// unit whose top-left cell is there, an empty filler unit, or null where a spanning unit
	// covers it.
	public List<List<AttachTagUnit>> cellContainer = new ArrayList<List<AttachTagUnit>>();

	// The chunk built by the latest createChuck call.
	private HwpChunk hwpChunk;
	// Paper info index returned by addPaperInfo for the latest section definition. The position
	// helpers read this paper's margins and size, and every page flush records the index.
	public int pageRef;
	private ReportStyle style;

	// Divisor that turns paragraph margins and spacings from the file into the report's paragraph
	// units; a left margin of 2000 becomes 10.
	private int unit = 200;

	// Canvas and graphics state for the page being drawn. createImage sets all of these before
	// drawing, so the drawing helpers and getParaWidth work only while createImage runs.
	private BufferedImage bufferedImage;
	private Graphics2D g2dBI = null;
	private RenderingHints renderingHints;
	private FontRenderContext fontContext;

	private Stroke defStroke;

	// Body height in raw units: paper height minus the top, header, bottom and footer margins. A
	// line whose vertical position passes it is treated as belonging to the next page or column.
	private int pageSkipHeight;
	// Vertical position of the previously placed section line, used to detect a position that goes
	// backwards. The value 999999 marks a break just taken. The line loop turns it into 0 after
	// placing the current line, so the next line cannot trigger another break.
	private int pageVerticalPosition;
	// Column layout from the latest ColumnDefine control. It holds the column list, how many
	// columns there are, and the column lines are currently going to. columnOrient 1 means columns
	// advance leftwards; any other value means rightwards.
	private List<MyColumnInfo> columnInfos = new ArrayList<>();
	private int columnCount;
	private int currentColumn;
	private int columnOrient;
	// Body width in raw units (paper width minus left and right margins). Each SectionDefine sets
	// it, and ColumnDefine splits it among the columns.
	private int totalColumnWidth;
	private int columnHeight;
	// Divider line between columns as read from ColumnDefine: its type, its width bucket from
	// getBorderWidth and its raw colour value.
	private BorderType columnBorderType;
	private int columnBorderThickness;
	private int columnBorderColor;
	// Each ColumnDefine sets this flag to true. The first break seen afterwards in a multi-column
	// section then closes the page outright instead of moving to another column, and clears the
	// flag.
	private boolean isFirst; // 한 문단안의 모든 shape 객체를 그릴때 그림이 겹치는 경우 첫번째 obj이면 char와 para
								// shape를 그려야 함

	public static Map<String, String> exchangeFont = null;
	// Font used when the font mapper knows neither the face name nor its substitute. Every font
	// lookup throws if this font is missing too.
	public String defaultFontName;

	// Parses the file immediately with HWPReader, so a missing or unreadable file fails here. It
	// then seeds the report style with default entries, loads font substitutions and looks up the
	// server's default font. No pages exist until createPages is called.
	public HwpAttach(ReportManager manager, String hwpFileName, ReportStyle rs, int convertType) throws Exception {
		this.manager = manager;
		hwpFile = HWPReader.fromFile(hwpFileName);
		this.style = rs;
		this.convertType = convertType;
		setStyle();
		setExchangeFont();
		defaultFontName = AIServer.getFontManager().getDefaultFontName();
	}

	// Fills the static exchangeFont map, so each new instance replaces the map seen by every
	// instance. It scans the configured fontDir for a file named fontexchange.xml and loads it as
	// an XML properties file; each key is a document font name and its value is the substitute.
	// Only the first matching file is read, and if none is found the map stays empty. drawText
	// consults the map when the font mapper has no entry for a face.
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

	// Adds one default char shape, paragraph shape, general property, border shape and cell style
	// to the report style before the extraction methods register any document styles.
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

	// Number of pages built by createPages; pageContainer is null until createPages runs.
	public int getPageCount() {
		return pageContainer.size();
	}

	// pageNumber is one-based here: page 1 reads the first entry of pageRefContainer.
	public int getPageInfoRef(int pageNumber) {
		return pageRefContainer.get(pageNumber - 1);
	}

	// pageNumber is used directly as a zero-based index into pageRefContainer. The size comes from
	// the report style's PaperInfo for that entry.
	public int getWidth(int pageNumber) {
		return (int) ((ReportStyleImpl) style).getPaperInfo(pageRefContainer.get(pageNumber)).getWidth(1, true);
	}

	public int getHeight(int pageNumber) {
		return (int) ((ReportStyleImpl) style).getPaperInfo(pageRefContainer.get(pageNumber)).getHeight(1, true);
	}

	// Returns the top-left of a floating drawing object in points, relative to the body origin
	// (the left margin, and the top plus header margin). Horizontal and vertical parts are worked
	// out separately from the control's relative-to target and arrangement; combinations not
	// listed keep the raw offsets. Example: relative to Paper and centred, with paper width 595,
	// object width 200, offset 0 and left margin 85, x = (595 - 200) / 2 + 0 - 85 = 112.
	private Point2D getCtrlXY(CtrlHeaderGso baseCtrl, Paragraph para) throws Exception {
		GsoHeaderProperty property = baseCtrl.getProperty();

		PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRef);
		int paperWidth = Math.round(paper.getWidth(1, true));
		int paperHeight = Math.round(paper.getHeight(1, true));
		// Object size and offsets are divided by 100 to points, matching the paper and margin
		// values from PaperInfo.
		int ctrlWidth = (int) baseCtrl.getWidth() / 100;
		int ctrlHeight = (int) baseCtrl.getHeight() / 100;

		int zWidth = (int) baseCtrl.getxOffset() / 100;
		int zHeight = (int) baseCtrl.getyOffset() / 100;

		// unhandled arrangements keep the raw offsets
		int x = zWidth;
		int y = zHeight;

		RelativeArrange arrangeType = property.getHorzRelativeArrange();
		// Paper-relative x is measured from the sheet edge, so the left margin is subtracted to
		// make it body-relative. Right-aligned cases count the offset back from the right edge and
		// then subtract the right margin.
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
		// Page-relative x is already measured from the body, so TopOrLeft and Inside keep the raw
		// offset. Centring uses the body width (paper width minus both margins).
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
		// Column- and paragraph-relative x starts at the current column's left edge. Inside and
		// Outside swap sides depending on the number of columns: with several, Inside aligns left
		// and Outside right; with one, the reverse.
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
		// Vertical placement. Paper-relative y subtracts the top and header margins so that it
		// becomes body-relative, the same way x subtracts the left margin.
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
		// offsetY is the body height. For centring, upDown is the top-side margins minus the
		// bottom-side margins; half of it is added for a positive offset and subtracted otherwise.
		// Example: with a body of 700, an object 100 high, offset 20 and upDown 40, y = 20 + 300 +
		// 20 = 340.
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
		// Paragraph-relative y starts from the paragraph top given by getParaRect, divided by 100.
		// With text flow value 1, the object goes below that top by its offset when the paragraph
		// has no text or its largest font is no larger than the offset. Otherwise the object is
		// lifted above the paragraph by its own height.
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

	// Returns the object's width (X) and height (Y) in raw units. For a relative width criterion
	// the stored width is a ratio. Paper, Page and Column multiply the paper or body width in
	// points by width / 100. Para multiplies the paragraph width from getParaRect, already in raw
	// units, by width / 10000. Example: Page with a body width of 425 and a stored width of 5000
	// gives 425 * 5000 / 100 = 21250. Other criteria keep the stored size.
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

	// Finds the top-left, in points, of a drawing object. Inline objects, which are treated like
	// characters, are placed by replaying getTexts. iter selects which inline object of the
	// paragraph this is, counted in control order by the caller. Floating objects go through
	// getCtrlXY.
	private Point2D getGsoXY(int iter, Paragraph p, CtrlHeaderGso control) throws Exception {
		int x = columnInfos.get(currentColumn).startX / 100, y;
		int prevLineSegIndex = 0;
		if (control.getProperty().isLikeWord()) {
			List<Integer> tblIndexes = new ArrayList<>();
			List<Integer> tblXs = new ArrayList<>();

			List<HwpStrings> hwpStrings = getTexts(p);
			// First pass: walk the runs keeping a running x. A tbl marker records its line and its
			// x, resetting x to the column start when the line has changed. Text runs advance x,
			// and restart from the column start plus their own width when they begin a new line.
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

			// Second pass: total width of every run on the selected object's line, which shows how
			// much free space alignment has to share out. iter must be smaller than the number of
			// markers found, or the get throws.
			int lineSegLength = 0;
			for (int i = 0; i < hwpStrings.size(); i++) {
				HwpStrings hwpString = hwpStrings.get(i);
				if (tblIndexes.get(iter) == hwpString.lineSegIndex)
					lineSegLength += hwpString.length;
			}

			// The vertical position comes from the object's line. When the line is taller than the
			// object, the object is moved to sit on the baseline: the line top plus the baseline
			// distance, minus 85 percent of the object's height. Both sides of the comparison are
			// raw values divided by 100.
			LineSegItem lsi = p.getLineSeg().getLineSegItemList().get(tblIndexes.get(iter));
			int verticalPosition = lsi.getLineVerticalPosition();
			if ((lsi.getLineHeight() / 100) > (double) getCtrlWidth(control, p).getY() / 100) {
				verticalPosition = (int) (verticalPosition + lsi.getDistanceBaseLineToLineVerticalPosition()
						- (double) getCtrlWidth(control, p).getY() * 0.85);
			}

			y = verticalPosition / 100;
			kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(p.getHeader().getParaShapeId());

			// Alignment offset inside the line segment. Example: a segment 400 wide holding 300 of
			// content gives 50 when centred and 100 when right-aligned. Left and the other
			// alignments add nothing.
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

	// Expects the first control of the first paragraph of the first section to be a SectionDefine;
	// the cast fails otherwise.
	private ControlSectionDefine getSectionDefineControl(HWPFile hwpFile) {
		Section s = hwpFile.getBodyText().getSectionList().get(0);
		Paragraph p = s.getParagraph(0);
		return (ControlSectionDefine) p.getControlList().get(0);
	}

	// Builds all pages and must run before getPageCount, createImage or createTable. Calling it
	// again starts a fresh page list, but styles already added to the report style remain.
	public void createPages() throws Exception {
		pageContainer = new ArrayList<List<HwpBox>>();
		extractBody();
	}

	// The page index is one-based; see createChuck.
	public RenderTable createTable(int index) throws Exception {
		return createChuck(index);
	}

	// Resets the page state, then extracts each section in order. A section may already have
	// flushed pages while breaking; whatever is left is flushed after it. A page therefore never
	// spans two sections, and empty pages are never stored.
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
	
	// Text of one line that shares a single char shape; charShape is an index into the document's
	// char shape list.
	private class HwpTextBox {

		String text;
		int charShape;

		public HwpTextBox(String text, int charShape) {
			super();
			this.text = text;
			this.charShape = charShape;
		}
	}
	
	// One character of getText's output, with the char shape index assigned from the paragraph's
	// position/shape pairs.
	private class HwpChar {

		char ch;
		Short charShape;

		public HwpChar(char ch, Short charShape) {
			super();
			this.ch = ch;
			this.charShape = charShape;
		}
	}

	// Converts one section. For each paragraph it applies any SectionDefine and ColumnDefine
	// controls and builds a CellStyle from the paragraph's shapes. It then turns each line segment
	// into a text box while deciding page and column breaks, and finally places the paragraph's
	// tables and drawing objects. Breaks use the lines' stored vertical positions: a position near
	// 0, beyond the body height, or above the previous line starts a new column or page.
	private void extractSection(Section section) throws Exception {

		int wLen = section.getParagraphCount();

		for (int p = 0; p < wLen; ++p) {
			Paragraph paragraph = section.getParagraph(p);
			// Only paragraphs whose control mask reports a page or column definition are scanned
			// for layout controls. The controls found update shared state that every later
			// paragraph uses.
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

						// Paper size and margins are divided by 100 and stored in a new PaperInfo,
						// which is registered with the report style.
						PageDef pageDef = ((ControlSectionDefine) xxxcon)
								.getPageDef();

						PaperInfo paperInfo = new PaperInfo();
						int width = Math.round(pageDef.getPaperWidth() / 100L);
						int height = Math.round(pageDef.getPaperHeight() / 100L);
						
						// Raw body height and width, without the division by 100, kept for break
						// detection and column splitting.
						pageSkipHeight = (int) (pageDef.getPaperHeight()-pageDef.getTopMargin()-pageDef.getHeaderMargin()-pageDef.getBottomMargin()-pageDef.getFooterMargin()); 
						totalColumnWidth = (int) (pageDef.getPaperWidth()-pageDef.getLeftMargin()-pageDef.getRightMargin()); 
						
						// Width and height are scaled by 254 / 72 in integer arithmetic; a stored
						// paper width of 59528 becomes 595, and then 595 * 254 / 72 = 2099.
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

						// Every page flushed from now on records this index, and the position
						// helpers read this paper's margins.
						pageRef = ((ReportStyleImpl)style).addPaperInfo(paperInfo);

						break;

					// Replaces the column layout. The divider line, column count and direction are
					// read, the column list is rebuilt, and isFirst is set so that the first break
					// afterwards closes the page.
					case ColumnDefine:

						CtrlHeaderColumnDefine coldefine = ((ControlColumnDefine) xxxcon)
								.getHeader();

						ColumnDefineHeaderProperty coldef = coldefine
								.getProperty();

						columnBorderType = coldefine.getDivideLine().getType();
						columnBorderThickness = getBorderWidth(coldefine.getDivideLine().getThickness());
						columnBorderColor = (int)coldefine.getDivideLine().getColor().getValue();
						columnHeight = 0;
						columnCount = coldef.getColumnCount();
						columnOrient = coldef.getColumnDirection().getValue();
						isFirst = true;
						
						// With direction 1, columns are filled from the last one towards column 0.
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
							
							// Equal widths: each column gets the body width divided by the count,
							// plus its share of the gap, minus the full gap. Example: a body of
							// 42520, two columns and a gap of 1134 give interval 21260 and
							// realwidth 21827. Both columns are then 20693 wide and start at 0 and
							// 21827, and only the last one has gap 0.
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

								// Unequal widths: each stored width and gap is multiplied by the
								// fixed factor xcorr. Columns are laid out left to right, each
								// starting after the previous column's width and gap.
								double xcorr = 1.6436;
								
								for (int i = 0; i < coldefine.getColumnInfoList().size(); i++) {

									cinfo = coldefine.getColumnInfoList().get(i);

									myColoumInfo = new MyColumnInfo(xxx, (int)(cinfo.getWidth() * xcorr), (int)(cinfo.getGap() * xcorr));
									
									interval = (int) ((int) (cinfo.getWidth() * xcorr) + (cinfo.getGap()) * xcorr);
									
									columnInfos.add(myColoumInfo);
									xxx += interval;
								}
								
								// For direction 1 the list is reversed and start positions are
								// recomputed from 0. The gaps are taken from the stored column
								// infos in their original index order.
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
							// A single column spans the whole body width.
							MyColumnInfo column = new MyColumnInfo(0,
									totalColumnWidth, coldefine.getGapBetweenColumn());
							columnInfos.add(column);
						}
						break;
					}
				}
			}
			
			// Shapes of the paragraph and of its first character; the paragraph must have at least
			// one char shape pair.
			kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(paragraph
					.getHeader().getParaShapeId());
			CharShape charShape = getCharShape((int) paragraph.getCharShape()
					.getPositonShapeIdPairList().get(0).getShapeId());
			//여기서 부터 스타일적용시작
			CellStyle style = new CellStyle();
			GeneralProperty generalProperty = new GeneralProperty();
			AttachCharShape attachCharShape = new AttachCharShape();
			ParaShape attachParaShape = new ParaShape();
			
			// Margins and spacings are divided by unit (200).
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
				case AtLeast:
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
				case AtLeast:
					attachParaShape.lineSpacing = (fontSize / (int)paraShape.getLineSpace2()) * 100;
					break;
				}
			}
			
			// Line spacing never goes below 120; sorts not listed keep the default of 140.
			if(attachParaShape.lineSpacing < 120) attachParaShape.lineSpacing = 120;
			
			attachParaShape.wordWrap = 2;
			// Alignment codes stored in the report paragraph shape: 0 left, 1 centre, 2 right, 11
			// justify, 12 distribute, 13 divide. drawText tests 1, 2 and 12.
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
			
			// Border fill lookup. A list with one entry always gives entry 0. An id equal to the
			// list size is treated as one-based and reduced by one. Any other id is used directly
			// as a zero-based index.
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

			
			// The fill colour is the back colour when the pattern type is None and the pattern
			// colour otherwise. Without a pattern fill it stays -1.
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
			
			// Each side is converted by getBorderShape and registered, and the returned indices go
			// into the cell style.
			BorderShape leftBorderShape = getBorderShape(borderFill.getLeftBorder());
			style.leftBorder = ((ReportStyleImpl)this.style).addBorderShape(leftBorderShape);
			
			BorderShape topBorderShape = getBorderShape(borderFill.getTopBorder());
			style.topBorder = ((ReportStyleImpl)this.style).addBorderShape(topBorderShape);
			
			BorderShape rightBorderShape = getBorderShape(borderFill.getRightBorder());
			style.rightBorder = ((ReportStyleImpl)this.style).addBorderShape(rightBorderShape);
			
			BorderShape bottomBorderShape = getBorderShape(borderFill.getTopBorder());
			style.topBorder = ((ReportStyleImpl)this.style).addBorderShape(bottomBorderShape);
			
			// Font height is fontSize / 200, which equals the base size divided by 100; a base
			// size of 1000 gives 10. The face name comes from the Hangul face list, using the char
			// shape's Hangul face id.
			attachCharShape.height = fontSize/200;
			attachCharShape.fontface = hwpFile.getDocInfo()
					.getHangulFaceNameList()
					.get(charShape.getFaceNameIds().getHangul()).getName();
			attachCharShape.fontColor = (int) charShape.getCharColor()
					.getValue();
			
			// The char shape's border fill id is resolved with the same rule as the paragraph's.
			// Without a pattern fill, the text background is 0xffffffff.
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
			// Any underline kind other than None counts as underlined. fontScript is 1 for
			// subscript and 2 for superscript.
			switch (charShape.getProperty().getUnderLineSort()) {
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
						
			// Scale, relative size and letter spacing are taken from the Hangul entries only.
			attachCharShape.scale = charShape.getRatios().getHangul();
			attachCharShape.fontRate = charShape.getRelativeSizes().getHangul();
			attachCharShape.letterSpaing = charShape.getCharSpaces().getHangul();
			
			style.charShape = ((ReportStyleImpl)this.style).addCharShape(attachCharShape);
			style.generalProperty = ((ReportStyleImpl)this.style).addGeneralProperty(generalProperty);
			style.paraShape = ((ReportStyleImpl)this.style).addParaShape(attachParaShape);
			
			// style_int is the object style index used for the boxes of this paragraph, unless the
			// inline-object split below registers another.
			int style_int = ((ReportStyleImpl)this.style).addObjectStyle(style);
			
			//여기서 부터 텍스트 추출 시작
			String paratext = getText(paragraph);
			// getText pads controls with filler characters, so positions in this string match the
			// char shape positions and the line segments' text start positions.
			int intPara = paratext.length();

			//문단단위 문자열 추출
			List<HwpChar> paratextChars = new ArrayList<HwpChar>();
			for (int i = 0; i < intPara; i++) {
				char c = paratext.charAt(i);
				paratextChars.add(new HwpChar(c, (short) 0));
			}
			
			// Each position/shape pair applies from its own position up to the next pair's
			// position, clamped to the text; the last pair applies to the end. Example: pairs (0,
			// 3) and (5, 7) on a 10-character text give shape 3 to characters 0-4 and shape 7 to
			// characters 5-9.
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

				// A paragraph that asks for a page break flushes the current page on its first
				// line; the column is left unchanged.
				if (paragraph.getHeader().getDivideSort().isDividePage()
						&& lineCount == 0) { // 페이지 넘김 요청시 처리
					if (!page.isEmpty()) {
						pageContainer.add(page);
						pageRefContainer.add(pageRef);
						page = new ArrayList<HwpBox>();
					}
					pageVerticalPosition = 999999;
				} else 	if(lindSegment.getLineVerticalPosition()<=200) { // 페이지 넘김 요청시 처리
					
					// A line at vertical position 200 or less sits at the top of a page or column
					// in the file's layout. With several columns, a non-empty page moves to the
					// next column in the fill direction. It is flushed only when the columns wrap,
					// or on the first break after a ColumnDefine. With one column the page is
					// flushed, and empty pages are never flushed.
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
					
					
					// A line whose position plus 10 passes the body height is handled the same way
					// as a line at the top.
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
					
					// A line that starts higher than the previous line means the file's layout
					// moved to a new column or page, and it is handled the same way.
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
				
				// x comes from the line's start position. A positive indent shifts the first line
				// right by half the indent; a negative indent shifts the following lines by half
				// its size. Values are divided by 100: start 0 with indent 2000 on the first line
				// gives x = 10. Multi-column sections then add the column start.
				if(paraShape.getIndent()>0 && lineCount==0) {
					pos.x =  (lindSegment.getStartPositionFromColumn()+(paraShape.getIndent()/2)) / 100;	
				} else if(paraShape.getIndent()<0 && lineCount!=0) {
					pos.x =  (lindSegment.getStartPositionFromColumn()-(paraShape.getIndent()/2)) / 100;
				} else {
					pos.x =  lindSegment.getStartPositionFromColumn() / 100;	
				}
				
				if(columnCount >1) pos.x += columnInfos.get(currentColumn).startX/ 100;
				
				// y is the baseline (line top plus baseline distance) when the paragraph has
				// inline objects, otherwise the line's bottom. A line whose top plus the
				// paragraph's top spacing passes the body height is moved up by one body height.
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

				// Consumes the break sentinel. After a break, the next comparison starts from 0;
				// otherwise it starts from this line's position.
				if(pageVerticalPosition==999999) {
					pageVerticalPosition = 0;
				} else {
					pageVerticalPosition = lindSegment.getLineVerticalPosition();
				}
				// Width of the line box, and height including the line spacing.
				pos.width = lindSegment.getSegmentWidth() / 100;
				pos.height = (lindSegment.getLineHeight() + lindSegment.getLineSpace()) / 100;
					
				List<HwpTextBox> allTextBoxes = new ArrayList<HwpTextBox>();
				// The line's text runs from its text start position to the next line's start, or
				// to the end of the text for the last line. The end is clamped to the text length.
				int beginPoint = (int) lindSegment.getTextStartPosition();
				int lastPoint;
				
				if(lineCount==LinCount -1) {
					lastPoint = intPara;
				} else {
					lastPoint = (int) paragraph.getLineSeg().getLineSegItemList().get(lineCount+1).getTextStartPosition();
				}
				
				if(lastPoint>intPara) {
					lastPoint= intPara;
				}
				
				StringBuilder currentBuffer = new StringBuilder();
				boolean isBufferHead = true;
				short charShape1 = 0;
				// Cuts the line into runs wherever the char shape changes. Newline filler from
				// controls is removed and runs left empty are dropped, so a line made only of
				// controls yields no text.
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
								
				// Only lines with text produce a box, at z 1.
				if(allTextBoxes.size()!=0) {
					
					HwpBox box = new HwpBox(paragraph, allTextBoxes, pos, style_int, 1);
					page.add(box);
					// When the paragraph has real text and contains an inline object, the line box
					// just added is replaced by one box per text run. Each run box is placed from
					// the widths getTexts measures, so the text leaves room for the objects.
					if( getStripText(paragraph).length() !=0 ) {
						if(isLikeWord(paragraph, lineCount) ) {
							
							HwpBox box2 = page.get(page.size()-1);
							page.remove(page.size()-1);
							

							
							if(box2.texts.size()!=0) {
								
								// All characters of the removed box in order; ctb walks through
								// them as the runs of this line are rebuilt.
								List<HwpChar> allchar = new ArrayList<HwpAttach.HwpChar>();
								for(int i=0;i<box2.texts.size();i++) {
									
									HwpTextBox htb = box2.texts.get(i);
									for(int i2=0;i2<htb.text.length();i2++)
										allchar.add(new HwpChar(htb.text.charAt(i2),(short)htb.charShape));
								}
								
								int pos2 = columnInfos.get(currentColumn).startX/100;
								
								List<HwpStrings> allStrings = getTexts(paragraph); 
								
								// pos3 is the segment width and pos4 the width of the runs on this
								// line. If space is left over, centre and right alignment are
								// turned into an explicit starting x. The paragraph shape is then
								// switched to left alignment and the style is registered again.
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
										
										
										// Object markers make no box but still advance x by their
										// width.
										if ( !"tbl".equals(hs.str) ) {
											
											StringBuilder currentBuffer2 = new StringBuilder();
											short charShape3 = 0;
											List<HwpTextBox> allTextBoxes2 = new ArrayList<HwpAttach.HwpTextBox>(); 
											
											// Splits the run again wherever the char shape
											// changes, taking characters from allchar in order.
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
											
											
											
											// Run box at the current x plus the paragraph's left
											// margin; y and size are copied from the line box.
											Rectangle pos5 = new Rectangle();
											pos5.x = pos2+attachParaShape.leftMargin;
											pos5.y = box2.rect.y;
											pos5.width = box2.rect.width;
											pos5.height = box2.rect.height;
											HwpBox box3 = new HwpBox(paragraph, allTextBoxes2, pos5, box2.styleIndex, 1);
											page.add(box3);
										}
										// x moves on by this run's width while the following run
										// stays on the same line; otherwise it restarts from the
										// column start.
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

			// Places the paragraph's tables and drawing objects. junkindex counts inline tables
			// and drawing objects together in control order, so each call selects the matching tbl
			// marker from getTexts. Floating objects do not advance it. Layout controls in this
			// list are ignored here.
			int CntlCount = 0;
			int junkindex = 0;
			if (paragraph.getControlList() != null) {
				for (Control control : paragraph.getControlList()) {

					switch (control.getType()) {
					case Table:
						ControlTable tabel_ = (ControlTable) control;
						// Inline tables start at the column start plus the paragraph's left
						// margin; floating tables are positioned by extractTable.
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
						// The header is fetched only to learn whether this drawing object was
						// inline.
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

    // Places a floating table in the section body. It works out the table's top-left in points
    // from its offsets and outer margins, and moves it to a new page if its bottom would pass the
    // body. It then computes column and row boundaries from the cells and adds each cell's frame
    // and paragraphs.
    private void extractTable(Paragraph paragraph, ControlTable controlTable) throws Exception {
        CtrlHeaderGso ctrlHeaderGso = controlTable.getHeader();
        GsoHeaderProperty gsoHeaderProperty = ctrlHeaderGso.getProperty();
        PaperInfo paper = ((ReportStyleImpl) style).getPaperInfo(pageRef);

        int _page_width = Math.round(paper.getWidth(1, true));
        int _page_height = Math.round(paper.getHeight(1, true));

        // (pageHeight - (topMargin + headerMargin + bottomMargin + footerMargin))
        int _page_height_band = (((int) paper.getHeight(1, true) - paper.getTopMargin() - paper.getHeaderMargin() - paper.getBottomMargin() - paper.getFooterMargin()) * 100);

        // Table size in points. _page_height_band, just above, is the body height converted back
        // to raw units so that it can be compared with tempY * 100 plus the table height.
        int tempWidth = getTableWidth(controlTable, false) / 100;
        int tempHeight = getTableHeight(controlTable, false) / 100;

        kr.dogfoot.hwplib.object.docinfo.ParaShape currentParaShape = this.getParaShape(paragraph.getHeader().getParaShapeId());

        // out margin
        int tempX = (int) (ctrlHeaderGso.getxOffset() + ctrlHeaderGso.getOutterMarginLeft()) / 100;
        // out margin
        int tempY = (int) (ctrlHeaderGso.getyOffset() + ctrlHeaderGso.getOutterMarginTop()) / 100;

        // The starting offsets tempX and tempY include the outer left and top margins, divided by
        // 100. The horizontal rules then follow getCtrlXY, using the table's width.
        RelativeArrange relativeArrange = gsoHeaderProperty.getHorzRelativeArrange();

        // Paper and Page cases adjust by the paper margins; Column and Para cases measure from the
        // current column's start.
        switch (gsoHeaderProperty.getHorzRelTo()) {
            case Paper:
                switch (relativeArrange) {
                    case TopOrLeft:
                        tempX -= paper.getLeftMargin();
                        break;
                    case Center:
                        tempX = ((_page_width - tempWidth) / 2) + tempX - paper.getLeftMargin();
                        break;
                    case BottomOrRight:
                        tempX = _page_width - tempWidth - tempX - paper.getRightMargin();
                        break;
                    case Inside:
                        tempX -= paper.getLeftMargin();
                        break;
                    case Outside:
                        tempX = _page_width - tempWidth - tempX - paper.getRightMargin();
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (relativeArrange) {
                    case Center:
                        tempX = ((_page_width - paper.getLeftMargin() - paper.getRightMargin() - tempWidth) / 2) + tempX;
                        break;
                    case BottomOrRight:
                        tempX = (_page_width - tempWidth) - tempX - paper.getLeftMargin() - paper.getRightMargin();
                        break;
                    case Outside:
                        tempX = (_page_width - tempWidth) - tempX - paper.getLeftMargin() - paper.getRightMargin();
                        break;
                    default:
                        break;
                }
                break;
            case Column:
            case Para:
                int tempMarginLeft = columnInfos.get(currentColumn).startX / 100;

                switch (relativeArrange) {
                    case TopOrLeft:
                        tempX += tempMarginLeft;
                        break;
                    case Center:
                        tempX = ((columnInfos.get(currentColumn).width / 100) - tempWidth) / 2 + tempX + tempMarginLeft;
                        break;
                    case BottomOrRight:
                        tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        break;
                    case Inside:
                        if (columnCount > 1) {
                            tempX += tempMarginLeft;
                        } else {
                            tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        }
                        break;
                    case Outside:
                        if (columnCount > 1) {
                            tempX = (columnInfos.get(currentColumn).width / 100) - tempWidth - tempX + tempMarginLeft;
                        } else {
                            tempX += tempMarginLeft;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        relativeArrange = gsoHeaderProperty.getVertRelativeArrange();
        // The vertical rules follow getCtrlXY, except for the paragraph-relative placement below.
        switch (gsoHeaderProperty.getVertRelTo()) {
            case Paper:
                switch (relativeArrange) {
                    case TopOrLeft:
                        tempY -= paper.getTopMargin() + paper.getHeaderMargin();
                        break;
                    case Center:
                        tempY = tempY + ((_page_height - tempHeight) / 2) - (paper.getTopMargin() + paper.getHeaderMargin());
                        break;
                    case BottomOrRight:
                        tempY = (_page_height - tempHeight) - tempY - (paper.getTopMargin() + paper.getHeaderMargin());
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (relativeArrange) {
                    case Center:
                        int tempPageHeight = (paper.getTopMargin() + paper.getHeaderMargin()) - (paper.getBottomMargin() + paper.getFooterMargin());

                        if (tempY > 0) {
                            tempY = (((_page_height - tempHeight) / 2) + tempY + tempPageHeight / 2);
                        } else {
                            tempY = ((_page_height - tempHeight) / 2) + tempY - tempPageHeight / 2;
                        }
                        break;
                    case BottomOrRight:
                        tempY = (_page_height - tempHeight) - tempY;
                        break;
                    default:
                        break;
                }
                break;
            case Para:
                // Text flow value 1: superGreatBodyTop is the largest font size plus half the
                // paragraph's top spacing. If the paragraph has text and that value exceeds the y
                // offset, the table is lifted above the paragraph by its full height, less the
                // same half spacing. Otherwise the table goes below the paragraph top by the
                // offset.
                if (gsoHeaderProperty.getTextFlowMethod().getValue() == 1) {
                    int superGreatBodyTop = getMaxFontSize(paragraph);

                    if (currentParaShape.getTopParaSpace() != 0) {
                        superGreatBodyTop += currentParaShape.getTopParaSpace() / 2 / 100;
                    }

                    if (getStripText(paragraph).length() != 0 && superGreatBodyTop > ctrlHeaderGso.getyOffset() / 100L) {
                        int tagY = (getTableHeight(controlTable, true) / 100);

                        if (currentParaShape.getTopParaSpace() != 0) {
                            tagY -= (currentParaShape.getTopParaSpace() / 2 / 100);
                        }
                        tempY = getParaRect(paragraph).y / 100 - tagY;
                    } else {
                        tempY = getParaRect(paragraph).y / 100 + tempY;
                    }
                } else if (gsoHeaderProperty.getTextFlowMethod().getValue() == 0) {
                    // Text flow value 0: a negative offset is replaced by the outer top margin.
                    if (tempY < 0) {
                        tempY = ctrlHeaderGso.getOutterMarginTop() / 100;
                    }
                    tempY = getParaRect(paragraph).y / 100 + tempY;
                } else {
                    tempY = getParaRect(paragraph).y / 100 + tempY;
                }
                break;
            default:
                break;
        }

        // If the table's bottom would pass the body, a non-empty page is flushed and the table
        // starts at the top of the new page. pageRef is kept.
        if ((tempY * 100 + getTableHeight(controlTable, true) > _page_height_band)) {
            if (!page.isEmpty()) {  // 새 페이지 생성

                pageContainer.add(page);
                pageRefContainer.add(pageRef);

                page = new ArrayList<>();

                pageVerticalPosition = 0;
            }

            tempY = 0;
        }

        // Table 삽입할 부분
        Table table = controlTable.getTable();
        table.getProperty();

        List colList = new ArrayList();
        List rowList = new ArrayList();

        // Boundary lists with one more entry than there are rows and columns, all set to 0. Entry
        // k is the distance, in raw units, from the table's left or top edge to boundary k.
        for (int i = 0; i < table.getRowCount() + 1; i++) {
            rowList.add(0);

            if (i == 0) {
                for (int j = 0; j < table.getColumnCount() + 1; j++) {
                    colList.add(0);
                }
            }
        }

        colList.set(0, 0);
        rowList.set(0, 0);

        List tlist = controlTable.getRowList();

        for (int i = 0; i < tlist.size(); i++) {
            Row currentRow = (Row) tlist.get(i);
            List list = currentRow.getCellList();

            for (int j = 0; j < list.size(); j++) {
                Cell cell = (Cell) list.get(j);

                // Col Index 증가 연산을 위한 Count 계산
                int colStartIndex = (Integer) colList.get(cell.getListHeader().getColIndex());
                // A cell's right boundary is its left boundary plus its width. Example: widths
                // 3000 and 2000 in one row give boundaries 0, 3000 and 5000. Because rows are
                // visited in order, a left boundary is set before it is read.
                int cellWidth = (int) cell.getListHeader().getWidth();
                colList.set(cell.getListHeader().getColIndex() + cell.getListHeader().getColSpan(), colStartIndex + cellWidth);

                // 해당줄을 채우기 위한 Row Height 연산
                int rowStartIndex = (Integer) rowList.get(cell.getListHeader().getRowIndex());
                int cellHeight = (int) cell.getListHeader().getHeight();

                // Row height is the larger of the stored cell height and the content height with
                // padding from getCellLineHeight.
                int cellHeightCorrection = getCellLineHeight(cell, true, controlTable);

                if (cellHeightCorrection > cellHeight) {
                    cellHeight = cellHeightCorrection;
                }

                // The boundary below a cell is set the first time it is reached, and raised later
                // if this cell would end lower. Spanning cells write the boundary below their last
                // row.
                int rowIndex = cell.getListHeader().getRowIndex();
                int rowSpan = cell.getListHeader().getRowSpan();

                // 계산한 Row Height 를 Row Height List 에 반영, 이전 Row Height List 와의 전후 관계 성립이 되도록.
                if ((Integer) rowList.get(rowIndex + rowSpan) == 0) {
                    rowList.set(rowIndex + rowSpan, rowStartIndex + cellHeight);
                } else {
                    if (cellHeight + ((Integer) rowList.get(rowIndex + rowSpan - 1)) > ((Integer) rowList.get(rowIndex + rowSpan))) {
                        rowList.set(rowIndex + rowSpan, rowStartIndex + cellHeight);
                    }
                }
            }
        }

        for (int i = 0; i < tlist.size(); i++) {
            Row currentRow = (Row) tlist.get(i);
            List list = currentRow.getCellList();

            for (int j = 0; j < list.size(); j++) {
                Cell cell = (Cell) list.get(j);
                ListHeaderForCell listheader = cell.getListHeader();
                ListHeaderPropertyForCell prop = listheader.getProperty();

                int colIndex = listheader.getColIndex();
                int colSpan = listheader.getColSpan();
                int rowIndex = listheader.getRowIndex();
                int rowSpan = listheader.getRowSpan();

                // 일차적으로 테두리
                Rectangle rect = new Rectangle();

                // rect holds the left and top coordinates and, in its width and height fields, the
                // right and bottom coordinates, all in raw units. objectProcessing reads it that
                // way.
                rect.x = tempX * 100 + ((Integer) colList.get(colIndex));
                rect.y = tempY * 100 + ((Integer) rowList.get(rowIndex));
                rect.width = rect.x + ((Integer) colList.get(colIndex + colSpan)) - ((Integer) colList.get(colIndex));
                rect.height = rect.y + ((Integer) rowList.get(rowIndex + rowSpan)) - ((Integer) rowList.get(rowIndex));

                int tempRowHeight = ((Integer) rowList.get(rowIndex + rowSpan)) - ((Integer) rowList.get(rowIndex));
                // Frames of tables placed behind text get z -1 when the control's z order is 0,
                // and minus the z order otherwise. Other tables get -999. For non-negative z
                // orders all of these are negative, so createImage draws them in its back pass,
                // with -999 first.
                if (gsoHeaderProperty.getTextFlowMethod() == TextFlowMethod.BehindText) {
                    if (ctrlHeaderGso.getzOrder() == 0) {
                        // Cell border fill ids are one-based.
                        extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -1);
                    } else {
                        extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -ctrlHeaderGso.getzOrder());
                    }
                } else {
                    extractBorder(rect, getBorderFill(listheader.getBorderFillId() - 1), -999);
                }

                int cellLineHeight = getCellLineHeight(cell, false, controlTable); // 해당 셀의 Total line height
                int tempCellHeight = 0;

                // 세로쓰기 셀
                if (prop.getTextDirection().getValue() != 0) {
                    // Vertical text: the horizontal start inside the cell comes from the column
                    // width and the vertical alignment, less a fixed 1200 for margins. Each
                    // paragraph is handed to extractRotateParagraph.
                    int tempRotWidth = ((Integer) colList.get(colIndex + colSpan)) - ((Integer) colList.get(colIndex));

                    // 세로쓰기 인 상태에서 가로기준은 cell의 높이이기 때문
                    switch (prop.getTextVerticalAlignment()) {
                        case Top:
                            tempRotWidth -= 200;
                            break;
                        case Center:
                            tempRotWidth = cellLineHeight + (tempRotWidth - cellLineHeight) / 2;
                            break;
                        case Bottom:
                            tempRotWidth = cellLineHeight;
                            break;
                        default:
                            break;
                    }

                    // 내부 cell 여백 적용, 외부 Table 여백 적용
                    tempRotWidth -= 1200;

                    ParagraphList paraList = cell.getParagraphList();

                    for (int k = 0; k < paraList.getParagraphCount(); k++) {
                        int tempRotX = 0, tempRotY = 0;

                        if (prop.isApplyInnerMagin()) {
                            tempRotX = tempX + (((Integer) colList.get(colIndex)) + listheader.getLeftMargin() + tempRotWidth) / 100;
                            tempRotY = tempY + (((Integer) rowList.get(rowIndex)) + listheader.getTopMargin()) / 100;
                        } else {
                            tempRotX = tempX + (((Integer) colList.get(colIndex)) + tempRotWidth) / 100 + 2;
                            tempRotY = tempY + (((Integer) rowList.get(rowIndex))) / 100 + 2;
                        }

                        extractRotateParagraph(tempRotX, tempRotY, paraList.getParagraph(k));
                    }
                } else {
                    // Cell Align 설정, 셀 안의 내부 여백 반영
                    int top_innerMargin = 0;

                    // Top padding is the cell's own margin when the cell applies inner margins,
                    // otherwise the table's inner margin.
                    if (prop.isApplyInnerMagin()) {
                        top_innerMargin = listheader.getTopMargin();
                    } else {
                        top_innerMargin = table.getTopInnerMargin();
                    }

                    // A row exactly 200 taller than the content is treated as a one-line cell and
                    // keeps the top padding.
                    if (tempRowHeight - cellLineHeight == 200) {  // 이 경우라면 한줄로서의 Cell 을 뜻함
                        tempCellHeight = top_innerMargin;
                    } else {
                        // Vertical alignment of the content in the row: centre splits the free
                        // height, and bottom leaves the top padding below the content.
                        switch (prop.getTextVerticalAlignment()) {
                            case Top:
                                tempCellHeight = top_innerMargin;
                                break;
                            case Center:
                                tempCellHeight = (tempRowHeight - cellLineHeight) / 2;
                                break;
                            case Bottom:
                                tempCellHeight = tempRowHeight - cellLineHeight - top_innerMargin;
                                break;
                            default:
                                tempCellHeight = tempRowHeight;
                                break;
                        }
                    }

                    int tempCellX = 0, tempCellY = 0;

                    if (prop.isApplyInnerMagin()) {
                        tempCellX = tempX + (((Integer) colList.get(colIndex)) + listheader.getLeftMargin()) / 100;
                        tempCellY = tempY + (((Integer) rowList.get(rowIndex)) + tempCellHeight) / 100;
                    } else {

                        tempCellX = tempX + (((Integer) colList.get(colIndex)) + table.getLeftInnerMargin()) / 100;
                        tempCellY = tempY + (((Integer) rowList.get(rowIndex)) + tempCellHeight) / 100;
                    }

                    ParagraphList paraList = cell.getParagraphList();

                    for (int k = 0; k < paraList.getParagraphCount(); k++) {
                        // Each paragraph of the cell is laid out from the same cell origin;
                        // extractParagraph adds each line's stored vertical position.
                        extractParagraph(tempCellX, tempCellY, tempY + 6, paraList.getParagraph(k), cell);
                    }
                }
            }
        }
    }

    // Places a floating table that sits inside a table cell. refX and refY are the cell text
    // origin computed by the caller. Inline tables return at once, because extractParagraph sends
    // them to extractTextTable. The vertical switch runs first because it sets isPara, which makes
    // the horizontal cases measure from the cell instead of the paper.
    private void extractSubTable(int refX, int refY, Paragraph parentPara, ControlTable parentTable, Cell parentCell) throws Exception {
        CtrlHeaderGso parentHeader = (CtrlHeaderGso) parentTable.getHeader();
        GsoHeaderProperty parentproperty = parentHeader.getProperty();
        if (parentproperty.isLikeWord()) { // 글자처럼 취급
            return;
        }

        PaperInfo paperInfo = ((ReportStyleImpl) style).getPaperInfo(pageRef);

        ListHeaderForCell inSideCell = parentCell.getListHeader();
        ListHeaderPropertyForCell inSideCellProperty = inSideCell.getProperty();

        // Undoes the caller's left padding and adds the top padding. It uses the cell's margins
        // when the cell applies them, and the table's outer margins otherwise.
        if (inSideCellProperty.isApplyInnerMagin()) {
            refX -= inSideCell.getLeftMargin() / 100;
            refY += inSideCell.getTopMargin() / 100;
        } else {
            refX -= parentHeader.getOutterMarginLeft() / 100;
            refY += parentHeader.getOutterMarginTop() / 100;
        }

        int paperWidth = (int) Math.round(paperInfo.getWidth(1, true));
        int paperHeight = (int) Math.round(paperInfo.getHeight(1, true));

        int tableWidth = getTableWidth(parentTable, true) / 100;
        int tableHeight = getTableHeight(parentTable, false) / 100;

        // contentWidth is the cell width in points and replaces the paper width in
        // paragraph-relative cases.
        int contentWidth = getCellWidth(parentCell);
        getCellHeight(parentCell);

        // Two copies of the starting offset: orisub values hold the computed position and sub
        // values the one used for drawing. They differ only by the outer-margin term that some
        // bottom-aligned cases add to the sub values. tempoffset carries that difference through
        // every later recalculation.
        int subOffsetX = (int) (parentHeader.getxOffset() + parentHeader.getOutterMarginLeft()) / 100;
        int subOffsetY = (int) (parentHeader.getyOffset() + parentHeader.getOutterMarginTop()) / 100;

        int orisubOffsetX = (int) (parentHeader.getxOffset() + parentHeader.getOutterMarginLeft()) / 100;
        int orisubOffsetY = (int) (parentHeader.getyOffset() + parentHeader.getOutterMarginTop()) / 100;

        RelativeArrange arrange = parentproperty.getVertRelativeArrange();

        boolean isPara = false;

        switch (parentproperty.getVertRelTo()) {
            case Paper:
                switch (arrange) {
                    case TopOrLeft:
                        subOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        orisubOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        break;
                    case Center:
                        subOffsetY += (paperHeight - tableHeight) / 2;
                        subOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        orisubOffsetY += (paperHeight - tableHeight) / 2;
                        orisubOffsetY -= paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        break;
                    case BottomOrRight:
                        int offsety = paperInfo.getTopMargin() + paperInfo.getHeaderMargin();
                        subOffsetY = (paperHeight - tableHeight) - subOffsetY - offsety + (parentHeader.getOutterMarginTop() + parentHeader.getOutterMarginBottom()) / 100;
                        orisubOffsetY = (paperHeight - tableHeight) - orisubOffsetY - offsety;
                        break;
                    default:
                        break;
                }
                break;
            case Page:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        break;
                    case Center:
                        int pageContentHeight = paperHeight - (paperInfo.getTopMargin() + paperInfo.getHeaderMargin() + paperInfo.getBottomMargin() + paperInfo.getFooterMargin());
                        subOffsetY += (pageContentHeight - tableHeight) / 2;
                        orisubOffsetY += (pageContentHeight - tableHeight) / 2;
                        break;
                    case BottomOrRight:
                        int pageContentHeight2 = paperHeight - (paperInfo.getTopMargin() + paperInfo.getHeaderMargin() + paperInfo.getBottomMargin() + paperInfo.getFooterMargin());
                        subOffsetY = (pageContentHeight2 - tableHeight) - subOffsetY + (parentHeader.getOutterMarginTop() + parentHeader.getOutterMarginBottom()) / 100;
                        orisubOffsetY = (pageContentHeight2 - tableHeight) - orisubOffsetY;
                        break;
                    default:
                        break;
                }
                break;
            // Paragraph-relative: y is measured from the enclosing paragraph's top plus refY, with
            // a negative offset replaced by the outer top margin. With text flow 1 and text
            // present, a table whose offset is smaller than the largest font is lifted above the
            // paragraph by its height.
            case Para:
                isPara = true;
                int tempoffset = subOffsetY - orisubOffsetY;
                if (parentproperty.getTextFlowMethod().getValue() == 1) {
                    kr.dogfoot.hwplib.object.docinfo.ParaShape paraShape = getParaShape(parentPara.getHeader().getParaShapeId());
                    int shapeSize = getMaxFontSize(parentPara);
                    if (paraShape.getTopParaSpace() != 0) {
                        shapeSize += paraShape.getTopParaSpace() / 2 / 100;
                    }
                    // text가 없다면 고려해야 함
                    if (getStripText(parentPara).length() == 0) {
                        orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                    } else {
                        if (shapeSize > parentHeader.getyOffset() / 100) {
                            int ptableHeight = getTableHeight(parentTable, true);
                            if (paraShape.getTopParaSpace() != 0) {
                                ptableHeight = ptableHeight - (paraShape.getTopParaSpace() / 2);
                            }

                            orisubOffsetY = (getParaRect(parentPara).y - ptableHeight) / 100 + refY;
                        } else {
                            orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                        }
                    }

                } else if (parentproperty.getTextFlowMethod().getValue() == 0) {
                    orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                } else {
                    orisubOffsetY = (getParaRect(parentPara).y / 100) + refY + ((subOffsetY < 0) ? parentHeader.getOutterMarginTop() / 100 : subOffsetY);
                }
                subOffsetY = orisubOffsetY + tempoffset;
                break;
            default:
                break;
        }

        arrange = parentproperty.getHorzRelativeArrange();

        // Horizontal placement. When isPara is set, positions are measured from refX, with
        // contentWidth in place of the paper width. Otherwise the paper margins are used as in
        // getCtrlXY.
        switch (parentproperty.getHorzRelTo()) {
            case Paper:
                switch (arrange) {
                    case TopOrLeft:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            subOffsetX -= paperInfo.getLeftMargin();
                            orisubOffsetX -= paperInfo.getLeftMargin();
                        }
                        break;
                    case Center:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + (paperWidth - ptableWidth) / 2 - paperInfo.getLeftMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    case BottomOrRight:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getRightMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    case Inside:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            subOffsetX -= paperInfo.getLeftMargin();
                            orisubOffsetX -= paperInfo.getLeftMargin();
                        }
                        break;
                    case Outside:
                        if (isPara) {
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + refX;
                            subOffsetX = orisubOffsetX + tempoffset;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            int tempoffset = subOffsetX - orisubOffsetX;
                            orisubOffsetX = paperWidth - ptableWidth - orisubOffsetX - paperInfo.getRightMargin();
                            subOffsetX = orisubOffsetX + tempoffset;
                        }
                        break;
                    default:
                        break;
                }

                break;
            case Page:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 - orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
            case Column:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 + orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
            case Para:
                switch (arrange) {
                    case TopOrLeft:
                    case Inside:
                        int tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX + inSideCell.getLeftMargin() / 100 : refX + parentHeader.getOutterMarginLeft() / 100;
                            orisubOffsetX = orisubOffsetX + xpoint + parentHeader.getOutterMarginLeft() / 100;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case Center:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            orisubOffsetX = orisubOffsetX + (contentWidth - tableWidth) / 2 + refX;
                        } else {
                            int ptableWidth = getTableWidth(parentTable, false) / 100;
                            orisubOffsetX = (paperWidth - paperInfo.getLeftMargin() - paperInfo.getRightMargin() - ptableWidth) / 2 + orisubOffsetX;
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    case BottomOrRight:
                    case Outside:
                        tempoffset = subOffsetX - orisubOffsetX;
                        if (isPara) {
                            int xpoint = (inSideCellProperty.isApplyInnerMagin()) ? refX - inSideCell.getRightMargin() / 100 : refX - parentHeader.getOutterMarginRight() / 100;
                            orisubOffsetX = (contentWidth - tableWidth) - orisubOffsetX + xpoint - parentHeader.getOutterMarginLeft() / 100;
                        } else {
                            orisubOffsetX = paperWidth - getTableWidth(parentTable, false) / 100 - orisubOffsetX - paperInfo.getLeftMargin() - paperInfo.getRightMargin();
                        }
                        subOffsetX = orisubOffsetX + tempoffset;
                        break;
                    default:
                        break;
                }
                break;
        }

        // Boundaries and cell placement follow extractTable, with subOffsetX and subOffsetY as the
        // table origin. This path does not check for page overflow.
        Table table2 = parentTable.getTable();
        table2.getProperty();
        List<Integer> wList = new ArrayList<Integer>();
        List<Integer> hList = new ArrayList<Integer>();
        for (int i = 0; i < table2.getRowCount() + 1; i++) {
            hList.add(0);
            if (i == 0) {
                for (int j = 0; j < table2.getColumnCount() + 1; j++) {
                    wList.add(0);
                }
            }
        }
        wList.set(0, 0);
        hList.set(0, 0);
        List<Row> rows = parentTable.getRowList();
        for (int r = 0; r < rows.size(); r++) {
            List<Cell> cells = rows.get(r).getCellList();
            for (int c = 0; c < cells.size(); c++) {
                Cell cell = cells.get(c);
                int pwidth = wList.get(cell.getListHeader().getColIndex());
                int cellWidth = (int) cell.getListHeader().getWidth();
                wList.set(cell.getListHeader().getColIndex() + cell.getListHeader().getColSpan(), pwidth + cellWidth);
                //height
                int pheight = hList.get(cell.getListHeader().getRowIndex());
                int cellHeight = (int) cell.getListHeader().getHeight();
                int lineHeight = getCellLineHeight(cell, true, parentTable);
                if (lineHeight > cellHeight) {
                    cellHeight = lineHeight;
                }
                if (hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan()) == 0) {
                    hList.set(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan(), pheight + cellHeight);
                } else {
                    if (cellHeight + hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan() - 1) > hList.get(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan())) {
                        hList.set(cell.getListHeader().getRowIndex() + cell.getListHeader().getRowSpan(), pheight + cellHeight);
                    }
                }
            }
        }

        for (int r = 0; r < rows.size(); r++) {
            List<Cell> cells = rows.get(r).getCellList();
            for (int c = 0; c < cells.size(); c++) {
                Cell cell = cells.get(c);

                ListHeaderForCell listHeader = cell.getListHeader();
                ListHeaderPropertyForCell headerProperty = listHeader.getProperty();
                int x = listHeader.getColIndex();
                int spanw = listHeader.getColSpan();
                int y = listHeader.getRowIndex();
                int spanh = listHeader.getRowSpan();

                Rectangle cellRect = new Rectangle();
                cellRect.x = subOffsetX * 100 + (wList.get(x));
                cellRect.y = subOffsetY * 100 + (hList.get(y));
                cellRect.width = cellRect.x + (wList.get(x + spanw) - wList.get(x));
                cellRect.height = cellRect.y + (hList.get(y + spanh) - hList.get(y));
                int height = hList.get(y + spanh) - hList.get(y);

                // Frame z follows the parent table's text flow and z order, as in extractTable.
                if (parentproperty.getTextFlowMethod() == TextFlowMethod.BehindText) {

                    if (parentHeader.getzOrder() == 0) {
                        extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -1);
                    } else {
                        extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -parentHeader.getzOrder());
                    }
                } else {
                    extractBorder(cellRect, getBorderFill(listHeader.getBorderFillId() - 1), -999);
                }

                int lineHeight = getCellLineHeight(cell, false, parentTable);

                if (headerProperty.getTextDirection().getValue() != 0) // 세로쓰기라면
                {
                    int cellContentHeight = wList.get(x + spanw) - wList.get(x);
                    switch (headerProperty.getTextVerticalAlignment()) {
                        case Top:
                            cellContentHeight -= 200;
                            break;
                        case Center:
                            cellContentHeight = lineHeight + (cellContentHeight - lineHeight) / 2;
                            break;
                        case Bottom:
                            cellContentHeight = lineHeight;
                            break;
                        default:
                            break;
                    }
                    cellContentHeight -= 1200;
                    ParagraphList paragraphList = cell.getParagraphList();
                    for (int plc = 0; plc < paragraphList.getParagraphCount(); plc++) {
                        int x2;
                        int y2;
                        if (headerProperty.isApplyInnerMagin()) {
                            x2 = subOffsetX + (wList.get(x) + listHeader.getLeftMargin() + cellContentHeight) / 100;
                            y2 = subOffsetY + (hList.get(y) + listHeader.getTopMargin()) / 100;
                        } else {
                            x2 = subOffsetX + ((wList.get(x) + cellContentHeight) / 100) + 2;
                            y2 = subOffsetY + (hList.get(y)) / 100 + 2;
                        }

                        extractRotateParagraph(x2, y2, paragraphList.getParagraph(plc));
                    }

                } else {
                    int add;

                    if (headerProperty.isApplyInnerMagin()) {
                        add = listHeader.getTopMargin();
                    } else {
                        add = parentTable.getTable().getTopInnerMargin();
                    }

                    int add2 = height;
                    if (height - lineHeight == 200) {
                        add2 = add;
                    } else {
                        switch (headerProperty.getTextVerticalAlignment()) {
                            case Top:
                                add2 = add;
                                break;
                            case Center:
                                add2 = (height - lineHeight) / 2;
                                break;
                            case Bottom:
                                add2 = height - lineHeight - add;
                                break;
                            default:
                                break;
                        }
                    }

                    int x2;
                    int y2;
                    if (headerProperty.isApplyInnerMagin()) {
                        x2 = subOffsetX + (wList.get(x) + listHeader.getLeftMargin()) / 100;
                        y2 = subOffsetY + (hList.get(y) + add2) / 100;
                    } else {
                        x2 = subOffsetX + (wList.get(x) + parentTable.getTable().getLeftInnerMargin()) / 100;
                        y2 = subOffsetY + (hList.get(y) + add2) / 100;
                    }

                    ParagraphList paragraphList = cell.getParagraphList();
                    for (int plc = 0; plc < paragraphList.getParagraphCount(); plc++) {
                        extractParagraph(x2, y2, subOffsetY, paragraphList.getParagraph(plc), cell);
                    }
                }
            }
        }
    }

	// Places an inline table, one that flows like a character. nTableNum is its position among the
	// paragraph's inline objects and picks the matching tbl marker from getTexts. baseX is the
	// column start plus the left margin, and baseY is an extra vertical origin, both in points.
	// After positioning, the grid and cells are built as in extractTable.
	private void extractTextTable(final int nTableNum, final int baseX, final int baseY, final Paragraph para, final ControlTable table, final Cell cell) throws Exception {
		CtrlHeaderGso head = (CtrlHeaderGso)table.getHeader();
		GsoHeaderProperty property = head.getProperty();

		int lineSegIdx = 0;					// 줄번호
		int touchX = baseX;					// x 좌표 
		List<Integer> tblLineSegIdx = new ArrayList<Integer>();		// 테이블의 줄번호
		List<Integer> tblX = new ArrayList<Integer>();				// 테이블이 시작될때의 x 좌표

		List<HwpStrings> texts = getTexts(para);

		// Same replay as in getGsoXY: records each marker's line and starting x, resetting x to
		// baseX on a new line.
		for (int nTmp = 0; nTmp < texts.size(); nTmp++) {
			HwpStrings s = texts.get(nTmp);
			if ("tbl".equals(s.str)) {
				tblLineSegIdx.add(s.lineSegIndex);
				
				if (lineSegIdx != s.lineSegIndex) {
					touchX = baseX;
				}
				tblX.add(touchX);
				lineSegIdx = s.lineSegIndex;
				touchX += s.length;
			} else {
				touchX += s.length;
				if (lineSegIdx != s.lineSegIndex) {
					lineSegIdx = s.lineSegIndex;
					touchX = baseX + s.length;
				}
			}
		}

		// tmpLine is the width of everything on the table's line, and the free space decides the
		// offset. Example: a segment of 400 holding 300 gives 50 when centred and 100 when
		// right-aligned.
		int tmpLine = 0;
		for(int nTmp = 0; nTmp < texts.size(); nTmp++) {
			HwpStrings s = texts.get(nTmp);
			if (tblLineSegIdx.get(nTableNum) == s.lineSegIndex) {
				tmpLine += s.length;
			}
		}

		// 문장정렬->여기서는 중앙, 오른쪽 정렬에 대한 처리만 한다.
		int left;
		left = 0;

		kr.dogfoot.hwplib.object.docinfo.ParaShape shape = getParaShape(para.getHeader().getParaShapeId());
		LineSegItem lsi = para.getLineSeg().getLineSegItemList().get(tblLineSegIdx.get(nTableNum));
        int segmentWidth = lsi.getSegmentWidth()/100;
		if(segmentWidth > tmpLine) {
			switch(shape.getProperty1().getAlignment()) {
			case Center:
				left = (segmentWidth - tmpLine)/2; 
				break;
			case Right:
				left = segmentWidth - tmpLine; 
				break;
			}
		}

		// Raw body height. If the line's bottom passes it, a non-empty page is flushed and the
		// line position is moved up by one body height.
		PaperInfo paperInfo = ((ReportStyleImpl) style).getPaperInfo(pageRef);
		int nPaperHeight = ((int) paperInfo.getHeight(1, true))  - paperInfo.getTopMargin()  - paperInfo.getHeaderMargin()  - paperInfo.getBottomMargin()  - paperInfo.getFooterMargin(); 
		nPaperHeight *= 100;

		int vPosition = lsi.getLineVerticalPosition();
		if ((vPosition + lsi.getLineHeight()) > nPaperHeight) {
			if (!page.isEmpty()) {
				pageContainer.add(page);
				pageRefContainer.add(pageRef);
				page = new ArrayList<HwpBox>();
				pageVerticalPosition = 0;
			}

			vPosition = vPosition - nPaperHeight;
		}

		// By default the top is the line's top plus the outer top margin. When the line is taller
		// than the table and the paragraph has runs besides the table, the table is raised to sit
		// on the baseline, its top 85 percent of its height above it.
		int y = vPosition + head.getOutterMarginTop();
		left += tblX.get(nTableNum);
		y += baseY * 100;

		if (lsi.getLineHeight() > getTableHeight(table, true) && texts.size() != 1) {
			if (lsi.getLineVerticalPosition() > nPaperHeight) {
				y = (int)((lsi.getLineVerticalPosition()
						+ lsi.getDistanceBaseLineToLineVerticalPosition() - nPaperHeight)
						+ (baseY * 100) - (getTableHeight(table, true) * 0.85));
			} else {
				y = (int)((lsi.getLineVerticalPosition()
						+ lsi.getDistanceBaseLineToLineVerticalPosition()
						+ (baseY * 100)) - (getTableHeight(table, true) * 0.85));
			}
		}
		y /= 100;

		//렌더링 처리
		int standardX = left;
		int standardY = y;

		/* 메타 테이블 처리
		 * - 셀삽질을 먼저 하면서 최종적으로 테이블렌더링
		 * - 테이블속성
		 * - 문단, 글자, 셀의 속성
		 */

		Table tbl = table.getTable();
		tbl.getProperty();
		
		List<Integer> col = new ArrayList<Integer>();
		List<Integer> row = new ArrayList<Integer>();
		for (int nTmp = 0; nTmp < tbl.getRowCount() + 1; nTmp++) {
			row.add(0);
			if (nTmp == 0) {
				for (int nTmpA = 0; nTmpA < tbl.getColumnCount() + 1; nTmpA++) {
					col.add(0);
				}
			}
		}

		col.set(0, 0);
		row.set(0, 0);

		List<Row> rowList = table.getRowList();
		for (int nTmp = 0; nTmp < rowList.size(); nTmp++) {
			List<Cell> cellList = (List<Cell>)rowList.get(nTmp).getCellList();
			for (int nTmpA = 0; nTmpA < cellList.size(); nTmpA++) {
				Cell cl = (Cell)cellList.get(nTmpA);
				int colTmp = col.get(cl.getListHeader().getColIndex());
		        int curWidth = (int)cl.getListHeader().getWidth();
				col.set(cl.getListHeader().getColIndex() + cl.getListHeader().getColSpan(), colTmp + curWidth);

				int rowTmp = row.get(cl.getListHeader().getRowIndex());
				int curHeight = (int)cl.getListHeader().getHeight();
				int lineHeightTmp = getCellLineHeight(cl, true, table);
		        if (lineHeightTmp > curHeight) {
		        	curHeight = lineHeightTmp;
		        }

		        //다음 셀의 RowIndex를 보고 크기 갱신한다
				int nCurRowIdx = cl.getListHeader().getRowIndex();
				int nNextRowSpan = cl.getListHeader().getRowSpan();
				if (row.get(nCurRowIdx + nNextRowSpan) == 0) {
					int nNextRow = nCurRowIdx + nNextRowSpan;
					row.set(nNextRow, rowTmp + curHeight);
				} else {
					int nNextRow = nCurRowIdx + nNextRowSpan - 1;
					int nCurValue = row.get(nNextRow);
					nNextRow = nCurRowIdx + nNextRowSpan;
					int nNextValue = row.get(nNextRow);
		        	if ((nCurValue + curHeight) > nNextValue) {
						row.set(nNextRow, rowTmp + curHeight);
		        	}
				}
			}
		}

		for (int nTmp = 0; nTmp < rowList.size(); nTmp++) {
			List<Cell> cellList = (List<Cell>)rowList.get(nTmp).getCellList();
			for (int nTmpA = 0; nTmpA < cellList.size(); nTmpA++) {
				Cell cl = (Cell)cellList.get(nTmpA);
				ListHeaderForCell header = cl.getListHeader();
				ListHeaderPropertyForCell cellProp = header.getProperty();

				int cellCol = header.getColIndex();
				int cellColSpan = header.getColSpan();
				int cellRow = header.getRowIndex();
				int cellRowSpan = header.getRowSpan();					

				Rectangle rect = new Rectangle();
				rect.x = standardX * 100 + col.get(cellCol);
				rect.y = standardY * 100 + row.get(cellRow);
				rect.width = rect.x + col.get(cellCol + cellColSpan) - col.get(cellCol);
				rect.height = rect.y + row.get(cellRow + cellRowSpan) - row.get(cellRow);
				int cellHeight = row.get(cellRow + cellRowSpan) - row.get(cellRow);

				//어떤 셀속성에 따라 테이블을  앞으로 오게할지 뒤로오게 할지
				if (property.getTextFlowMethod() == TextFlowMethod.BehindText) {
					//뒤에 테이블(배경깔기)
					if (head.getzOrder() == 0) {
						extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -1);
					} else {
						extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -head.getzOrder());
					}
				} else {
					//앞 테이블
					extractBorder(rect, getBorderFill(header.getBorderFillId() - 1), -999);
				}

				int textAreaHeight = getCellLineHeight(cl, false, table);
				if(cellProp.getTextDirection().getValue() == 0) { 	//세로쓰기가 아니면
					int positionY;
					if (cellProp.isApplyInnerMagin()) {
						positionY = header.getTopMargin();
					} else {
						positionY = table.getTable().getTopInnerMargin();
					}

					// A row exactly 200 taller than the text is a one-line cell and keeps the top
					// padding. Alignments without a case also keep the padding.
					if ((cellHeight - textAreaHeight) == 200) {		//1줄 테이블
						positionY = positionY;
					} else {
						switch(cellProp.getTextVerticalAlignment()) {
						case Top:		//상
							positionY = positionY;
							break;
						case Center:	//중
							positionY = (cellHeight - textAreaHeight)/2;	
							break;
						case Bottom:	//하
							positionY = (cellHeight - textAreaHeight - positionY);
							break;
						}
					}

					int cellBoxX = 0;
					int cellBoxY = 0;
					if (cellProp.isApplyInnerMagin()) {
						cellBoxX = standardX + (col.get(cellCol) + header.getLeftMargin())/100;
						cellBoxY = standardY + (row.get(cellRow) + positionY)/100;
					} else {
						cellBoxX = standardX + (col.get(cellCol) + table.getTable().getLeftInnerMargin())/100;
						cellBoxY = standardY + (row.get(cellRow) + positionY)/100;
					}

					ParagraphList cellParaList = cl.getParagraphList();
					for (int nTmpB = 0; nTmpB < cellParaList.getParagraphCount(); nTmpB++) {
						extractParagraph(cellBoxX, cellBoxY, standardY + 6, cellParaList.getParagraph(nTmpB), cl); 
					}
				} else {
					/*세로쓰기*/
					int textPosX = 0;
					// Vertical text: the start is measured from the column width according to the
					// alignment, minus 1200, and the paragraphs go to extractRotateParagraph.
					int rowColWidth = 0;
					rowColWidth = col.get(cellCol + cellColSpan) - col.get(cellCol);
					switch(cellProp.getTextVerticalAlignment()) {
					case Top:
						textPosX = rowColWidth - 200;
						break;
					case Center:
						textPosX = textAreaHeight + (rowColWidth - textAreaHeight)/2;
						break;
					case Bottom:
						textPosX = textAreaHeight;
						break;
					}

					textPosX -= 1200;

					ParagraphList cellParaList = cl.getParagraphList();
					for (int nTmpB = 0; nTmpB < cellParaList.getParagraphCount(); nTmpB++) {
						int cellBoxX = 0;
						int cellBoxY = 0;
						if (cellProp.isApplyInnerMagin()) {
							cellBoxX = standardX + (col.get(cellCol) + header.getLeftMargin() + textPosX)/100;
							cellBoxY = standardY + (row.get(cellRow) + header.getTopMargin())/100;
						} else {
							cellBoxX = standardX + (col.get(cellCol) + textPosX)/100 + 2;
							cellBoxY = standardY + (row.get(cellRow))/100 + 2;
						}
						extractRotateParagraph(cellBoxX, cellBoxY, cellParaList.getParagraph(nTmpB));
					}
				}				
			}
		}
	}


// Lays out a paragraph inside a table cell whose text origin is x, y in points. Styles are built
// as in extractSection, except that the fill defaults to white and the text is rotated 90 degrees
// for vertical cells. Each line becomes a box, split around inline objects when needed. The
// paragraph's own controls are then placed with this cell as their parent.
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

			case AtLeast: // 최소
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

			case AtLeast: // 최소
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

		switch (hwpCharShape.getProperty().getUnderLineSort()) {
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

		// An empty paragraph produces no text boxes, but its controls are still placed below.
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
				// Bottom of the line box: the origin plus the line's vertical position and height,
				// divided by 100.
				newRect.y = y + ((lineSegItem.getLineVerticalPosition() + lineSegItem.getLineHeight()) / 100);
				newRect.width = lineSegItem.getSegmentWidth() / 100;
				newRect.height = (lineSegItem.getLineHeight() + lineSegItem.getLineSpace()) / 100;
				List<HwpTextBox> hwpText = new ArrayList<HwpTextBox>();
				int start = (int) lineSegItem.getTextStartPosition();
				int end = length;
				StringBuilder buffer;
				short shapeId;

				if (i != lineSegCount - 1) {
					end = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPosition();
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

				// With a positive first-line indent, the start is computed in raw units and
				// compared with the cell width after multiplying the text width in points by 100.
				// Example: start 0 and indent 2000 give 1000; text 150 wide adds 15000, which
				// passes a cell 12000 wide, so the line starts at the cell origin. Cells 4000 wide
				// or less always start at the origin.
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
					// Following lines with a negative indent use the same test with 1000 of slack.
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
					// Inline-object split as in extractSection. The line box is removed first, and
					// a line without text runs is then dropped entirely.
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

					// Centre and right alignment become an explicit offset in space, and the style
					// is registered again with left alignment on the target box.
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
							// Each text run starts at the cell origin plus space, which grows by
							// the run widths along a line.
							newRect2.x = space + x;
							newRect2.y = target.rect.y;
							newRect2.width = target.rect.width;
							newRect2.height = target.rect.height;

							HwpBox textBox = new HwpBox(paragraph, textSet, newRect2, target.styleIndex, 1);

							page.add(textBox);
						}

						// At the end of a line, space restarts from the run width plus the line's
						// start position.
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
				// A section definition inside the cell registers a new paper and switches pageRef
				// for everything that follows.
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

					// Inline tables receive the cell origin plus the paragraph's left margin;
					// floating tables go to extractSubTable with this cell.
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

	
	// Lays out a paragraph inside a drawing object's text box. boundBoxX and boundBoxY are the
	// text origin in points, and width is the object's raw width, used to test whether an indented
	// line fits. zOrder is copied to every box so the text sorts together with its shape. An empty
	// paragraph returns before making boxes, and controls inside are not placed.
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
			case AtLeast:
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
			case AtLeast:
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

		// Without a pattern fill, the text background is -1 here.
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
		switch (charShape.getProperty().getUnderLineSort())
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

			int startPos = (int) lineItem.getTextStartPosition();
			int endPos = textLength;

			if (i != lineSize - 1)
			{
				endPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPosition();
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
				// Indented first line: the start plus half the indent, in raw units. If that plus
				// the text width (points times 100) minus 1000 passes width, the line starts at
				// the box origin. Boxes 4000 wide or less also start there.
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

			// Every line box carries the shape's z order.
			HwpBox box = new HwpBox(paragraph, lineTextList, rect, objectIdx, zOrder);
			page.add(box);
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

		// Builds rotated text boxes for vertical writing. Style setup matches the other paragraph
		// methods, with rotation fixed at 90 so that textProcessing uses drawTextRotate.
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
			
			case AtLeast:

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
				
			case AtLeast:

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

		switch (charShape.getProperty().getUnderLineSort()) {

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

		// Characters and their shape ids are assigned as in the other paragraph methods; an empty
		// paragraph adds nothing.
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
				int fromPosition = (int) lineSegItem.getTextStartPosition();
				int endPosition;

				if (i != lineCount - 1) {

					LineSegItem lineSegItem2 = paragraph.getLineSeg().getLineSegItemList().get(i + 1);

					endPosition = (int) lineSegItem2.getTextStartPosition();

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

				// Lines of vertical text run right to left: x is the origin minus the line's
				// vertical position divided by 100, and y is the origin plus the line height.
				// Example: origin x 300 with lines at 0 and 1600 gives 300 and 284.
				rect.y = y + (lineSegItem.getLineHeight() / 100);

				rect.x = -lineSegItem.getLineVerticalPosition();

				rect.x = (int) (rect.x / 100) + x;

				/* 기본 z-order는 1 */
				hwpBox = new HwpBox(paragraph, textBoxList, rect, styleIndex, 1);

				page.add(hwpBox);

			}

		}
	}

	// Adds a picture, rectangle, line, ellipse or arc as an object box and lays out any text box
	// it contains; other drawing controls are ignored. The first parameter is passed to getGsoXY
	// as its inline-object index, and x, y are an extra origin added to the computed position.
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

		// Objects with text flow value 2 get -zOrder - 999, which is negative for any non-negative
		// z order, so createImage draws them in its back pass. Other objects keep their z order
		// and are drawn in front.
		if (hdrGso.getProperty().getTextFlowMethod().getValue() == 2) {

			zOrder = -hdrGso.getzOrder() - 999;

		} else {

			zOrder = hdrGso.getzOrder();

		}

		Point2D widthHeight = getCtrlWidth(hdrGso, p);

		int width = (int) widthHeight.getX();

		int height = (int) widthHeight.getY();

		// The box size is getCtrlWidth's raw size divided by 100.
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

			// The text box content is aligned vertically by comparing the total height of its
			// paragraphs from getParaLineHeight with the object height, both raw. Example: height
			// 10000 and content 4000, centred, gives 3000, that is 30 points down.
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

				// Each paragraph starts 2 points right of the object at the aligned top, keeping
				// the object's z order.
				extractParagraph(rect.x + 2, rect.y + beginX / 100, width, paragrph, listHeaderForTextBox, zOrder); 

			}

		}

	}



	// Embedded binary stream name: BIN followed by the id as four upper-case hex digits, so 26
	// gives BIN001A. objectProcessing compares it with the first seven characters of each embedded
	// item's name.
	private String getStreamName(int binData) {

		StringBuilder sb = new StringBuilder();

		sb.append("BIN").append(String.format("%04X", binData));
		return sb.toString();
	}

	// Records a cell frame. texts is null, so objectProcessing draws the fill and borders from the
	// BorderFill.
	private void extractBorder(Rectangle rect, BorderFill borderFill, int zOrder) {

		HwpBox hwpBox = new HwpBox(borderFill, null, rect, 0, zOrder);

		page.add(hwpBox);

	}

	// Renders one page, numbered from 1, to a PNG file. The image size comes from the page's paper
	// info, and margins are converted from points to 96-dpi pixels by 96 / 72. Boxes with negative
	// z go to a back list and the rest to a front list. Each list is sorted by z and drawn in
	// turn: text through textProcessing, everything else through objectProcessing.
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

		// The graphics state is kept in fields because the drawing helpers use g2dBI directly; the
		// graphics is disposed at the end.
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

			// z of 0 and above is drawn after every negative z, whatever the absolute values.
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

		// Draws a text box. Its point rectangle is turned into pixels by 96 / 72 and shifted by
		// the margins, so a rect.x of 150 becomes 200 plus offsetX. Each run gets its own char
		// shape through SetFontInfo and is appended to a span of the unit's only line; the last
		// run has trailing spaces trimmed. The box's style chooses rotated or normal drawing, and
		// for rotated text the end point swaps width and height.
		private void textProcessing(HwpBox hwpBox, int offsetX, int offsetY) throws Exception
		{
				AttachTagUnit attachTagUnit = new AttachTagUnit(hwpBox.styleIndex);
				attachTagUnit.rect.x = hwpBox.rect.x * 96 / 72 + offsetX;
				attachTagUnit.rect.y = hwpBox.rect.y * 96 / 72 + offsetY;
				attachTagUnit.width = hwpBox.rect.width * 96 / 72;
				attachTagUnit.height = hwpBox.rect.height * 96 / 72;
				for (int j = 0; j < hwpBox.texts.size(); j++)
				{
						HwpTextBox hwpTextBox = hwpBox.texts.get(j);
						ObjectStyle oStyle = ((ReportStyleImpl) style).getObjectStyle(attachTagUnit.style);
						CellStyle cellStyle = new CellStyle(oStyle);
						SetFontInfo(cellStyle, hwpTextBox.charShape);
						TextSpanInfo spanInfo = CreateSpanInfo(cellStyle, attachTagUnit);
						if (j == hwpBox.texts.size() - 1) spanInfo.addText(AIFunction.trimRight(hwpTextBox.text));
						else spanInfo.addText(hwpTextBox.text);
				}
				ObjectStyle textStyle = ((ReportStyleImpl) style).getObjectStyle(attachTagUnit.style);
				AttachCharShape attachCharInfo = (AttachCharShape) ((ReportStyleImpl) style).getCharShape(((CellStyle) textStyle).charShape);
				if (attachCharInfo.rotation != 0) {
					drawTextRotate(textStyle, attachTagUnit.listTextLineInfo, new Point(attachTagUnit.rect.x, attachTagUnit.rect.y), new Point(attachTagUnit.rect.x + attachTagUnit.height, attachTagUnit.rect.y + attachTagUnit.width));
				} else {
					drawText(textStyle, attachTagUnit.listTextLineInfo, new Point(attachTagUnit.rect.x, attachTagUnit.rect.y), new Point(attachTagUnit.rect.x + attachTagUnit.width, attachTagUnit.rect.y + attachTagUnit.height));
				}
		}

		// Draws a non-text box: either a cell frame from a BorderFill or a drawing control.
		private void objectProcessing(HwpBox hwpBox, int offsetX, int offsetY) throws Exception
		{
				if (hwpBox.paragraph instanceof BorderFill)
				{
						BorderFill borderFill = (BorderFill) hwpBox.paragraph;
						// Frame boxes hold raw left, top, right and bottom values, converted to
						// pixels by 96 / 72 and then divided by 100; a left of 10000 lands at 133
						// plus offsetX. The fill is inset by one pixel at the top-left.
						if (borderFill.getFillInfo().getPatternFill() != null)
						{
								Color4Byte color = borderFill.getFillInfo().getPatternFill().getBackColor();
								Color backColor = new Color(Function.getRed((int) color.getValue()), Function.getGreen((int) color.getValue()), Function.getBlue((int) color.getValue()));
								g2dBI.setPaint(backColor);
								int x = offsetX + ((hwpBox.rect.x * 96 / 72) / 100) + 1;
								int width = offsetX + ((hwpBox.rect.width * 96 / 72) / 100) - x;
								int y = offsetY + ((hwpBox.rect.y * 96 / 72) / 100) + 1;
								int height = offsetY + ((hwpBox.rect.height * 96 / 72) / 100) - y;
								g2dBI.fillRect(x, y, width, height);
						}
						// Each side is drawn as a separate line unless its border type is None.
						EachBorder eachBorder = borderFill.getLeftBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int y1 = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								int y2 = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x, y1, x, y2, eachBorder);
						}
						eachBorder = borderFill.getTopBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x1 = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int x2 = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								drawLine(x1, y, x2, y, eachBorder);
						}
						eachBorder = borderFill.getRightBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y1 = offsetY + ((hwpBox.rect.y * 96 / 72) / 100);
								int y2 = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x, y1, x, y2, eachBorder);
						}
						eachBorder = borderFill.getBottomBorder();
						if (eachBorder.getType() != BorderType.None)
						{
								int x1 = offsetX + ((hwpBox.rect.x * 96 / 72) / 100);
								int x2 = offsetX + ((hwpBox.rect.width * 96 / 72) / 100);
								int y = offsetY + ((hwpBox.rect.height * 96 / 72) / 100);
								drawLine(x1, y, x2, y, eachBorder);
						}
				}
				else
				{
						// Pictures: the one-based bin item id selects a BinData, whose id gives
						// the stream name. The first embedded item whose name starts with that
						// name is decoded with ImageIO and drawn scaled into the box.
						if (hwpBox.paragraph instanceof ControlPicture)
						{
								ShapeComponentPicture scp = ((ControlPicture) hwpBox.paragraph).getShapeComponentPicture();
								BufferedImage image = null;
								int binDataIDs = ((BinData) hwpFile.getDocInfo().getBinDataList().get(scp.getPictureInfo().getBinItemID() - 1)).getBinDataID();
								String stream = getStreamName(binDataIDs);
								Iterator<EmbeddedBinaryData> itr = hwpFile.getBinData().getEmbeddedBinaryDataList().iterator();
								while (itr.hasNext())
								{
										EmbeddedBinaryData ebd = itr.next();
										if (stream.equals(ebd.getName().substring(0, 7)))
										{
												InputStream isImg = new ByteArrayInputStream(ebd.getData());
												image = ImageIO.read(isImg);
												if (image == null) System.out.print("aaa");
												break;
										}
								}
								drawImage(hwpBox.rect.x * 96 / 72 + offsetX, hwpBox.rect.y * 96 / 72 + offsetY, hwpBox.rect.width * 96 / 72, hwpBox.rect.height * 96 / 72, image, scp);
						}
						else if (hwpBox.paragraph instanceof ControlRectangle)
						{
								((ControlRectangle) hwpBox.paragraph).getHeader();

								// Shape sizes can be negative when a shape is flipped, so absolute
								// values are used. The shape is centred in its box, converted to
								// pixels and drawn into a padded ARGB image. That image is rotated
								// about its centre by the shape's angle and copied onto the page.
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlRectangle) hwpBox.paragraph).getShapeComponent();
								ShapeComponentRectangle scr = ((ControlRectangle) hwpBox.paragraph).getShapeComponentRectangle();
								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 4, bitHeight + 4, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										// Rounded corners use an arc size of twice roundRate
										// percent of each side.
										if (scr.getRoundRate() == 0) g2.fillRect(0, 0, bitWidth + 4, bitHeight + 4);
										else g2.fillRoundRect(0, 0, bitWidth + 4, bitHeight + 4, (bitWidth * scr.getRoundRate() / 100) * 2, (bitHeight * scr.getRoundRate() / 100) * 2);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								if (scr.getRoundRate() == 0) g2.draw(new Rectangle2D.Double(2, 2, bitWidth, bitHeight));
								//	둥근사각형
								else g2.draw(new RoundRectangle2D.Double(0, 0, bitWidth, bitHeight, (bitWidth * scr.getRoundRate() / 100) * 2, (bitHeight * scr.getRoundRate() / 100) * 2));
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlLine)
						{
								((ControlLine) hwpBox.paragraph).getHeader();
								// Lines use the same placement as rectangles.
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlLine) hwpBox.paragraph).getShapeComponent();

								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 2, bitHeight + 10, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								Line2D.Double lc = null;
								// same signs: top-left to bottom-right, otherwise bottom-left to top-right
								if (shapeWidth > 0 && shapeHeight > 0 || shapeWidth < 0 && shapeHeight < 0) lc = new Line2D.Double(0, 0, (double) bitWidth, (double) bitHeight);
								else lc = new Line2D.Double(0, bitHeight, bitWidth, 0);
								g2.draw(lc);
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlEllipse)
						{
								((ControlEllipse) hwpBox.paragraph).getHeader();
								// Ellipses are filled with the pattern back colour when there is
								// one, and then outlined.
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlEllipse) hwpBox.paragraph).getShapeComponent();
								((ControlEllipse) hwpBox.paragraph).getShapeComponentEllipse();
								int bitX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - ssn.getWidthAtCurrent()) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - ssn.getHeightAtCurrent()) / 2.0
																* 96.0 / 72.0 / 100.0));
								int bitWidth = ((int) ssn.getWidthAtCurrent()) * 96 / 72 / 100;
								int bitHeight = ((int) ssn.getHeightAtCurrent()) * 96 / 72 / 100;
								BufferedImage image = new BufferedImage(bitWidth + 2, bitHeight + 2, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								Ellipse2D.Double ell = new Ellipse2D.Double(0, 0, (double) bitWidth, (double) bitHeight);
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										g2.fill(ell);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								g2.draw(ell);
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitX, bitY);
						}
						else if (hwpBox.paragraph instanceof ControlArc)
						{
								((ControlArc) hwpBox.paragraph).getHeader();
								// An arc shape is one quarter of an ellipse. The ellipse bounds
								// are twice the shape size and offset so that the quarter chosen
								// by the signs of width and height falls inside the image. For
								// example, with both positive the bounds start at minus the size,
								// and the arc runs from 0 degrees through -90, which is the
								// lower-right quarter.
								ShapeComponentNormal ssn = (ShapeComponentNormal) ((ControlArc) hwpBox.paragraph).getShapeComponent();
								ShapeComponentArc scr = ((ControlArc) hwpBox.paragraph).getShapeComponentArc();
								int shapeWidth = (int) ssn.getWidthAtCurrent();
								int shapeHeight = (int) ssn.getHeightAtCurrent();
								int bitX = 0;
								int bitY = 0;
								// map the HWP arc border type to the Arc2D closure type; filled arcs are drawn as pies
								byte test = (byte) scr.getArcType().getValue();
								if (test == 1) test = 2;
								else if (test == 2) test = 1;
								// A filled arc is always closed as a pie, so the fill covers the
								// whole sector.
								if (ssn.getFillInfo().getPatternFill() != null) test = Arc2D.PIE;
								Arc2D.Double arc2 = null;
								int bitWidth = Math.abs(shapeWidth) * 96 / 72 / 100 * 2;
								int bitHeight = Math.abs(shapeHeight) * 96 / 72 / 100 * 2;
								if (shapeWidth > 0 && shapeHeight > 0)
								{
										bitX = -shapeWidth * 96 / 72 / 100;
										bitY = -shapeHeight * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, bitY, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 0, -90, test);
								}
								else if (shapeWidth > 0 && shapeHeight < 0)
								{
										bitX = -shapeWidth * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, 0, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 0, 90, test);
								}
								else if (shapeWidth < 0 && shapeHeight < 0)
								{
										Rectangle2D.Double recTmp = new Rectangle2D.Double(0, 0, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 90, 90, test);
								}
								else if (shapeWidth < 0 && shapeHeight > 0)
								{
										bitX = 0;
										bitY = -shapeHeight * 96 / 72 / 100;
										Rectangle2D.Double recTmp = new Rectangle2D.Double(bitX, bitY, bitWidth, bitHeight);
										arc2 = new Arc2D.Double(recTmp, 180, 90, test);
								}
								BufferedImage image = new BufferedImage(bitWidth / 2 + 2, bitHeight / 2 + 2, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2 = image.createGraphics();
								if (ssn.getFillInfo().getPatternFill() != null)
								{
										Color4Byte clr = ssn.getFillInfo().getPatternFill().getBackColor();
										Color backColor = new Color(Function.getRed((int) clr.getValue()), Function.getGreen((int) clr.getValue()), Function.getBlue((int) clr.getValue()));
										g2.setPaint(backColor);
										g2.fill(arc2);
								}
								float th = (float) (ssn.getLineInfo().getThickness() / 100.0);
								setLineStroke(ssn.getLineInfo(), th, g2);
								g2.draw(arc2);
								int bitPosX = (int) (offsetX + (hwpBox.rect.x * 96 / 72.0) + (((hwpBox.rect.getWidth() * 100) - Math.abs(shapeWidth)) / 2.0 * 96.0 / 72.0 / 100.0));
								int bitPosY = (int) (offsetY + (hwpBox.rect.y * 96 / 72.0) + (((hwpBox.rect.getHeight() * 100) - Math.abs(shapeHeight)) / 2.0 * 96.0 / 72.0 / 100.0));
								AffineTransform transform = new AffineTransform();
								transform.rotate(Math.toRadians(ssn.getRotateAngle()), image.getWidth() / 2, image.getHeight() / 2);
								AffineTransformOp aop = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
								g2dBI.drawImage(image, aop, bitPosX, bitPosY);
						}
				}
		}



		// Draws one frame side on the page with the border's colour and stroke.
		private void drawLine(int x1, int y1, int x2, int y2, EachBorder eachBorder) throws Exception
		{
				setBorderStroke(eachBorder);
				Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
				g2dBI.draw(line);
		}

		// Dashed line drawn where the text holds a form feed; bold fonts get a wider stroke with
		// longer dashes.
		private void drawContentLine(int x1, int y1, int x2, int y2, Color color, boolean big) throws Exception
		{
				g2dBI.setPaint(color);

				float width = 1;
				if (big)
				{
						width = 2;
				}
				BasicStroke stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 2, 4 }, 0.0f);
				if (big) stroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 3, 6 }, 0.0f);
				g2dBI.setStroke(stroke);
				Line2D.Double line = new Line2D.Double(x1, y1, x2, y2);
				g2dBI.draw(line);
		}

	// Draws a picture into the box. The crop amounts are the cut offsets on each side, in raw
	// units. Without cropping, the whole image is scaled into the box. Otherwise the kept region
	// is copied into a temporary image sized in pixels (raw times 96 / 72 / 100), and that image
	// is scaled into the box.
	private void drawImage(int x, int y, int width, int height, BufferedImage image, ShapeComponentPicture picture) throws Exception{
		// 원래 이미지 크기
		int iWidth  = (int)picture.getImageWidth();
		int iHeight = (int)picture.getImageHeight();
		
		// 보내려고 하는 이미지 크기
		int dWidth = width;
		int dHeight = height;
		
		// 원래 이미지에서 잘려질 개수
		int lCut = picture.getLeftAfterCutting();
		int rCut = iWidth - picture.getRightAfterCutting();
		int tCut = picture.getTopAfterCutting();
		int bCut = iHeight - picture.getBottomAfterCutting();
		
		int biType = BufferedImage.TYPE_INT_ARGB;
		
		if(lCut == 0 && rCut == 0 && tCut == 0 && bCut == 0){
			g2dBI.drawImage(image, x, y, dWidth, dHeight, null);
		}else{		    
		    BufferedImage bufferedImage = new BufferedImage((int)((iWidth-lCut-rCut)*96/72/100), (int)((iHeight-tCut-bCut)*96/72/100), biType);
			Graphics g = bufferedImage.createGraphics();
			
			g.drawImage(image, 
			           		   0, 0, (int)((iWidth-lCut-rCut)*96/72/100), (int)((iHeight-tCut-bCut)*96/72/100), 
			           		   (int)(lCut*96/72/100), (int)(tCut*96/72/100), (int)((iWidth-rCut)*96/72/100), (int)((iHeight-bCut)*96/72/100), 
			           		   null);
			g.dispose();
						
			g2dBI.drawImage(bufferedImage, x, y, dWidth, dHeight, null);
		}
	}
	
	// Sets the page graphics' colour and stroke for a frame side. The width comes from
	// getBorderWidth. Dashed types get a dash pattern, multi-line types only a width of 2, and
	// wave and 3D types a width of 6. Anything without a pattern falls back to a solid stroke.
	private void setBorderStroke(EachBorder border) throws Exception{
		BasicStroke stroke  = null;
		
		Color color = new Color(
		                         Function.getRed ((int)border.getColor().getValue()),
		                         Function.getGreen((int)border.getColor().getValue()),
		                         Function.getBlue((int)border.getColor().getValue())
		                       );
		g2dBI.setPaint(color);
		// 2. thickness
		int lineWidth = getBorderWidth(border.getThickness());
		// 1. type
		switch( border.getType() ){
			case Solid:
				stroke = new BasicStroke(lineWidth);
				break;
			case Dash:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Dot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{2,2}, 0);
				break;
			case DashDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3}, 0);
				break;
			case DashDotDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3,3,3}, 0);
				break;
			case LongDash://-- LongDash
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,6}, 0);
				break;
			case CircleDot://-- CircleDot
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Double:		lineWidth = 2;	break; //-- 2중선
			case ThinThick:	    lineWidth = 2;	break; //-- 가는선 + 굵은선
			case ThickThin:	    lineWidth = 2;	break; //-- 굵은선 + 가는선
			case ThinThickThin:	lineWidth = 2;	break; //-- 가는선 + 굵은선 + 가는선
			case Wave://	물결
				lineWidth = 6;
				break;
			case DoubleWave://	물결2중선
				lineWidth = 6;
				break;
			case Thick3D://	3D
				lineWidth = 6;
				break;
			case Thick3DReverseLighting://	3D광원 반대
				lineWidth = 6;
				break;
		}
		if(stroke == null)	stroke = new BasicStroke(lineWidth);
		
		g2dBI.setStroke(stroke);
	}
	
	// Same as setBorderStroke, for drawing-object outlines, applied to g2d or, when g2d is null,
	// to the page graphics. alineWidth is the outline thickness divided by 100.
	private void setLineStroke(LineInfo lineInfo, float alineWidth, Graphics2D g2d) throws Exception{
		BasicStroke stroke  = null;
		float lineWidth = alineWidth;
		
		Color color = new Color(
		                         Function.getRed ((int)lineInfo.getColor().getValue()),
		                         Function.getGreen((int)lineInfo.getColor().getValue()),
		                         Function.getBlue((int)lineInfo.getColor().getValue())
		                       );
		if(g2d == null)	g2dBI.setPaint(color);
		else			g2d.setPaint(color);
		// 1. type
		switch( lineInfo.getProperty().getLineType() ){
			case Solid:
				stroke = new BasicStroke(lineWidth);
				break;
			case Dash:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Dot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{2,2}, 0);
				break;
			case DashDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,4,3,4}, 0);
				break;
			case DashDotDot:
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,3,3,3,3,3}, 0);
				break;
			case LongDash://-- LongDash
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{12,6}, 0);
				break;
			case CircleDot://-- CircleDot
				stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0);
				break;
			case Double:		lineWidth = 4;	break; //-- 2중선
			case ThinBold:	    lineWidth = 8;	break; //-- 가는선 + 굵은선
			case BoldThin:	    lineWidth = 8;	break; //-- 굵은선 + 가는선
			case ThinBoldThin:	lineWidth = 10;	break; //-- 가는선 + 굵은선 + 가는선
		}
		if(stroke == null)	stroke = new BasicStroke(lineWidth);
		if(g2d == null)		g2dBI.setStroke(stroke);
		else                g2d.setStroke(stroke);
		
	}
	
	// Draws rotated text one character at a time, moving downwards. The base font comes from the
	// box's char shape through the font mapper, falling back to the default font and throwing if
	// that is missing. Each line's spans become an AttributedString whose WEIGHT, KERNING and
	// WIDTH attributes carry the integer scale, letter spacing and relative size, which are read
	// back while drawing. Each character is painted into its own small image, stretched
	// horizontally by scale / 100 and stacked by font size.
	private void drawTextRotate(ObjectStyle objectStyle, List<TextLineInfo> textInfo, Point startPoint, Point endPoint) throws Exception{
		
		((ReportStyleImpl)style).getGeneralProperty(((CellStyle)objectStyle).generalProperty);
		
		AttachCharShape attachCharShape = (AttachCharShape)((ReportStyleImpl)style).getCharShape(((CellStyle)objectStyle).charShape);
		
		ParaShape paraShape = ((ReportStyleImpl)style).getParaShape(((CellStyle)objectStyle).paraShape);
		
		float 		pdfFontSize2  = (float)(attachCharShape.height * 96.0 / 72.0);
		
		Font        pdfFont2 = null;
		
		String 		fontFace = attachCharShape.fontface;
		
		int fontStyle = Font.PLAIN;
		int underline = -1;
		if(attachCharShape.bold)	fontStyle++;
		if(attachCharShape.italic)	fontStyle += 2;
		if(attachCharShape.underline)	underline = 1;
		
		Color fontColor = new Color(
								        Function.getRed(attachCharShape.fontColor), 
								        Function.getGreen(attachCharShape.fontColor), 
								        Function.getBlue(attachCharShape.fontColor)
								);
		
		
		BaseFont baseFont = null;
		DefaultFontMapper.BaseFontParameters baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( fontFace );
		
		if( baseFontParameter != null )
		{
			baseFontParameter.embedded = true;
	  		baseFontParameter.encoding = "Identity-H";
	  		baseFontParameter.cached = true;
		}
	    else
	    {
	    	baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( defaultFontName );
		    
			if( baseFontParameter == null )
			{
				manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null );
				throw new Exception("#1173 defaultFont not found");
			}
			
			baseFontParameter.embedded = true;
	  		baseFontParameter.encoding = "Identity-H";
	  		baseFontParameter.cached = true;
	    }
		java.awt.Font awtFont = null;
	    try{
	    	baseFont = BaseFont.createFont(baseFontParameter.fontName, baseFontParameter.encoding, baseFontParameter.embedded, baseFontParameter.cached, baseFontParameter.ttfAfm, baseFontParameter.pfb);
	    	awtFont  = manager.server.getFontManager().getFontMapper().pdfToAwt(
					  baseFont, 
					  (int)(pdfFontSize2)
					);
	    }catch(Exception e){
	    	throw new Exception("#1175 pdf Font to awt font conversion error...");
	    }
	    
	    awtFont = awtFont.deriveFont(fontStyle);
	    g2dBI.setFont(awtFont);
	    
	    g2dBI.setPaint(fontColor);
	    
	    Font awtFont2 = null;
		
		for(int i = 0 ; i < textInfo.size() ; i++){
			StringBuffer sbText = new StringBuffer();
			
			for(int j = 0 ; j < textInfo.get(i).getSpanInfoSize() ; j++){
				TextSpanInfo textSpanInfo = textInfo.get(i).get(j);
				if(textSpanInfo.getText().length() == 0)	continue;
				sbText.append(textSpanInfo.getText());
			}
			
			if(sbText.length() == 0)	continue;
			
			AttributedString attString = new AttributedString(sbText.toString());
			
			int length = 0;
			
			for(int j = 0 ; j < textInfo.get(i).getSpanInfoSize() ; j++){
				
				TextSpanInfo textSpanInfo = textInfo.get(i).get(j);
				
				if(textSpanInfo.getText().length() == 0)	continue;
				
				int charIndex = textSpanInfo.getCharShape();
				
				AttachCharShape attachCharShape2 = (AttachCharShape)((ReportStyleImpl)style).getCharShape(charIndex);
				
				// color
				Color color = fontColor;
				
				// Difference flag bits used here: 2 size, 4 colour, 8 bold, 0x10 italic, 0x20
				// underline. A span that differs builds its own font; an equal span reuses the
				// base font.
				long difFlag = attachCharShape.getDifferenceFlag(attachCharShape2);
				
				if(difFlag != 0){
					int fontStyle2 = fontStyle;
					float  fontSize2 = pdfFontSize2;
					String fontFace2 = attachCharShape2.fontface;
					
					// 굵게
					if((difFlag & 8) == 8){
						if(attachCharShape2.bold)	fontStyle2 += 1;
						else						fontStyle2 -= 1;
					}
					
					// 기울임
					if((difFlag & 0x10) == 0x10){
						if(attachCharShape2.italic)	fontStyle2 += 2;
						else						fontStyle2 -= 2;
					}
					
					// 글자색
					if((difFlag & 4) == 4){
						color = new Color(
						       Function.getRed(attachCharShape2.fontColor), 
						       Function.getGreen(attachCharShape2.fontColor), 
						       Function.getBlue(attachCharShape2.fontColor));
					}
					// 글자 크기
					if((difFlag & 2) == 2){
						fontSize2 = (float)(attachCharShape2.height * 96.0 / 72.0 + 0.5);
					}
					
					baseFont = null;
					baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( fontFace2 );
					
					if( baseFontParameter != null )
					{
						baseFontParameter.embedded = true;
				  		baseFontParameter.encoding = "Identity-H";
				  		baseFontParameter.cached = true;
					}
				    else
				    {
				    	baseFontParameter = manager.server.getFontManager().getFontMapper().getBaseFontParameters( defaultFontName );
					    
						if( baseFontParameter == null )
						{
							manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null );
							throw new Exception("#3060 defaultFont not found");
						}
						
						baseFontParameter.embedded = true;
				  		baseFontParameter.encoding = "Identity-H";
				  		baseFontParameter.cached = true;
				    }
				    java.awt.Font spanFont = null;
				    try{
				    	baseFont = BaseFont.createFont(baseFontParameter.fontName, baseFontParameter.encoding, baseFontParameter.embedded, baseFontParameter.cached, baseFontParameter.ttfAfm, baseFontParameter.pfb);
				    	spanFont = manager.server.getFontManager().getFontMapper().pdfToAwt(
								  baseFont, 
								  (int)(fontSize2)
								);
				    }catch(Exception e){
				    	throw new Exception("#3070 pdf Font to awt font conversion error...");
				    }
				    
				    awtFont2 = spanFont.deriveFont(fontStyle2);
				}else{
					awtFont2 = awtFont;
				}
				
				// 11 크기 글꼴에서는 줄어든 장평만큼 자간을 줄이고 장평은 100으로
				if(awtFont2.getSize() == 11 && attachCharShape2.scale < 100){
					
					// This changes the registered char shape object itself, so the adjusted values
					// persist for later draws of the same shape.
					attachCharShape2.letterSpaing -= (100-attachCharShape2.scale);
					
					attachCharShape2.scale = 100;
				}
				
				try{
					attString.addAttribute(TextAttribute.WEIGHT, 		Integer.valueOf(attachCharShape2.scale), 		        length, length + textSpanInfo.getText().length());
				}catch(Exception e)
				{
					System.out.print("");
				}
				
				attString.addAttribute(TextAttribute.KERNING, 		Integer.valueOf(attachCharShape2.letterSpaing), 	length, length + textSpanInfo.getText().length());
				attString.addAttribute(TextAttribute.WIDTH, 		Integer.valueOf(attachCharShape2.fontRate), 		length, length + textSpanInfo.getText().length());				
				attString.addAttribute(TextAttribute.FOREGROUND, 	color,                                               	length, length + textSpanInfo.getText().length());
				attString.addAttribute(TextAttribute.FONT,       	awtFont2,                                               	length, length + textSpanInfo.getText().length());
				
				
				if(((difFlag & 0x0020) == 0x0020) && attachCharShape2.underline)
					attString.addAttribute(TextAttribute.UNDERLINE, 	TextAttribute.UNDERLINE_ON,                             length, length + textSpanInfo.getText().length());
				
				if      (attachCharShape2.fontScript == 1)	attString.addAttribute(TextAttribute.SUPERSCRIPT, 	TextAttribute.SUPERSCRIPT_SUB, length, length + textSpanInfo.getText().length());
				else if (attachCharShape2.fontScript == 2)	attString.addAttribute(TextAttribute.SUPERSCRIPT, 	TextAttribute.SUPERSCRIPT_SUPER, length, length + textSpanInfo.getText().length());
				else										attString.addAttribute(TextAttribute.FONT, awtFont2, length, length+textSpanInfo.getText().length());
				
				attString.addAttribute(TextAttribute.RUN_DIRECTION, 	TextAttribute.RUN_DIRECTION_LTR);
		
				length += textSpanInfo.getText().length();
			}
			
			// startPoint
			float lineLen =  sbText.toString().length()*awtFont2.getSize();
			// Alignment on the vertical axis assumes each character takes one font size. Centre
			// splits the leftover height, right (2) ends at endPoint.y, and the others start at
			// the line descent converted to pixels.
			Point startPointL = new Point();
			if( paraShape.align == 1 )			startPointL.y = startPoint.y + ((endPoint.y-startPoint.y)-(int)lineLen)/2;
			else if(paraShape.align == 2)		startPointL.y = endPoint.y - (int)lineLen;
			else										startPointL.y = (int)(startPoint.y + textInfo.get(i).getLineDescent() * 96.0f / 72.0f);
			
			
			startPointL.x = startPoint.x;
			
			String str = sbText.toString();
			String curStr = null;
			int start2  = 0;
			float space = 0;
			
			float startXL = startPointL.x;
			
			
			AttributedCharacterIterator itor = attString.getIterator();
			
			while(itor.getIndex() != itor.getEndIndex()){
				
				int runStart = itor.getRunStart();
				int runLimit = itor.getRunLimit();
				int varRateW  = 0;
				int varRateX = 0;
				int varRateY = 0;
				
				// 한 글자씩 세로로 그림
				for(int j = runStart ; j < runLimit ; j++){
					
					curStr         = str.substring(start2, start2 + 1);
					
					AttributedString newattString = new AttributedString(curStr);
					
					int fontWidthRate = 0;
					int fontHeightRate = 0;
					
					Iterator itorAttStyle = itor.getAttributes().keySet().iterator();
					
					fontWidthRate = (Integer)((Integer)itor.getAttributes().get(TextAttribute.WIDTH)).intValue();
					while(itorAttStyle.hasNext()){
						
						AttributedCharacterIterator.Attribute attAttribute = (AttributedCharacterIterator.Attribute)itorAttStyle.next();
						Object attributeValue = itor.getAttribute(attAttribute);
						
						if(attAttribute.equals(TextAttribute.WEIGHT)){
							fontHeightRate = (Integer)attributeValue;
						}else if(attAttribute.equals(TextAttribute.KERNING)){
							space = (Integer)attributeValue;
						}else if(attAttribute.equals(TextAttribute.WIDTH)){
							// 폭 비율은 위에서 이미 읽음
						}else if(attributeValue instanceof Font){
							Font font        = (Font)attributeValue;
							awtFont2     = font.deriveFont((float)(font.getSize()*fontWidthRate/100));
							newattString.addAttribute(TextAttribute.FONT, awtFont2, 0,  1);
						}else{
							newattString.addAttribute(attAttribute, attributeValue, 0, 1);
						}
					}
					
					// Per-character image: one font size wide and 10 pixels taller than the font
					// size, with the baseline at the font size. The scale transform then narrows
					// or widens it; scale 90 draws at 0.9 of the width.
					BufferedImage tempImage = new BufferedImage((int)awtFont2.getSize(), (int)awtFont2.getSize()+10, BufferedImage.TYPE_INT_ARGB);
					
					Graphics2D g2Temp = tempImage.createGraphics();
					
					g2Temp.drawString(newattString.getIterator(), 0, awtFont2.getSize());
					
					AffineTransform affineTransform = new AffineTransform();
					affineTransform.scale(
							      (double)(1*fontHeightRate/100.0),
							      (double)(1)
							);
										
					AffineTransformOp op = new AffineTransformOp(affineTransform, AffineTransformOp.TYPE_BILINEAR);
					
					g2dBI.drawImage(
							         tempImage,
							         op,
							         (int)startXL, startPointL.y - (int)awtFont2.getSize()
						           );
					
					startPointL.y    += (int)awtFont2.getSize();
					start2++;
				}
				itor.setIndex(runLimit);
			}
		}
	}
	
	/**
	 * text rendering
	 * @param objectStyle 기본 스타일
	 * @param line 라인 정보
	 * @param leftTop text rendering 영역의 시작점
	 * @param rightBottom text rendering 영역의 마지막점
	 */
	private void drawText(ObjectStyle objectStyle, List<TextLineInfo> line, Point leftTop, Point rightBottom)throws Exception{
		((ReportStyleImpl)this.style).getGeneralProperty(((CellStyle)objectStyle).generalProperty);
		// Draws horizontal text lines. Fonts are resolved as in drawTextRotate, except that the
		// fontexchange substitute is tried before the default font. Each character is painted
		// separately, and the pen advances by its glyph width times scale / 100 times (1 + spacing
		// / 100). With width 10, scale 90 and spacing -5, that is 10 * 0.9 * 0.95 = 8.55 pixels.
		AttachCharShape charShapeProp = (AttachCharShape)((ReportStyleImpl)this.style).getCharShape(((CellStyle)objectStyle).charShape);
		ParaShape paraShape = ((ReportStyleImpl)this.style).getParaShape(((CellStyle)objectStyle).paraShape);
		
		String font = charShapeProp.fontface;
		int style = Font.PLAIN;
		float fontSize = (float)(charShapeProp.height*96.0/72.0);
		Color fontColor;
		int fontColorValue = charShapeProp.fontColor;
		
		
		int underline = 0;
		String fontName = null;
		DefaultFontMapper.BaseFontParameters fontPram = null;
		
		if (charShapeProp.bold) style += Font.BOLD;
		if (charShapeProp.italic) style += Font.ITALIC;
		if (charShapeProp.underline) underline = 1;
		
		fontColor = new Color(Function.getRed(fontColorValue),Function.getGreen(fontColorValue),Function.getBlue(fontColorValue));
		
		fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(font);
		
		if(fontPram != null) {
			fontPram.embedded = true;	
			fontPram.encoding = BaseFont.IDENTITY_H;
			fontPram.cached = true;
		}
		else 
		{
			/*대체 폰트 조회*/
			if(exchangeFont.get(font) != null)
				fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(exchangeFont.get(font));
			
			if(fontPram == null)
				fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
			
			if(fontPram == null){
				manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null);
				throw new Exception("#1173 defaultFont not found");
			}
			
			fontPram.embedded = true;	
			fontPram.encoding = BaseFont.IDENTITY_H;
			fontPram.cached = true;
		}
		
		Font curFont = null;
		
		try {
			BaseFont bf = BaseFont.createFont(fontPram.fontName, fontPram.encoding, fontPram.embedded, fontPram.cached, fontPram.ttfAfm, fontPram.pfb);
			curFont = (Font)manager.server.getFontManager().getFontMapper().pdfToAwt(bf, (int)fontSize);
		}catch(Exception e) {
			throw new Exception("#1175 pdf Font to awt font conversion error...");
		}
		
		curFont =curFont.deriveFont(style);
		g2dBI.setFont(curFont);
		g2dBI.setPaint(fontColor);
		
		Font baseFont = curFont;
		
		for(int i=0;i<line.size();i++){
			StringBuffer buf = new StringBuffer();
			for(int j=0;j<line.get(i).getSpanInfoSize();j++){
				TextSpanInfo spanInfo = (TextSpanInfo)line.get(i).get(j);
				if(spanInfo.getText().length() == 0) continue;
				buf.append(spanInfo.getText());
			}
			
			if(buf.length() == 0) continue;			
			char[] charCode;
			
			// Replaces a few code points before measuring. 0x2027, 0x02D3 and 0x2024 become the
			// middle dot 0x00B7; the halfwidth corner brackets 0xFF62 and 0xFF63 become 0x300C and
			// 0x300D; and 0xFFED becomes the black square 0x25A0.
			for(int j=0;j<buf.length();j++){
				char chr = buf.charAt(j);
		
				/*특수문자 변경*/
				if(chr == 0x2027){				
					buf.setCharAt(j, (char)0x00B7);
				}
				else if(chr==0xFF62){
					buf.setCharAt(j, (char)0x300C);
				}
				else if(chr==0xFF63){
					buf.setCharAt(j, (char)0x300D);
				}			
				else if(chr==0x02D3){
					buf.setCharAt(j, (char)0x00B7);
				}
				else if(chr==0x2024){
					buf.setCharAt(j, (char)0x00B7);
				}		
				else if(chr==0xFFED){
					buf.setCharAt(j, (char)0x25A0);
				}
			}
			
			AttributedString as = new AttributedString(buf.toString());
			int index = 0;
			for(int j=0;j<line.get(i).getSpanInfoSize();j++){
				TextSpanInfo spanInfo = (TextSpanInfo)line.get(i).get(j);
				if(spanInfo.getText().length() == 0) continue;
				
				int orgCharShapeIndex = spanInfo.getCharShape();
				
				AttachCharShape spanCharShape = (AttachCharShape)((ReportStyleImpl)this.style).getCharShape(orgCharShapeIndex);		
				Color spanColor = fontColor;
				int difference = charShapeProp.getDifferenceFlag(spanCharShape);		
				// A differing span recomputes its size from the base char shape, using its own
				// height plus 0.5 when the size differs, and looks its face up again.
				if(difference != 0){
					int spanStyle = style;
					fontSize = (float)(charShapeProp.height*96.0/72.0);
					fontColorValue = charShapeProp.fontColor;
					font= spanCharShape.fontface;
					if ((difference & 0x00000008) == 8) {
						if (spanCharShape.bold){spanStyle += Font.BOLD;}
						else{spanStyle -= Font.BOLD;}
					}
					if ((difference & 0x00000010) == 16) {
						if (spanCharShape.italic){spanStyle += Font.ITALIC;}
						else{spanStyle -= Font.ITALIC;}
					}
					if ((difference & 0x00000004) == 4) {
						fontColorValue = spanCharShape.fontColor;
						spanColor = new Color(Function.getRed(fontColorValue),Function.getGreen(fontColorValue),Function.getBlue(fontColorValue));
					}
					if ((difference & 0x00000002) == 2) {
						fontSize = (float)((spanCharShape.height*96.0/72.0)+0.5);
					}
					
					fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(font);
					
					if(fontPram != null) {
						fontPram.embedded = true;	
						fontPram.encoding = BaseFont.IDENTITY_H;
						fontPram.cached = true;
					}
					else 
					{
						/*대체 폰트 조회*/
						if(exchangeFont.get(font) != null)
							fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(exchangeFont.get(font));
						
						if(fontPram == null)
							fontPram = manager.server.getFontManager().getFontMapper().getBaseFontParameters(defaultFontName);
						
						if(fontPram == null){
							manager.server.getAILogger("HwpAttach").error("writeText", 1001, "defaultFont not found", null);
							throw new Exception("#3060 defaultFont not found");
						}
						
						fontPram.embedded = true;	
						fontPram.encoding = BaseFont.IDENTITY_H;
						fontPram.cached = true;
					}			
					
					try {
						BaseFont bf = BaseFont.createFont(fontPram.fontName, fontPram.encoding, fontPram.embedded, fontPram.cached, fontPram.ttfAfm, fontPram.pfb);
						curFont = (Font)manager.server.getFontManager().getFontMapper().pdfToAwt(bf, (int)fontSize);
					}catch(Exception e) {
						throw new Exception("#3070 pdf Font to awt font conversion error...");
					}
					curFont =curFont.deriveFont(spanStyle);
					
				}else{
					curFont = baseFont;				
				}
				
				if(curFont.getSize() == 11){
				if(spanCharShape.scale < 100){			
					spanCharShape.letterSpaing = spanCharShape.letterSpaing - (100-spanCharShape.scale);
					spanCharShape.scale = 100;
				}			
				}
				
				try{
					as.addAttribute(TextAttribute.WEIGHT, spanCharShape.scale, index, index+spanInfo.getText().length());
				}catch(Exception e){
				}
				as.addAttribute(TextAttribute.KERNING, spanCharShape.letterSpaing, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.WIDTH, spanCharShape.fontRate, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.FOREGROUND, spanColor, index, index+spanInfo.getText().length());
				as.addAttribute(TextAttribute.FONT, curFont, index, index+spanInfo.getText().length());
				if ((difference & 0x00000020) == 32){ 
					if(spanCharShape.underline){
						as.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON, index, index+spanInfo.getText().length());
					}
				}
				if(spanCharShape.fontScript == 1){
					as.addAttribute(TextAttribute.SUPERSCRIPT,TextAttribute.SUPERSCRIPT_SUB, index, index+spanInfo.getText().length());
				}else if(spanCharShape.fontScript == 2){
					as.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, index, index+spanInfo.getText().length());
				}else {
					as.addAttribute(TextAttribute.FONT, curFont, index, index+spanInfo.getText().length());
				}
				as.addAttribute(TextAttribute.RUN_DIRECTION,TextAttribute.RUN_DIRECTION_LTR);		
				
				index += spanInfo.getText().length();
			}
			
			// The line width from getParaWidth drives alignment: centre (1) splits the free width,
			// right (2) ends at rightBottom.x, and all others start at leftTop.x. y is leftTop.y
			// lifted by the line descent in pixels.
			float width = getParaWidth(as,buf.toString());
			Point start = new Point();
			if(paraShape.align == 1){ //center
				start.x = leftTop.x+((rightBottom.x-leftTop.x)-(int)width)/2;
			}else if(paraShape.align == 2){//right
				start.x = rightBottom.x-(int)width;
			}else{
				start.x = leftTop.x;
			}
			
			start.y = (int)(leftTop.y-(line.get(i).getLineDescent()*96/72f));
			
			float space = 0;
			// Distribute (12) spreads the free width over the gaps of the trimmed text. Example:
			// 200 available, 150 used and five non-space characters give 50 / 4 = 12.5 per
			// character.
			if(paraShape.align == 12){//dispersion
				int availWidth = rightBottom.x - leftTop.x;				
				if (availWidth > width) space = (availWidth - width)/(buf.toString().trim().length()-1);
			}
			
			String txt = buf.toString();	
			charCode=null;
			int txtIndex =0;
			float startX = start.x;
			
			boolean flag = false;
			AttributedCharacterIterator it = as.getIterator();
			while (it.getIndex() != it.getEndIndex()) {
				int runStart = it.getRunStart();
				int runLimit = it.getRunLimit();
				
				int weight = 0;
				int AWT_SPACE_UNIT = 0;
				int spacing = 0;
				
				for(int k=runStart;k<runLimit;k++){
					String chr = txt.substring(txtIndex,txtIndex+1);
					Color color = null;
					
					AttributedString attrStr = new AttributedString(chr);	
					
					Iterator attrs = it.getAttributes().keySet().iterator();
					int scale1 = (Integer)it.getAttributes().get(TextAttribute.WIDTH);
					
					AttributedCharacterIterator.Attribute attr;
					while (attrs.hasNext()) {
						attr =  (AttributedCharacterIterator.Attribute)attrs.next();
						Object val = it.getAttribute(attr);
						
						if(attr.equals(TextAttribute.WEIGHT)){
							weight = (Integer)val;
							continue;
						}
						else if(attr.equals(TextAttribute.KERNING)){
							spacing = (Integer)val;
							continue;
						}
						else if(attr.equals(TextAttribute.WIDTH)){
							continue;
						}else if(attr.equals(TextAttribute.FOREGROUND)){
							color = (Color)val;
						}
						
						if(val instanceof Font){
							Font fontVal = (Font)val;
							Font newFont = fontVal.deriveFont((float)((fontVal.getSize())*scale1/100));
							curFont = newFont;
							attrStr.addAttribute(TextAttribute.FONT, newFont, 0, 1);
						}else
							attrStr.addAttribute(attr,val,0,1);
					}
			
					BufferedImage srcBI = new BufferedImage(curFont.getSize(),curFont.getSize()+10,BufferedImage.TYPE_INT_ARGB);				
					Graphics2D g2d = srcBI.createGraphics();												
					// A form feed, which getText emits for certain inline controls, draws a dotted
					// content line across the remaining width instead of a glyph and moves the pen
					// past it.
					if(chr.equals("\f"))
					{
						//form feed: 남은 폭만큼 내용선을 그림
						int orgWidth = (int)(rightBottom.x-leftTop.x);
						float curDrawWidth = startX-leftTop.x;
						int reaminDrawWidth = (int)(orgWidth - curDrawWidth);
						boolean bold = false;
						if(curFont.getStyle()==Font.BOLD || curFont.getStyle()==(Font.BOLD+Font.ITALIC))
							bold=true;
						
						drawContentLine((int)(startX+10),(start.y-curFont.getSize()/3),(int)(startX-30-curFont.getSize()+reaminDrawWidth),(start.y-curFont.getSize()/3),color,bold);
						
						startX += reaminDrawWidth - curFont.getSize() - 20;
						txtIndex++;
					}
					else
					{
						g2d.addRenderingHints(renderingHints);
						g2d.drawString(attrStr.getIterator(), 0, 0+curFont.getSize());
						g2d.dispose();
						
						AffineTransform tx = new AffineTransform();					
						tx.scale(weight/100.0,1);
						
						AffineTransformOp op = new AffineTransformOp(tx,AffineTransformOp.TYPE_BILINEAR);

						g2dBI.drawImage(srcBI,op,(int)startX,start.y-curFont.getSize());	
						FontRenderContext context = g2dBI.getFontRenderContext();
						Font newFont = curFont.deriveFont(Font.PLAIN);				
						GlyphVector gv = newFont.createGlyphVector(context, attrStr.getIterator());
						
						startX = (float)(startX + ((float)gv.getLogicalBounds().getWidth()*(weight/100.0)*(1+spacing/100.0)));
						
						// Distribution spacing is added after each character from the first
						// non-space one onwards, so leading spaces get none.
						if(space != 0 && (flag || !" ".equals(chr))){				
							startX += space;					
							flag=true;
						}
	
						txtIndex++;
					}
				}					
				it.setIndex(runLimit);						
			}
		}
	}

    // <editor-fold desc="Measurement and chunk creation">
    private int getCellLineHeight(Cell cell, boolean pm, ControlTable table) throws UnsupportedEncodingException
    {
        // Estimates a cell's content height in raw units. Each paragraph adds half its top
        // spacing, and half its bottom spacing unless it is the last paragraph. It also adds the
        // height and spacing of each line whose stored position is at or below the height counted
        // so far. Floating tables and drawing objects add their offset and height according to
        // text flow. The last spacing is removed, and pm adds padding. Example: two lines of 1000
        // with spacing 600 give 3200 - 600 = 2600.
        int height = 0;
        int interSpace = 0;

        ParagraphList list = cell.getParagraphList();
        for (int i = 0; i < list.getParagraphCount(); i++)
        {
            kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(list.getParagraph(i).getHeader().getParaShapeId());

            int local = 0;

            local += ps.getTopParaSpace() / 2;
            if (i != list.getParagraphCount() - 1)
                local += ps.getBottomParaSpace() / 2;

            for (int k = 0; k < list.getParagraph(i).getLineSeg().getLineSegItemList().size(); k++)
            {
                LineSegItem lineSegItem = list.getParagraph(i).getLineSeg().getLineSegItemList().get(k);

                if (lineSegItem.getLineVerticalPosition() >= height)
                {
                    local += lineSegItem.getLineHeight();
                    interSpace = lineSegItem.getLineSpace();
                    local += lineSegItem.getLineSpace();
                }
            }

            if (list.getParagraph(i).getControlList() != null)
            {
                for (Control tableControl : list.getParagraph(i).getControlList())
                {

                    switch (tableControl.getType())
                    {
                        // Floating tables in the cell. Flow 1 adds the offset only when the
                        // paragraph has no text or its largest font fits within the offset, then
                        // adds the table height. Flow 0 with no text replaces the paragraph total
                        // with offset, table and spacing. Other flows subtract the largest font
                        // from the offset. Inline tables are skipped.
                        case Table:
                            CtrlHeaderGso hdr = ((ControlTable) tableControl).getHeader();
                            GsoHeaderProperty property = hdr.getProperty();

                            if (property.isLikeWord())
                                continue;

                            int yOffset = (int) hdr.getyOffset();

                            if (property.getTextFlowMethod().getValue() == 1)
                            {
                                if (yOffset < 0)
                                    yOffset = 0;
                                if (getStripText(list.getParagraph(i)).length() == 0 || getMaxFontSize(list.getParagraph(i)) <= yOffset / 100)
                                    local += yOffset;

                                local += getTableHeight((ControlTable) tableControl, true);
                            }
                            else if (property.getTextFlowMethod().getValue() == 0)
                            {
                                if (yOffset < 0)
                                    yOffset = 0;

                                if (getStripText(list.getParagraph(i)).length() == 0)
                                {
                                    local = yOffset + getTableHeight((ControlTable) tableControl, true) + interSpace;
                                }
                                else
                                    local += yOffset + getTableHeight((ControlTable) tableControl, true);
                            }
                            else
                            {
                                local += yOffset - getMaxFontSize(list.getParagraph(i)) * 100 + getTableHeight((ControlTable) tableControl, true);
                            }
                            break;
                        // Drawing objects follow the same rules, using the header height.
                        case Gso:
                            CtrlHeaderGso hdr1 = null;
                            if (tableControl instanceof ControlPicture)
                            {
                                ControlPicture ctrlPic = (ControlPicture) tableControl;
                                hdr1 = ctrlPic.getHeader();
                            }
                            else if (tableControl instanceof ControlRectangle)
                            {
                                ControlRectangle ctrlRect = (ControlRectangle) tableControl;
                                hdr1 = ctrlRect.getHeader();
                            }
                            else if (tableControl instanceof ControlLine)
                            {
                                ControlLine ctrlLine = (ControlLine) tableControl;
                                hdr1 = ctrlLine.getHeader();
                            }
                            else if (tableControl instanceof ControlEllipse)
                            {
                                ControlEllipse ctrlEll = (ControlEllipse) tableControl;
                                hdr1 = ctrlEll.getHeader();
                            }
                            else if (tableControl instanceof ControlArc)
                            {
                                ControlArc ctrlArc = (ControlArc) tableControl;
                                hdr1 = ctrlArc.getHeader();
                            }
                            else
                                continue;

                            GsoHeaderProperty property1 = hdr1.getProperty();

                            if (property1.isLikeWord())
                                continue;

                            int yOffset1 = (int) hdr1.getyOffset();

                            if (property1.getTextFlowMethod().getValue() == 1)
                            {
                                if (yOffset1 < 0)
                                    yOffset1 = 0;
                                if (getStripText(list.getParagraph(i)).length() == 0 || getMaxFontSize(list.getParagraph(i)) <= yOffset1 / 100)
                                    local += yOffset1;

                                local += hdr1.getHeight();
                            }
                            else if (property1.getTextFlowMethod().getValue() == 0)
                            {
                                if (yOffset1 < 0)
                                    yOffset1 = 0;

                                if (getStripText(list.getParagraph(i)).length() == 0)
                                {
                                    local = yOffset1 + (int) hdr1.getHeight() + interSpace;
                                }
                                else
                                    local += yOffset1 + (int) hdr1.getHeight();
                            }
                            else
                            {
                                local += yOffset1 - getMaxFontSize(list.getParagraph(i)) * 100 + (int) hdr1.getHeight();
                            }
                            break;
                    }
                }
            }

            height += local;
        }

        // The spacing after the last counted line is not part of the height.
        height = height - interSpace;
        if (!pm)
            return height;

        // Padding is the cell's top and bottom margins when the cell applies inner margins and its
        // top margin is not 0xffff; otherwise it is the table's top and bottom inner margins.
        ListHeaderPropertyForCell property = cell.getListHeader().getProperty();
        int inPad = table.getTable().getTopInnerMargin() + table.getTable().getBottomInnerMargin();
        if (property.isApplyInnerMagin())
        {
            if (cell.getListHeader().getTopMargin() == 0xffff) // 기본 여백을 따름
            {
                height += inPad;
            }
            else
                height += cell.getListHeader().getTopMargin() + cell.getListHeader().getBottomMargin();
        }
        else
            height += inPad;

        return height;
    }

    private int getCellContentHeight(Cell cell) throws UnsupportedEncodingException
    {
        // Alternative content estimate. Each line adds its height plus the base size times (line
        // spacing percent - 100) / 100, so a base of 1000 at 160 percent adds 600. An inline table
        // replaces the paragraph total with the table height. A floating table adds its height,
        // and replaces the total when its offset is positive.
        int height = 0;
        int interLineSpace = 0;

        ParagraphList list = cell.getParagraphList();
        for (int i = 0; i < list.getParagraphCount(); i++)
        {
            kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(list.getParagraph(i).getHeader().getParaShapeId());

            int local = 0;

            local += ps.getTopParaSpace() / 2;
            CharShape charShape = getCharShape((int) list.getParagraph(i).getCharShape().getPositonShapeIdPairList().get(0).getShapeId());

            for (int k = 0; k < list.getParagraph(i).getLineSeg().getLineSegItemList().size(); k++)
            {
                LineSegItem lineSegItem = list.getParagraph(i).getLineSeg().getLineSegItemList().get(k);
                local += lineSegItem.getLineHeight();

                int lineSpace = charShape.getBaseSize();
                lineSpace *= (getLineSpace(ps, lineSpace) - 100) / (double) 100;

                interLineSpace = lineSpace;
                local += lineSpace;
            }

            if (list.getParagraph(i).getControlList() != null)
            {
                for (Control tableControl : list.getParagraph(i).getControlList())
                {
                    switch (tableControl.getType())
                    {
                        case Table:
                            CtrlHeaderGso hdr = ((ControlTable) tableControl).getHeader();
                            GsoHeaderProperty property = hdr.getProperty();

                            if (property.isLikeWord())
                            {
                                local = getTableHeight((ControlTable) tableControl, false);
                            }
                            else
                            {
                                int yOffset = (int) hdr.getyOffset();

                                if (yOffset > 0)
                                    local = yOffset + getTableHeight((ControlTable) tableControl, true);
                                else
                                    local += getTableHeight((ControlTable) tableControl, true);
                            }
                            break;
                    }
                }
            }

            height += local;
        }
        return height - interLineSpace;
    }

    private int getParaLineHeight(Paragraph paragraph)
    {
        // Height of one paragraph in raw units, using the same per-line rule as
        // getCellContentHeight and without the final spacing. It is used by getParaRect and for
        // text box alignment.
        kr.dogfoot.hwplib.object.docinfo.ParaShape ps = getParaShape(paragraph.getHeader().getParaShapeId());
        int interLineSpace = 0;
        int local = 0;
        CharShape charShape = getCharShape((int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId());
        for (int k = 0; k < paragraph.getLineSeg().getLineSegItemList().size(); k++)
        {
            LineSegItem lineSegItem = paragraph.getLineSeg().getLineSegItemList().get(k);
            local += lineSegItem.getLineHeight();

            int lineSpace = charShape.getBaseSize();
            lineSpace *= (getLineSpace(ps, lineSpace) - 100) / (double) 100;

            interLineSpace = lineSpace;
            local += lineSpace;
        }
        return local - interLineSpace;
    }

    private int getLineSegIndex(int index, Paragraph paragraph) throws UnsupportedEncodingException
    {
        // Maps a position in getText's string to the index of the line segment holding it, by
        // expanding every line's position range. A one-line paragraph always gives 0, and a
        // position past the last line's text throws. The mapping is rebuilt on every call.
        if (paragraph.getLineSeg().getLineSegItemList().size() == 1)
            return 0;

        List<Integer> lineIndices = new ArrayList<Integer>();
        for (int i = 0; i < paragraph.getLineSeg().getLineSegItemList().size(); i++)
        {
            int startPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i).getTextStartPosition();
            int endPos;
            if (i == paragraph.getLineSeg().getLineSegItemList().size() - 1)
                endPos = getText(paragraph).length();
            else
                endPos = (int) paragraph.getLineSeg().getLineSegItemList().get(i + 1).getTextStartPosition();

            for (int k = startPos; k < endPos; k++)
            {
                lineIndices.add(i);
            }
        }

        return lineIndices.get(index);
    }

    private int getTextHeight(Paragraph paragraph)
    {
        // Base size of the paragraph's first char shape.
        getParaShape(paragraph.getHeader().getParaShapeId());
        CharShape charShape = getCharShape((int) paragraph.getCharShape().getPositonShapeIdPairList().get(0).getShapeId());
        return charShape.getBaseSize();
    }

    private int getParaVerticalGap(Paragraph paragraph)
    {
        // Baseline distance of the first line.
        return paragraph.getLineSeg().getLineSegItemList().get(0).getDistanceBaseLineToLineVerticalPosition();
    }

    private int getLineSpace(kr.dogfoot.hwplib.object.docinfo.ParaShape p, int baseSize)
    {
        // Line spacing percent, with the same version and sort rules as the paragraph style code;
        // 140 when the sort is not handled. Integer division applies, so a base of 1000 with a
        // fixed value of 1600 gives 0.
        int al = 140;
        if (hwpFile.getFileHeader().getVersion().isOver(5, 0, 2, 5))
        {
            switch (p.getProperty1().getLineSpaceSort())
            {
                case RatioForLetter:
                    al = p.getLineSpace();
                    break;
                case FixedValue:
                    al = baseSize / p.getLineSpace() * 100;
                    break;
                case OnlyMargin:
                    al = baseSize / (baseSize + p.getLineSpace()) * 100;
                    break;
                case AtLeast:
                    al = baseSize / p.getLineSpace() * 100;
                    break;
            }
        }
        else
        {
            switch (p.getProperty3().getLineSpaceSort())
            {
                case RatioForLetter:
                    al = (int) p.getLineSpace2();
                    break;
                case FixedValue:
                    al = baseSize / ((int) p.getLineSpace2()) * 100;
                    break;
                case OnlyMargin:
                    al = baseSize / (baseSize + (int) p.getLineSpace2()) * 100;
                    break;
                case AtLeast:
                    al = baseSize / ((int) p.getLineSpace2()) * 100;
                    break;
            }
        }
        return al;
    }

    private RenderTable createChuck(int pPage) throws Exception
    {
        // Turns one page, numbered from 1, into a grid table. Every box's left, right, top and
        // bottom edges become grid lines, after sorting and trimming to the length Function.unique
        // returns. Each box maps to the cell at its top-left and spans to its far edges; positions
        // no box covers get empty 1x1 cells. Row and column sizes are the gaps between lines, and
        // the cells go into an HwpChunk inside a TableImpl with the page's margins.
        List<Integer> xPoints = new ArrayList<Integer>();
        List<Integer> yPoints = new ArrayList<Integer>();
        List<HwpBox> page = pageContainer.get(pPage - 1);
        for (HwpBox box : page)
        {
            int a = box.rect.x, b = box.rect.y, c = box.rect.y + box.rect.height, d = box.rect.x + box.rect.width;
            xPoints.add(a);
            xPoints.add(d);
            yPoints.add(b);
            yPoints.add(c);
        }

        Collections.sort(xPoints);
        xPoints.subList(Function.unique(xPoints, 0), xPoints.size()).clear();

        Collections.sort(yPoints);
        yPoints.subList(Function.unique(yPoints, 0), yPoints.size()).clear();

        int numRows = yPoints.size() - 1;
        int numCols = xPoints.size() - 1;

        List<Integer> cellSites = new ArrayList<Integer>();
        List<AttachTagUnit> placeHolder = new ArrayList<AttachTagUnit>();
        List<Integer> placeHolderSites = new ArrayList<Integer>();

        cellContainer.clear();
        // cellSites marks each grid slot with 1 until a box covers it, and cellContainer starts
        // with null in every slot.
        for (int i = 0; i < numRows; i++)
        {
            if (i == 0)
            {
                for (int k = 0; k < numCols; k++)
                {
                    placeHolder.add(null);
                    placeHolderSites.add(1);
                }
            }
            cellContainer.add(new ArrayList<AttachTagUnit>(placeHolder));
            cellSites.addAll(i * numCols, placeHolderSites);
        }

        for (HwpBox box : page)
        {
            AttachTagUnit unit = new AttachTagUnit(box.styleIndex);

            unit.rect.x = box.rect.x;
            unit.rect.y = box.rect.y;
            unit.width = box.rect.width;
            unit.height = box.rect.height;

            for (int u = 0; box.texts != null && u < box.texts.size(); u++)
            {
                HwpTextBox text = box.texts.get(u);
                ObjectStyle objectStyle = ((ReportStyleImpl)style).getObjectStyle(unit.style);
                CellStyle cellStyle = new CellStyle(objectStyle);

                SetFontInfo(cellStyle, text.charShape);
                CreateSpanInfo(cellStyle, unit).addText(text.text);
            }

            short i = (short) Collections.binarySearch(xPoints, unit.rect.x);
            if (i < 0)
                i = (short) (Math.abs(i) - 2);
            short colSpan = (short) Collections.binarySearch(xPoints, unit.rect.x + unit.width);
            if (colSpan < 0)
                colSpan = (short) (Math.abs(colSpan) - 1 - i);
            else
                colSpan -= i;

            short j = (short) Collections.binarySearch(yPoints, unit.rect.y);
            if (j < 0)
                j = (short) (Math.abs(j) - 2);
            short rowSpan = (short) Collections.binarySearch(yPoints, unit.rect.y + unit.height);
            if (rowSpan < 0)
                rowSpan = (short) (Math.abs(rowSpan) - 1 - j);
            else
                rowSpan -= j;

            // Boxes that snap to nothing or span no cell are left out. A later box at the same
            // origin replaces an earlier one.
            if (i < 0 || colSpan < 1 || j < 0 || rowSpan < 1)
                continue;

            unit.colAddr = i;
            unit.rowAddr = j;
            unit.colSpan = colSpan;
            unit.rowSpan = rowSpan;
            unit.width = xPoints.get(i + colSpan) - xPoints.get(i);

            cellContainer.get(j).set(i, unit);
            for (int row = j; row < j + rowSpan; row++)
            {
                for (int col = i; col < i + colSpan; col++)
                {
                    cellSites.set(row * numCols + col, 0);
                }
            }
        }

        // fill every grid position not covered by a box with an empty 1x1 cell
        int searchFrom = 0;
        // Fills every slot still marked 1 with an empty 1x1 unit of style 0, searching forward
        // from the last slot filled.
        int end = cellSites.size();
        while (true)
        {
            int index = cellSites.subList(searchFrom, end).indexOf(1);
            if (index == -1)
                break;

            searchFrom += index;

            int j = searchFrom / numCols;
            int i = searchFrom % numCols;

            AttachTagUnit unit = new AttachTagUnit(0);
            unit.colAddr = (short) i;
            unit.colSpan = 1;
            unit.rowAddr = (short) j;
            unit.rowSpan = 1;

            cellContainer.get(j).set(i, unit);

            if (++searchFrom == end)
                break;
        }

        List<Integer> colDims = new ArrayList<Integer>();
        List<Integer> rowDims = new ArrayList<Integer>();

        for (int i = 1; i < xPoints.size(); i++)
            colDims.add(xPoints.get(i) - xPoints.get(i - 1));
        for (int i = 1; i < yPoints.size(); i++)
            rowDims.add(yPoints.get(i) - yPoints.get(i - 1));

        hwpChunk = new HwpChunk(colDims, rowDims, style, "hwpAttach");
        for (int i = 0; i < numRows; i++)
        {
            List<AttachTagUnit> row = cellContainer.get(i);
            for (int j = 0; j < numCols; j++)
            {
                AttachTagUnit unit = row.get(j);
                if (unit == null)
                    continue;

                AttachCellObject object1 = new AttachCellObject(unit.style);
                object1.setTextLineInfo(unit.listTextLineInfo);

                // Grid addresses are looked up through the chunk's address tables, and the unit is
                // placed at its top-left cell.
                int r = hwpChunk.getRowAddrs().get(unit.rowAddr)[0];
                int c = hwpChunk.getColAddrs().get(unit.colAddr)[0];
                object1.setAddrRef(
                        hwpChunk.getRowAddrs().get(r),
                        hwpChunk.getColAddrs().get(c),
                        hwpChunk.getRowAddrs().get(r + unit.rowSpan),
                        hwpChunk.getColAddrs().get(c + unit.colSpan));

                hwpChunk.getCellContainer().get(r).set(c, object1);
            }
        }

        PaperInfo paperInfo = ((ReportStyleImpl)style).getPaperInfo(pageRefContainer.get(pPage - 1));
        int left = paperInfo.getLeftMargin();
        int top = paperInfo.getTopMargin();
        int right = paperInfo.getRightMargin();
        int bottom = paperInfo.getBottomMargin();
        TableInfo tableInfo = new TableInfo();

        TableImpl table = new TableImpl(left, top, right, bottom, tableInfo);
        table.setReportStyle(style);
        table.addChunk(hwpChunk);

        return table.createRenderTable();
    }
    // </editor-fold>

	void SetFontInfo(ObjectStyle objStyle, int charShapeId) {
		// Derives a char shape for one run. It starts from a copy of the style's current char
		// shape and overrides face, colours, bold, italic, script, size and ratios from the
		// document char shape charShapeId. It then registers the result and stores its index in
		// objStyle. Only a Bottom underline counts here, and the height is the base size divided
		// by 100.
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

		// Returns the span that a run's text is appended to. The unit gets one TextLineInfo when
		// it has none. A new span is added when the line is empty or its last span has a different
		// char shape index; otherwise the last span is reused, so consecutive runs with the same
		// shape merge. The span background is the style's fill colour.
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
		// Largest base size among the paragraph's char shapes, divided by 100; shapes of 1000 and
		// 1400 give 14.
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
		// Measures a line the way drawText advances through it: glyph width at the WIDTH-scaled
		// font size, times scale / 100, times (1 + spacing / 100). It uses the page graphics'
		// render context, so it needs the state that createImage sets up.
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
		// These lookups index the document's lists directly; an index out of range throws.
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
		// Builds a string whose positions match the document's character positions. Normal
		// characters are copied, and an extended control becomes 8 newlines. An inline control
		// becomes 12 characters, the first being a form feed when bytes 4 and 5 of its addition
		// are 3 and 2. Other characters with code 31 or 10 become a space, and the rest add
		// nothing. Newlines are stripped later, when runs are built.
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

		// Splits a paragraph into measured runs for inline layout. Text is cut where the line
		// changes and before each inline table or drawing object, which becomes a tbl marker whose
		// width is divided by 100. Floating objects produce nothing but still consume eight
		// positions. index follows getText's positions and controlIndex follows the control list,
		// relying on extended control characters appearing in the same order as the controls.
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
			// The last entry of the character list is not visited.
			for (int i = 0; i < parText.getCharList().size() - 1; i++) {
				HWPChar chars = parText.getCharList().get(i);
				String charType = chars.getType().toString();
				if ("Normal".equals(charType)) {
					// When a character starts a new line, the buffered text is closed as a run
					// measured from its first position.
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
					// Inline table: its width including the outer margins. Floating tables advance
					// the counters and are skipped.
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
						// Drawing objects are measured with getCtrlWidth; floating ones are
						// skipped in the same way as floating tables.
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
		// Any remaining text forms the final run on the current line.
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
	// Only the ordinary characters of the paragraph, without control padding. Callers use it to
	// test whether a paragraph has visible text.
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
		// Converts an HWP border side to a report border shape. None is type 0, and Solid is type
		// 1 with its own width. The dotted types become type 2 with width 1, and the double-line
		// types type 1 with width 3. Every other type, Dash included, becomes type 1 with width 5.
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
		case ThinThickThin:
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
		// Buckets the thickness into widths 1 to 5: up to 0.4 mm gives 1, 0.5 to 0.7 mm gives 2,
		// 1.0 mm gives 3, 1.5 mm gives 4, and anything thicker gives 5.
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
		// Combines four bytes big-endian; 0x12, 0x34, 0x56, 0x78 give 0x12345678.
		return b[0] << 24 & 0xFF000000 | b[1] << 16 & 0x00FF0000 | b[2] << 8
				& 0x0000FF00 | b[3] & 0x000000FF;
	}

	private boolean isLikeWord(Paragraph paragraph, int index) {
		// True when any table or drawing object of the paragraph is treated like a character.
		// index is not used, so every line of such a paragraph gives the same answer.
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

	private boolean isBackTablePosition(Paragraph para) throws UnsupportedEncodingException {
		// True when a floating, paragraph-relative table would sit behind the paragraph's text.
		// With flow 1 that means the paragraph has text and its largest font, in raw units,
		// exceeds the offset. With flow 0 the first line must also start at the column edge. An
		// inline table, or a page- or paper-relative one, ends the search with false.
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
		// Paragraph rectangle in raw units, taken from the first line: its start x, its top minus
		// half the top spacing, its segment width, and the height from getParaLineHeight. Callers
		// divide the values by 100.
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
		// Stored table width in raw units, plus the outer left and right margins when asked.
		if (includeOutMargin)
			return (int) tbl.getHeader().getWidth() + tbl.getHeader().getOutterMarginLeft() + tbl.getHeader().getOutterMarginRight();
		else
			return (int) tbl.getHeader().getWidth();
	}

	private int getTableHeight(ControlTable ctrlTbl, boolean includeOutMargin) throws UnsupportedEncodingException {
		// Total table height in raw units, found with the same row-boundary build as extractTable:
		// the last boundary is the sum of the row heights. Example: rows of 1000 and 1500 give
		// 2500, plus the outer top and bottom margins when asked.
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
		// Width of an inline table including its outer margins; 0 for a floating table, which
		// getTexts then omits.
		int width = 0;
		if (!table.getHeader().getProperty().isLikeWord())
			return width;
		width = (int) table.getHeader().getWidth() + table.getHeader().getOutterMarginLeft() + table.getHeader().getOutterMarginRight();
		return width;
	}

	private int getTextWidth(int forIndex, String freeText, List<HwpChar> hwpChars) throws Exception {
		// Measures text in points. Each character gets the font, colour and ratios of its char
		// shape, found in hwpChars from forIndex on. The width then sums each glyph at its
		// relative-size-scaled font size, times scale / 100, times (1 + spacing / 100). forIndex
		// plus the text length must stay inside hwpChars. Example: a glyph 10 wide at scale 90 and
		// spacing 0 counts as 9.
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
		// The same measurement for a run that has one char shape throughout.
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
		// Cell width divided by 100, in points.
		return (int) cell.getListHeader().getWidth() / 100; 
	}

	// Stored cell height divided by 100, in points.
	private int getCellHeight(Cell cell) {
		//TODO: merge cell height가 hwp표시된 높이를 반환하는지 확인필요.
		return (int) cell.getListHeader().getHeight() / 100;
	}
	
	public void close() {
		// Drops the parsed document. createImage and createTable still read char shapes and
		// pictures from it, so call close only after all pages have been drawn or converted.
		hwpFile = null;
	}
}
