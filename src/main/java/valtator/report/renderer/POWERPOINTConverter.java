/*
 * Converts a laid-out report into a PPTX slide show built with the XSLF model. renderHeader
 * chooses where output goes: a file in the server temp directory, or attachment headers on the
 * HTTP response. It also creates the slide show, sized to the first paper. renderPage adds one
 * slide per page and draws, in order, background objects, the header table, body tables and the
 * footer table. Each table becomes native table cells layered between background and foreground
 * shapes ordered by z-index. close writes the slide show through renderTail and, in server-save
 * mode, answers the client with JSON or JSONP naming the saved file.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.BoxStyle;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.CircleStyle;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ImgStyle;
import valtator.report.binder.LineStyle;
import valtator.report.binder.LinkInfo;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.RoundBoxStyle;
import valtator.report.impl.ReportImpl;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.SystemVar;
import valtator.server.AIServer;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;
import valtator.server.util.FastDateFormat;

import ai.com.lowagie.text.Image;

import ai2.org.apache.poi.common.usermodel.fonts.FontGroup;
import ai2.org.apache.poi.sl.usermodel.PictureData;
import ai2.org.apache.poi.sl.usermodel.ShapeType;
import ai2.org.apache.poi.sl.usermodel.StrokeStyle;
import ai2.org.apache.poi.sl.usermodel.TableCell;
import ai2.org.apache.poi.sl.usermodel.TextParagraph;
import ai2.org.apache.poi.sl.usermodel.TextShape;
import ai2.org.apache.poi.sl.usermodel.VerticalAlignment;
import ai2.org.apache.poi.util.Units;
import ai2.org.apache.poi.xslf.usermodel.XMLSlideShow;
import ai2.org.apache.poi.xslf.usermodel.XSLFAutoShape;
import ai2.org.apache.poi.xslf.usermodel.XSLFHyperlink;
import ai2.org.apache.poi.xslf.usermodel.XSLFPictureData;
import ai2.org.apache.poi.xslf.usermodel.XSLFPictureShape;
import ai2.org.apache.poi.xslf.usermodel.XSLFSlide;
import ai2.org.apache.poi.xslf.usermodel.XSLFTable;
import ai2.org.apache.poi.xslf.usermodel.XSLFTableCell;
import ai2.org.apache.poi.xslf.usermodel.XSLFTableRow;
import ai2.org.apache.poi.xslf.usermodel.XSLFTextBox;
import ai2.org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import ai2.org.apache.poi.xslf.usermodel.XSLFTextRun;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.Format;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTableCell;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTableCellProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTableRow;
import org.openxmlformats.schemas.drawingml.x2006.main.STLineCap;
import org.openxmlformats.schemas.drawingml.x2006.main.STPresetLineDashVal;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;

/**
 * Expects renderHeader before renderPage, renderTail or close, because the ppt slide show and, in
 * server-save mode, filePath and the writer's output stream are only set up there.
 */
public class POWERPOINTConverter extends Renderer {

	private final ReportImpl report;
	private final ContentWriter writer;
	private final ReportManager manager;
	private final AILogger logger;		

	private boolean waterMarkforeGround = false;

	private Map<String, byte[]> imageContainer;

	/**
	 * Report style cast once in the constructor; most lookups of borders, paragraph, character and
	 * link shapes go through it, though some methods re-cast report.style instead.
	 */
	private ReportStyleImpl rs;
	/**
	 * Slide show under construction: created in renderHeader, given one slide per renderPage call,
	 * and serialized by renderTail.
	 */
	private XMLSlideShow ppt;
	/**
	 * Server-side output path, set only when serverSave is on; close reports it back to the
	 * client.
	 */
	private String filePath;
	/**
	 * Font family given to the single-space placeholder run that convertTable puts in every new
	 * table cell.
	 */
	String defaultFontName;

	/**
	 * Reads the report style and the font manager's default font name once, so later rendering
	 * calls reuse them.
	 */
	public POWERPOINTConverter(ReportImpl report, ContentWriter writer,
			ReportManager manager) throws IOException {
		super();
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		this.logger = manager.server.getAILogger("MSWORDConverter");
		this.imageContainer = new HashMap<String, byte[]>();
		this.rs = (ReportStyleImpl) report.style;
		defaultFontName = AIServer.getFontManager().getDefaultFontName();
	}

	/**
	 * In server-save mode the output file is opened first and handed to the writer, so renderTail
	 * later writes there; an open failure is logged with code 1001 and rethrown wrapped in an
	 * Exception. Otherwise response headers for a download are set instead.
	 */
	@Override
	public void renderHeader() throws Exception {

		if (manager.reportParams.serverSave) {
			filePath = getServerFileName();
			FileOutputStream fileOut = null;

			try {
				fileOut = new FileOutputStream(filePath);
			} catch (Throwable t) {
				logger.error("POWERPOINTConverter.renderHeader",
						1001, "failed", t);
				throw new Exception(t);
			}
			writer.setContentOutputStream(fileOut);
		} else {
			getClientFileName();
		}

		// Width and height of the first paper info, truncated to int, become the page size shared
		// by every slide in the show.
		PaperInfo info = rs.getPaperInfo(1);
		int h = (int) info.getHeight(1, true);
		int w = (int) info.getWidth(1, true);
		Dimension pageSize = new Dimension(w, h);

		ppt = new XMLSlideShow();
		ppt.setPageSize(pageSize);

	}

	/**
	 * Builds a unique .pptx path in the server temp directory. A saveFileName containing "/" is
	 * cut to its last name part by File.getName, so "reports/q1" becomes tempDir + separator +
	 * "q1.pptx". An empty saveFileName gets a random name from getFilename.
	 */
	private String getServerFileName() {

		String separator = System.getProperty("file.separator");
		if (separator == null)
			separator = "/";

		String filePath = "";
		if (!manager.reportParams.saveFileName.equals("")) {
			if (manager.reportParams.saveFileName.indexOf("/") == -1)
				filePath = manager.server.tempDir + separator
						+ manager.reportParams.saveFileName + ".pptx";
			else
				filePath = manager.server.tempDir + separator + new File(manager.reportParams.saveFileName).getName() + ".pptx";
		} else {
			filePath = manager.server.tempDir + separator + getFilename();
		}

		// If the path is taken, tries "(1)" to "(100)" before the first ".pptx": "q1.pptx" becomes
		// "q1(1).pptx", then "q1(2).pptx" and so on.
		File file = new File(filePath);
		if (file.exists()) {
			int idx = filePath.indexOf(".pptx");
			for (int i = 1; i <= 100; i++) {
				String check = String.format("%s(%s)%s",
						filePath.substring(0, idx), i, filePath.substring(idx));
				File checkFile = new File(check);
				if (!checkFile.exists()) {
					filePath = check;
					break;
				}

				// After 100 taken names the random name is used, without an existence check on it.
				if (i == 100)
					filePath = manager.server.tempDir + separator
							+ getFilename();
			}
		}

		return filePath;
	}

	/**
	 * Name is "powerpoint", a random int that may carry a minus sign, "-", the current time down
	 * to milliseconds in yyMMddHHmmssSSS form, then ".pptx".
	 */
	private String getFilename() {
		Random r = new Random();
		int randomNum = r.nextInt();

		StringBuilder filename = new StringBuilder();
		filename.append("powerpoint").append(String.format("%d", randomNum))
				.append("-").append(systemDate("yyMMddHHmmssSSS"))
				.append(".pptx");
		return filename.toString();
	}

	/**
	 * Formats the current time with the given pattern in the default locale.
	 */
	private String systemDate(String format) {
		Calendar cal = Calendar.getInstance();
		Format sdf = (Format) FastDateFormat.getInstance(format,
				Locale.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Rendering positions are computed before anything is drawn, since every anchor below uses
	 * them. Shapes added later sit above earlier ones on the slide, so this order puts background
	 * objects at the bottom and the footer on top.
	 */
	@Override
	public void renderPage(Page page) throws Exception {

		page.calculateRenderingPos(report.style);

		XSLFSlide slide = ppt.createSlide();

		// Background-table images and drawings are placed directly as shapes, never as a table,
		// images first.
		if (page.bgTable != null) {
			if (page.bgTable.bgImgContainer != null) {
				ListIterator iter = page.bgTable.bgImgContainer.listIterator();
				while (iter.hasNext()) {
					RenderDraw drawinfo = (RenderDraw) iter.next();
					convertObject(page.bgTable, drawinfo, slide);
				}
			}

			if (page.bgTable.drawContainer != null) {
				ListIterator iter = page.bgTable.drawContainer.listIterator();
				while (iter.hasNext()) {
					RenderDraw drawinfo = (RenderDraw) iter.next();
					convertObject(page.bgTable, drawinfo, slide);
				}
			}
		}

		if (page.headerTable != null) {
			convertTable(page.headerTable, slide);
		}

		int count = page.tableList.size();

		for (int i = 0; i < count; i++) {
			RenderTable rt = (RenderTable) page.tableList.get(i);
			convertTable(rt, slide);
		}

		if (page.footerTable != null) {
			convertTable(page.footerTable, slide);
		}

	}

	/**
	 * Serializes the whole slide show to the writer's current stream: the server file in
	 * server-save mode, otherwise the response stream.
	 */
	@Override
	public void renderTail() throws Exception {

		ppt.write(writer.getContentOutputStream());

	}

	/**
	 * renderTail runs inside try so the writer is closed even when serialization throws.
	 */
	@Override
	public void close(boolean serverSaveMode) throws Exception {
		try {
			renderTail();
		} finally {
			writer.close();

			// In server-save mode the response body is a one-element JSON array with targetURL set
			// to filePath passed through jsonPath.
			if (manager.reportParams.serverSave) {

				OutputStream outStrem = manager.response.getOutputStream();
				manager.response.setContentType("text/html");

				// For cross-domain calls the JSON is wrapped as JSONP; the callback keeps only
				// letters, digits, "_", "$" and ".", so "cb<x>" becomes "cbx".
				if (manager.reportParams.crossDomain) {
					String callBack = manager.parameterDecoder
							.getParameterB("callback");
					String sessionid = manager.request.getSession().getId();

					// The session cookie header is rewritten with secure and HttpOnly only when a
					// SET-COOKIE header is already present.
					if (manager.response.containsHeader("SET-COOKIE")) {
						manager.response.setHeader("SET-COOKIE",
								"JSESSIONID=" + sessionid
										+ ";secure;HttpOnly");
					}

					if (callBack != null)
						callBack = callBack.replaceAll("[^A-Za-z0-9_$.]", "");
					String JSONP = String
							.format("%s([{\"targetURL\": \"%s\"}])",
									callBack, jsonPath(filePath));
					outStrem.write(JSONP.getBytes("UTF-8"));

				} else
					outStrem.write(("[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]")
							.getBytes("UTF-8"));

				outStrem.flush();
				outStrem.close();
			}
		}
	}

	/**
	 * Intentionally does nothing for this converter.
	 */
	@Override
	public void renderTest(String testCase) throws Exception {

	}

	/**
	 * Emits one report table: background drawings, then a native table with cell content and cell
	 * images, then foreground drawings, so later shapes cover earlier ones.
	 */
	private void convertTable(RenderTable rt, XSLFSlide slide) throws Exception {

		List drawContainer = rt.drawContainer;
		List cellContainer = rt.cellContainer;
		List colPos = rt.colPos;
		List rowPos = rt.rowPos;

		// Background images are inserted at the front of rt.drawContainer itself, so they get the
		// lowest default indexes and sort first among equal z-indexes.
		if (rt.bgImgContainer != null && rt.bgImgContainer.size() != 0) {
			drawContainer.addAll(0, rt.bgImgContainer);
		}

		// Position lists hold boundaries, so N+1 entries define N spans: colPos [0, 50, 120] gives
		// 2 columns of widths 50 and 70.
		int colCount = colPos.size() - 1;
		int rowCount = rowPos.size() - 1;

		TreeMap<String, RenderDraw> backUp_draw = new TreeMap<String, RenderDraw>();
		TreeMap<String, RenderDraw> front_draw = new TreeMap<String, RenderDraw>();

		if (drawContainer != null) {
			ListIterator iter = drawContainer.listIterator();
			int defaultIndex = 0;
			while (iter.hasNext()) {

				RenderDraw draw = (RenderDraw) iter.next();
				defaultIndex++;
				ObjectStyle os = ((ReportStyleImpl) report.style)
						.getObjectStyle(draw.style);
				// Default z-index by draw type: background image -9, other image 10, type 6 is 20,
				// type 7 is 30, everything else 40; a "zIndex" property overrides it through
				// Function.atoi.
				int tmpZindex = -1;
				if (draw.type == 5) {
					if (((ImgStyle) os).backGround)
						tmpZindex = -9;
					else
						tmpZindex = 10;
				} else if (draw.type == 6)
					tmpZindex = 20;
				else if (draw.type == 7)
					tmpZindex = 30;
				else
					tmpZindex = 40;

				String zIndex = getProperty("zIndex", draw.mapProperty);

				if (zIndex != null) {
					tmpZindex = Function.atoi(zIndex);
				}

				// 정렬 순서보장
				if (tmpZindex < 0) {
					// Negative z values are shifted by 99999 so more negative values sort earlier
					// in the TreeMap; z -9 with default index 3 gives key "99990@00003". The
					// appended index keeps equal z values in insertion order and stops them
					// overwriting one another.
					backUp_draw.put(
							String.format("%05d@%05d", 99999 + tmpZindex,
									defaultIndex), draw);
				} else {
					front_draw.put(
							String.format("%05d@%05d", tmpZindex, defaultIndex),
							draw);
				}
			}
		}

		// A 1x1 table is not drawn as a table. With a null cell only the background drawings are
		// emitted; with a cell whose value is null, background and then foreground drawings are
		// emitted.
		if (rowCount == 1 && colCount == 1) {
			RenderCell cell = (RenderCell) ((List) cellContainer.get(0)).get(0);

			if (cell == null) {				
				Iterator iter = backUp_draw.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					RenderDraw drawInfo = (RenderDraw) backUp_draw.get(key);
					convertObject(rt, drawInfo, slide);
				}

				return;
			} else if (cell.value == null) {
				Iterator iter = backUp_draw.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					RenderDraw drawInfo = (RenderDraw) backUp_draw.get(key);
					convertObject(rt, drawInfo, slide);
				}

				iter = front_draw.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					RenderDraw drawInfo = (RenderDraw) front_draw.get(key);
					convertObject(rt, drawInfo, slide);
				}

				return;
			}
		}
		
		if (rowCount != 0 && colCount != 0) {
			// Draw background
			Iterator iter = backUp_draw.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				RenderDraw drawInfo = (RenderDraw) backUp_draw.get(key);
				convertObject(rt, drawInfo, slide);
			}

			// Table anchor covers the table's boundary rectangle on the slide.
			XSLFTable table = slide.createTable();
			table.setAnchor(new Rectangle(rt.getBoundaryLeft(), rt
					.getBoundaryTop(), (rt.getBoundaryRight() - rt
					.getBoundaryLeft()), (rt.getBoundaryBottom() - rt
					.getBoundaryTop())));

			// Every row first gets one cell per column, with zero margins and a single-space run.
			// That run is 1pt when the row is under 10 units tall and 8pt otherwise, so the
			// placeholder text stays small enough to fit short rows.
			for (int row = 0; row < rowCount; row++) {
				XSLFTableRow tableRow = table.addRow();
				CTTableRow ctrow = tableRow.getXmlObject();
				int rowGap = ((Integer) rowPos.get(row + 1)).intValue()
						- ((Integer) rowPos.get(row)).intValue();
				for (int col = 0; col < colCount; col++) {
					XSLFTableCell tableCell = tableRow.addCell();
					CTTableCell ctcell = ctrow.getTcArray(col);
					CTTableCellProperties pr = ctcell.getTcPr();
					pr.setMarL(0);
					pr.setMarR(0);
					pr.setMarT(0);
					pr.setMarB(0);

					XSLFTextRun r = tableCell.addNewTextParagraph()
							.addNewTextRun();
					r.setFontFamily(defaultFontName);
					// for rowHeight is too small

					if (rowGap < 10) {
						r.setFontSize(1.0);
					} else {
						r.setFontSize(8.0);
					}
					r.setText(" ");
				}

				// A 1-unit row gap is raised to 2 before it becomes the row height; a gap of 0 is
				// kept as is.
				if (rowGap == 1)
					rowGap = 2;

				tableRow.setHeight(rowGap);
			}

			// Widths come from successive colPos differences, starting at index 1. colPos [0, 1,
			// 40] gives widths 2 (raised from 1) and 39.
			for (int col = 0; col < colPos.size(); col++) {
				if (col == 0) {
					continue;
				}
				int colGap = ((Integer) colPos.get(col)).intValue() - ((Integer) colPos.get(col - 1)).intValue();

				if (colGap == 1) {
					colGap = 2;
				}
				
				table.setColumnWidth(col - 1, colGap);
			}

			// Content goes in a second pass, after all rows and widths exist, because convertCell
			// merges cells and reads neighbouring cells. Null positions are skipped; when a
			// neighbour's border is needed, searchMergeMain finds the cell that covers them.
			for (int row = 0; row < rowCount; row++) {
				List col = (List) cellContainer.get(row);

				for (int c = 0; c < colCount; c++) {
					RenderCell cell = (RenderCell) col.get(c);
					if (cell == null) {
						continue;
					}
					// Width spans merged columns: c = 1, colSpan 2, colPos [0, 50, 120, 200] gives
					// 200 - 50 = 150.
					int colWidth = ((Integer) colPos.get(c
							+ cell.colSpan)).intValue()
							- ((Integer) colPos.get(c)).intValue();
					convertCell(colWidth, rowCount, colCount, row, c, cell,
							table, cellContainer);
					// Image values are drawn as separate picture shapes over the table, at the
					// cell's rectangle including rowSpan rows, after the cell's borders and fill
					// are set.
					if (cell.value instanceof ImgData) {
						convertCellImage(((Integer) colPos.get(c)).intValue(),
								((Integer) rowPos.get(row)).intValue(),
								colWidth,
								((Integer) rowPos.get(row + cell.rowSpan))
										.intValue()
										- ((Integer) rowPos.get(row)).intValue(),
								cell, slide);
					}
				}
			}

			// Draw foreground objects over the table
			Iterator iter2 = front_draw.keySet().iterator();
			while (iter2.hasNext()) {
				String key = (String) iter2.next();
				RenderDraw drawInfo = (RenderDraw) front_draw.get(key);
				convertObject(rt, drawInfo, slide);
			}
		} else {
			// A table with no rows or no columns only gets its background drawings.
			Iterator iter = backUp_draw.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				RenderDraw drawInfo = (RenderDraw) backUp_draw.get(key);
				convertObject(rt, drawInfo, slide);
			}
		}

	}

	/**
	 * Places an image cell value as a picture over the table, inset by the cell paragraph margins.
	 * Hidden styles and null values produce nothing.
	 */
	private void convertCellImage(int x, int y, int width, int height,
			RenderCell cell, XSLFSlide slide) throws Exception {

		ObjectStyle os = ((ReportStyleImpl) report.style)
				.getObjectStyle(cell.style);

		if (!os.show) {
			return;
		}

		ParaShape para = ((ReportStyleImpl) report.style)
				.getParaShape(((CellStyle) os).paraShape);

		ImgData v = (ImgData) cell.value;

		if (v.getValue() == null)
			return;

		// Byte source depends on kind: 0 fetched as a web source with its properties and the
		// request, 1 read as a file source, 2 Base64-decoded text, anything else taken as a raw
		// byte array. Any failure is logged with code 10 and the picture is skipped.
		byte[] buffer = null;
		try {
			if (v.getKind() == 0)
				buffer = report.server.imageManager.getWebSourceData(
						v.toString(), v.getProperties(), report.request);
			else if (v.getKind() == 1)
				buffer = report.server.imageManager.getFileSourceData(v
						.toString());
			else if (v.getKind() == 2)
				buffer = Base64.decode(v.toString().getBytes("utf-8"));
			else
				buffer = (byte[]) v.getValue();
		} catch (Throwable t) {
			logger.error("POWERPOINTConverter.convertCellImage",
					10, "failed", t);
			return;
		}

		// Bytes are always registered as PNG picture data, whatever their source.
		XSLFPictureData pictureData = ppt.addPicture(buffer,
				PictureData.PictureType.PNG);
		XSLFPictureShape pictureShape = slide.createPicture(pictureData);

		// Example: x 100, width 80, left and right margins 5 give an anchor at x 105 with width
		// 70.
		pictureShape.setAnchor(new Rectangle(x + para.leftMargin, y
				+ para.topMargin, width - para.leftMargin - para.rightMargin,
				height - para.topMargin - para.bottomMargin));

	}

	/**
	 * Draws one free-floating object, choosing the shape by draw.type 1 to 7. Types 1 to 3 also
	 * collect general, character, link and paragraph styles, and these style the text box that is
	 * laid over the same rectangle after the switch.
	 */
	private void convertObject(RenderTable rt, RenderDraw draw,
			XSLFSlide slide) throws Exception {

		ObjectStyle os = ((ReportStyleImpl) report.style)
				.getObjectStyle(draw.style);

		if (!os.show) {
			return;
		}

		int x = draw.left;
		int y = draw.top;
		int x2 = x + draw.width;
		int y2 = y + draw.height;

		GeneralProperty gp = null;
		CharShape cs = null;
		LinkInfo li = null;
		int paraIdx = -1;

		switch (draw.type) {

		case 1: // rectangle
			BoxStyle boxs = (BoxStyle) os;
			BorderShape bs = ((ReportStyleImpl) report.style)
					.getBorderShape(boxs.border);
			gp = ((ReportStyleImpl) report.style)
					.getGeneralProperty(boxs.generalProperty);
			cs = ((ReportStyleImpl) report.style).getCharShape(boxs.charShape);
			li = ((ReportStyleImpl) report.style).getLinkInfo(boxs.linkInfo);
			paraIdx = boxs.paraShape;

			// Border type 0 means no outline: only the shape and its fill are added. A fillColor
			// of -1 means no fill.
			if (bs.type != 0) {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.RECT);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));
				shape.setLineWidth(getLineWidth(bs));
				shape.setLineColor(new Color(Function
						.getRed(bs.lineColor), Function
						.getGreen(bs.lineColor), Function
						.getBlue(bs.lineColor)));
				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
				writeStroke(shape, bs);
			} else {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.RECT);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));

				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
			}
			break;

		case 2: // rounded rectangle
			RoundBoxStyle rboxs = (RoundBoxStyle) os;
			gp = ((ReportStyleImpl) report.style)
					.getGeneralProperty(rboxs.generalProperty);
			bs = ((ReportStyleImpl) report.style)
					.getBorderShape(rboxs.border);
			cs = ((ReportStyleImpl) report.style)
					.getCharShape(rboxs.charShape);
			li = ((ReportStyleImpl) report.style)
					.getLinkInfo(rboxs.linkInfo);
			paraIdx = rboxs.paraShape;

			if (bs.type != 0) {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.ROUND_RECT);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));
				shape.setLineWidth(getLineWidth(bs));
				shape.setLineColor(new Color(Function
						.getRed(bs.lineColor), Function
						.getGreen(bs.lineColor), Function
						.getBlue(bs.lineColor)));

				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
				writeStroke(shape, bs);
				
				// Corner guide is arcSize * 100 / (2 * shorter side), capped at 50, and written as
				// "val" times 1000. Example: arcSize 10, width 100, height 40 gives 1000 / 80 = 12
				// with integer division, so "val 12000".
				int adj = (rboxs.arcSize * 100);
				if (draw.width < draw.height)
					adj = adj / (2 * draw.width);
				else
					adj = adj / (2 * draw.height);
				if (adj > 50)
					adj = 50;
				
				CTShape ctShape = (CTShape) shape.getXmlObject();
				CTGeomGuide avList = ctShape.getSpPr().getPrstGeom()
						.getAvLst().addNewGd();
				avList.setName("adj");
				avList.setFmla(String.format("val %d", adj * 1000));
				
			} else {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.ROUND_RECT);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));

				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
				
				int adj = (rboxs.arcSize * 100);
				if (draw.width < draw.height)
					adj = adj / (2 * draw.width);
				else
					adj = adj / (2 * draw.height);
				if (adj > 50)
					adj = 50;
				
				CTShape ctShape = (CTShape) shape.getXmlObject();
				CTGeomGuide avList = ctShape.getSpPr().getPrstGeom()
						.getAvLst().addNewGd();
				avList.setName("adj");
				avList.setFmla(String.format("val %d", adj * 1000));
			}

			break;

		case 3: // oval
			CircleStyle circs = (CircleStyle) os;
			gp = ((ReportStyleImpl) report.style)
					.getGeneralProperty(circs.generalProperty);
			bs = ((ReportStyleImpl) report.style)
					.getBorderShape(circs.border);
			cs = ((ReportStyleImpl) report.style)
					.getCharShape(circs.charShape);
			li = ((ReportStyleImpl) report.style)
					.getLinkInfo(circs.linkInfo);
			paraIdx = circs.paraShape;

			if (bs.type != 0) {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.ELLIPSE);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));
				shape.setLineWidth(getLineWidth(bs));
				shape.setLineColor(new Color(Function
						.getRed(bs.lineColor), Function
						.getGreen(bs.lineColor), Function
						.getBlue(bs.lineColor)));
				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
				writeStroke(shape, bs);
			} else {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.ELLIPSE);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));

				if (gp.fillColor != -1)
					shape.setFillColor(new Color(Function
							.getRed(gp.fillColor), Function
							.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));
			}

			break;

		case 4: // line

			LineStyle lines = (LineStyle) os;
			bs = ((ReportStyleImpl) report.style)
					.getBorderShape(lines.border);
			// Lines are only drawn when their border type is non-zero; there is no fill.
			if (bs.type != 0) {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.LINE);
				shape.setAnchor(new Rectangle(x, y, draw.width, draw.height));
				shape.setLineWidth(getLineWidth(bs));
				shape.setLineColor(new Color(Function
						.getRed(bs.lineColor), Function
						.getGreen(bs.lineColor), Function
						.getBlue(bs.lineColor)));

				/* 라인의 위상값을 뒤집어야겠당... */
				if (lines.slash) {
					// Without the flip the line runs from the top-left to the bottom-right of its
					// box; flipping vertically makes it run from the bottom-left to the top-right.
					shape.setFlipVertical(true);
				}

				writeStroke(shape, bs);

			}

			break;

		case 5: // image

			// Image bytes come from the same four sources as in convertCellImage; on failure the
			// object is logged and skipped, including any text.
			ImgStyle imgs = (ImgStyle) os;

			ImgData v = (ImgData) draw.value;
			byte[] buffer = null;

			try {
				if (v.getKind() == 0) {
					buffer = report.server.imageManager.getWebSourceData(
							v.toString(), v.getProperties(), report.request);
				} else if (v.getKind() == 1) {
					buffer = report.server.imageManager.getFileSourceData(v
							.toString());
				} else if (v.getKind() == 2)
					buffer = Base64.decode(v.toString().getBytes("utf-8"));
				else
					buffer = (byte[]) v.getValue();
			} catch (Throwable t) {
				logger.error("POWERPOINTConverter.convertObject",
						10, "failed", t);
				return; // skip
			}

			XSLFPictureData pictureData = ppt.addPicture(buffer, PictureData.PictureType.PNG);
			XSLFPictureShape pictureShape = slide
					.createPicture(pictureData);

			int imgWidth = draw.width;
			int imgHeight = draw.height;

			// When the aspect ratio is kept, pixel size becomes points at 96 to 72 and is scaled
			// to fit. Example: 400x200 px is 300x150 pt; a 150x150 box gives rates 0.5 and 1.0, so
			// 0.5 yields 150x75, and centred alignment moves y down by (150 - 75) / 2 = 37.
			if (imgs.imgConstRate) {

				Image img = Image.getInstance(buffer);
				double picWidth = img.getWidth() * 72.0 / 96.0;
				double picHeight = img.getHeight() * 72.0 / 96.0;

				double fillRate = getImageRate(draw, img);
				imgWidth = (int) (picWidth * fillRate);
				imgHeight = (int) (picHeight * fillRate);

				String alignDir = getImageAlign(imgs.imgAlign);
				// Alignment text "h,v" is read with its first character as horizontal and
				// everything after the comma as vertical; 0 keeps the box edge, 1 centres, and any
				// other value aligns to the far edge.
				int horizonAlign = Integer.parseInt(alignDir.substring(0, 1));
				int verticalAlign = Integer.parseInt(alignDir.substring(2));

				if (horizonAlign == 1) {
					x = x + ((draw.width - imgWidth) / 2);
				} else if (horizonAlign != 0) {
					x = x + (draw.width - imgWidth);
				}
				if (verticalAlign == 1) {
					y = y + ((draw.height - imgHeight) / 2);
				} else if (verticalAlign != 0) {
					y = y + (draw.height - imgHeight);
				}
			}

			pictureShape.setAnchor(new Rectangle(x, y, imgWidth, imgHeight));

			// The border outlines the whole box from draw.left and draw.top, not the fitted image
			// rectangle.
			bs = ((ReportStyleImpl) report.style)
					.getBorderShape(imgs.border);
			if (bs.type != 0) {
				XSLFAutoShape shape = slide.createAutoShape();
				shape.setShapeType(ShapeType.RECT);
				shape.setAnchor(new Rectangle(draw.left, draw.top, draw.width,
						draw.height));
				shape.setLineWidth(getLineWidth(bs));
				shape.setLineColor(new Color(Function
						.getRed(bs.lineColor), Function
						.getGreen(bs.lineColor), Function
						.getBlue(bs.lineColor)));
				writeStroke(shape, bs);
			}

			break;

		case 6: // vector

			// Vector and barcode bytes are both registered as PNG and stretched to fill the box.
			byte[] data = (byte[]) draw.value;
			XSLFPictureData vectorData = ppt.addPicture(data, PictureData.PictureType.PNG);
			XSLFPictureShape vectorShape = slide
					.createPicture(vectorData);
			vectorShape.setAnchor(new Rectangle(x, y, draw.width, draw.height));

			break;

		case 7: // barcode

			data = (byte[]) draw.value;
			vectorData = ppt.addPicture(data, PictureData.PictureType.PNG);
			vectorShape = slide.createPicture(vectorData);
			vectorShape
					.setAnchor(new Rectangle(x, y, draw.width, draw.height));

			break;

		}// switch

		// Text comes from the precomputed text lines. When there are none and the value is a
		// SystemVar, lines are formatted from the box width and the currentPage and totPage
		// counts.
		List para = draw.getTextLineInfo();
		if (para == null && draw.value instanceof SystemVar) {

			para = ((SystemVar) draw.value).getPageFormat(draw.width,
					currentPage, totPage, os, report.style);
		}

		if (para != null && !para.isEmpty()) {

			XSLFTextRun run;
			ParaShape ps = ((ReportStyleImpl) report.style)
					.getParaShape(paraIdx);
			// Text box matches the object rectangle with zero insets, so text placement follows
			// the paragraph margins only.
			XSLFTextBox textBox = slide.createTextBox();
			textBox.setAnchor(new Rectangle(x, y, draw.width, draw.height));

			textBox.setLeftInset(0D);
			textBox.setRightInset(0D);
			textBox.setTopInset(0D);
			textBox.setBottomInset(0D);
			
			// Rotation 90 maps to VERTICAL_270 and -90 to VERTICAL. With rotated text the axes
			// swap: the style's vertical alignment sets the paragraph alignment, and its paragraph
			// alignment sets the box's vertical anchor.
			if (cs != null && cs.rotation == 90) {
				textBox.setTextDirection(TextShape.TextDirection.VERTICAL_270);
			} else if (cs != null && cs.rotation == -90) {
				textBox.setTextDirection(TextShape.TextDirection.VERTICAL);
			}
			
			Iterator<XSLFTextParagraph> iter = textBox.iterator();
			XSLFTextParagraph pg;
			if (iter.hasNext()) {
				pg = iter.next();
			} else {
				pg = textBox.addNewTextParagraph();
			}

			// Example: rotation 90 with vertAlign 0 (top) gives RIGHT alignment; rotation -90 with
			// vertAlign 0 gives LEFT.
			if (cs != null && cs.rotation == 90) {
				if (gp.vertAlign == 0) {
					pg.setTextAlign(TextParagraph.TextAlign.RIGHT);
				} else if (gp.vertAlign == 2) {
					pg.setTextAlign(TextParagraph.TextAlign.LEFT);
				} else {
					pg.setTextAlign(TextParagraph.TextAlign.CENTER);
				}
			} else if (cs != null && cs.rotation == -90) {
				if (gp.vertAlign == 0) {
					pg.setTextAlign(TextParagraph.TextAlign.LEFT);
				} else if (gp.vertAlign == 2) {
					pg.setTextAlign(TextParagraph.TextAlign.RIGHT);
				} else {
					pg.setTextAlign(TextParagraph.TextAlign.CENTER);
				}
			} else {
				if (gp.vertAlign == 0) {
					textBox.setVerticalAlignment(VerticalAlignment.TOP);
				} else if (gp.vertAlign == 2) {
					textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
				} else {
					textBox.setVerticalAlignment(VerticalAlignment.MIDDLE);
				}
			}

			if (cs != null && cs.rotation == 90) {
				if (ps.align == 0) {
					textBox.setVerticalAlignment(VerticalAlignment.TOP);
				} else if (ps.align == 2) {
					textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
				} else {
					textBox.setVerticalAlignment(VerticalAlignment.MIDDLE);
				}
			} else if (cs != null && cs.rotation == -90) {
				if (ps.align == 0) {
					textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
				} else if (ps.align == 2) {
					textBox.setVerticalAlignment(VerticalAlignment.TOP);
				} else {
					textBox.setVerticalAlignment(VerticalAlignment.MIDDLE);
				}
			} else {
				if (ps.align == 0) {
					pg.setTextAlign(TextParagraph.TextAlign.LEFT);
				} else if (ps.align == 2) {
					pg.setTextAlign(TextParagraph.TextAlign.RIGHT);
				} else {
					pg.setTextAlign(TextParagraph.TextAlign.CENTER);
				}
			}

			// Paragraph margins are applied only when non-zero, so a zero keeps the default
			// margin.
			if (ps.leftMargin != 0) {
				pg.setLeftMargin((double) ps.leftMargin);
			}

			if (ps.rightMargin != 0) {
				pg.setRightMargin((double) ps.rightMargin);
			}

			int linesize = para.size();

			// Each span becomes a run styled by its own character shape, replacing cs for the rest
			// of this loop. Character spacing is set to -0.2 on every run.
			for (int lineno = 0; lineno < linesize; lineno++) {

				TextLineInfo tli = (TextLineInfo) para.get(lineno);
				int charsize = tli.getSpanInfoSize();

				for (int charno = 0; charno < charsize; charno++) {
					TextSpanInfo ai = tli.get(charno);

					cs = ((ReportStyleImpl) report.style)
							.getCharShape(ai.charShape);
					String fontName = cs.fontface;

					run = pg.addNewTextRun();
					run.setText(ai.getText());
					run.setFontFamily(fontName, FontGroup.LATIN);
					run.setFontSize((double) cs.height);
					run.setCharacterSpacing(-0.2);
					if (cs.underline) {
						run.setUnderlined(true);
					}
					if (cs.bold) {
						run.setBold(true);
					}
					if (cs.italic) {
						run.setItalic(true);
					}
					run.setFontColor(new Color(Function.getRed(cs.fontColor),
							Function.getGreen(cs.fontColor), Function.getBlue(cs.fontColor)));
					XSLFHyperlink hyperLink;
					// Web links with a non-empty address are attached to every run; non-empty
					// params are appended after "?", so address "a" with params "b" gives "a?b".
					if (li != null && !li.address.equals("") && li.type.equals("web")) {
						if (!"".equals(li.params)) {
					    	hyperLink = run.createHyperlink();
				        	hyperLink.setAddress(String.format("%s?%s", li.address, li.params));
						} else {
				        	hyperLink = run.createHyperlink();
				        	hyperLink.setAddress(li.address);
						}						
					}
				}
				// A line break follows a line only when that line has lineFeed set and is not the
				// last line.
				if (lineno < linesize - 1 && tli.lineFeed == true) {
					pg.addLineBreak();
				}
			}
		}
	}

	/**
	 * Converts the image's pixel size to points and returns the smaller of the two box-to-image
	 * ratios, so the scaled image fits inside the box on both axes.
	 */
	private double getImageRate(RenderDraw draw, Image v) {
		double width = v.getWidth();
		double height = v.getHeight();

		width = (width * 72) / 96;
		height = (height * 72) / 96;

		double widRate = draw.width / width;
		double heiRate = draw.height / height;

		if (widRate < heiRate)
			return widRate;
		else
			return heiRate;
	}

	// Returns "horizontal,vertical" where 0 = left/top, 1 = center/middle, 2 = right/bottom
	private String getImageAlign(int align) {
		String returnVal = "";

		// Codes 0 to 8 equal horizontal * 3 + vertical, so 5 gives "1,2" (centre, bottom); any
		// other code falls back to "1,1".
		if (align == 0) {
			returnVal = "0,0";
		} else if (align == 1) {
			returnVal = "0,1";
		} else if (align == 2) {
			returnVal = "0,2";
		} else if (align == 3) {
			returnVal = "1,0";
		} else if (align == 4) {
			returnVal = "1,1";
		} else if (align == 5) {
			returnVal = "1,2";
		} else if (align == 6) {
			returnVal = "2,0";
		} else if (align == 7) {
			returnVal = "2,1";
		} else if (align == 8) {
			returnVal = "2,2";
		} else {
			returnVal = "1,1";
		}

		return returnVal;
	}

	/**
	 * Fills one table cell: merges its span, resolves borders against its neighbours, sets fill
	 * and alignment, and then writes its text runs into the placeholder paragraph.
	 */
	private void convertCell(int colWidth, int rowCount, int colCount,
			int rIdx, int cIdx, RenderCell cell, XSLFTable table,
			List<List<RenderCell>> cellContainer) throws Exception {

		int backUpLeftStyle = 0;
		int backUpFrontStyle = 0;
		int backUpRightStyle = 0;
		int backUpBackStyle = 0;
		RenderCell tmp;

		// Each side without a border of its own borrows the facing border of the neighbouring
		// cell, such as the left neighbour's right border. Left, top and bottom neighbours are
		// found through searchMergeMain so that merged anchor cells are used.
		if (cIdx > 0
				&& (tmp = searchMergeMain(rIdx, cIdx - 1, cellContainer)) != null) {
			backUpLeftStyle = ((CellStyle) rs.getObjectStyle(tmp.style)).rightBorder;
		}
		// The right neighbour is read directly at column cIdx + colSpan; a null there is resolved
		// by walking up the same column to the first non-null cell above.
		if (rIdx < rowCount && (cIdx + cell.colSpan) < colCount) {
			tmp = cellContainer.get(rIdx).get((cIdx + cell.colSpan));

			if (tmp == null) {
				for (int i = rIdx - 1; i > -1; i--) {
					tmp = cellContainer.get(i).get((cIdx + cell.colSpan));
					if (tmp != null)
						break;
				}
			}

			if (tmp != null)
				backUpRightStyle = ((CellStyle) rs.getObjectStyle(tmp.style)).leftBorder;
		}

		if (rIdx > 0
				&& (tmp = searchMergeMain(rIdx - 1, cIdx, cellContainer)) != null) {
			backUpFrontStyle = ((CellStyle) rs.getObjectStyle(tmp.style)).bottomBorder;
		}

		if (rIdx < rowCount - cell.rowSpan
				&& (tmp = searchMergeMain(rIdx + cell.rowSpan, cIdx,
						cellContainer)) != null) {
			backUpBackStyle = ((CellStyle) rs.getObjectStyle(tmp.style)).topBorder;
		}

		// Merging happens before the cell is fetched, and the fetched cell is the top-left one of
		// the merged range.
		if (cell.rowSpan != 1 || cell.colSpan != 1) {
			table.mergeCells(rIdx, rIdx + cell.rowSpan - 1, cIdx, cIdx
					+ cell.colSpan - 1);
		}

		XSLFTableRow row = (XSLFTableRow) table.getRows().get(rIdx);
		XSLFTableCell cellInfo = (XSLFTableCell) row.getCells().get(cIdx);
		// Paragraph 0 is the placeholder paragraph that convertTable created with a single-space
		// run.
		XSLFTextParagraph para = (XSLFTextParagraph) cellInfo
				.getTextParagraphs().get(0);

		CellStyle cs = (CellStyle) rs.getObjectStyle(cell.style);

		int leftStyle = cs.leftBorder;
		int frontStyle = cs.topBorder;
		int rightStyle = cs.rightBorder;
		int backStyle = cs.bottomBorder;

		if (backUpLeftStyle != 0 && cs.leftBorder == 0) {
			leftStyle = backUpLeftStyle;
		}

		if (backUpFrontStyle != 0 && cs.topBorder == 0) {
			frontStyle = backUpFrontStyle;
		}

		if (backUpRightStyle != 0 && cs.rightBorder == 0) {
			rightStyle = backUpRightStyle;
		}

		if (backUpBackStyle != 0 && cs.bottomBorder == 0) {
			backStyle = backUpBackStyle;
		}

		getBorderFill(cellInfo, leftStyle, frontStyle, rightStyle, backStyle,
				cs.slashBorder, cs.bslashBorder);

		ParaShape ps = rs.getParaShape(cs.paraShape);
		GeneralProperty gp = rs.getGeneralProperty(cs.generalProperty);
		CharShape cspt = rs.getCharShape(cs.charShape);
		LinkInfo li = rs.getLinkInfo(cs.linkInfo);

		if (ps.leftMargin != 0) {
			para.setLeftMargin((double) ps.leftMargin);
		}

		if (ps.rightMargin != 0) {
			para.setRightMargin((double) ps.rightMargin);
		}

		// Top-aligned cells get a 0.5 top inset.
		if (gp.vertAlign == 0) {
			cellInfo.setTopInset(.5D);
		}

		if (gp.fillColor != -1)
			cellInfo.setFillColor(new Color(Function.getRed(gp.fillColor),
					Function.getGreen(gp.fillColor), Function
							.getBlue(gp.fillColor)));

		// Rotated text swaps axes as in convertObject: vertical alignment becomes paragraph
		// alignment, and paragraph alignment becomes the cell's vertical anchor.
		if (cspt.rotation == 90) {
			if (gp.vertAlign == 0) {
				para.setTextAlign(TextParagraph.TextAlign.RIGHT);
			} else if (gp.vertAlign == 2) {
				para.setTextAlign(TextParagraph.TextAlign.LEFT);
			} else {
				para.setTextAlign(TextParagraph.TextAlign.CENTER);
			}
		} else if (cspt.rotation == -90) {
			if (gp.vertAlign == 0) {
				para.setTextAlign(TextParagraph.TextAlign.LEFT);
			} else if (gp.vertAlign == 2) {
				para.setTextAlign(TextParagraph.TextAlign.RIGHT);
			} else {
				para.setTextAlign(TextParagraph.TextAlign.CENTER);
			}
		} else {
			if (gp.vertAlign == 0) {
				cellInfo.setVerticalAlignment(VerticalAlignment.TOP);
			} else if (gp.vertAlign == 2) {
				cellInfo.setVerticalAlignment(VerticalAlignment.BOTTOM);
			} else {
				cellInfo.setVerticalAlignment(VerticalAlignment.MIDDLE);
			}
		}

		if (cspt.rotation == 90) {
			if (ps.align == 0) {
				cellInfo.setVerticalAlignment(VerticalAlignment.TOP);
			} else if (ps.align == 2) {
				cellInfo.setVerticalAlignment(VerticalAlignment.BOTTOM);
			} else {
				cellInfo.setVerticalAlignment(VerticalAlignment.MIDDLE);
			}
		} else if (cspt.rotation == -90) {
			if (ps.align == 0) {
				cellInfo.setVerticalAlignment(VerticalAlignment.BOTTOM);
			} else if (ps.align == 2) {
				cellInfo.setVerticalAlignment(VerticalAlignment.TOP);
			} else {
				cellInfo.setVerticalAlignment(VerticalAlignment.MIDDLE);
			}
		} else {
			if (ps.align == 0) {
				para.setTextAlign(TextParagraph.TextAlign.LEFT);
			} else if (ps.align == 2) {
				para.setTextAlign(TextParagraph.TextAlign.RIGHT);
			} else {
				para.setTextAlign(TextParagraph.TextAlign.CENTER);
			}
		}

		para.setFontAlign(TextParagraph.FontAlign.BASELINE);

		if (cspt.rotation == 90) {
			cellInfo.setTextDirection(TextShape.TextDirection.VERTICAL_270);
		} else if (cspt.rotation == -90) {
			cellInfo.setTextDirection(TextShape.TextDirection.VERTICAL);
		}

		// Hidden cells still get merges, borders, fill and alignment, but their placeholder text
		// is left unchanged.
		if (!cs.show) {
			return;
		}

		List para_ = cell.getTextLineInfo();

		if (para_ == null && cell.value instanceof SystemVar) {

			// SystemVar values are formatted against the full merged column width and the current
			// and total page counts.
			para_ = ((SystemVar) cell.value).getPageFormat(colWidth,
					currentPage, totPage, cs, report.style);
		}

		if (para_ != null && !para_.isEmpty()) {
			getRichText(li, para_, para, ps.lineSpacing);
		}
	}

	/**
	 * Returns the cell whose span covers (rIdx, cIdx), scanning rows upward and each row right to
	 * left from the target. Example: a cell at (0,0) with rowSpan 2 and colSpan 2 is found for
	 * (1,1) because 1 < 0 + 2 on both axes. Returns null when nothing covers the position.
	 */
	private RenderCell searchMergeMain(int rIdx, int cIdx,
			List<List<RenderCell>> cellContainer) {

		RenderCell resultCell = null;
		for (int i = rIdx; i > -1; i--) {
			List c = cellContainer.get(i);
			for (int k = cIdx; k > -1; k--) {
				RenderCell tmp = (RenderCell) c.get(k);

				if (tmp != null && rIdx < (i + tmp.rowSpan)
						&& cIdx < (k + tmp.colSpan)) {
					resultCell = tmp;
					return resultCell;
				}

			}
		}
		return resultCell;
	}

	/**
	 * Writes text lines into a cell paragraph. The first span reuses the existing placeholder run,
	 * replacing its space, and the others append new runs.
	 */
	private void getRichText(LinkInfo li, List para,
			XSLFTextParagraph pg, int lineSpacing) {

		XSLFTextRun run;
		boolean lineFeed = false;
		int linesize = para.size();

		for (int lineno = 0; lineno < linesize; lineno++) {
			TextLineInfo tli = (TextLineInfo) para.get(lineno);
			int charsize = tli.getSpanInfoSize();

			for (int charno = 0; charno < charsize; charno++) {
				TextSpanInfo ai = tli.get(charno);
				CharShape cs = rs.getCharShape(ai.getCharShape());
				String fontName = cs.fontface;

				if (lineno == 0 && charno == 0) {
					run = (XSLFTextRun) pg.getTextRuns().get(0);
				} else {
					run = pg.addNewTextRun();
				}

				run.setText(ai.getText());
				run.setFontFamily(fontName, FontGroup.LATIN);
				run.setFontSize((double) cs.height);
				run.setCharacterSpacing(-0.2);
				if (cs.underline) {
					run.setUnderlined(true);
				}
				if (cs.bold) {
					run.setBold(true);
				}
				if (cs.italic) {
					run.setItalic(true);
				}
				run.setFontColor(new Color(Function.getRed(cs.fontColor),
						Function.getGreen(cs.fontColor), Function
								.getBlue(cs.fontColor)));

				// fontScript 1 marks subscript and 2 marks superscript; other values leave the run
				// normal.
				if (cs.fontScript == 1) {
					run.setSubscript(true);
				} else if (cs.fontScript == 2) {
					run.setSuperscript(true);
				}

				// White text (0xffffff) whose span has a background colour is recoloured with that
				// background colour.
				if (cs.fontColor == 0xffffff && ai.backgroundColor != -1) {
					run.setFontColor(new Color(Function
							.getRed(ai.backgroundColor), Function
							.getGreen(ai.backgroundColor), Function
							.getBlue(ai.backgroundColor)));
				}
				XSLFHyperlink hyperLink;
				if (!li.address.equals("") && li.type.equals("web")) {
					if (!"".equals(li.params)) {
				    	hyperLink = run.createHyperlink();
			        	hyperLink.setAddress(String.format("%s?%s", li.address, li.params));
					} else {
			        	hyperLink = run.createHyperlink();
			        	hyperLink.setAddress(li.address);
					}
				}
			}

			if (lineno < linesize - 1 && tli.lineFeed == true) {
				pg.addLineBreak();
				lineFeed = true;
			}
		}

		// Multi-line text gets 85% of the style spacing: lineSpacing 100 becomes 85.0.
		if (linesize > 1 || lineFeed) {
			pg.setLineSpacing(lineSpacing - (lineSpacing * 0.15));
		}

	}

	/**
	 * Applies width, colour and dash to each side whose border type is non-zero, writing the dash
	 * into that side's line properties.
	 */
	private void getBorderFill(XSLFTableCell cellInfo, int leftStyle,
			int frontStyle, int rightStyle, int backStyle, int slashBorder,
			int bslashBorder) {
		BorderShape bs;
		CTTableCell cti = (CTTableCell) cellInfo.getXmlObject();

		// left
		bs = rs.getBorderShape(leftStyle);
		if (bs.type != 0) {
			cellInfo.setBorderWidth(TableCell.BorderEdge.left, getLineWidth(bs));
			cellInfo.setBorderColor(TableCell.BorderEdge.left, getBorderColor(bs));
			writeStroke(cti.getTcPr().getLnL(), bs);
		}

		// top
		bs = rs.getBorderShape(frontStyle);
		if (bs.type != 0) {
			cellInfo.setBorderWidth(TableCell.BorderEdge.top, getLineWidth(bs));
			cellInfo.setBorderColor(TableCell.BorderEdge.top, getBorderColor(bs));
			writeStroke(cti.getTcPr().getLnT(), bs);
		}

		// right
		bs = rs.getBorderShape(rightStyle);
		if (bs.type != 0) {
			cellInfo.setBorderWidth(TableCell.BorderEdge.right, getLineWidth(bs));
			cellInfo.setBorderColor(TableCell.BorderEdge.right, getBorderColor(bs));
			writeStroke(cti.getTcPr().getLnR(), bs);
		}

		// bottom
		bs = rs.getBorderShape(backStyle);
		if (bs.type != 0) {
			cellInfo.setBorderWidth(TableCell.BorderEdge.bottom, getLineWidth(bs));
			cellInfo.setBorderColor(TableCell.BorderEdge.bottom, getBorderColor(bs));
			writeStroke(cti.getTcPr().getLnB(), bs);
		}

		// slash
		bs = rs.getBorderShape(slashBorder);
		if (bs.type != 0) {
			CTLineProperties prop = cti.getTcPr().addNewLnBlToTr();
			prop.setW(Units.toEMU(getLineWidth(bs)));
			prop.addNewSolidFill();
		}

		// back slash
		bs = rs.getBorderShape(bslashBorder);
		if (bs.type != 0) {
			CTLineProperties prop = cti.getTcPr().addNewLnTlToBr();
			prop.setW(Units.toEMU(getLineWidth(bs)));
			prop.addNewSolidFill();
		}
	}

	/**
	 * Uses a flat cap on every line; types 2, 4 and 5 become system dash and type 3 system dot,
	 * and other types keep the existing dash setting.
	 */
	private void writeStroke(CTLineProperties prop, BorderShape bs) {
		prop.setCap(STLineCap.FLAT);

		if (bs.type == 2)
			prop.getPrstDash().setVal(STPresetLineDashVal.SYS_DASH);
		else if (bs.type == 3)
			prop.getPrstDash().setVal(STPresetLineDashVal.SYS_DOT);
		else if (bs.type == 4)
			prop.getPrstDash().setVal(STPresetLineDashVal.SYS_DASH);
		else if (bs.type == 5)
			prop.getPrstDash().setVal(STPresetLineDashVal.SYS_DASH);
	}

	/**
	 * Same dash mapping as the line-properties overload, applied through the shape API.
	 */
	private void writeStroke(XSLFAutoShape shape, BorderShape bs) {
		shape.setLineCap(StrokeStyle.LineCap.FLAT);

		if (bs.type == 2)
			shape.setLineDash(StrokeStyle.LineDash.SYS_DASH);
		else if (bs.type == 3)
			shape.setLineDash(StrokeStyle.LineDash.SYS_DOT);
		else if (bs.type == 4)
			shape.setLineDash(StrokeStyle.LineDash.SYS_DASH);
		else if (bs.type == 5)
			shape.setLineDash(StrokeStyle.LineDash.SYS_DASH);
	}

	/**
	 * Returns the border width; type 8 is forced to 3 whatever width is stored.
	 */
	private double getLineWidth(BorderShape bs) {
		float width = bs.width;
		if (bs.type == 8)
			width = 3;
		return width;
	}

	private Color getBorderColor(BorderShape bs) {
		return new Color(Function.getRed(bs.lineColor), Function
				.getGreen(bs.lineColor), Function.getBlue(bs.lineColor));
	}

	/**
	 * Sets the download headers. A saveFileName keeps its last "/" segment; browsers reported as
	 * Firefox or Safari get its bytes in the default charset read back as latin1, while others get
	 * UTF-8 URL encoding. ".pptx" is then appended.
	 */
	private void getClientFileName() throws Exception {
		String tmp = null;
		Object docObj = null;

		try {

			String fileName = manager.reportParams.saveFileName;
			if (!fileName.equals("")) 										
			{
				String[] fileNames = fileName.split("/");
				
				if (manager.reportParams.getBrowser(manager.userAgent).indexOf("Firefox") != -1) {
					tmp = "attachment; filename="+ new String(fileNames[fileNames.length-1].getBytes(), "latin1");
				} else if (manager.reportParams.getBrowser(manager.userAgent).indexOf("Safari") != -1) {
					tmp = "attachment; filename="+ new String(fileNames[fileNames.length-1].getBytes(), "latin1");
				} else {
					tmp = "attachment; filename="+ URLEncoder.encode(fileNames[fileNames.length-1], "utf-8");
				}
							
				tmp += ".pptx";
			}

			 else {
				// Without a saveFileName the reportID parameter names the file, and "temporary" is
				// used when reportID is missing or MetaReportId is present.
				String MetaReportId = manager.parameterDecoder
						.getParameter("MetaReportId");

				String reportID = manager.parameterDecoder
						.getParameter("reportID");

				if (reportID == null)
					reportID = "temporary";
				if (MetaReportId != null)
					reportID = "temporary";

				tmp = "attachment; filename=" + reportID + ".pptx";
			}
		} catch (Exception e) {
			throw new Exception(e);
		}

		String contentDisposition = tmp;
		// Turns "+" back into spaces after URL encoding: "my report" is encoded as "my+report" and
		// sent as "my report".
		contentDisposition = contentDisposition.replaceAll("\\+", " ");
		writer.setHeader("Content-Disposition", contentDisposition);
		// All headers, including a fileDownloadToken cookie and the PPTX content type, are set
		// before writer.initResponse is called.
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.setContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation");
		writer.initResponse();

	}

	/**
	 * Returns null for a null or empty map or an absent key; otherwise the stored value is cast to
	 * String.
	 */
	private String getProperty(String name, Map mapProperty) {
		if (mapProperty == null || mapProperty.isEmpty())
			return null;
		Object obj = mapProperty.get(name);

		if (obj == null)
			return null;

		return (String) obj;

	}

}
