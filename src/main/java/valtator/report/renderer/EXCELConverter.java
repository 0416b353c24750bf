/*
 * Turns laid-out report pages into an .xlsx workbook through the streaming POI API, writing either
 * to a file on the server or straight into the HTTP download. The expected call order is
 * renderHeader (opens the output, creates the workbook), addSheet (sheet, margins, print setup),
 * renderPage once per page, then close, which writes the workbook through renderTail and, in
 * server-save mode, answers the request with JSON naming the saved file. Each page's row
 * boundaries in points become sheet rows stacked below offsetRow, and the shared boundaries in
 * sheetColPos become columns. Table cells become styled, possibly merged cells, while shapes, text
 * boxes and images are anchored to grid positions plus EMU offsets found by binary search over
 * those boundaries.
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

import ai2.org.apache.poi.common.usermodel.HyperlinkType;
import ai2.org.apache.poi.openxml4j.opc.PackageRelationship;
import ai2.org.apache.poi.openxml4j.opc.TargetMode;
import ai2.org.apache.poi.ss.usermodel.BorderStyle;
import ai2.org.apache.poi.ss.usermodel.Cell;
import ai2.org.apache.poi.ss.usermodel.CellType;
import ai2.org.apache.poi.ss.usermodel.ClientAnchor;
import ai2.org.apache.poi.ss.usermodel.CreationHelper;
import ai2.org.apache.poi.ss.usermodel.DataFormat;
import ai2.org.apache.poi.ss.usermodel.FillPatternType;
import ai2.org.apache.poi.ss.usermodel.Font;
import ai2.org.apache.poi.ss.usermodel.HorizontalAlignment;
import ai2.org.apache.poi.ss.usermodel.Hyperlink;
import ai2.org.apache.poi.ss.usermodel.PrintSetup;
import ai2.org.apache.poi.ss.usermodel.RichTextString;
import ai2.org.apache.poi.ss.usermodel.Row;
import ai2.org.apache.poi.ss.usermodel.ShapeTypes;
import ai2.org.apache.poi.ss.usermodel.VerticalAlignment;
import ai2.org.apache.poi.ss.usermodel.Workbook;
import ai2.org.apache.poi.ss.util.CellRangeAddress;
import ai2.org.apache.poi.ss.util.CellUtil;
import ai2.org.apache.poi.xssf.streaming.SXSSFDrawing;
import ai2.org.apache.poi.xssf.streaming.SXSSFSheet;
import ai2.org.apache.poi.xssf.streaming.SXSSFWorkbook;
import ai2.org.apache.poi.xssf.usermodel.TextDirection;
import ai2.org.apache.poi.xssf.usermodel.XSSFCellStyle;
import ai2.org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import ai2.org.apache.poi.xssf.usermodel.XSSFColor;
import ai2.org.apache.poi.xssf.usermodel.XSSFFont;
import ai2.org.apache.poi.xssf.usermodel.XSSFRelation;
import ai2.org.apache.poi.xssf.usermodel.XSSFRichTextString;
import ai2.org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import ai2.org.apache.poi.xssf.usermodel.XSSFTextBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.text.Format;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.openxmlformats.schemas.drawingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextAlignType;

public class EXCELConverter extends Renderer {
	private final ReportImpl report;
	private final ContentWriter writer;
	private final ReportManager manager;
	private final AILogger logger;

	/**
	 * Sheet row index where the current page starts. addSheet resets it to 0 and renderPage adds
	 * each page's row count, so every anchor adds it to a page-relative row index.
	 */
	private int offsetRow = 0;

	/**
	 * Ascending column boundaries in points, shared by every page of the sheet; column i spans
	 * entries i and i+1. It is public and never assigned in this class, so it must be filled
	 * before renderPage, and binarySearch/indexOf over it need the ascending order.
	 */
	public List<Integer> sheetColPos;
	/**
	 * Row boundaries in points for the page being rendered, rebuilt by each renderPage; sheet row
	 * offsetRow+i spans entries i and i+1.
	 */
	private List<Integer> pageRowPos;

	/**
	 * Created in renderHeader, so addSheet and every later call depend on renderHeader having run
	 * first.
	 */
	private SXSSFWorkbook workbook;
	private CreationHelper createHelper;
	private SXSSFSheet sheet;
	/**
	 * Scratch state shared by convertTable, convertObject and createCellStyle: convertTable sets
	 * row, convertObject creates cell in it, and createCellStyle assigns cellStyle as a side
	 * effect that convertObject then uses.
	 */
	private XSSFCellStyle cellStyle;
	private Row row;
	private Cell cell;

	/**
	 * Cache of created cell styles keyed "defaultStyle" for style 0 or "cell_style_N" otherwise,
	 * so each report style yields one workbook style.
	 */
	private Map<String,XSSFCellStyle> mapStyle = null;
	/**
	 * Same object as report.style; many methods still cast report.style again instead of using
	 * this field.
	 */
	private ReportStyleImpl rs;
	
	/**
	 * Image bytes keyed by the image's string form, filled by loadPicture for web and file images
	 * and reread by the aspect-ratio path in convertObject.
	 */
	private Map<String, byte[]> imageContainer;
	/**
	 * Set only in server-save mode by renderHeader; close puts it in the JSON reply.
	 */
	private String filePath;
	
	/**
	 * Font used by createCellStyle when the font mapper knows nothing about the report font's
	 * name.
	 */
	String defaultFontName;

	/**
	 * Only collects collaborators and empty caches; no output stream or workbook exists until
	 * renderHeader.
	 */
	public EXCELConverter(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException{
		this.report = report;
		this.writer = writer;
		this.manager = manager;

		this.logger = manager.server.getAILogger("EXCELConverter");

		mapStyle = new HashMap<String,XSSFCellStyle>();
		this.rs = (ReportStyleImpl)report.style;
		imageContainer = new HashMap<String,byte[]>();
		
		defaultFontName = AIServer.getFontManager().getDefaultFontName();
		
	}

	/**
	 * In server-save mode the writer's content stream is replaced by a new file stream, and a
	 * failure to open it is logged with code 1001 and rethrown wrapped; otherwise download headers
	 * go out through getClientFileName. Either way the workbook is created afterwards, so header
	 * failures leave it null.
	 */
	@Override
	public void renderHeader() throws Exception {
		OutputStream fos = null;
		
		if (manager.reportParams.serverSave){
			this.filePath = getServerFileName();
		
			try {
				fos = new FileOutputStream(filePath);
			} catch (Throwable e) { 	logger.error("EXCELConverter.renderHeader", 1001, "failed", e); throw new Exception(e); 	}

			writer.setContentOutputStream(fos);
		} else {
			getClientFileName();
		}
		
	    workbook = new SXSSFWorkbook(-1); // no automatic flushing; rows are flushed explicitly per page
	    createHelper = workbook.getCreationHelper();		
	}
	
	/**
	 * Builds a free .xlsx path in the server temp directory. A name holding '/' keeps only its
	 * last segment, so "a/b/sales" becomes tempDir/sales.xlsx; an empty name gets a generated one.
	 */
	private String getServerFileName () {
	
		String filePath = "";
		// Falls back to '/' when the JVM reports no separator.
		String pathSeperator = System.getProperty("file.separator");
		
		if (pathSeperator == null) {
			pathSeperator = "/";
		}

		if (!manager.reportParams.saveFileName.equals("")) {
			if(manager.reportParams.saveFileName.indexOf("/") != -1) {
				filePath = manager.server.tempDir + pathSeperator + new File(manager.reportParams.saveFileName).getName() + ".xlsx";	
			} else {
				filePath = manager.server.tempDir + pathSeperator +manager.reportParams.saveFileName + ".xlsx";
			}
		} else {
			filePath = manager.server.tempDir + pathSeperator + getFilename();
		}
		
		File fTest = new File(filePath);
		
		// An existing file gets a counter inserted before ".xlsx": sales.xlsx, then sales(1).xlsx
		// up to sales(100).xlsx.
		if(fTest.exists()){
			// Position of the first ".xlsx" in the whole path, where the counter is inserted.
			int index = filePath.indexOf(".xlsx");

			for (int i = 1; i <=100; i++){
				String strReName = String.format("%s(%s)%s", filePath.substring(0, index), i,filePath.substring(index));
				File fCheck = new File(strReName);
				if(!fCheck.exists()){
					filePath = strReName;
					return filePath;
				}
			}
			// After 100 taken names the path switches to a generated name, which is returned
			// without an existence check.
			return manager.server.tempDir + pathSeperator + getFilename();
		}else{
			return filePath;
		}

	}
	
	/**
	 * Name is "excel", a random int (which may be negative and so carry a minus sign), "-", a
	 * 15-digit timestamp from the pattern and ".xlsx", which makes clashes between concurrent
	 * exports unlikely.
	 */
	private String getFilename(){
		Random r = new Random();
		int iRand = r.nextInt();

		StringBuilder fileName = new StringBuilder();
		fileName.append("excel").append(String.format("%d",iRand)).append("-").append(systemDate("yyMMddHHmmssSSS")).append(".xlsx");

		return fileName.toString();
	}
	
	/**
	 * Formats the current time with the JVM's default locale.
	 */
	private String systemDate(String pattern) {
		Calendar cal = Calendar.getInstance();
		Format fm = FastDateFormat.getInstance(pattern, Locale.getDefault());
		return fm.format(cal.getTime());
	}
	
	/**
	 * Starting a new sheet resets offsetRow so rows restart at 0. Margins and print setup always
	 * come from paper info 1, whatever paper info later pages use.
	 */
	public void addSheet(String name) {
		sheet = this.workbook.createSheet(name);
		offsetRow = 0;

		// Page-point values divided by 72 give inches, e.g. a 36-point left margin becomes 0.5.
		PaperInfo pi = ((ReportStyleImpl)report.style).getPaperInfo(1);
		
		// margins: left, right, top, bottom, header, footer (points to inches)
		sheet.setMargin((short) 0, pi.getLeftMargin() / 72.);
		sheet.setMargin((short) 1, pi.getRightMargin() / 72.);
		sheet.setMargin((short) 2, pi.getTopMargin() / 72.);
		sheet.setMargin((short) 3, pi.getBottomMargin() / 72.);
		sheet.setMargin((short) 4, pi.getHeaderMargin() / 72.);
		sheet.setMargin((short) 5, pi.getFooterMargin() / 72.);
		// Prints the content centred between the left and right margins.
		sheet.setHorizontallyCenter(true);

		PrintSetup printSetup = sheet.getPrintSetup();

		// The paper size code and landscape flag are passed through unchanged from the paper info.
		printSetup.setPaperSize((short)pi.getDmPaperSize());
		printSetup.setLandscape(pi.getLandScape());
		printSetup.setValidSettings(true);

	}

	/* (non-Javadoc)
	 * @see valtator.report.renderer.Renderer#renderPage(valtator.report.renderer.Page)
	 */
	@Override
	public void renderPage(Page page) throws Exception {
		// Rows for the whole page are created first because convertTable only looks rows up with
		// sheet.getRow. Column widths are set once per sheet, tables are converted, then offsetRow
		// advances and the rows are flushed.
		page.calculateRenderingPos(report.style);

		PaperInfo pi = ((ReportStyleImpl)report.style).getPaperInfo(page.paperInfo);

		int rowCount = 0;

		// Without excel merge each page stands alone: its boundary list gets the top margin and
		// the bottom edge added when missing, so the page's blank margins become rows too. E.g.
		// top margin 36 with a first boundary of 50 inserts 36 and yields a 14-point top row.
		if ( !("true".equals(manager.reportParams.excelMerge))) {
			pageRowPos = page.getRowPosList(0);

			int topMargin = pi.getTopMargin();

			if ( pageRowPos.get(0) != topMargin ) {
				pageRowPos.add(0, topMargin);
			}
			// Bottom edge of the printable area: page height from the paper info minus the bottom
			// margin.
			int bottom = (int)pi.getHeight(1, true) - pi.getBottomMargin();
			if ( pageRowPos.get(pageRowPos.size() - 1) != bottom ) {
				pageRowPos.add(bottom);
			}
		} else if ( startPage ) {
			// In merge mode the list is picked by startPage first, then lastPage, so a report
			// whose only page is both uses list 1, and no margin rows are added.
			pageRowPos = page.getRowPosList(1);
		} else if ( lastPage ) {
			pageRowPos = page.getRowPosList(2);
		} else {
			pageRowPos = page.getRowPosList(3);
		}

		// n boundaries give n-1 rows, e.g. [36, 50, 80] gives rows of 14 and 30 points.
		rowCount = pageRowPos.size() - 1;

		for(int i=0; i < rowCount; ++i) {
			row = sheet.createRow(i+offsetRow);
			row.setHeightInPoints((pageRowPos.get(i+1) - pageRowPos.get(i)));
		}

		// Widths are set only on the start page; later pages reuse the columns. setColumnWidth
		// takes 1/256ths of a character, and the int cast truncates, e.g. 30 points * 42.666666 =
		// 1279.99998 becomes 1279.
		if (startPage) {
			int colCount = sheetColPos.size() - 1;
			for (int i = 0; i < colCount; ++i){
				int newWidth = (int)((((sheetColPos.get(i+1) - sheetColPos.get(i))) * 42.666666));
				sheet.setColumnWidth(i, newWidth);
			}
		}

		// With excel merge the header table is emitted only on the start page and the footer only
		// on the last page, so the merged sheet holds one of each; otherwise every page carries
		// both.
		if ( page.headerTable != null ) {
			if ("true".equals(manager.reportParams.excelMerge)) {
				if ( startPage ) {
					convertTable(page.headerTable);
				}
			} else {
				convertTable(page.headerTable);
			}
		}

		// tableList is read only after arrangeRenderTable has been called on the page.
		page.arrangeRenderTable();

		int size = page.tableList.size();
		for(int i=0; i < size; ++i) {
			convertTable(page.tableList.get(i));
		}

		if ( page.footerTable != null ) {
			if ( "true".equals(manager.reportParams.excelMerge) ) {
				if ( lastPage ) {
					convertTable(page.footerTable);
				}
			} else {
				convertTable(page.footerTable);
			}
		}

		// Advanced only after all tables are converted, because their row indexes and anchors add
		// the current offsetRow.
		offsetRow += rowCount;
		
		// With automatic flushing off, this flush is what writes the page's rows out; flushed rows
		// can no longer be reached through getRow or CellUtil, so every cell of the page must be
		// written before this line.
		sheet.flushRows();
	}

	/* (non-Javadoc)
	 * @see valtator.report.renderer.Renderer#renderTail()
	 */
	@Override
	public void renderTail() throws Exception {
		// The workbook goes to whatever stream the writer currently holds: the server file or the
		// HTTP response. A failed write is logged with code 1010 and rethrown wrapped.
		try {
			workbook.write(writer.getContentOutputStream());
		} catch (Throwable e) { 	logger.error("renderTail", 1010, "workbook write error", e); 	throw new Exception(e);		}
		workbook.close();
	}

	/* (non-Javadoc)
	 * @see valtator.report.renderer.Renderer#close(boolean)
	 */
	@Override
	public void close(boolean force) throws Exception {
		// The finally block closes the writer and, in server-save mode, still sends the JSON reply
		// even when renderTail throws; that exception then propagates after the reply.
		try {
			renderTail();
		} finally {
			writer.close();

			// The reply goes to the raw response stream as text/html, separate from the writer
			// that carried the workbook.
			if (manager.reportParams.serverSave) {
				OutputStream out = manager.response.getOutputStream();
				
				String strResponse = "";
				
				manager.response.setContentType("text/html");
				
				if (manager.reportParams.crossDomain) {
					String param = manager.parameterDecoder.getParameterB("callback");
					// only identifier characters are allowed in the JSONP callback name
					if (param != null) {
						// E.g. a callback of "my-cb(1)" becomes "mycb1".
						param = param.replaceAll("[^A-Za-z0-9_.$]", "");
					}
					String id = manager.request.getSession().getId();
					// Only when a cookie header is already present, it is replaced by the session
					// id flagged secure and HttpOnly.
					if (manager.response.containsHeader("SET-COOKIE")) {
						manager.response.setHeader("SET-COOKIE", "JSESSIONID=" + id + ";secure;HttpOnly");
					}

					// JSONP form: callback([{"targetURL": "..."}]); the plain form below is the
					// bare array.
					strResponse = String.format("%s([{\"targetURL\": \"%s\"}])", param, jsonPath(filePath));
				} else {
					strResponse = "[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]";
				}
				
				// Encoded as UTF-8, and the response stream is closed here.
				out.write(strResponse.getBytes("UTF-8"));
				out.flush();
				out.close();
			}
		}
	}

	/* (non-Javadoc)
	 * @see valtator.report.renderer.Renderer#renderTest(java.lang.String)
	 */
	@Override
	public void renderTest(String text) throws Exception {
	}
	
	/**
	 * Writes one table in three passes so stacking order holds: drawings with negative z first,
	 * then the cells, then the remaining drawings on top. The table's rowPos and colPos values
	 * must appear in pageRowPos and sheetColPos, since indexOf maps them to sheet indexes.
	 */
	private void convertTable(RenderTable table) throws Exception{
		Object[] objs;
		Object key;

		List<Integer> colPos = table.colPos;
		List<Integer> rowPos = table.rowPos;
		List<RenderDraw> drawContainer = table.drawContainer;
		List<List<RenderCell>> cellContainer = table.cellContainer;

		// Background images are inserted at the front of the table's own draw list, so they get
		// the lowest drawCount and win ties at equal z.
		if (table.bgImgContainer != null && table.bgImgContainer.size() != 0) {
			drawContainer.addAll(0, table.bgImgContainer);
		}

		TreeMap<String, RenderDraw> frontZPos = new TreeMap<String, RenderDraw>();
		TreeMap<String, RenderDraw> backZPos = new TreeMap<String, RenderDraw>();

		int drawCount = 0;

		if (drawContainer != null) {
			ListIterator<RenderDraw> drawIter = drawContainer.listIterator();
			while( drawIter.hasNext()) {
				RenderDraw draw = drawIter.next();
				drawCount++;

				ObjectStyle objStyle = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);

				// Default z by type: image 10, or -9 when it is a background; type 6 gives 20,
				// type 7 gives 30, everything else 40. A zIndex property replaces the default.
				int zPos = 40;

				if (draw.type == 5) {
					zPos = ((ImgStyle)objStyle).backGround ? -9 : 10;
				} else if (draw.type == 6) {
					zPos = 20;
				} else if (draw.type == 7) {
					zPos = 30;
				} else {
					zPos = 40;
				}

				String strCont = getProperty("zIndex", draw.mapProperty);
				if (strCont != null) {
					zPos = Function.atoi(strCont);
				}

				// Keys are zero-padded, so string order in the TreeMap equals numeric order, and
				// drawCount keeps insertion order between equal z values. Negative z is stored as
				// 99999+z, e.g. -9 gives "99990@00003". z of 0 goes to the front map.
				if ( zPos < 0 ) {
					backZPos.put(String.format("%05d@%05d", 99999 + zPos, drawCount), draw);
				} else {
					frontZPos.put(String.format("%05d@%05d", zPos, drawCount), draw);
				}
			}
		}	 

		objs = backZPos.keySet().toArray();

		for (int i = 0; i < objs.length; i++){
			key = objs[i];
			RenderDraw draw = (RenderDraw) backZPos.get(key);
			convertObject(table, draw);
		}

		// Sheet row of the table's first row: offsetRow plus the index of its top boundary in
		// pageRowPos, e.g. offsetRow 40 and index 3 give row 43.
		int colCount = colPos.size() - 1;
		int rowCount = rowPos.size() - 1;
		int rowOffset = offsetRow + pageRowPos.indexOf(rowPos.get(0));

		// 따로그리기
		for(int i=0; i < rowCount; ++i) {
			List<RenderCell> cells = cellContainer.get(i);
			row = sheet.getRow(i + rowOffset);

			for(int j=0; j < colCount; j++) {
				// Null entries are positions covered by another cell's span and are skipped.
				RenderCell cell = cells.get(j);

				if(cell != null) {
					// cellwidth is in points and is used for page-variable text; cellHeight and
					// cellCount are counts of sheet rows and columns. Because they come from
					// page-wide boundary indexes, a cell with rowSpan 1 covers two sheet rows when
					// its top and bottom sit at indexes 4 and 6, and is then merged.
					int cellwidth = colPos.get(j + cell.colSpan) - colPos.get(j);
					int startRow = pageRowPos.indexOf(rowPos.get(i));
					int cellHeight = pageRowPos.indexOf(rowPos.get(i + cell.rowSpan)) - startRow;
					int startColumn = sheetColPos.indexOf(colPos.get(j));
					int cellCount = sheetColPos.indexOf(colPos.get(j + cell.colSpan)) - startColumn;
					
					convertObject(i + rowOffset, startColumn, cellHeight, cellCount, cellwidth, cell);
				}

			}
		}
		
		// Front drawings come after the cells so they overlay them.
		objs = frontZPos.keySet().toArray();

		for (int i = 0; i < objs.length; i++){
			key = objs[i];
			RenderDraw draw = (RenderDraw) frontZPos.get(key);
			convertObject(table, draw);
		}
	}

	/**
	 * row and column are sheet indexes, height and width are counts of sheet rows and columns, and
	 * cellWidth is in points. The cell is styled and merged even when hidden; only its value and
	 * diagonal lines are skipped.
	 */
	private void convertObject(int row, int column, int height, int width, int cellWidth, RenderCell cell) throws Exception {
		CellStyle cellStyle = (CellStyle)rs.getObjectStyle(cell.style);

		// A shown image is placed as a picture, and the method continues so the cell still gets
		// its style, merge and any text.
		if (cell.value instanceof ImgData) {
			if (!cellStyle.show) {
				return;
			}

			convertCellImage(row, column,height, width, cell);
		}

		String strStyle = "";

		// Style 0 shares the "defaultStyle" key; any other index gets its own key.
		if ( cell.style == 0) {
			strStyle = "defaultStyle";
		} else {
			strStyle = "cell_style_" + cell.style;
		}

		// Created in this.row, which convertTable set for the current table row.
		this.cell = this.row.createCell(column);
		this.cellStyle = (XSSFCellStyle) mapStyle.get(strStyle);

		// Only "web" links with a non-empty address become cell hyperlinks; address A with params
		// p=1 becomes A?p=1.
		LinkInfo linkInfo = rs.getLinkInfo(cellStyle.linkInfo);

		if( !linkInfo.address.equals("") && linkInfo.type.equals("web") ){
			Hyperlink webLink = createHelper.createHyperlink(HyperlinkType.URL);

			if (!"".equals(linkInfo.params)) {
				webLink.setAddress(String.format("%s?%s",linkInfo.address, linkInfo.params));
			} else {
				webLink.setAddress(linkInfo.address);
			}

			this.cell.setHyperlink( webLink );
		}

		// On a cache miss createCellStyle builds the style, caches it and assigns this.cellStyle,
		// which the code below relies on.
		if ( this.cellStyle == null ) {
			createCellStyle(cell.style, strStyle);
		}

		// A span over several sheet rows or columns is merged, and every covered cell gets the
		// style so fill and borders show across the merge; CellUtil creates missing rows and
		// cells. E.g. row 10, column 2, height 2, width 3 merges rows 10-11 and columns 2-4.
		if(height > 1 || width > 1) {
			sheet.addMergedRegion(new CellRangeAddress(row, row + height - 1, column, column + width -1));

			for(int r=row; r < row + height; ++r) {
				Row resetRow = CellUtil.getRow(r, sheet);

				for(int c=column; c < column + width; ++c) {
					CellUtil.getCell(resetRow, c).setCellStyle(this.cellStyle);
				}
			}
		} else {
			Cell resetCell = this.cell;
			resetCell.setCellStyle(this.cellStyle);
		}
		
		// Applies to the cached style object, so every cell sharing this style wraps text.
		this.cellStyle.setWrapText(true);

		if (!cellStyle.show) {
			return;
		}

		// Integer, Double, Float and Long values become numeric cells; anything else becomes rich
		// text from the cell's line layout.
		if ( cell.value != null && (cell.value instanceof Integer || cell.value instanceof Double || cell.value instanceof Float || cell.value instanceof Long)) {
			this.cell.setCellType(CellType.NUMERIC);
			double doubleValue = 0;

			if (cell.value instanceof Integer ) {
				doubleValue = ((Integer)cell.value).doubleValue();
			} else if (cell.value instanceof Double ) {
				doubleValue = ((Double)cell.value).doubleValue();
			} else if (cell.value instanceof Float ) {
				doubleValue = ((Float)cell.value).doubleValue();
			} else if (cell.value instanceof Long ) {
				doubleValue = ((Long)cell.value).doubleValue();
			}

			this.cell.setCellValue(doubleValue);
		}else {
			this.cell.setCellType(CellType.STRING);
			List<TextLineInfo> ctList = cell.getTextLineInfo();

			// Page-dependent values with no line layout are formatted for the cell's width and the
			// current and total page numbers.
			if (ctList == null && (cell.value instanceof SystemVar)) {
				ctList = ((SystemVar)cell.value).getPageFormat(cellWidth, currentPage, totPage, cellStyle, report.style);
			}

			// A null or empty line list leaves the cell without a value.
			if (ctList != null && !ctList.isEmpty()) {
				RichTextString richText =  getRichText(ctList);
				this.cell.setCellValue(richText);
			}
		}

		// Diagonal borders become line shapes covering the cell's whole row and column range; the
		// slash is flipped horizontally and the back slash is not.
		BorderShape slashShape = rs.getBorderShape(cellStyle.slashBorder);

		if( slashShape.type != 0) {
			SXSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();

			ClientAnchor clientAnchor = drawingPatriarch.createAnchor(0,0,0,0,column, row, column + width, row + height);
			// The anchor comes from the streaming drawing, but the shape is created on the drawing
			// of the matching XSSF sheet, looked up by sheet name.
			XSSFSimpleShape shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);
			shape.setShapeType(ShapeTypes.LINE);
			shape.getCTShape().getSpPr().getXfrm().setFlipH(true);

			if (shape != null) {
				setLineStyle(shape,  slashShape);
				shape.setLineStyleColor(Function.getRed((int)slashShape.lineColor), Function.getGreen((int)slashShape.lineColor), Function.getBlue((int)slashShape.lineColor));
				// Line width is the border width plus one.
				shape.setLineWidth(slashShape.width+1);
			}
		}

		BorderShape backShape = rs.getBorderShape(cellStyle.bslashBorder);

		if( backShape.type != 0) {
			SXSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();

			ClientAnchor clientAnchor = drawingPatriarch.createAnchor(0,0,0,0,column, row, column + width, row + height);
			XSSFSimpleShape shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);
			shape.setShapeType(ShapeTypes.LINE);
			shape.getCTShape().getSpPr().getXfrm().setFlipH(false);

			if (shape != null) {
				setLineStyle(shape, backShape);
				shape.setLineStyleColor(Function.getRed((int)backShape.lineColor), Function.getGreen((int)backShape.lineColor), Function.getBlue((int)backShape.lineColor));
				shape.setLineWidth(backShape.width+1);
			}
		}
	}

	/**
	 * Places one drawing by turning its page-point rectangle into a two-cell anchor: each edge
	 * maps to the grid boundary at or before it plus a remainder in EMU. Types 1-3 make a
	 * rectangle, rounded rectangle or ellipse with an optional text box, 4 makes a line, 5 an
	 * image with optional aspect-ratio fitting and border, and 6 and 7 pictures from raw bytes.
	 */
	private void convertObject(RenderTable table, RenderDraw draw) throws Exception {

		ObjectStyle objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);

		if (!objectStyle.show) {
			return;
		}
		
		GeneralProperty gp = null;
		BorderShape bs = null;
		ParaShape ps = null;
		CharShape cs = null;
		LinkInfo li = null;

		// background images are skipped unless enabled for excel output
		if (draw.type == 5 && ((ImgStyle)objectStyle).backGround && !manager.reportParams.excelBgImage) {
			return;
		}

		// Edges in page points, the same space as pageRowPos and sheetColPos.
		int left = draw.left;
		int top = draw.top;
		int right =  left + draw.width;
		int bottom = top + draw.height;

		int emuLeftOffset = 0;
		int emuRightOffset = 0;
		int emuTopOffset = 0;
		int emuBottomOffset = 0;
	
		// An edge on a boundary uses that index with no offset. Otherwise binarySearch returns
		// -(insertion)-1 and -(r+2) gives the boundary just before the edge, e.g. top 60 in [36,
		// 56, 80] returns -3, giving row 1 and an offset of 4 points.
		int sheetRow = Collections.binarySearch(pageRowPos, top);

		if(sheetRow < 0) {
			sheetRow = -(sheetRow+2);
			emuTopOffset = top - pageRowPos.get(sheetRow);
		}

		int sheetBottomRow =  Collections.binarySearch(pageRowPos, bottom);
		if(sheetBottomRow < 0) {
			sheetBottomRow = -(sheetBottomRow+2);
			emuBottomOffset = bottom - pageRowPos.get(sheetBottomRow);
		}

		int sheetColumn = Collections.binarySearch(sheetColPos, left);

		if(sheetColumn < 0) {
			sheetColumn = -(sheetColumn+2);
			emuLeftOffset = left - sheetColPos.get(sheetColumn);
		}

		int sheetRightColumn =  Collections.binarySearch(sheetColPos, right);
		if(sheetRightColumn < 0) {
			sheetRightColumn = -(sheetRightColumn+2);
			emuRightOffset = right - sheetColPos.get(sheetRightColumn);
		}
		
		SXSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();
		// Rows add offsetRow because pageRowPos is page-relative, while columns are shared by the
		// whole sheet and need no offset.
		ClientAnchor clientAnchor = drawingPatriarch.createAnchor(ptToEmu(emuLeftOffset), ptToEmu(emuTopOffset), ptToEmu(emuRightOffset), ptToEmu(emuBottomOffset), (short)sheetColumn,  offsetRow + sheetRow,  (short)sheetRightColumn,offsetRow + sheetBottomRow);
		clientAnchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

		XSSFSimpleShape shape = null;
		XSSFTextBox textBox = null;
		List<TextLineInfo> ctList = null;
		
		int type = draw.type;
		// Types 1-3 gather their style parts; a text box is a second object on the same anchor
		// over the shape, created only when there is text.
		if (type == 1) {
			BoxStyle boxStyle = (BoxStyle) objectStyle;

			ctList = draw.getTextLineInfo();
			gp = ((ReportStyleImpl)report.style).getGeneralProperty(boxStyle.generalProperty);
			bs = ((ReportStyleImpl)report.style).getBorderShape(boxStyle.border);
			ps = ((ReportStyleImpl)report.style).getParaShape(boxStyle.paraShape);
			cs = ((ReportStyleImpl)report.style).getCharShape(boxStyle.charShape);
			li = ((ReportStyleImpl)report.style).getLinkInfo(boxStyle.linkInfo);
			
			shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);
			shape.setShapeType(ShapeTypes.RECT);

			// Page-dependent text is formatted for the drawing's width in points.
			if ( ctList == null  && (draw.value instanceof SystemVar)) {
				ctList = ((SystemVar)draw.value).getPageFormat(draw.width, currentPage, totPage, objectStyle, report.style);
			}

			if (ctList != null && !ctList.isEmpty() ) {
				textBox = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createTextbox((XSSFClientAnchor)clientAnchor);
			}
		} else if (type == 2) {
			RoundBoxStyle roundBoxStyle = (RoundBoxStyle) objectStyle;

			ctList = draw.getTextLineInfo();
			gp = ((ReportStyleImpl)report.style).getGeneralProperty(roundBoxStyle.generalProperty);
			bs = ((ReportStyleImpl)report.style).getBorderShape(roundBoxStyle.border);
			ps = ((ReportStyleImpl)report.style).getParaShape(roundBoxStyle.paraShape);
			cs = ((ReportStyleImpl)report.style).getCharShape(roundBoxStyle.charShape);
			li = ((ReportStyleImpl)report.style).getLinkInfo(roundBoxStyle.linkInfo);
			
			shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);
			shape.setShapeType(ShapeTypes.ROUND_RECT);

			if ( ctList == null  && (draw.value instanceof SystemVar)) {
				ctList = ((SystemVar)draw.value).getPageFormat(draw.width, currentPage, totPage, objectStyle, report.style);
			}

			if (ctList != null && !ctList.isEmpty() ) {
				textBox = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createTextbox((XSSFClientAnchor)clientAnchor);
			}
		} else if (type == 3) {
			CircleStyle circleStyle = (CircleStyle) objectStyle;

			ctList = draw.getTextLineInfo();
			gp = ((ReportStyleImpl)report.style).getGeneralProperty(circleStyle.generalProperty);
			bs = ((ReportStyleImpl)report.style).getBorderShape(circleStyle.border);
			ps = ((ReportStyleImpl)report.style).getParaShape(circleStyle.paraShape);
			cs = ((ReportStyleImpl)report.style).getCharShape(circleStyle.charShape);
			li = ((ReportStyleImpl)report.style).getLinkInfo(circleStyle.linkInfo);
						
			shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);
			shape.setShapeType(ShapeTypes.ELLIPSE);

			if ( ctList == null  && (draw.value instanceof SystemVar)) {
				ctList = ((SystemVar)draw.value).getPageFormat(draw.width, currentPage, totPage, objectStyle, report.style);
			}

			if (ctList != null && !ctList.isEmpty() ) {
				textBox = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createTextbox((XSSFClientAnchor)clientAnchor);
			}
		} else if (type == 4) {
			LineStyle lineStyle = (LineStyle)objectStyle;

			bs = ((ReportStyleImpl)report.style).getBorderShape(lineStyle.border);

			shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);

			// A slash line uses the inverted line shape so it runs the other way across the same
			// box.
			if (lineStyle.slash) {
				shape.setShapeType(ShapeTypes.LINE_INV);
			} else {
				shape.setShapeType(ShapeTypes.LINE);
			}
		} else if (type == 5 ) {
			// A failed image load only skips the picture; the border below is still drawn.
			ImgStyle imgStyle = (ImgStyle)objectStyle;
			ImgData imgData = (ImgData)draw.value;

			int pictureId = -1;

			try {
				pictureId = loadPicture(0, imgData);
			} catch (Exception e) {
				pictureId = -1;
			}

			// Aspect-ratio mode rereads the bytes for the chosen image kind, measures it, scales
			// it to fit the box and aligns it inside. E.g. a 150x150-point box with a
			// 400x200-pixel image: 300x150 points, rate min(0.5, 1.0) = 0.5, shown size 150x75,
			// and centred vertically at top+37.
			if (imgStyle.imgConstRate && pictureId != -1) {
				Image image = null;
				byte[] imageData = null;

				// Kinds 0 and 1 read the bytes loadPicture just cached, kind 2 decodes Base64 from
				// the string form, and any other kind uses the raw value.
				if ( imgData.getKind() == 0 ) {
					imageData = imageContainer.get(imgData.toString());
				} else if ( imgData.getKind() == 1 ) {
					imageData = imageContainer.get(imgData.toString());
				} else if ( imgData.getKind() == 2 ) {
					imageData = Base64.decode( imgData.toString().getBytes("utf-8") );
				} else {
					imageData = (byte[])imgData.getValue();
				}

				image = Image.getInstance(imageData);

				// Pixels are taken at 96 per inch and turned into points at 72 per inch, so 400
				// pixels become 300 points.
				double imgWidth = (image.getWidth() * 72.0) / 96.0;
				double imgHeight = (image.getHeight() * 72.0) / 96.0;

				double rate = getImageRate(draw, image);

				int imgShowWidth = (int)(imgWidth * rate);
				int imgShowHeight = (int)(imgHeight * rate);
				int xPos, yPos;

				// The first digit selects the horizontal placement and the digit after the comma
				// the vertical: 0 is left or top, 1 centre, and any other value right or bottom.
				String imageAlign = getImageAlign(imgStyle.imgAlign);
				int imageHansPos = Integer.parseInt(imageAlign.substring(0, 1));
				int imageVertPos = Integer.parseInt(imageAlign.substring(2));

				xPos = left;
				yPos = top;

				switch (imageHansPos) {
				case 0:
					xPos = left;
					break;
				case 1:
					xPos = left + (draw.width - imgShowWidth) / 2;
					break;
				default:
					xPos = left + draw.width - imgShowWidth;
					break;
				}

				switch (imageVertPos) {
				case 0:
					yPos = top;
					break;
				case 1:
					yPos = top + (draw.height - imgShowHeight) / 2;
					break;
				default:
					yPos = top + draw.height - imgShowHeight;
					break;
				}

				left = xPos;
				top = yPos;
				right =  left + imgShowWidth;
				bottom = top + imgShowHeight;

				emuLeftOffset = 0;
				emuRightOffset = 0;
				emuTopOffset = 0;
				emuBottomOffset = 0;

				sheetRow = Collections.binarySearch(pageRowPos, top);
				if(sheetRow < 0) {
					sheetRow = -(sheetRow+2);
					emuTopOffset = top - pageRowPos.get(sheetRow);
				}

				sheetBottomRow =  Collections.binarySearch(pageRowPos, bottom);
				if(sheetBottomRow < 0) {
					sheetBottomRow = -(sheetBottomRow+2);
					emuBottomOffset = bottom - pageRowPos.get(sheetBottomRow);
				}

				sheetColumn = Collections.binarySearch(sheetColPos, left);
				if(sheetColumn < 0) {
					sheetColumn = -(sheetColumn+2);
					emuLeftOffset = left - sheetColPos.get(sheetColumn);
				}

				sheetRightColumn =  Collections.binarySearch(sheetColPos, right);
				if(sheetRightColumn < 0) {
					sheetRightColumn = -(sheetRightColumn+2);
					emuRightOffset = right - sheetColPos.get(sheetRightColumn);
				}
				
				// The anchor is rebuilt around the scaled and aligned rectangle with the same
				// binary-search mapping.
				clientAnchor = drawingPatriarch.createAnchor(
						ptToEmu(emuLeftOffset), 
						ptToEmu(emuTopOffset),
						ptToEmu(emuRightOffset), 
						ptToEmu(emuBottomOffset), 
						(short)sheetColumn,  offsetRow + sheetRow,  
						(short)sheetRightColumn,
						offsetRow + sheetBottomRow);
			}

			if (pictureId != -1) {
				drawingPatriarch.createPicture(clientAnchor, pictureId);
			}

			// The border uses the drawing's original box, not the scaled image rectangle.
			BorderShape bsTemp = ((ReportStyleImpl)report.style).getBorderShape(imgStyle.border);
			if (bsTemp.type != 0) {
				convertImageBorder(draw, bsTemp);
			}
			return;
		} else if (type == 6) {
			// Types 6 and 7 carry raw picture bytes and are placed stretched over the whole
			// anchor.
			byte[] imgData = (byte[])draw.value;

			int pictureId = -1;

			try {
				pictureId = loadPicture(1, imgData);
			} catch (Exception e) {
				pictureId = -1;
			}

			if (pictureId != -1) {
				drawingPatriarch.createPicture(clientAnchor, pictureId);
			}
			return;
		} else if (type == 7) {
			byte[] imgData = (byte[])draw.value;

			int pictureId = -1;
			try {
				pictureId = loadPicture(1, imgData);
			} catch (Exception e) {
				pictureId = -1;
			}

			if (pictureId != -1) {
				drawingPatriarch.createPicture(clientAnchor, pictureId);
			}
			return;
		}

		// Lines get no fill; a fill colour of -1 means no fill.
		if ( shape != null) {
			if (type != 4) {
				if ( gp.fillColor != -1 ) {
					shape.setFillColor(Function.getRed(gp.fillColor),Function.getGreen(gp.fillColor),Function.getBlue(gp.fillColor));
				} else {
					shape.setNoFill(true);
				}
			}

			// Border type 0 only resets the line style and leaves colour and width unset; the
			// other types map to a preset and also set colour and width.
			if ( bs.type == 0) {
				shape.setLineStyle(0);
			} else {
				if(bs.type == 1) {
					shape.setLineStyle(0);
				} else if ( bs.type == 3) {
					shape.setLineStyle(7);
				} else if ( bs.type == 2) {
					shape.setLineStyle(2);
				} else if ( bs.type == 4) {
					shape.setLineStyle(2);
				} else if ( bs.type == 5) {
					shape.setLineStyle(2);
				} else {
					shape.setLineStyle(0);
				}

				shape.setLineStyleColor(Function.getRed((int)bs.lineColor), Function.getGreen((int)bs.lineColor), Function.getBlue((int)bs.lineColor));
				shape.setLineWidth(bs.width);
			}
		}
		
		// Text, links, insets and alignment are applied only when a text box was created, which
		// means the text list is non-empty.
		if (textBox != null) {
			textBox.setText((XSSFRichTextString)getRichText(ctList));
			
			if ( li != null && !li.address.equals("") ) {
				URI uri = null;
				
				if (!"".equals(li.params)) {
					uri = new URI(String.format("%s?%s",li.address, li.params));
				} else {
					uri = new URI(li.address);
				}
				
				// The link is an external relationship on the drawing part, and its id is set as
				// the text box's click target.
				PackageRelationship rel = (PackageRelationship) textBox.getDrawing().getPackagePart().addRelationship(uri,  TargetMode.EXTERNAL, XSSFRelation.SHEET_HYPERLINKS.getRelation());
			
				CTHyperlink link = CTHyperlink.Factory.newInstance();
				link.setId(rel.getId());

				textBox.getCTShape().getNvSpPr().getCNvPr().setHlinkClick(link);
			}
			
			// Insets come from the paragraph shape's margins.
			textBox.setLeftInset(ps.leftMargin);
			textBox.setTopInset(ps.topMargin);
			textBox.setRightInset(ps.rightMargin);
			textBox.setBottomInset(ps.bottomMargin);

			// Rotated text swaps roles: the paragraph alignment comes from the vertical alignment
			// and the vertical anchor from the horizontal alignment. -90 maps vertAlign 0 to left
			// and 2 to right, and 90 mirrors it. Other nonzero rotations get no alignment, and
			// only the first paragraph receives one.
			if( cs.rotation != 0) {
				if ( cs.rotation == -90 ) {
					if (gp.vertAlign == 0 ) {
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.L);
					}else if (gp.vertAlign == 1){
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.CTR);
					}else{
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.R);
					}

					if (ps.align == 1) {
						textBox.setVerticalAlignment(VerticalAlignment.CENTER);
					} else if (ps.align == 2) {
						textBox.setVerticalAlignment(VerticalAlignment.TOP);
					} else {
						textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
					}

					textBox.setTextDirection(TextDirection.VERTICAL);
				} else if ( cs.rotation == 90 ) {
					if (gp.vertAlign == 0 ) {
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.R);
					} else if (gp.vertAlign == 1) {
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.CTR);
					}else{
						textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.L);
					}

					if (ps.align == 1) {
						textBox.setVerticalAlignment(VerticalAlignment.CENTER);
					} else if (ps.align == 2) {
						textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
					} else {
						textBox.setVerticalAlignment(VerticalAlignment.TOP);
					}

					textBox.setTextDirection(TextDirection.VERTICAL_270);
				}
			} else {
				// Unrotated: vertAlign 0 top, 1 centre, otherwise bottom; paragraph align 1
				// centre, 2 right, otherwise left.
				if (gp.vertAlign == 0 ) {
					textBox.setVerticalAlignment(VerticalAlignment.TOP);
				} else if (gp.vertAlign == 1) {
					textBox.setVerticalAlignment(VerticalAlignment.CENTER);
				}else{
					textBox.setVerticalAlignment(VerticalAlignment.BOTTOM);
				}

				if (ps.align == 1) {
					textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.CTR);
				} else if (ps.align == 2) {
					textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.R);
				}else{
					textBox.getCTShape().getTxBody().getPArray(0).addNewPPr().setAlgn(STTextAlignType.L);
				}
			}
		}
	}

	/**
	 * Places a cell image stretched over the cell's area, shrunk by the paragraph margins. row is
	 * a sheet index, so offsetRow is subtracted to index pageRowPos, e.g. offsetRow 40, row 43 and
	 * height 2 span pageRowPos[3] to pageRowPos[5].
	 */
	private void convertCellImage(int row, int column, int height, int width, RenderCell cell) throws Exception {
		ObjectStyle objStyle = ((ReportStyleImpl)report.style).getObjectStyle(cell.style);

		ParaShape ps = ((ReportStyleImpl)report.style).getParaShape(((CellStyle)objStyle).paraShape);

		int top =  pageRowPos.get(row - offsetRow) + ps.topMargin;
		int bottom = pageRowPos.get(row - offsetRow + height) - ps.bottomMargin;
		// Columns index sheetColPos directly because sheet columns are not offset per page.
		int left =  sheetColPos.get(column) + ps.leftMargin;
		int right = sheetColPos.get(column + width) - ps.rightMargin;

		int emuLeftOffset = 0;
		int emuRightOffset = 0;
		int emuTopOffset = 0;
		int emuBottomOffset = 0;
		
		int sheetRow = Collections.binarySearch(pageRowPos, top);

		if(sheetRow < 0) {
			sheetRow = -(sheetRow+2);
			emuTopOffset = top - pageRowPos.get(sheetRow);
		}

		int sheetBottomRow =  Collections.binarySearch(pageRowPos, bottom);
		if(sheetBottomRow < 0) {
			sheetBottomRow = -(sheetBottomRow+2);
			emuBottomOffset = bottom - pageRowPos.get(sheetBottomRow);
		}

		int sheetColumn = Collections.binarySearch(sheetColPos, left);
		if(sheetColumn < 0) {
			sheetColumn = -(sheetColumn+2);
			emuLeftOffset = left - sheetColPos.get(sheetColumn);
		}

		int sheetRightColumn =  Collections.binarySearch(sheetColPos, right);
		if(sheetRightColumn < 0) {
			sheetRightColumn = -(sheetRightColumn+2);
			emuRightOffset = right - sheetColPos.get(sheetRightColumn);
		}
		
		SXSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();
		ClientAnchor clientAnchor = drawingPatriarch.createAnchor(
				ptToEmu(emuLeftOffset), 
				ptToEmu(emuTopOffset),
				ptToEmu(emuRightOffset), 
				ptToEmu(emuBottomOffset), 
				(short)sheetColumn,  offsetRow + sheetRow,  
				(short)sheetRightColumn,
				offsetRow + sheetBottomRow);

		clientAnchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

		int pictureId = -1;
		try {
			pictureId = loadPicture(0, cell.value);
		} catch (Exception e) {
			pictureId = -1;
		}
		// A failed load leaves the cell without a picture but does not stop the export.
		if (pictureId != -1) 
			drawingPatriarch.createPicture(clientAnchor, pictureId);
	}

	/**
	 * Draws an unfilled rectangle on the image drawing's original box with the same binary-search
	 * anchoring and line-style mapping as convertObject.
	 */
	private void convertImageBorder(RenderDraw draw, BorderShape bs) throws Exception {
		((ReportStyleImpl)report.style).getObjectStyle(draw.style);

		if ( bs.type == 0 ) return;

		int left = draw.left;
		int top = draw.top;
		int right =  left + draw.width;
		int bottom = top + draw.height;

		int emuLeftOffset = 0;
		int emuRightOffset = 0;
		int emuTopOffset = 0;
		int emuBottomOffset = 0;
		
		int sheetRow = Collections.binarySearch(pageRowPos, top);

		if(sheetRow < 0) {
			sheetRow = -(sheetRow+2);
			emuTopOffset = top - pageRowPos.get(sheetRow);
		}

		int sheetBottomRow =  Collections.binarySearch(pageRowPos, bottom);
		if(sheetBottomRow < 0) {
			sheetBottomRow = -(sheetBottomRow+2);
			emuBottomOffset = bottom - pageRowPos.get(sheetBottomRow);
		}

		int sheetColumn = Collections.binarySearch(sheetColPos, left);
		if(sheetColumn < 0) {
			sheetColumn = -(sheetColumn+2);
			emuLeftOffset = left - sheetColPos.get(sheetColumn);
		}

		int sheetRightColumn =  Collections.binarySearch(sheetColPos, right);
		if(sheetRightColumn < 0) {
			sheetRightColumn = -(sheetRightColumn+2);
			emuRightOffset = right - sheetColPos.get(sheetRightColumn);
		}
		
		SXSSFDrawing drawingPatriarch = sheet.createDrawingPatriarch();
		ClientAnchor clientAnchor = drawingPatriarch.createAnchor(
				ptToEmu(emuLeftOffset), 
				ptToEmu(emuTopOffset),
				ptToEmu(emuRightOffset), 
				ptToEmu(emuBottomOffset),
				(short)sheetColumn, offsetRow + sheetRow,  
				(short)sheetRightColumn,
				offsetRow + sheetBottomRow);

		clientAnchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

		XSSFSimpleShape shape = workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()).createDrawingPatriarch().createSimpleShape((XSSFClientAnchor)clientAnchor);

		shape.setShapeType(ShapeTypes.RECT);

		if ( shape != null) {

			shape.setNoFill(true);

			if ( bs.type == 0) {
				shape.setLineStyle(0);
			} else {
				if(bs.type == 1) {
					shape.setLineStyle(0);
				} else if ( bs.type == 3) {
					shape.setLineStyle(7);
				} else if ( bs.type == 2) {
					shape.setLineStyle(2);
				} else if ( bs.type == 4) {
					shape.setLineStyle(2);
				} else if ( bs.type == 5) {
					shape.setLineStyle(2);
				} else {
					shape.setLineStyle(0);
				}

				shape.setLineStyleColor(Function.getRed(bs.lineColor), Function.getGreen(bs.lineColor), Function.getBlue(bs.lineColor));
				shape.setLineWidth(bs.width);
			}
		}
	}

	/**
	 * Uses the smaller of the two scale factors so the image fits both dimensions, e.g. 0.5 and
	 * 1.0 give 0.5.
	 */
	private double getImageRate(RenderDraw draw, Image image) {
		double imgWidth = (image.getWidth() * 72.0) / 96.0;
		double imgHeight = (image.getHeight() * 72.0) / 96.0;

		double rateX = draw.width / imgWidth;
		double rateY = draw.height / imgHeight;

		double rate = rateX < rateY ? rateX : rateY;

		return rate;
	}

	/**
	 * Maps 0-8 row by row to "h,v" pairs, the first digit being imgAlign/3 and the second
	 * imgAlign%3; any other value centres the image both ways ("1,1").
	 */
	private String getImageAlign(int imgAlign) {
		String strAlign = "";

		if (imgAlign == 0) {
			strAlign = "0,0";
		} else if (imgAlign == 1) {
			strAlign = "0,1";
		} else if (imgAlign == 2) {
			strAlign = "0,2";
		} else if (imgAlign == 3) {
			strAlign = "1,0";
		} else if (imgAlign == 4) {
			strAlign = "1,1";
		} else if (imgAlign == 5) {
			strAlign = "1,2";
		} else if (imgAlign == 6) {
			strAlign = "2,0";
		} else if (imgAlign == 7) {
			strAlign = "2,1";
		} else if (imgAlign == 8) {
			strAlign = "2,2";
		} else {
			strAlign = "1,1";
		}

		return strAlign;
	}

	/**
	 * Returns a workbook picture index, or -1 when there are no bytes or any step fails, which
	 * callers treat as "draw nothing". Kind 0 takes an ImgData and kind 1 raw bytes; all bytes are
	 * registered as PNG.
	 */
	private int loadPicture(int kind, Object image) throws Exception {
		byte[] value = null;

		try{
			if (kind ==0) {
				ImgData imgData = (ImgData)image;

				if (imgData.getValue() == null) {
					return -1;
				} else if (imgData.getKind() == 0) {
					value = imageContainer.get(imgData.toString());

					if (value == null) {
						try {
							value = report.server.imageManager.getWebSourceData(imgData.toString(), imgData.getProperties(), report.request);
						} catch (Exception e) {
							logger.error("EXCELConverter.loadPicture", 10, "failed",null);
							return -1;
						}

						// The cache is cleared whole when it exceeds 20 entries, so it never holds
						// more than 21.
						if (imageContainer.size() > 20) {
							imageContainer.clear();
						}

						imageContainer.put(imgData.toString(), value);
					}
				} else if (imgData.getKind() == 1) {
					value = imageContainer.get(imgData.toString());

					if (value == null) {
						try {
							value = report.server.imageManager.getFileSourceData(imgData.toString());
						} catch (Exception e) {
							logger.error("EXCELConverter.loadPicture", 20, "failed",null);
							return -1;
						}

						if (imageContainer.size() > 20) {
							imageContainer.clear();
						}

						imageContainer.put(imgData.toString(), value);
					}
				} else if ( imgData.getKind() == 2 ) {
					// Kind 2 holds Base64 text in its string form; other kinds hold the bytes as
					// the value.
					value = Base64.decode( imgData.toString().getBytes("utf-8") );
				} else {
					value = (byte[])imgData.getValue();
				}
			}
			else if (kind == 1) {
				value = (byte[])image;
			}
		} catch (Throwable e) { 	logger.error("EXCELConverter.loadPicture", 30, "failed", e); return -1;	}

		if (value != null) {
			try {
				// The returned index is what createPicture takes.
				return workbook.addPicture(value, Workbook.PICTURE_TYPE_PNG);
			} catch (Exception e) { 	logger.error("EXCELConverter.loadPicture", 40, "failed", null); return -1;	}
		} else {
			return -1;
		}
	}

	/**
	 * Builds one string from all lines, adding "\n" after each line with lineFeed, then applies
	 * each span's font over a running character index. For spans "a" and "b" on a line with
	 * lineFeed followed by line "c", the text "ab\nc" gets fonts on [0,1), [1,3) and [3,4). The
	 * span texts of a line must add up to its line text.
	 */
	private RichTextString getRichText(List<TextLineInfo> ctList) {
		int lineCount = ctList.size();
		StringBuilder textBuffer = new StringBuilder();

		for(int i = 0; i < lineCount; ++i) {
			textBuffer.append(ctList.get(i).getLineText());

			if(ctList.get(i).lineFeed) {
				textBuffer.append("\n");
			}
		}

		XSSFRichTextString richText = (XSSFRichTextString)createHelper.createRichTextString(textBuffer.toString());

		int index = 0;
		for(int i = 0; i < lineCount; ++i) {
			TextLineInfo textLineInfo = ctList.get(i);
			int charStyleSize = textLineInfo.getSpanInfoSize();

			for(int j = 0; j < charStyleSize; ++j) {
				TextSpanInfo cSpan = textLineInfo.get(j);
				int index2 = cSpan.getCharShape();

				CharShape charShape = (CharShape)rs.getCharShape(index2);

				boolean isBold = false;
				XSSFColor color = getColorIndex(charShape.fontColor);

				int script = 0;
				if (charShape.fontScript == 1){
					script = Font.SS_SUB;
				} else if ( charShape.fontScript == 2 ) {
					script = Font.SS_SUPER;
				}

				String fontName = charShape.fontface;
				byte byteUnderLine = Font.U_NONE;

				if (charShape.bold)  isBold = true;
				if (charShape.underline) byteUnderLine = Font.U_SINGLE;
				
				int hwFontSize;

				// Font-resize mode shrinks every font by one point.
				if (manager.reportParams.excelFontResize) {
					hwFontSize = charShape.height - 1;
				} else {
					hwFontSize = charShape.height;
				}
				
				// Reuses any workbook font with identical attributes; strikeout is always false.
				// The int size here widens to the point-based setFontHeight overload, unlike the
				// twentieths of a point used in createCellStyle.
				XSSFFont font = findFont(isBold, color, (short)hwFontSize, fontName, charShape.italic, false, (short)script, byteUnderLine);

				if (font == null){
					font = workbook.getXSSFWorkbook().createFont();
					font.setFontName(fontName);
					font.setColor(color);
					font.setFontHeight(hwFontSize);
					font.setBold(isBold);
					font.setItalic(charShape.italic);
					font.setUnderline(byteUnderLine);
					font.setTypeOffset((short)script);
				}

				// The last span of a line with lineFeed also covers the "\n" that was appended
				// after it.
				if (j == charStyleSize - 1 && textLineInfo.lineFeed) {
					richText.applyFont(index, index + cSpan.text.length() + 1, font);
					index += cSpan.text.length() + 1;
				} else {
					richText.applyFont(index, index + cSpan.text.length(), font);
					index += cSpan.text.length();
				}
			}
		}

		return richText;
	}

	/**
	 * Linear scan over every workbook font, returning the first match; fonts created in
	 * getRichText become candidates for later lookups.
	 */
	private XSSFFont findFont( boolean isBold, XSSFColor color, short fontHeight, String fontName, boolean isItalic, boolean isStrikeout, short script, byte byteUnderLine) {
		short numOfFonts = workbook.getNumberOfFonts();

		for (short s = 0; s < numOfFonts; s++) {
			XSSFFont font = workbook.getXSSFWorkbook().getFontAt(s);
			if (font.getBold() == isBold && 
					font.getXSSFColor().equals(color) && 
					font.getFontHeightInPoints() == fontHeight && 
					font.getFontName().equals(fontName) && 
					font.getItalic() == isItalic && 
					font.getStrikeout() == isStrikeout && 
					font.getTypeOffset() == script && 
					font.getUnderline() == byteUnderLine) {
				
				return font;
			}
		}

		return null;
	}

	/**
	 * 1 point is 20 twips of 635 EMU each, i.e. 12700 EMU, so 4 points give 50800.
	 */
	private int ptToEmu(int point) {
		return (int) Math.round(point * 20.0 * 635.0);
	}

	/**
	 * Creates, caches and assigns this.cellStyle for one report style. Fill, alignment, rotation,
	 * font, number format and, for style type 0 only, the four borders are copied.
	 */
	private void createCellStyle(int styleIndex, String styleName) throws Exception {
		XSSFFont font = null;
		CellStyle tempCellStyle = (CellStyle)rs.getObjectStyle(styleIndex);
		
		cellStyle = (XSSFCellStyle) workbook.createCellStyle();

		mapStyle.put(styleName, cellStyle);

		CharShape charShape = rs.getCharShape(tempCellStyle.charShape);
		ParaShape paraShape = rs.getParaShape(tempCellStyle.paraShape);
		GeneralProperty gp = ((ReportStyleImpl)report.style).getGeneralProperty(tempCellStyle.generalProperty);

		// A fill colour of -1 means no fill; otherwise the cell is filled solid.
		if (gp.fillColor != -1) {
			cellStyle.setFillForegroundColor(getColorIndex(gp.fillColor));
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		if ( paraShape.align == 1) {
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
		} else if ( paraShape.align == 2) {
			cellStyle.setAlignment(HorizontalAlignment.RIGHT);
		} else {
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
		}

		if ( gp.vertAlign  == 1) {
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		} else if ( gp.vertAlign == 2) {
			cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		} else {
			cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
		}

		// 90 maps to 90 and -90 maps to 180; other rotations are ignored.
		if (charShape.rotation == 90) {
			cellStyle.setRotation((short)90);
		} else if (charShape.rotation == -90) {
			cellStyle.setRotation((short)180);
		}

		boolean isBold = false;
		XSSFColor color = getColorIndex(charShape.fontColor);
		String fontName = charShape.fontface;
		
		// Names the font mapper does not know fall back to defaultFontName.
		if(AIServer.getFontManager().getFontMapper().getBaseFontParameters(fontName) == null){
			fontName = defaultFontName;
		}
		
		byte byteUnderLine = Font.U_NONE;

		if (charShape.bold)  isBold = true;
		if (charShape.underline) byteUnderLine = Font.U_SINGLE;

		short hwFontSize;
	
		// The short argument selects the overload taking twentieths of a point, e.g. 10 points
		// give 200, or 180 in font-resize mode.
		if (manager.reportParams.excelFontResize) {
			hwFontSize = (short)((charShape.height - 1) * 20);
		} else {
			hwFontSize = (short)(charShape.height * 20);
		}
		
		font = (XSSFFont)workbook.createFont();
		
		font.setFontName(fontName);
		font.setColor(color);
		font.setFontHeight(hwFontSize);
		font.setBold(isBold);
		font.setItalic(charShape.italic);
		font.setUnderline(byteUnderLine);
		
		cellStyle.setFont(font);

		String strKosher = manager.request.getHeader("Accept-Language");
		if (strKosher == null) {
			strKosher = "ko-KR";
		}
		
		// Only display format types 1 and 4 install the custom format string.
		if (gp.displayFormatType == 1 || gp.displayFormatType == 4) {
			DataFormat dataFormat = workbook.createDataFormat();
			cellStyle.setDataFormat(dataFormat.getFormat(gp.displayFormat));
		}

		// Each side gets a border only when its border type is nonzero.
		if (tempCellStyle.type == 0) {
			BorderShape bls = rs.getBorderShape(tempCellStyle.leftBorder);

			if (bls.type != 0) {
				cellStyle.setBorderLeft(getBorderType(bls.type, bls.width));
				cellStyle.setLeftBorderColor(getColorIndex(bls.lineColor));
			}

			BorderShape bts = rs.getBorderShape(tempCellStyle.topBorder);

			if (bts.type != 0) {
				cellStyle.setBorderTop(getBorderType(bts.type, bts.width));
				cellStyle.setTopBorderColor(getColorIndex(bts.lineColor));
			}

			BorderShape brs = rs.getBorderShape(tempCellStyle.rightBorder);

			if (brs.type != 0) {
				cellStyle.setBorderRight(getBorderType(brs.type, brs.width));
				cellStyle.setRightBorderColor(getColorIndex(brs.lineColor));
			}

			BorderShape bbs = rs.getBorderShape(tempCellStyle.bottomBorder);

			if (bbs.type != 0) {
				cellStyle.setBorderBottom(getBorderType(bbs.type, bbs.width));
				cellStyle.setBottomBorderColor(getColorIndex(bbs.lineColor));
			}
		}
	}

	private int getLocale(String strKosher) {
		int locale = 998;

		if (strKosher.indexOf("ko") != -1 || strKosher.indexOf("en") != -1) {
			locale = 999;
		} else if (strKosher.indexOf("ar") != -1) {
			locale = 3;
		} else if (strKosher.indexOf("de-de") != -1 || strKosher.indexOf("el") != -1 || strKosher.indexOf("ru") != -1 || 
				strKosher.indexOf("da") != -1 || strKosher.indexOf("it") != -1 || strKosher.indexOf("id") != -1) {
			
			//De-de                  ; German (Germany) 
			//el                     ; Greek (Greece)  
			//ru                     ; Russian (Russia) 
			//da                     ; Danish (Denmark) 
			//it-it                  ; Italian (Italy) 
			//id-id                  ; 인도네시아어 (인도네시아) 
			locale = 0;
		} else if (strKosher.indexOf("de-ch") != -1) {
			//de-ch                  ; German (Switzerland) 
			locale = 2;
		} else if (strKosher.indexOf("nl_BE") != -1 || strKosher.indexOf("fr-fr") != -1) {
			//nl-be                  ; Dutch (Belgium) 
			//Fr-fr                  ; French (France)  
			locale = 1;
		}

		return locale;
	}

	/**
	 * Splits the packed value into red, green and blue and returns a new XSSFColor each time;
	 * findFont compares colours with equals.
	 */
	private XSSFColor getColorIndex(int value) {
		int red = Function.getRed(value);
		int green = Function.getGreen(value);
		int blue = Function.getBlue(value);

		XSSFColor  index = new XSSFColor (new java.awt.Color(red, green, blue));

		return index;
	}

	/**
	 * Type 1 picks by width: below 1.5 THIN, from 1.5 to below 3 MEDIUM, 3 or more THICK, so 2.0
	 * gives MEDIUM. Type 2 turns MEDIUM_DASHED from 1.5; 3 is dotted, 4 and 5 dashed, 8 medium,
	 * and any other type NONE.
	 */
	private BorderStyle getBorderType(int type, double width) throws Exception{
		BorderStyle index = BorderStyle.NONE;

		if(type == 1) {
			if (1.5 <= width && width < 3) {
				index =  BorderStyle.MEDIUM;
			} else if (3 <= width) {
				index =  BorderStyle.THICK;

			} else {
				index =  BorderStyle.THIN;
			}
		} else if (type == 8) {
			index =  BorderStyle.MEDIUM;
		} else if (type == 2) {
			if (1.5 <= width) {
				index =  BorderStyle.MEDIUM_DASHED;
			} else {
				index =  BorderStyle.DASHED;
			}
		} else if (type == 3) {
			index =  BorderStyle.DOTTED;
		} else if (type == 4) {
			index =  BorderStyle.DASHED;
		} else if (type == 5) {
			index =  BorderStyle.DASHED;
		}

		return index;
	}

	/**
	 * Uses the same type-to-preset mapping as convertObject; type 8 also sets width 3.
	 */
	private void setLineStyle(XSSFSimpleShape shape, BorderShape bs ) {
		if ( bs.type == 1) {
			shape.setLineStyle(0);
		} else if ( bs.type == 3) {
			shape.setLineStyle(7);
		} else if ( bs.type == 2) {
			shape.setLineStyle(2);
		} else if ( bs.type == 4) {
			shape.setLineStyle(2);
		} else if ( bs.type == 5) {
			shape.setLineStyle(2);
		} else {
			shape.setLineStyle(0);
		}

		if(bs.type == 8) {
			shape.setLineWidth(3);
		}
	}

	
	/**
	 * Sends the download headers before any workbook bytes. A save name keeps its last '/'
	 * segment, which Firefox and Safari get as bytes reread as Latin-1 and other browsers get
	 * URL-encoded as UTF-8. With no save name the reportID parameter is used, or "temporary" when
	 * it is missing or MetaReportId is present.
	 */
	private void getClientFileName() throws Exception {
		String strCont = "";
		String strFileName = "";
		String strFileEtc = "attachment; filename=";

		try	{
			if (!manager.reportParams.saveFileName.equals("")) {
				String[] docName = manager.reportParams.saveFileName.split("/");

				if (manager.reportParams.getBrowser(manager.userAgent).indexOf("Firefox") != -1) {
					strFileName = strFileEtc + new String (docName[docName.length - 1].getBytes(), "latin1");
				} else if (manager.reportParams.getBrowser(manager.userAgent).indexOf("Safari") != -1) {
					strFileName = strFileEtc + new String (docName[docName.length - 1].getBytes(), "latin1");
				} else {
					strFileName =  strFileEtc + java.net.URLEncoder.encode(docName[docName.length - 1], "utf-8");
				}
				
				strFileName += ".xlsx";
			} else {
				String metaRepId = (String)manager.parameterDecoder.getParameter("MetaReportId");
				String reportId = (String)manager.parameterDecoder.getParameter("reportID");

				if ( reportId == null ) {
					reportId = "temporary";
				}

				if ( metaRepId != null ) {
					reportId = "temporary";
				} 

				strFileName = strFileEtc + reportId + ".xlsx";
			}                           

		} catch (Exception ex){
			throw new Exception (ex);
		}
		
		// URL encoding writes spaces as '+', so every '+' is turned back into a space.
		strCont = strFileName.replaceAll("\\+", " ");
		
		writer.setHeader("Content-Disposition", strCont);
		// The fileDownloadToken cookie is set to "success" on every download.
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		writer.initResponse();
	}

	/**
	 * Returns null for a null or empty map or a missing key; a present value is cast to String.
	 */
	private String getProperty(String key, Map mapProperty) {
		String strCont = "";

		if (mapProperty == null || mapProperty.isEmpty()) {
			return null;
		}

		strCont = (String)mapProperty.get(key);

		if (strCont == null) {
			return null;
		}

		return strCont;
	}
}
