/*
 * Builds a .docx with POI's XWPF model from report pages. renderHeader picks the output and
 * creates the document: either a uniquely named file under the server temp directory, or a
 * download response with attachment headers. renderPage appends each page's background drawings,
 * header table, body tables and footer table in that order. close writes the document and, in
 * server-save mode, answers with a JSON or JSONP body naming the saved file. Tables become
 * fixed-layout Word tables whose grid comes from the column and row positions, merged cells map to
 * gridSpan and vMerge, and drawings become paragraphs appended after content rather than
 * positioned shapes.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.ReportImpl;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.SystemVar;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;
import valtator.server.util.FastDateFormat;

import ai2.org.apache.poi.util.Units;
import ai2.org.apache.poi.xwpf.usermodel.BreakType;
import ai2.org.apache.poi.xwpf.usermodel.IBodyElement;
import ai2.org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import ai2.org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import ai2.org.apache.poi.xwpf.usermodel.XWPFDocument;
import ai2.org.apache.poi.xwpf.usermodel.XWPFParagraph;
import ai2.org.apache.poi.xwpf.usermodel.XWPFRun;
import ai2.org.apache.poi.xwpf.usermodel.XWPFTable;
import ai2.org.apache.poi.xwpf.usermodel.XWPFTableCell;
import ai2.org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.text.Format;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGrid;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblLayoutType;

/**
 * reportMode=MSWORD: 보고서 페이지를 Word 문서(.docx)로 만든다.
 * 페이지마다 표(머리, 본문, 꼬리)를 Word 표로, 셀 글자를 글자 모양대로, 이미지/그림 개체를 그림으로 쓰고
 * 마지막 페이지(lastPage, ReportManager 가 정함)가 아니면 페이지 나누기를 넣는다.
 * 좌표(pt)는 twip(1/20 pt)으로 바꾼다.
 */
public class MSWORDConverter extends Renderer {

	private final ReportImpl report;
	private final ContentWriter writer;
	private final ReportManager manager;
	private final AILogger logger;

	/**
	 * Style tables looked up by index for cells, drawings, borders and character shapes.
	 */
	private ReportStyleImpl rs;
	/**
	 * Null until renderHeader runs; close only writes the document when it exists.
	 */
	private XWPFDocument doc;
	/**
	 * Set only in server-save mode, and read by close to report where the file was written.
	 */
	private String filePath;

	public MSWORDConverter(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException {
		super();
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		this.logger = manager.server.getAILogger("MSWORDConverter");
		this.rs = (ReportStyleImpl) report.style;
	}

	@Override
	public void renderHeader() throws Exception {
		// In server-save mode content goes to a file instead of the response; a failure opening it
		// is logged and rethrown wrapped in Exception.
		if (manager.reportParams.serverSave) {
			filePath = getServerFileName();
			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(filePath);
			} catch (Throwable t) {
				logger.error("MSWORDConverter.renderHeader", 1001, "failed", t);
				throw new Exception(t);
			}
			writer.setContentOutputStream(fileOut);
		} else {
			getClientFileName();
		}

		doc = new XWPFDocument();
	}

	/**
	 * Only the last path segment of saveFileName is kept, so a name with folders still lands
	 * directly in tempDir: "/a/b/q1" gives tempDir/q1.docx.
	 */
	private String getServerFileName() {
		String separator = System.getProperty("file.separator");
		if (separator == null)
			separator = "/";

		String filePath = "";
		if (!manager.reportParams.saveFileName.equals("")) {
			if (manager.reportParams.saveFileName.indexOf("/") == -1)
				filePath = manager.server.tempDir + separator + manager.reportParams.saveFileName + ".docx";
			else
				filePath = manager.server.tempDir + separator + new File(manager.reportParams.saveFileName).getName() + ".docx";
		} else {
			filePath = manager.server.tempDir + separator + getFilename();
		}

		File file = new File(filePath);
		// An existing name gets a counter before the extension, q1(1).docx up to q1(100).docx; if
		// all 100 are taken, a generated random name is used instead.
		if (file.exists()) {
			int idx = filePath.indexOf(".docx");
			for (int i = 1; i <= 100; i++) {
				String check = String.format("%s(%s)%s", filePath.substring(0, idx), i, filePath.substring(idx));
				if (!new File(check).exists()) {
					filePath = check;
					break;
				}
				if (i == 100)
					filePath = manager.server.tempDir + separator + getFilename();
			}
		}
		return filePath;
	}

	private String getFilename() {
		// The random int may be negative, so names take the form msword-123-<15-digit
		// timestamp>.docx as well as msword123-...; the random part makes a clash within one
		// millisecond unlikely.
		int randomNum = new Random().nextInt();
		Format sdf = (Format) FastDateFormat.getInstance("yyMMddHHmmssSSS", Locale.getDefault());
		return "msword" + String.format("%d", randomNum) + "-" + sdf.format(Calendar.getInstance().getTime()) + ".docx";
	}

	private void getClientFileName() throws Exception {
		String tmp;
		String fileName = manager.reportParams.saveFileName;
		if (!fileName.equals("")) {
			// Only the text after the last slash becomes the download name.
			String[] fileNames = fileName.split("/");
			String browser = manager.reportParams.getBrowser(manager.userAgent);
			// Firefox and Safari get the name's bytes in the platform charset re-read as Latin-1;
			// other browsers get it percent-encoded as UTF-8, whose '+' for spaces is turned back
			// into spaces below.
			if (browser.indexOf("Firefox") != -1 || browser.indexOf("Safari") != -1) {
				tmp = "attachment; filename=" + new String(fileNames[fileNames.length - 1].getBytes(), "latin1");
			} else {
				tmp = "attachment; filename=" + URLEncoder.encode(fileNames[fileNames.length - 1], "utf-8");
			}
			tmp += ".docx";
		} else {
			// With no save name the report ID is used, or "temporary" when it is absent or a
			// MetaReportId parameter is present.
			String reportID = manager.parameterDecoder.getParameter("reportID");
			if (reportID == null || manager.parameterDecoder.getParameter("MetaReportId") != null)
				reportID = "temporary";
			tmp = "attachment; filename=" + reportID + ".docx";
		}

		writer.setHeader("Content-Disposition", tmp.replaceAll("\\+", " "));
		// All headers and the content type are set before initResponse is called.
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		writer.initResponse();
	}

	@Override
	public void renderPage(Page page) throws Exception {
		// Rendering positions are computed before any table or drawing of the page is read.
		page.calculateRenderingPos(report.style);

		// Background images and drawings come first so they precede the page's tables in body
		// order.
		if (page.bgTable != null) {
			if (page.bgTable.bgImgContainer != null)
				for (RenderDraw draw : page.bgTable.bgImgContainer)
					convertObject(draw);
			if (page.bgTable.drawContainer != null)
				for (RenderDraw draw : page.bgTable.drawContainer)
					convertObject(draw);
		}

		if (page.headerTable != null)
			convertTable(page.headerTable);

		for (int i = 0, count = page.tableList.size(); i < count; i++)
			convertTable((RenderTable) page.tableList.get(i));

		if (page.footerTable != null)
			convertTable(page.footerTable);

		// Every page except the last ends with a paragraph holding a page break, so each report
		// page starts a new Word page.
		if (!lastPage)
			doc.createParagraph().createRun().addBreak(BreakType.PAGE);
	}

	@Override
	public void renderTail() throws Exception {
		// Word 는 본문이 문단으로 끝나기를 바란다
		List<IBodyElement> body = doc.getBodyElements();
		if (body.isEmpty() || body.get(body.size() - 1) instanceof XWPFTable)
			doc.createParagraph();

		// In server-save mode this stream is the file opened in renderHeader.
		doc.write(writer.getContentOutputStream());
	}

	@Override
	public void close(boolean serverSaveMode) throws Exception {
		try {
			// doc is null when renderHeader never ran or failed, and then nothing is written; the
			// writer is closed in either case.
			if (doc != null)
				renderTail();
		} finally {
			writer.close();

			// The saved file's location goes back to the caller as [{"targetURL": ...}], wrapped
			// in the callback for cross-domain requests.
			if (manager.reportParams.serverSave) {
				OutputStream outStrem = manager.response.getOutputStream();
				manager.response.setContentType("text/html");

				if (manager.reportParams.crossDomain) {
					String callBack = manager.parameterDecoder.getParameterB("callback");
					if (callBack != null)
						callBack = callBack.replaceAll("[^\\w$.]", "");
					String JSONP = String.format("%s([{\"targetURL\": \"%s\"}])", callBack, jsonPath(filePath));
					outStrem.write(JSONP.getBytes("UTF-8"));
				} else
					outStrem.write(("[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]").getBytes("UTF-8"));

				outStrem.flush();
				outStrem.close();
			}
		}
	}

	@Override
	public void renderTest(String testCase) throws Exception {
	}

	/**
	 * The table's background images come before it and its drawings after it; both are appended
	 * even when the table itself is skipped.
	 */
	private void convertTable(RenderTable rt) throws Exception {
		if (rt.bgImgContainer != null)
			for (RenderDraw draw : rt.bgImgContainer)
				convertObject(draw);

		List<List<RenderCell>> cellContainer = rt.cellContainer;
		List<Integer> colPos = rt.colPos;
		List<Integer> rowPos = rt.rowPos;
		// colPos and rowPos hold boundaries, so n+1 positions give n columns or rows: colPos 0,
		// 50, 120 is two columns of 50 and 70 pt.
		int colCount = colPos.size() - 1;
		int rowCount = rowPos.size() - 1;

		// A table with no rows or columns, or with one cell that is null or has no value, is not
		// written at all.
		boolean empty = rowCount <= 0 || colCount <= 0
				|| (rowCount == 1 && colCount == 1 && (cellContainer.get(0).get(0) == null || cellContainer.get(0).get(0).value == null));

		if (!empty) {
			XWPFTable table = doc.createTable(rowCount, colCount);
			// Fixed layout with an explicit grid keeps Word from resizing columns to their
			// content; the grid POI creates is cleared and rebuilt with one width per column in
			// twips.
			table.getCTTbl().getTblPr().addNewTblLayout().setType(STTblLayoutType.FIXED);
			CTTblGrid grid = table.getCTTbl().getTblGrid();
			if (grid == null)
				grid = table.getCTTbl().addNewTblGrid();
			while (grid.sizeOfGridColArray() > 0)
				grid.removeGridCol(0);
			for (int c = 0; c < colCount; c++)
				grid.addNewGridCol().setW(BigInteger.valueOf(twip(colPos.get(c + 1) - colPos.get(c))));

			for (int r = 0; r < rowCount; r++) {
				XWPFTableRow row = table.getRow(r);
				row.setHeight(twip(rowPos.get(r + 1) - rowPos.get(r)));

				// 오른쪽부터: 가로로 합쳐진 셀을 지워도 왼쪽 셀의 위치는 그대로다
				for (int c = colCount - 1; c >= 0; c--) {
					// Each grid slot is resolved to the cell covering it; a slot covered by a cell
					// starting further left is skipped, because that cell's gridSpan already spans
					// it.
					int[] main = findMergeMain(cellContainer, r, c);
					if (main == null || main[1] != c)
						continue;
					RenderCell cell = cellContainer.get(main[0]).get(main[1]);
					XWPFTableCell tableCell = row.getCell(c);
					CTTcPr pr = tableCell.getCTTc().isSetTcPr() ? tableCell.getCTTc().getTcPr() : tableCell.getCTTc().addNewTcPr();
					// The width covers all merged columns: a cell at column 1 with colSpan 2 over
					// colPos 0, 50, 120, 200 is 200 - 50 = 150 pt.
					int width = colPos.get(c + cell.colSpan) - colPos.get(c);
					pr.addNewTcW().setW(BigInteger.valueOf(twip(width)));
					// After gridSpan is set, the spanned cells to the right are removed, so the
					// row keeps one Word cell per grid span.
					if (cell.colSpan > 1) {
						pr.addNewGridSpan().setVal(BigInteger.valueOf(cell.colSpan));
						for (int k = cell.colSpan - 1; k > 0; k--)
							row.removeCell(c + k);
					}
					// The vertical merge is marked on every row the cell covers: the starting row
					// restarts it and lower rows continue it, each also getting the width and
					// gridSpan so the grid lines up.
					if (cell.rowSpan > 1)
						pr.addNewVMerge().setVal(main[0] == r ? STMerge.RESTART : STMerge.CONTINUE);
					// Content is written only in the starting row, with the height taken over all
					// spanned rows.
					if (main[0] == r)
						convertCell(tableCell, pr, cell, width, rowPos.get(r + cell.rowSpan) - rowPos.get(r));
				}
			}
		}

		if (rt.drawContainer != null)
			for (RenderDraw draw : rt.drawContainer)
				convertObject(draw);
	}

	/** (r, c) 자리를 덮는 셀의 {행, 열}; 없으면 null */
	private int[] findMergeMain(List<List<RenderCell>> cellContainer, int r, int c) {
		// The scan moves up and left from (r, c) and returns the first non-null cell whose spans
		// reach (r, c). For example, a cell at (0,0) with rowSpan 2 and colSpan 2 is returned for
		// (1,1) when (1,1), (1,0) and (0,1) are null.
		for (int i = r; i > -1; i--) {
			List<RenderCell> row = cellContainer.get(i);
			for (int k = c; k > -1; k--) {
				RenderCell tmp = row.get(k);
				if (tmp != null && r < i + tmp.rowSpan && c < k + tmp.colSpan)
					return new int[] { i, k };
			}
		}
		return null;
	}

	private void convertCell(XWPFTableCell tableCell, CTTcPr pr, RenderCell cell, int width, int height) throws Exception {
		CellStyle cs = (CellStyle) rs.getObjectStyle(cell.style);
		GeneralProperty gp = rs.getGeneralProperty(cs.generalProperty);
		ParaShape ps = rs.getParaShape(cs.paraShape);

		// All four borders are always written; a missing or "none" border shape becomes nil, so
		// Word draws no default line there.
		CTTcBorders borders = pr.addNewTcBorders();
		setBorder(borders.addNewLeft(), cs.leftBorder);
		setBorder(borders.addNewTop(), cs.topBorder);
		setBorder(borders.addNewRight(), cs.rightBorder);
		setBorder(borders.addNewBottom(), cs.bottomBorder);

		if (gp.fillColor != -1)
			tableCell.setColor(hexColor(gp.fillColor));

		// vertAlign 0 is top, 2 is bottom, and any other value centres.
		if (gp.vertAlign == 0)
			tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.TOP);
		else if (gp.vertAlign == 2)
			tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.BOTTOM);
		else
			tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.CENTER);

		// A hidden cell keeps its borders, fill and alignment but gets no content.
		if (!cs.show)
			return;

		// Content goes into the paragraph POI already puts in each new cell, not a second one.
		XWPFParagraph para = tableCell.getParagraphs().get(0);
		para.setAlignment(getAlign(ps.align));

		if (cell.value instanceof ImgData) {
			byte[] buffer = getImageData((ImgData) cell.value);
			// The picture is sized to the merged cell area less the paragraph margins.
			if (buffer != null)
				addPicture(para.createRun(), buffer, width - ps.leftMargin - ps.rightMargin, height - ps.topMargin - ps.bottomMargin);
			return;
		}

		List<TextLineInfo> lines = cell.getTextLineInfo();
		// Cells without prepared lines whose value is a SystemVar are formatted here with the
		// current and total page numbers.
		if (lines == null && cell.value instanceof SystemVar)
			lines = ((SystemVar) cell.value).getPageFormat(width, currentPage, totPage, cs, report.style);
		writeText(para, lines);
	}

	private void convertObject(RenderDraw draw) throws Exception {
		ObjectStyle os = rs.getObjectStyle(draw.style);
		// Drawings are appended as new paragraphs at the end of the body, not placed at their page
		// position; hidden ones are skipped.
		if (!os.show)
			return;

		byte[] buffer = null;
		// Type 5 with an ImgData value is loaded as an image; types 6 and 7 already carry their
		// bytes.
		if (draw.type == 5 && draw.value instanceof ImgData) // image
			buffer = getImageData((ImgData) draw.value);
		else if ((draw.type == 6 || draw.type == 7) && draw.value instanceof byte[]) // vector, barcode
			buffer = (byte[]) draw.value;

		if (buffer != null)
			addPicture(doc.createParagraph().createRun(), buffer, draw.width, draw.height);

		List<TextLineInfo> lines = draw.getTextLineInfo();
		if (lines == null && draw.value instanceof SystemVar)
			lines = ((SystemVar) draw.value).getPageFormat(draw.width, currentPage, totPage, os, report.style);
		// Text, when there is any, goes into its own paragraph after the picture.
		if (lines != null && !lines.isEmpty())
			writeText(doc.createParagraph(), lines);
	}

	private void writeText(XWPFParagraph para, List<TextLineInfo> lines) {
		if (lines == null)
			return;

		for (int lineno = 0, linesize = lines.size(); lineno < linesize; lineno++) {
			TextLineInfo tli = lines.get(lineno);
			XWPFRun run = null;
			// Each span becomes one run carrying its character shape's font, size, weight, slant,
			// underline and colour.
			for (int charno = 0, charsize = tli.getSpanInfoSize(); charno < charsize; charno++) {
				TextSpanInfo ai = tli.get(charno);
				CharShape cs = rs.getCharShape(ai.getCharShape());

				run = para.createRun();
				run.setText(ai.getText());
				run.setFontFamily(cs.fontface);
				run.setFontSize(cs.height);
				run.setBold(cs.bold);
				run.setItalic(cs.italic);
				if (cs.underline)
					run.setUnderline(UnderlinePatterns.SINGLE);
				run.setColor(hexColor(cs.fontColor));
			}
			// A break follows every line flagged lineFeed except the last; a line with no spans
			// gets an empty run to hold it.
			if (lineno < linesize - 1 && tli.lineFeed)
				(run != null ? run : para.createRun()).addBreak();
		}
	}

	private byte[] getImageData(ImgData v) {
		if (v.getValue() == null)
			return null;
		try {
			// kind 0 fetches a web source, 1 reads a server file, 2 decodes Base64 text, and any
			// other kind takes the value as raw bytes; any failure is logged and yields null, so
			// the image is left out.
			if (v.getKind() == 0)
				return report.server.imageManager.getWebSourceData(v.toString(), v.getProperties(), report.request);
			else if (v.getKind() == 1)
				return report.server.imageManager.getFileSourceData(v.toString());
			else if (v.getKind() == 2)
				return Base64.decode(v.toString().getBytes("utf-8"));
			else
				return (byte[]) v.getValue();
		} catch (Throwable t) {
			logger.error("MSWORDConverter.getImageData", 10, "failed", t);
			return null;
		}
	}

	private void addPicture(XWPFRun run, byte[] buffer, int width, int height) throws Exception {
		// Data starting with the JPEG marker bytes FF D8 is stored as JPEG; anything else is
		// declared PNG.
		boolean jpeg = buffer.length > 1 && (buffer[0] & 0xff) == 0xff && (buffer[1] & 0xff) == 0xd8;
		// Sizes are raised to at least 1 pt and converted to EMU at 12700 per point: 50 pt becomes
		// 635000.
		run.addPicture(new ByteArrayInputStream(buffer), jpeg ? XWPFDocument.PICTURE_TYPE_JPEG : XWPFDocument.PICTURE_TYPE_PNG,
				jpeg ? "image.jpg" : "image.png", Units.toEMU(Math.max(width, 1)), Units.toEMU(Math.max(height, 1)));
	}

	private void setBorder(CTBorder border, int borderShape) {
		BorderShape bs = rs.getBorderShape(borderShape);
		if (bs == null || bs.type == BorderShape.LINE_TYPE_NONE) {
			border.setVal(STBorder.NIL);
			return;
		}
		// Dash and dot styles map one to one, a double slim line becomes double, and any other
		// type is single.
		if (bs.type == BorderShape.LINE_TYPE_DASH)
			border.setVal(STBorder.DASHED);
		else if (bs.type == BorderShape.LINE_TYPE_DOT)
			border.setVal(STBorder.DOTTED);
		else if (bs.type == BorderShape.LINE_TYPE_DASHDOT)
			border.setVal(STBorder.DOT_DASH);
		else if (bs.type == BorderShape.LINE_TYPE_DASHDOTDOT)
			border.setVal(STBorder.DOT_DOT_DASH);
		else if (bs.type == BorderShape.LINE_TYPE_DOUBLESLIM)
			border.setVal(STBorder.DOUBLE);
		else
			border.setVal(STBorder.SINGLE);
		// A width of 0 or 1 gives size 4, and a width of 3 gives 12.
		border.setSz(BigInteger.valueOf(Math.max(bs.width, 1) * 4)); // 1/8 pt
		border.setColor(hexColor(bs.lineColor));
	}

	private ParagraphAlignment getAlign(int align) {
		// 0 is left, 2 is right, and every other value centres.
		if (align == 0)
			return ParagraphAlignment.LEFT;
		else if (align == 2)
			return ParagraphAlignment.RIGHT;
		return ParagraphAlignment.CENTER;
	}

	/** 보고서 색(0xBBGGRR)을 Word 의 RRGGBB 로 */
	private String hexColor(int color) {
		// Each channel is written as two upper-case hex digits.
		return String.format("%02X%02X%02X", Function.getRed(color), Function.getGreen(color), Function.getBlue(color));
	}

	private int twip(int pt) {
		// Values under 1 pt are raised to 1 so no width or height is zero: 0 gives 20, and 15
		// gives 300.
		return Math.max(pt, 1) * 20;
	}
}
