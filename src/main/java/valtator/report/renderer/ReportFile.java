/*
 * Writes a rendered report into a temporary binary file and reads it back. The file holds a
 * marker, a length-prefixed header and viewer-parameter block, one block per writePage call with
 * that page's tables, cells and drawing objects, optional precedence blocks, then the style table,
 * the page table, the report/sheet tree and a trailer whose offset is stored in the last four
 * bytes. Fixed fields are little-endian 32-bit ints staged in the shared buf, and variable data is
 * a tagged markup using characters 1, 2 and 3, parsed by Function.xmlParser. While writing,
 * writeOffset tracks the absolute file position, so each record can return where it starts. While
 * reading, currentOffset holds the file position of the block loaded into buf, and subtracting it
 * turns stored positions into buf indexes. Calls must run in order: writePage, then writePrecede
 * for each page, with writeReport last; for reading, readReport first, then readPrecede before
 * readPage for each page.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BarcodeStyle;
import valtator.report.binder.BorderShape;
import valtator.report.binder.BoxStyle;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.ChartStyle;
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
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.ReportFileStream;
import valtator.report.util.SystemVar;
import valtator.server.util.Base64;

import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * BIN 형식의 레포트생성 및 읽기 클래스
 * </p>
 */
public class ReportFile {
	/**
	 * Stream over the temporary file; while writing, its position must stay equal to writeOffset,
	 * because record offsets are taken from writeOffset and not from the stream.
	 */
	protected ReportFileStream rfs;
	/**
	 * Shared scratch builder for markup text; each writer turns it into UTF-8 bytes and empties
	 * it, and writeCell and writeDraw treat a non-empty builder as markup to store, so no method
	 * may leave text behind.
	 */
	protected StringBuilder builder;
	/**
	 * Absolute file position of the next byte while writing; every writer adds exactly the bytes
	 * it sends to the stream, including each 4-byte length prefix, because the offsets it returns
	 * are read from this field.
	 */
	protected int writeOffset = 0;

	/**
	 * Staging area for one binary block: on write it collects ints and markup bytes before a
	 * single stream write; on read it holds one block loaded from the file.
	 */
	protected byte[] buf = null;
	/**
	 * Next write position in buf; each block writer resets it to 0 before staging.
	 */
	protected int bufIndex = 0;
	/**
	 * Capacity of buf, starting at 50 KB and only growing; writeReport stores it as the bs
	 * attribute so readReport can allocate a buffer as large as the biggest one used while
	 * writing.
	 */
	protected int bufSize = 50 * 1024;

	protected int currentPageNum = 0;

	protected int targetConvert = 1;
	protected boolean excelMerge = false;
	protected int lastPageNum = 0;
	protected String headerName = "";
	protected String repeatHeaderName = "";
	protected String repeatHeaderParentName = "";

	/**
	 * File position of the block now in buf on read, subtracted from stored absolute offsets to
	 * get buf indexes; readReport also uses it as the cursor through the page table.
	 */
	private int currentOffset = 0;
	
	/**
	 * Pool of RenderCell objects reused across reads; curCellIndex is the next slot readCell will
	 * take, and the pool grows only when that index reaches its size.
	 */
	private List<RenderCell> cellContainer = null;
	private int curCellIndex = 0;
	
	/**
	 * Pool of RenderDraw objects handled the same way as the cell pool, with curDrawIndex as the
	 * next slot.
	 */
	private List<RenderDraw> drawContainer = null;
	private int curDrawIndex = 0;
	
	/**
	 * While writing, these collect the objects flagged precedenceSummary so each gets a PS index;
	 * while reading, they are the lists that PS indexes resolve against. They are null outside
	 * those calls.
	 */
	private List<RenderCell> precedenceCells;
	private List<RenderDraw> precedenceDraws;

	/**
	 * Control characters that act as the markup's tag-open, tag-close and attribute-quote
	 * characters; the same three values are passed to Function.xmlParser on every read.
	 */
	static final String OPEN_TAG = new String(new char[] { 1 });
	static final String CLOSE_TAG = new String(new char[] { 2 });
	static final String QUOTE = new String(new char[] { 3 });

	/**
	 * <p>
	 * 등록정보를 기록하고 임시파일을 초기화하는 생성자 <br>
	 * </p>
	 * 
	 * @param manager
	 *            사용자 요청에 대한 정보 Object
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	public ReportFile(ReportManager manager) throws Exception {
		// Creates a new temporary file in the server's temp directory and writes the header at
		// once, so writeOffset already points past it when the first page block is written.
		rfs = new ReportFileStream(manager.server.tempDir);
		builder = new StringBuilder();

		buf = new byte[bufSize];

		writeHeader(manager);
	}

	/**
	 * <p>
	 * 기존 임시파일을 여는 생성자 <br>
	 * </p>
	 * 
	 * @param manager
	 *            사용자 요청에 대한 정보 Object
	 * @param tempFile
	 *            임시파일
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	public ReportFile(ReportManager manager, String tempFile) throws Exception {
		// Opens an existing temporary file; no header is written and writeOffset stays 0, and the
		// read methods locate every block from the trailer pointer at the end of the file.
		rfs = new ReportFileStream(manager.server.tempDir, tempFile);
		builder = new StringBuilder();

		buf = new byte[bufSize];
	}

	/**
	 * <p>
	 * tempfile close
	 * </p>
	 * 
	 * @param bDeleteOnExit
	 *            true 이면 saveClose, false 이면 close
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	public void close(boolean bDeleteOnExit) throws Exception {
		if (bDeleteOnExit)
			rfs.saveClose();
		else
			rfs.close();
	}

	/**
	 * <p>
	 * 임시파일명 조회 반환
	 * </p>
	 * 
	 * @return 임시파일명
	 */
	public String getFileName() {
		return rfs.getFileName();
	}

	/**
	 * 파일에 파일헤더정보 기록하는 메소드
	 * 
	 * @param manager
	 *            ReportManager
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	protected void writeHeader(ReportManager manager) throws Exception {
		// The marker is written without a length prefix, so writeOffset starts at its UTF-8 byte
		// length; every block after it carries a 4-byte length prefix.
		builder.append(OPEN_TAG + "AIBin" + CLOSE_TAG);
		byte[] headerBytes = builder.toString().getBytes("utf-8");

		writeOffset = headerBytes.length;
		rfs.write(headerBytes);
		builder.delete(0, builder.length());

		// The H element and the PM block of viewer parameters go into one block whose length is
		// written first by encodeUnsignedInt, which is why writeOffset grows by 4 plus the byte
		// count.
		builder.append(OPEN_TAG + "H ver=" + QUOTE + "2" + QUOTE + " enc="
			+ QUOTE + "utf-8" + QUOTE + "/" + CLOSE_TAG);
		builder.append(OPEN_TAG + "PM" + CLOSE_TAG);
		builder.append(getViewerParams(manager));
		builder.append(OPEN_TAG + "/PM" + CLOSE_TAG);
		byte[] byteViewerParams = builder.toString().getBytes("utf-8");
		builder.delete(0, builder.length());

		writeOffset += 4 + byteViewerParams.length;
		rfs.encodeUnsignedInt(byteViewerParams.length);
		rfs.write(byteViewerParams);		
	}

	/**
	 * <p>
	 * 레포트를 임시파일에 기록하는 메소드
	 * </p>
	 * 
	 * @param renderReports
	 *            기록할 레포트 List
	 * @param reportStyle
	 *            ReportStyleImpl
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	public void writeReport(List<ReportPage> renderReports, ReportStyle reportStyle) throws Exception {
		// The style table goes out first at the current writeOffset, and its start is kept for the
		// so attribute of the trailer.
		int writeStyle = writeStyle(reportStyle);
		// The page table begins where the style table ended; this start becomes the po attribute.
		int writePage = writeOffset;

		bufIndex = 0;
		// Placeholder for the page table's byte length, overwritten once every page record is in
		// buf.
		writeBuf(0); // totalLength return
		
		int cntReports = renderReports.size();
		for (int i = 0; i < cntReports; i++) {
			ReportPage pageReports = renderReports.get(i);
			
			// The RI and SI markup for this report and sheet are built in the same loop order as
			// the indexes written into each page record, so readReport can map index pairs back to
			// the sheets it rebuilds.
			builder.append(OPEN_TAG + "RI n=" + QUOTE + pageReports.reportName + QUOTE + CLOSE_TAG);
			int cntSheets = pageReports.sheetPages.size();
			for (int j = 0; j < cntSheets; j++) {
				SheetPage sheetPages = pageReports.sheetPages.get(j);
				
				builder
					.append(OPEN_TAG + "SI n=" + QUOTE + sheetPages.sheetName + QUOTE);
				// pnm and spn are written only for a non-zero numbering mode; readReport leaves
				// the SheetPage values unchanged when they are absent.
				if (sheetPages.pageNumberingMode != 0) {
					builder.append(" pnm=" + QUOTE
						+ sheetPages.pageNumberingMode + QUOTE + " spn=" + QUOTE
						+ sheetPages.startPageNumber + QUOTE);
				}
				builder.append("/" + CLOSE_TAG);		

				int cntPages = sheetPages.pages.size();
				for (int k = 0; k < cntPages; k++) {
					Page pages = sheetPages.pages.get(k);
					// Page record: a length counting eight ints (32 bytes) plus the table offset
					// list, then the fields in that order. Example: tableOffsets [1000, 800] gives
					// 32 + 8 = 40, so the record takes 44 bytes with its length field.
					writeBuf(32 + (pages.tableOffsets.size() * 4)); // totalLength
					// The report index i and sheet index j let readReport attach the page with
					// reports.get(i).get(j).
					writeBuf(i);
					writeBuf(j);
					writeBuf(pages.paperInfo);
					writeBuf(pages.pageSequence);
					writeBuf(pages.precedenceOffset);
					writeBuf(pages.renderingFitState);
					writeBuf(pages.startPageNum);
					writeBuf(pages.tableOffsets.size() * 4);
					// tableOffsets holds one (block start, block length) pair per writePage call
					// on this page.
					writeBuf(pages.tableOffsets);					
				}
			}
			
			builder.append(OPEN_TAG + "/RI" + CLOSE_TAG);
		}

		// Patch the placeholder at index 0 with the page table's length, which excludes the 4-byte
		// length field itself.
		int bufTempSize = bufIndex;
		bufIndex = 0;
		writeBuf(bufTempSize - 4);

		rfs.write(buf, bufTempSize);
		writeOffset += bufTempSize;

		// The report/sheet tree starts here; its start becomes the ro attribute, and it is stored
		// length-prefixed like the other markup blocks.
		int writeReport = writeOffset;
		byte[] byteReport = builder.toString().getBytes("utf-8");
		builder.delete(0, builder.length());

		writeOffset += 4 + byteReport.length;
		rfs.encodeUnsignedInt(byteReport.length);
		rfs.write(byteReport);

		// Trailer element DI: offsets of the page table, report tree and style table, plus the
		// final buffer size.
		builder.append(OPEN_TAG + "DI po=" + QUOTE + writePage + QUOTE + " ro="
			+ QUOTE + writeReport + QUOTE);
		builder.append(" so=" + QUOTE + writeStyle + QUOTE + " bs=" + QUOTE
			+ bufSize + QUOTE + "/" + CLOSE_TAG);
		byte[] byteDataInfo = builder.toString().getBytes("utf-8");
		builder.delete(0, builder.length());

		// The trailer's bytes are not added to writeOffset, so writeOffset still holds the
		// trailer's start, and the last four bytes of the file point to it.
		rfs.encodeUnsignedInt(byteDataInfo.length);
		rfs.write(byteDataInfo);
		rfs.encodeUnsignedInt(writeOffset);
	}


	/**
	 * <p>
	 * 임시파일에서 레포트 정보를 읽는 메소드
	 * </p>
	 * 
	 * @param reports
	 *            읽어들인 레포트 List
	 * @param reportStyle
	 *            ReportStyleImpl
	 * @exception Exception
	 *                처리중 발생된 exception
	 */
	public void readReport(List<ReportPage> reports, ReportStyle reportStyle) throws Exception {

		// The file's last four bytes give the trailer offset; the trailer is a length-prefixed
		// markup block.
		rfs.seek(rfs.length() - 4);
		rfs.seek(rfs.readInt()); // pointer off	
		byte[] dataTableBytes = new byte[rfs.readInt()];
		rfs.read(dataTableBytes);
		
		String dataTableStr = new String(dataTableBytes, "UTF-8");		
		AIXmlStruct aiXmlStructImpl = null;
		AIXmlStruct tmpAiXmlStructImpl = null;
		
		aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
		
		int tmpStartOffset = 0;
		int tmpTblSize = dataTableStr.length();
		// Function.xmlParser returns the position after what it consumed; the loop runs until the
		// whole string is parsed into aiXmlStructImpl.
		while (tmpStartOffset != tmpTblSize) {
			tmpStartOffset = Function.xmlParser(dataTableStr,tmpStartOffset, tmpTblSize, aiXmlStructImpl,
				(char) 1, (char) 2, (char) 3, true);
		}
		// DI is the trailer's only element, so it is the first child.
		tmpAiXmlStructImpl = aiXmlStructImpl.getChildElement(0);
		// buf is reallocated at the writer's final size so any block staged through the writer's
		// buffer fits when loaded back.
		bufSize = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("bs"));
		buf = new byte[bufSize];
		
		String strPageOffset = "";
		strPageOffset = tmpAiXmlStructImpl.getAttribValue("po");
		int pageTblOffset = Integer.parseInt(strPageOffset);
		
		String strStyleOffset = "";
		strStyleOffset = tmpAiXmlStructImpl.getAttribValue("so");
		int styleTblOffset = Integer.parseInt(strStyleOffset);
		
		String strReportOffset = "";
		strReportOffset = tmpAiXmlStructImpl.getAttribValue("ro");
		int reportTblOffset = Integer.parseInt(strReportOffset);		
		
		// Styles are read before pages, since cell and draw style numbers index into these lists.
		readStyle(styleTblOffset, reportStyle);
			
		rfs.seek(reportTblOffset);	
		byte[] reportTableBytes = new byte[rfs.readInt()];
		rfs.read(reportTableBytes);
		
		String reportTableStr = new String(reportTableBytes, "UTF-8");		
		
		aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
		tmpAiXmlStructImpl = null;
		
		tmpStartOffset = 0;
		tmpTblSize = reportTableStr.length();	

		while (tmpStartOffset != tmpTblSize) {
			tmpStartOffset = Function.xmlParser(reportTableStr,	tmpStartOffset, tmpTblSize, aiXmlStructImpl,
				(char) 1, (char) 2, (char) 3, true);
		}
		
		// Rebuild reports and sheets in written order; page records refer to them by position, not
		// by name.
		int cntXmlData = aiXmlStructImpl.getChildElementSize();
		for (int i = 0; i < cntXmlData; i++) {
			tmpAiXmlStructImpl =  aiXmlStructImpl.getChildElement(i);
			ReportPage pageReports = new ReportPage(tmpAiXmlStructImpl.getAttribValue("n"));
			reports.add(pageReports);	
			
			int cntSheetXmlData = tmpAiXmlStructImpl.getChildElementSize();
			for (int j = 0; j < cntSheetXmlData; j++) {
				AIXmlStruct sheetXmlStruct = tmpAiXmlStructImpl.getChildElement(j);
				SheetPage sheetPages = new SheetPage(sheetXmlStruct.getAttribValue("n"));
				String pnm = sheetXmlStruct.getAttribValue("pnm");
				if (pnm != null)
					sheetPages.pageNumberingMode = Integer.parseInt(pnm);
				String spn = sheetXmlStruct.getAttribValue("spn");
				if (spn != null)
					sheetPages.startPageNumber = Integer.parseInt(spn);
				pageReports.add(sheetPages);
			}
		}
			
		// The page table's first int is its length without itself; all records after it are loaded
		// into buf from index 0.
		rfs.seek(pageTblOffset);
		int tempOffset = rfs.readInt();
		rfs.read(buf, tempOffset);

		// currentOffset serves here as a cursor over records, advancing by each record's length
		// plus 4.
		currentOffset = 0;
		
		// The loop stops when the cursor equals the loaded length exactly, relying on the record
		// lengths adding up to it.
		while (currentOffset != tempOffset) {
			int headerPosLen = readBuf(currentOffset);
			SheetPage sheetPages = reports.get(readBuf(currentOffset + 4)).get(readBuf(currentOffset + 8));
			
			// The Page constructor gets the sequence from +16 before the paper info from +12, the
			// reverse of the order in the record.
			Page pages = new Page(readBuf(currentOffset + 16), readBuf(currentOffset + 12), sheetPages.getSheetName());
			pages.precedenceOffset = readBuf(currentOffset + 20);
			pages.renderingFitState = readBuf(currentOffset + 24);
			pages.startPageNum = readBuf(currentOffset + 28);

			sheetPages.add(pages);

			// The table offset list starts at +36, and its byte length is at +32.
			pages.getTableOffsets().addAll(readBuf(currentOffset + 36, readBuf(currentOffset + 32)));
			
			currentOffset += headerPosLen + 4;
		}
	}

	/**
	 * 임시파일에 Page정보 기록하는 메소드
	 * 
	 * @param pagePos
	 *            기록할 Page
	 * @exception Exception
	 *                처리중 발생된 Exception
	 */
	public void writePage(Page pagePos) throws Exception {
		// The whole page block is staged from buf index 0 and sent to the stream in one write at
		// the end.
		bufIndex = 0;
		
		// The page's existing precedence lists are used as the starting point, so PS indexes
		// continue across repeated writePage calls on the same page; missing lists start empty.
		precedenceCells = pagePos.getPrecedenceCells();
		if (precedenceCells == null)
			precedenceCells = new ArrayList<RenderCell>();

		precedenceDraws = pagePos.getPrecedenceDraws();
		if (precedenceDraws == null)
			precedenceDraws = new ArrayList<RenderDraw>();
		
		// The block start is recorded now, and the block length is appended after the tables, so
		// each call adds one (start, length) pair.
		List tmpTblOfs = pagePos.getTableOffsets();
		tmpTblOfs.add(writeOffset);
		
		// Table count covers the optional background, header and footer tables plus the body
		// tables.
		int tableCount = 0;
		if (pagePos.bgTable != null)
			tableCount++;
		if (pagePos.headerTable != null)
			tableCount++;
		if (pagePos.footerTable != null)
			tableCount++;
		int cntTable = pagePos.tableList.size();
		tableCount += cntTable;
		
		// Block header: byte length of the offset list, then one zero slot per table, filled in at
		// buf index 4 later. Example: background, header and two body tables give 4 tables and a
		// 20-byte header.
		writeBuf(tableCount * 4);
		for (int i = 0; i < tableCount; i++)
			writeBuf(0);
		
		// writeOffset moves past the header before any table is written, so the starts returned by
		// writeTable are absolute file positions.
		writeOffset += 4 + (tableCount * 4); 
		
		// Tables are written in a fixed order (background, header, footer, body); readPage adds
		// them back to the page in the same order.
		List tblOfs = new ArrayList();
		if (pagePos.bgTable != null)
			tblOfs.add(writeTable(pagePos.bgTable));
		if (pagePos.headerTable != null)
			tblOfs.add(writeTable(pagePos.headerTable));
		if (pagePos.footerTable != null)
			tblOfs.add(writeTable(pagePos.footerTable));
		for (int i = 0; i < cntTable; i++) {
			tblOfs.add(writeTable((RenderTable)pagePos.tableList.get(i)));
		}
		
		// Fill the reserved slots, which sit right after the length int at index 4, with the
		// tables' file offsets.
		writeBuf(tblOfs, 4);
 		
	 	// Second entry of the pair: block length, the current writeOffset minus the start recorded
	 	// above.
	 	tmpTblOfs.add(writeOffset - ((Integer)tmpTblOfs.get(tmpTblOfs.size() - 1)).intValue());
		
		rfs.write(buf, bufIndex);
		bufIndex = 0;
		
		// Tables are dropped from the page once on disk; readPage rebuilds them from tableOffsets.
		pagePos.deleteTable();
		
		// Lists are stored back only when non-empty; writePrecede writes a block whenever either
		// list on the page is non-null.
		if (precedenceCells.size() > 0) 
			pagePos.setPrecedenceCells(precedenceCells);
		precedenceCells = null;
		if (precedenceDraws.size() > 0)
			pagePos.setPrecedenceDraws(precedenceDraws);
		precedenceDraws = null;

		if (pagePos.pageSequence == 1 || (pagePos.pageSequence % 50) == 0) {
			Runtime.getRuntime();
		}
	}
	

	/**
	 * 임시파일에서 Page정보를 읽는 메소드
	 * 
	 * @param page
	 *            읽어들인 테이블을 담을 Page
	 * @exception Exception
	 *                처리중 발생된 Exception
	 */
	public void readPage(Page page)
		throws Exception {
		// Cells and draws come from the pools, reused by index; starting at the precedence counts
		// leaves the first pool slots untouched. Objects returned here are reinitialised when
		// later reads reach their slot.
		curCellIndex = 0;
		curDrawIndex = 0;

		precedenceCells = page.getPrecedenceCells();
		if (precedenceCells != null)
			curCellIndex = precedenceCells.size();

		precedenceDraws = page.getPrecedenceDraws();
		if (precedenceDraws != null)
			curDrawIndex = precedenceDraws.size();
		
		// Each (start, length) pair names one block written by writePage.
		List tblOfs = page.getTableOffsets();
		int offSize = tblOfs.size();
		for (int i = 0;i < offSize; i += 2) {
			// The block start becomes currentOffset, so absolute table offsets can be turned into
			// buf indexes.
			currentOffset = ((Integer) tblOfs.get(i)).intValue();
			rfs.seek(currentOffset);
			rfs.read(buf, ((Integer) tblOfs.get(i+1)).intValue());		
			
			// buf[0] holds the byte length of the table offset list at index 4; readBuf returns
			// null when the block has no tables.
			List offsetlist = readBuf(4, readBuf(0));					
			if (offsetlist != null) {
				int tempSize = offsetlist.size();
				for (int cnt = 0; cnt < tempSize; cnt++) {
					page.addTable(readTable(((Integer) offsetlist.get(cnt)).intValue() - currentOffset));
				}
			}
		}
		
		// The precedence fields are cleared so readCell and readDraw calls made later, outside a
		// page read, do not resolve against this page.
		precedenceCells = null;
		precedenceDraws = null;		
	}	
	
	protected int writeTable(RenderTable table) throws Exception {
		
		// Background images and draws are written before the table record, so their file offsets
		// exist when the table's offset lists are built; each child record comes before its table
		// in the file.
		List bgImgOffset = new ArrayList();
		if (table.bgImgContainer != null && !table.bgImgContainer.isEmpty()) {
			for (ListIterator iter = table.bgImgContainer.listIterator(); iter.hasNext();) {
				bgImgOffset.add(writeDraw((RenderDraw)iter.next(), true));
			}
		}
		
		List drawOffset = new ArrayList();
		if (table.drawContainer != null && !table.drawContainer.isEmpty()) {
			for (ListIterator iter = table.drawContainer.listIterator(); iter.hasNext();) {
				drawOffset.add(writeDraw((RenderDraw)iter.next(), true));
			}
		}
		
		// colPos and rowPos hold boundary positions, one more than the number of columns or rows.
		int colSize = table.colPos.size() - 1;
		int rowSize = table.rowPos.size() - 1;
	
		List mergeCol = new ArrayList();
		// Cell offsets are stored row-major, one per grid slot, including empty slots.
		List cellOffset = new ArrayList(colSize * rowSize);
		for (int row = 0; row < rowSize; row++) {
			List rowCells = (List) table.cellContainer.get(row);
			for (int col = 0; col < colSize; col++) {
				RenderCell cell = (RenderCell) rowCells.get(col);
				// Each cell record is written as it is met and its file offset kept; a null slot
				// is stored as 0, which readTable turns into a non-positive index so readCell
				// returns null.
				if (cell != null) {
					cellOffset.add(writeCell(cell, true));
					
					// Every slot covered by a merged cell, except the origin, adds covered column,
					// covered row, origin column, origin row. Example: a cell at row 1, column 2
					// with rowSpan 2 adds 2, 2, 2, 1.
					if (cell.rowSpan > 1 || cell.colSpan > 1) { 
						for (int mcRow = row; mcRow < (row + cell.rowSpan); mcRow++) {
							for (int mcCol = col; mcCol < (col + cell.colSpan); mcCol++) {
								if (mcRow != row || mcCol != col) {
									mergeCol.add(mcCol);
									mergeCol.add(mcRow);
									mergeCol.add(col);
									mergeCol.add(row);
								}
							}
						}
					}
				} else {
					cellOffset.add(0);
				}
			}
		}
		
		byte[] byteXml = null; 			
		// T element: the name appears only when not empty and the fit state only when not zero;
		// readTable falls back to "" and 0 in those cases.
		builder.append(OPEN_TAG + "T");
		if (!table.tableName.equals(""))
			builder.append(" n=" + QUOTE + table.tableName + QUOTE);
		if (table.renderingFitState != 0)
			builder.append(" f=" + QUOTE + table.renderingFitState + QUOTE);
		builder.append(" t=" + QUOTE + table.tableType + QUOTE + "/" + CLOSE_TAG);
	
		byteXml = builder.toString().getBytes("utf-8");
		builder.delete(0, builder.length());
		
		int writeBgnPos = writeOffset;
		
		int mergeColSize = mergeCol.size();
		int drawSize = drawOffset.size();
		int bgImgSize = bgImgOffset.size();
		// Record length counts six list-length ints (24 bytes), every list and the markup.
		// Example: 3 columns, 2 rows, nothing else, 20 markup bytes: 24 + 16 + 12 + 24 + 20 = 96.
		int tmpLen = 24 + ((colSize + 1) * 4) + ((rowSize + 1) * 4) + (colSize * rowSize * 4) + (mergeColSize * 4) + (drawSize * 4) + (bgImgSize * 4);
		if (byteXml != null)
			tmpLen += byteXml.length;
		
		// Field order here must match readTable exactly: length, then each list's byte length
		// followed by its ints, then the markup.
		writeBuf(tmpLen);				
		writeBuf((colSize + 1) * 4);
		writeBuf(table.colPos);
		writeBuf((rowSize + 1) * 4);
		writeBuf(table.rowPos);
		writeBuf(colSize * rowSize * 4);
		writeBuf(cellOffset);		
		writeBuf(mergeColSize * 4);
		writeBuf(mergeCol);
		writeBuf(drawSize * 4);
		writeBuf(drawOffset);
		writeBuf(bgImgSize * 4);
		writeBuf(bgImgOffset);
		
		if (byteXml != null) 
			writeBuf(byteXml);						
		
		// The record takes its 4-byte length prefix plus tmpLen bytes; the returned start is where
		// the length prefix lies.
		writeOffset +=  4 + tmpLen;
		return writeBgnPos;
	}

		
	/**
	 * tblOfs is a buf index, the file offset minus currentOffset; fields are read in the order
	 * writeTable wrote them.
	 */
	public RenderTable readTable(int tblOfs) throws Exception {
			
		int offset = tblOfs;
		int tempLen = readBuf(offset);
		offset += 4;
		int cellLen = readBuf(offset);
		offset += 4;
		List colPos = readBuf(offset, cellLen);
		offset += cellLen;
		int rowLen = readBuf(offset);
		offset += 4;
		List rowPos = readBuf(offset, rowLen);
		
		offset += rowLen;
	
		int cellOffsetLen = readBuf(offset);
		offset += 4;
		List cellOffset = readBuf(offset, cellOffsetLen);
		offset += cellOffsetLen;

		int mergeColLen = readBuf(offset);
		offset += 4;
		List mergeCol = readBuf(offset, mergeColLen);
		offset += mergeColLen;
			
		int drawOffsetLen = readBuf(offset);
		offset += 4;
		List drawOffset = readBuf(offset, drawOffsetLen);
		offset += drawOffsetLen;
		
		int bgImgOffsetLen = readBuf(offset);
		offset += 4;
		List bgImgOffset = readBuf(offset, bgImgOffsetLen);
		offset += bgImgOffsetLen;
		
		AIXmlStruct aiXmlStructImpl = null;
		// Subtracting the six length ints and every list from the stored length leaves the markup
		// byte count.
		int orgSize = tempLen - (24 + cellLen + rowLen + cellOffsetLen + mergeColLen + drawOffsetLen + bgImgOffsetLen);
		if (orgSize > 0) {
			String strXml = new String(buf, offset, orgSize, "UTF-8");
			
			aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
			
			int tmpStartOffset = 0;
			int tempSize = strXml.length();
			while (tmpStartOffset != tempSize) {
				tmpStartOffset = Function.xmlParser(strXml,	tmpStartOffset, tempSize, aiXmlStructImpl, (char) 1, (char) 2, (char) 3, true);
			}
			// The T element is the only child of the parsed root.
			aiXmlStructImpl = aiXmlStructImpl.getChildElement(0);
		}
		
		String tableName = "";
		// Defaults used when the markup omits an attribute: empty name, table type 3, fit state 0.
		int tableType = 3;
		int renderingFitState = 0;
		
		if (aiXmlStructImpl != null) {						
			String tblName = aiXmlStructImpl.getAttribValue("n");
			if (tblName != null)
				tableName = tblName;
			String tblType = aiXmlStructImpl.getAttribValue("t");
			if (tblType != null)
				tableType = Integer.parseInt(tblType);
			String fitState = aiXmlStructImpl.getAttribValue("f");
			if (fitState != null)
				renderingFitState = Integer.parseInt(fitState);
		}
		
		int rowSize = rowPos.size() - 1;
		int colSize = colPos.size() - 1;
		
		ArrayList cellCntnrList = new ArrayList();
		cellCntnrList.ensureCapacity(rowSize);

		for (int row = 0; row < rowSize; row++) {
			List rowCellList = new ArrayList(colSize);
			for (int col = 0; col < colSize; col++) {
				// Row-major index col + colSize * row selects the cell's stored file offset, made
				// relative to the loaded block.
				RenderCell cell = readCell(((Integer) cellOffset.get(col + (colSize * row))).intValue() - currentOffset);
				rowCellList.add(cell);
			}
			cellCntnrList.add(rowCellList);
		}
		
		List drawList = new ArrayList();
		if (drawOffset != null) {
			int tempSize = drawOffset.size();
			for (int i = 0; i < tempSize; i++) {
				drawList.add(readDraw(((Integer) drawOffset.get(i)).intValue() - currentOffset));
			}
		}
		
		List bgImgList = new ArrayList();
		if (bgImgOffset != null) {
			int tempSize = bgImgOffset.size();
			for (int i = 0; i < tempSize; i++) {
				bgImgList.add(readDraw(((Integer) bgImgOffset.get(i)).intValue() - currentOffset));
			}
		}
		
		// Cells always form a rowSize by colSize grid of lists, and null entries stand for empty
		// slots.
		RenderTable table = new RenderTable(tableType, tableName, colPos, rowPos);
		table.setRenderingFitState(renderingFitState);
		table.setCellContainer(cellCntnrList);
		// Draw and image containers are set only when non-empty, leaving the table's own values
		// otherwise.
		if (!drawList.isEmpty())
			table.setDrawContainer(drawList);
		if (!bgImgList.isEmpty())
			table.setBgImgContainer(bgImgList);
				
		return table;
	}

	/**
	 * Writes one cell record: length, style, colSpan, rowSpan (12 bytes after the length), then
	 * optional markup. bContainPrecede is false from writePrecede, so stored precedence copies
	 * never register themselves again.
	 */
	protected int writeCell(RenderCell cell, boolean bContainPrecede)
		throws Exception {
		
		// Each text line becomes an L element with its metrics, holding one T element per span
		// with the char shape index, width and text.
		List textList = cell.getTextLineInfo();
		if (textList != null && !textList.isEmpty()) {
			int tempSize = textList.size();
			for (int idx = 0; idx < tempSize; idx++) {
				TextLineInfo lineInfo = (TextLineInfo) textList.get(idx);
				builder.append(OPEN_TAG + "L cnt=" + QUOTE
					+ lineInfo.charCnt + QUOTE + " lh=" + QUOTE
					+ lineInfo.lineHeight + QUOTE);
				builder.append(" ls=" + QUOTE
					+ lineInfo.lineSpacing + QUOTE + " lw=" + QUOTE
					+ lineInfo.lineWidth + QUOTE);
				builder.append(" ld=" + QUOTE
					+ lineInfo.lineDescent + QUOTE);
				if (lineInfo.lineFeed) {
					builder.append(" lft=" + QUOTE + "1"
						+ QUOTE + CLOSE_TAG);
				} else {
					builder.append(CLOSE_TAG);
				}

				int tmpSpanInfoSize = lineInfo.getSpanInfoSize();
				for (int idxS = 0; idxS < tmpSpanInfoSize; idxS++) {
					TextSpanInfo textSpanInfo = lineInfo.get(idxS);
					builder.append(OPEN_TAG + "T cs=" + QUOTE + textSpanInfo.charShape + QUOTE + " sw=" + QUOTE + textSpanInfo.spanWidth + QUOTE + CLOSE_TAG);
					builder.append(textSpanInfo.getText() + OPEN_TAG + "/T" + CLOSE_TAG);
				}
				builder.append(OPEN_TAG + "/L" + CLOSE_TAG);
			}
		}

		// V's t attribute tells readCell how to rebuild the value: 1 Long, 2 Double, 4 SystemVar,
		// 5 ImgData. Other value types are not written, so readCell gives them back as an empty
		// string.
		if (cell.value != null ) {
			// A SystemVar is written as a value only when the cell has no text line list.
			if (cell.value instanceof Long || cell.value instanceof Double || (textList == null && cell.value instanceof SystemVar)) {					
				builder.append(OPEN_TAG + "V");
				if (cell.value instanceof SystemVar) {
					builder.append(" t=" + QUOTE + "4" + QUOTE + CLOSE_TAG	+ ((SystemVar) cell.value).getValue());
				} else if (cell.value instanceof Double) {
					builder.append(" t=" + QUOTE + "2" + QUOTE + CLOSE_TAG + cell.value.toString());
				} else {
					builder.append(" t=" + QUOTE + "1" + QUOTE + CLOSE_TAG + cell.value.toString());
				}
				builder.append(OPEN_TAG + "/V" + CLOSE_TAG);					
			} else if (cell.value instanceof ImgData) {

				// The image kind is always written as k, since readCell passes it to the ImgData
				// constructor and uses it to choose between decoding and plain text.
				int kind = ((ImgData) cell.value).getKind();

				builder.append(OPEN_TAG + "V t=" + QUOTE + "5"
					+ QUOTE);
				builder.append(" k=" + QUOTE + kind
					+ QUOTE);
				// Kind 0 stores params, paramsEncoding and reqMethod as p, pe and rm, each only
				// when set, followed by the ImgData's string form as element text.
				if (kind == 0) {
					String param = ((ImgData) cell.value).getProperty("params");
					if (param != null) {
						builder.append(" p=" + QUOTE + param
							+ QUOTE);
					}
					String pe = ((ImgData) cell.value).getProperty("paramsEncoding");
					if (pe != null) {
						builder.append(" pe=" + QUOTE
							+ pe
							+ QUOTE);
					}
					String rm = ((ImgData) cell.value).getProperty("reqMethod");
					if (rm != null) {
						builder.append(" rm=" + QUOTE
											+ rm
											+ QUOTE);
					}
					
					builder.append(CLOSE_TAG
										+ ((ImgData) cell.value).toString() + OPEN_TAG + "/V"
										+ CLOSE_TAG);
				} else {
					String valueTmp = "";
					// raw image bytes are stored Base64-encoded
					if (kind == 3) {
						byte[] dataTmp = (byte[]) ((ImgData) cell.value).getValue();
						dataTmp = Base64.encode(dataTmp);
						valueTmp = new String(dataTmp);
					} else {
						valueTmp = ((ImgData) cell.value).toString();
					}

					builder.append(CLOSE_TAG
										+ valueTmp
										+ OPEN_TAG + "/V" + CLOSE_TAG);
				}
			}
		}
		// The name is stored only when non-empty, so readCell leaves the name as init() set it
		// otherwise.
		if (cell.name != null && !cell.name.equals("")) {
			builder.append(OPEN_TAG + "N" + CLOSE_TAG + cell.name	+ OPEN_TAG + "/N" + CLOSE_TAG);
		}

		// PS records the cell's position in precedenceCells before it is appended; readCell uses
		// it to copy style, value and text from the page's stored copy. Example: the third flagged
		// cell on a page whose list started empty gets PS 2.
		if (bContainPrecede && cell.precedenceSummary) {
			builder.append(OPEN_TAG + "PS" + CLOSE_TAG + precedenceCells.size() + OPEN_TAG + "/PS" + CLOSE_TAG);
			precedenceCells.add(cell);
		}
		
		byte[] byteXml = null; 
		
		// builder is empty unless an element above was added, so a bare cell gets no markup and a
		// length of 12.
		if (builder.length() != 0) {			
			byteXml = builder.toString().getBytes("utf-8");
			builder.delete(0, builder.length());
		}
		
		int writeBgnPos = writeOffset;
		
		// 12 covers style, colSpan and rowSpan; the markup bytes are added on top.
		int tmpLen = 12;
		if (byteXml != null)
			tmpLen += byteXml.length;
		
		writeBuf(tmpLen); // Length
		writeBuf(cell.style); // Style
		writeBuf(cell.colSpan); // ColSpan
		writeBuf(cell.rowSpan); // RowSpan
		if (byteXml != null)
			writeBuf(byteXml); // Text		
		
		// The record takes its length prefix plus tmpLen bytes, and the returned start is the
		// prefix's position.
		writeOffset += 4 + tmpLen;
		return writeBgnPos;
	}

	public RenderCell readCell(int cellOfs) throws Exception {

		// Offsets at or below zero mean an empty grid slot; no pool slot is taken.
		if (cellOfs <= 0)
			return null;
		
		RenderCell tCell = null;
		// The pooled cell at curCellIndex is reused after init(), or a new one is appended when
		// the pool is exhausted, so the pool only grows.
		if (cellContainer == null || curCellIndex == cellContainer.size()) {
			tCell = new RenderCell();	
			if (cellContainer == null) {
				cellContainer = new ArrayList<RenderCell>();
			}
			cellContainer.add(tCell);		
		} else {
			tCell = (RenderCell)cellContainer.get(curCellIndex);
			tCell.init();
		}
		// The slot counts as used before parsing, so one slot is consumed for every positive
		// offset.
		curCellIndex++;	
		int offset = cellOfs;
		int tempLen = readBuf(offset);
		offset += 4;
		tCell.style = readBuf(offset);
		offset += 4;
		tCell.colSpan = readBuf(offset);
		offset += 4;
		tCell.rowSpan = readBuf(offset);
		offset += 4;
		// Whatever the length holds beyond the 12 fixed bytes is the markup.
		int orgSize = tempLen - 12;

		if (orgSize > 0) {
			String strXml = new String(buf, offset, orgSize, "UTF-8");
			
			AIXmlStruct aiXmlStructImpl = null; 			
			AIXmlStruct tmpAiXmlStructImpl = null;
			aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
			
			int tmpStartOffset = 0;
			int tempSize = strXml.length();
			while (tmpStartOffset != tempSize) {
				tmpStartOffset = Function.xmlParser(strXml,	tmpStartOffset, tempSize, aiXmlStructImpl, (char) 1, (char) 2, (char) 3, true);
			}
			
			List listTextLineInfo = null;			
			int cntXmlData = aiXmlStructImpl.getChildElementSize();
			for (int i = 0; i < cntXmlData; i++) {
				tmpAiXmlStructImpl = aiXmlStructImpl.getChildElement(i);
				String strXmlPath = tmpAiXmlStructImpl.getElementName();
				
				// The line list is created on the first L element and attached to the cell at
				// once, and later lines are appended to it.
				if (strXmlPath.equals("L")) {
					if (listTextLineInfo == null) {
						listTextLineInfo = new ArrayList();
						tCell.setListTextLineInfo(listTextLineInfo);
					}
					TextLineInfo lineInfo = new TextLineInfo();
					listTextLineInfo.add(lineInfo);
					lineInfo.charCnt = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("cnt"));
					lineInfo.lineDescent = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("ld"));
					lineInfo.lineHeight = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("lh"));
					lineInfo.lineSpacing = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("ls"));
					lineInfo.lineWidth = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("lw"));
					// lft is a presence flag; any value sets lineFeed, and its absence keeps the
					// value init() left.
					String lft = tmpAiXmlStructImpl.getAttribValue("lft");
					if (lft != null)
						lineInfo.lineFeed = true;
					int cntSpan = tmpAiXmlStructImpl.getChildElementSize();
					for (int idxS = 0; idxS < cntSpan; idxS++) {
						TextSpanInfo textSpanInfo = new TextSpanInfo();
						lineInfo.listTextSpanInfo.add(textSpanInfo);
						AIXmlStruct tmpSpanInfo = tmpAiXmlStructImpl.getChildElement(idxS);
						textSpanInfo.charShape = Integer.parseInt(tmpSpanInfo.getAttribValue("cs"));
						textSpanInfo.spanWidth = Float.parseFloat(tmpSpanInfo.getAttribValue("sw"));
						textSpanInfo.text = tmpSpanInfo.getElementData();
					}
				} else if (strXmlPath.equals("N")) {
					tCell.name = tmpAiXmlStructImpl.getElementData();
				} else if (strXmlPath.equals("V")) {
					// Values are rebuilt by the t attribute written in writeCell; an unknown t
					// leaves the value unset, and it becomes "" below.
					int type = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("t"));
					if (type == 1) {
						tCell.value = Long.parseLong(tmpAiXmlStructImpl.getElementData());
					} else if (type == 2) {
						tCell.value = Double.parseDouble(tmpAiXmlStructImpl.getElementData());
					} else if (type == 4) {
						SystemVar systemVar = new SystemVar("");
						systemVar.setValue(tmpAiXmlStructImpl.getElementData());
						tCell.value = systemVar;
					} else if (type == 5) {
						// p, pe and rm may be absent, in which case null reaches the ImgData
						// constructor; kind 3 text is decoded back to bytes.
						int kind = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("k"));
						ImgData imgData = new ImgData(kind,tmpAiXmlStructImpl.getAttribValue("p"),tmpAiXmlStructImpl.getAttribValue("pe"),tmpAiXmlStructImpl.getAttribValue("rm"));
						String dataTmp = tmpAiXmlStructImpl.getElementData();
						if (kind == 3) {
							imgData.setValue(Base64.decode(dataTmp.getBytes()));							
						} else {
							imgData.setValue(dataTmp);
						}
						tCell.value = imgData;
					}
				} else if (strXmlPath.equals("PS")) {
					// Style, value and text lines are copied from the page's precedence cell; with
					// no list or an index outside it, the cell keeps what was read.
					int ps = Integer.parseInt(tmpAiXmlStructImpl.getElementData());
					if (precedenceCells != null) {
						if (ps < precedenceCells.size()) {
							RenderCell pCell = (RenderCell) precedenceCells.get(ps);
							tCell.style = pCell.style;
							tCell.value = pCell.value;
							tCell.setListTextLineInfo(pCell.getTextLineInfo());
						}
					}
				}
			}
		}
		// A cell read without a value gets an empty string, so callers never see a null value.
		if (tCell.value == null)
			tCell.value = "";
		return tCell;
	}

	/**
	 * Draw record: length, type, style, left, top, width, height (24 bytes after the length), then
	 * markup built as in writeCell, including the PS step controlled by bContainPrecede.
	 */
	protected int writeDraw(RenderDraw draw, boolean bContainPrecede)
		throws Exception {

		List textList = draw.getTextLineInfo();
		if (textList != null && !textList.isEmpty()) {
			int tempSize = textList.size();
			for (int idx = 0; idx < tempSize; idx++) {
				TextLineInfo lineInfo = (TextLineInfo) textList.get(idx);
				builder.append(OPEN_TAG + "L cnt=" + QUOTE
					+ lineInfo.charCnt + QUOTE + " lh=" + QUOTE
					+ lineInfo.lineHeight + QUOTE);
				builder.append(" ls=" + QUOTE
					+ lineInfo.lineSpacing + QUOTE + " lw=" + QUOTE
					+ lineInfo.lineWidth + QUOTE);
				builder.append(" ld=" + QUOTE
					+ lineInfo.lineDescent + QUOTE);
				if (lineInfo.lineFeed) {
					builder.append(" lft=" + QUOTE + "1"
						+ QUOTE + CLOSE_TAG);
				} else {
					builder.append(CLOSE_TAG);
				}

				int tmpSpanInfoSize = lineInfo.getSpanInfoSize();
				for (int idxS = 0; idxS < tmpSpanInfoSize; idxS++) {
					TextSpanInfo textSpanInfo = lineInfo.get(idxS);
					builder.append(OPEN_TAG + "T cs=" + QUOTE + textSpanInfo.charShape + QUOTE + " sw=" + QUOTE + textSpanInfo.spanWidth + QUOTE + CLOSE_TAG);
					builder.append(textSpanInfo.getText() + OPEN_TAG + "/T" + CLOSE_TAG);
				}
				builder.append(OPEN_TAG + "/L" + CLOSE_TAG);
			}
		}
			
			
		if (draw.value != null) {
			// Long, Double and SystemVar values are written only for draw types below 4; higher
			// types fall through to the branches below.
			if (draw.type < 4 && (draw.value instanceof Long || draw.value instanceof Double || (textList == null && draw.value instanceof SystemVar))) {					
				builder.append(OPEN_TAG + "V");
				if (draw.value instanceof SystemVar) {
					builder.append(" t=" + QUOTE + "4" + QUOTE + CLOSE_TAG	+ ((SystemVar) draw.value).getValue());
				} else if (draw.value instanceof Double) {
					builder.append(" t=" + QUOTE + "2" + QUOTE + CLOSE_TAG + draw.value.toString());
				} else {
					builder.append(" t=" + QUOTE + "1" + QUOTE + CLOSE_TAG + draw.value.toString());
				}
				builder.append(OPEN_TAG + "/V" + CLOSE_TAG);					
			} else if (draw.type == 6) {
				// Types 6 and 7 hold raw bytes, written Base64-encoded under t=3, the only value
				// kind readDraw handles and readCell does not.
				byte[] dataTmp = (byte[]) draw.value;
				byte[] encodedTmp = Base64.encode(dataTmp);
				String encodedStr = new String(encodedTmp);
				builder.append(OPEN_TAG + "V t=" + QUOTE + "3" + QUOTE
					+ CLOSE_TAG + encodedStr + OPEN_TAG + "/V" + CLOSE_TAG);
			} else if (draw.type == 7) {
				byte[] dataTmp = (byte[]) draw.value;
				byte[] encodedTmp = Base64.encode(dataTmp);
				String encodedStr = new String(encodedTmp);
				builder.append(OPEN_TAG + "V t=" + QUOTE + "3" + QUOTE
					+ CLOSE_TAG + encodedStr + OPEN_TAG + "/V" + CLOSE_TAG);
			} else if (draw.value instanceof ImgData) {
				int kind = ((ImgData) draw.value).getKind();

				builder.append(OPEN_TAG + "V t=" + QUOTE + "5"
					+ QUOTE);
				builder.append(" k=" + QUOTE + kind
					+ QUOTE);
				if (kind == 0) {
					String param = ((ImgData) draw.value).getProperty("params");
					if (param != null) {
						builder.append(" p=" + QUOTE + param
							+ QUOTE);
					}
					String pe = ((ImgData) draw.value).getProperty("paramsEncoding");
					if (pe != null) {
						builder.append(" pe=" + QUOTE
							+ pe
							+ QUOTE);
					}
					String rm = ((ImgData) draw.value).getProperty("reqMethod");
					if (rm != null) {
						builder.append(" rm=" + QUOTE
											+ rm
											+ QUOTE);
					}
					
					builder.append(CLOSE_TAG
										+ ((ImgData) draw.value).toString() + OPEN_TAG + "/V"
										+ CLOSE_TAG);
				} else {
					String valueTmp = "";
					if (kind == 3) {
						byte[] dataTmp = (byte[]) ((ImgData) draw.value).getValue();
						dataTmp = Base64.encode(dataTmp);
						valueTmp = new String(dataTmp);
					} else {
						valueTmp = ((ImgData) draw.value).toString();
					}

					builder.append(CLOSE_TAG
										+ valueTmp
										+ OPEN_TAG + "/V" + CLOSE_TAG);
				}
			}
		}
		if (draw.name != null && !draw.name.equals("")) {
			builder.append(OPEN_TAG + "N" + CLOSE_TAG + draw.name	+ OPEN_TAG + "/N" + CLOSE_TAG);
		}

		// Same precedence rule as cells, using precedenceDraws, so cells and draws are numbered
		// separately.
		if (bContainPrecede && draw.precedenceSummary) {
			builder.append(OPEN_TAG + "PS" + CLOSE_TAG + precedenceDraws.size() + OPEN_TAG + "/PS" + CLOSE_TAG);
			precedenceDraws.add(draw);
		}
		
		byte[] byteXml = null; 
		
		if (builder.length() != 0) {			
			byteXml = builder.toString().getBytes("utf-8");
			builder.delete(0, builder.length());
		}
		
		int writeBgnPos = writeOffset;
		
		// 24 covers the six ints after the length; markup bytes are added on top.
		int tmpLen = 24;
		if (byteXml != null)
			tmpLen += byteXml.length;
		
		writeBuf(tmpLen); // Length
		writeBuf(draw.type); 
		writeBuf(draw.style); // Style
		writeBuf(draw.left); // left
		writeBuf(draw.top); // top
		writeBuf(draw.width); // width
		writeBuf(draw.height); // height
		if (byteXml != null)
			writeBuf(byteXml); // Text		
		
		writeOffset += 4 + tmpLen;
		return writeBgnPos;		
	}

	public RenderDraw readDraw(int drawOfs) throws Exception {

		// A non-positive offset yields null without taking a pool slot.
		if (drawOfs <= 0)
			return null;
		
		RenderDraw draw = null;
		// Same pooling as readCell: reuse the slot at curDrawIndex after init(), or append a new
		// draw when the pool is full.
		if (drawContainer == null || curDrawIndex == drawContainer.size()) {
			draw = new RenderDraw();
			if (drawContainer == null) {
				drawContainer = new ArrayList<RenderDraw>();
			}
			drawContainer.add(draw);
		} else {
			draw = (RenderDraw)drawContainer.get(curDrawIndex);
			draw.init();
		}
		curDrawIndex++;	
		int offset = drawOfs;
		int tempLen = readBuf(offset);
		offset += 4;
		draw.type = readBuf(offset);
		offset += 4;
		draw.style = readBuf(offset);
		offset += 4;
		draw.left = readBuf(offset);
		offset += 4;
		draw.top = readBuf(offset);
		offset += 4;
		draw.width = readBuf(offset);
		offset += 4;
		draw.height = readBuf(offset);
		offset += 4;
		int orgSize = tempLen - 24;

		if (orgSize > 0) {
			String strXml = new String(buf, offset, orgSize, "UTF-8");
			
			AIXmlStruct aiXmlStructImpl = null; 			
			AIXmlStruct tmpAiXmlStructImpl = null;
			aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
			
			int tmpStartOffset = 0;
			int tempSize = strXml.length();
			while (tmpStartOffset != tempSize) {
				tmpStartOffset = Function.xmlParser(strXml,	tmpStartOffset, tempSize, aiXmlStructImpl, (char) 1, (char) 2, (char) 3, true);
			}
			
			List listTextLineInfo = null;			
			int cntXmlData = aiXmlStructImpl.getChildElementSize();
			for (int i = 0; i < cntXmlData; i++) {
				tmpAiXmlStructImpl = aiXmlStructImpl.getChildElement(i);
				String strXmlPath = tmpAiXmlStructImpl.getElementName();
				
				if (strXmlPath.equals("L")) {
					if (listTextLineInfo == null) {
						listTextLineInfo = new ArrayList();
						draw.setListTextLineInfo(listTextLineInfo);
					}
					TextLineInfo lineInfo = new TextLineInfo();
					listTextLineInfo.add(lineInfo);
					lineInfo.charCnt = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("cnt"));
					lineInfo.lineDescent = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("ld"));
					lineInfo.lineHeight = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("lh"));
					lineInfo.lineSpacing = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("ls"));
					lineInfo.lineWidth = Float.parseFloat(tmpAiXmlStructImpl.getAttribValue("lw"));
					String lft = tmpAiXmlStructImpl.getAttribValue("lft");
					if (lft != null)
						lineInfo.lineFeed = true;
					int cntSpan = tmpAiXmlStructImpl.getChildElementSize();
					for (int idxS = 0; idxS < cntSpan; idxS++) {
						TextSpanInfo textSpanInfo = new TextSpanInfo();
						lineInfo.listTextSpanInfo.add(textSpanInfo);
						AIXmlStruct tmpSpanInfo = tmpAiXmlStructImpl.getChildElement(idxS);
						textSpanInfo.charShape = Integer.parseInt(tmpSpanInfo.getAttribValue("cs"));
						textSpanInfo.spanWidth = Float.parseFloat(tmpSpanInfo.getAttribValue("sw"));
						textSpanInfo.text = tmpSpanInfo.getElementData();
					}
				} else if (strXmlPath.equals("N")) {
					draw.name = tmpAiXmlStructImpl.getElementData();
				} else if (strXmlPath.equals("V")) {
					int type = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("t"));
					if (type == 1) {
						draw.value = Long.parseLong(tmpAiXmlStructImpl.getElementData());
					} else if (type == 2) {
						draw.value = Double.parseDouble(tmpAiXmlStructImpl.getElementData());
					} else if (type == 3) {
						// t=3 text is Base64-decoded back into the byte array that writeDraw
						// encoded for types 6 and 7.
						byte[] valueTmp = Base64.decode(tmpAiXmlStructImpl.getElementData().getBytes());
						draw.value = valueTmp;
					} else if (type == 4) {
						SystemVar systemVar = new SystemVar("");
						systemVar.setValue(tmpAiXmlStructImpl.getElementData());
						draw.value = systemVar;
					} else if (type == 5) {
						int kind = Integer.parseInt(tmpAiXmlStructImpl.getAttribValue("k"));
						ImgData imgData = new ImgData(kind,tmpAiXmlStructImpl.getAttribValue("p"),tmpAiXmlStructImpl.getAttribValue("pe"),tmpAiXmlStructImpl.getAttribValue("rm"));
						String dataTmp = tmpAiXmlStructImpl.getElementData();
						if (kind == 3) {
							imgData.setValue(Base64.decode(dataTmp.getBytes()));							
						} else {
							imgData.setValue(dataTmp);
						}
						draw.value = imgData;
					}
				} else if (strXmlPath.equals("PS")) {
					int ps = Integer.parseInt(tmpAiXmlStructImpl.getElementData());
					if (precedenceDraws != null) {
						if (ps < precedenceDraws.size()) {
							RenderDraw pDraw = (RenderDraw) precedenceDraws.get(ps);
							draw.style = pDraw.style;
							draw.value = pDraw.value;
							draw.setListTextLineInfo(pDraw.getTextLineInfo());
						}
					}
				}
			}
		}
		// Unlike readCell, a draw without a stored value keeps whatever init() left rather than an
		// empty string.
		return draw;
	}

	/**
	 * Writes the page's precedence cells and draws once, after writePage has collected them, and
	 * records the block start for the page table. Layout: content length, cell offset list length
	 * and slots, draw offset list length and slots, then the records.
	 */
	public void writePrecede(Page page) throws Exception {
		
		bufIndex = 0;
		
		List cells = page.getPrecedenceCells();	
			
		List draws = page.getPrecedenceDraws();
		
		// Nothing is written when both lists are null, and precedenceOffset keeps its earlier
		// value; readPrecede skips pages whose offset is not positive.
		if (cells != null || draws != null) {
			page.setPrecedenceOffset(writeOffset);
		
			int tempCntDraw = 0;
			int tempCntCell = 0;
			if (draws != null && !draws.isEmpty()) {
				tempCntDraw = draws.size();
			}
			if (cells != null && !cells.isEmpty()) {
				tempCntCell = cells.size();
			}
			
			// Header reserved up front: three length ints plus one slot per cell and draw, 12 + 4
			// * (cells + draws) bytes. Example: 2 cells and 1 draw give 24 bytes.
			writeBuf(0); // content length
			writeBuf(tempCntCell * 4);	// cell 갯수	
			for (int i = 0; i < tempCntCell; i++) 
				writeBuf(0);
			
			writeBuf(tempCntDraw * 4);
			for (int i = 0; i < tempCntDraw; i++) 
				writeBuf(0);
			
			// writeOffset moves past the header before the records so their returned starts are
			// absolute positions.
			writeOffset += 12 + (tempCntCell + tempCntDraw) * 4; 
			
			List tmpCells = new ArrayList();
			for (int i = 0; i < tempCntCell; i++) {
				// false keeps the stored copies from being added to the precedence lists again.
				tmpCells.add(writeCell((RenderCell)cells.get(i), false));
			}
			
			List tmpDraws = new ArrayList();
			for (int i = 0; i < tempCntDraw; i++) {
				tmpDraws.add(writeDraw((RenderDraw)draws.get(i), false));
			}
			
			// Patch the header: content length excludes its own 4 bytes, cell offsets start at
			// index 8, and draw offsets start after the draw length at 12 + 4 * cells.
			int tempBufIndex = bufIndex;
			bufIndex = 0;
			writeBuf(tempBufIndex - 4); // content length
			writeBuf(tmpCells, 4 + 4);
			writeBuf(tmpDraws, tempCntCell * 4 + 4 + 4 + 4);
	
			// No writeOffset update is needed here, because the header and each record already
			// advanced it.
			rfs.write(buf , tempBufIndex);			
		}
	}

	public void readPrecede(Page page) throws Exception {
		// A non-positive offset means writePrecede wrote no block for this page.
		if (page.precedenceOffset > 0) {
			rfs.seek(page.precedenceOffset);
			// The first int is the content length; everything after it is loaded into buf, so
			// currentOffset is the file position just past that int.
			int precedeOfs = rfs.readInt();
			currentOffset = (page.precedenceOffset + 4);
			rfs.read(buf, precedeOfs);

			// buf[0] is the cell list's byte length, with the list at index 4; the draw list's
			// length follows at 4 + that length.
			int cellTblLen = readBuf(0);
			List cellOffset = readBuf(4, cellTblLen);
	
			if (cellOffset != null) {
				// precedenceCells is filled here so the page gets the list, then cleared; these
				// cells were written without PS elements, so the list is never consulted while
				// they are read.
				precedenceCells = new ArrayList();
				int tempCellOffsetSize = cellOffset.size();
				for (int idx = 0; idx < tempCellOffsetSize; idx++) {
					precedenceCells.add(readCell(((Integer) cellOffset.get(idx)).intValue() - currentOffset));
				}
				page.setPrecedenceCells(precedenceCells);
				precedenceCells = null;		
			}

			// The draw list length follows the cell list. Example: 2 cells give cellTblLen 8, so
			// the draw length is at index 12 and its list at 16.
			int drawTblLen = readBuf(4 + cellTblLen);
			List drawOffset = readBuf(4 + 4 + cellTblLen, drawTblLen);
			if (drawOffset != null) {
				precedenceDraws = new ArrayList();
				int tempDrawOffsetSize = drawOffset.size();
				for (int idx = 0; idx < tempDrawOffsetSize; idx++) {
					precedenceDraws.add(readDraw(((Integer) drawOffset.get(idx)).intValue() - currentOffset));
				}
				page.setPrecedenceDraws(precedenceDraws);
				precedenceDraws = null;
			}
		}
	}

	/**
	 * Serialises every style list of the ReportStyleImpl as one length-prefixed markup block and
	 * returns its start. Each kind is emitted in index order, so readStyle, which appends in
	 * document order, rebuilds the same indexes that cells, draws and object styles refer to.
	 */
	protected int writeStyle(ReportStyle reportStyle) throws Exception {
		int tempPos = writeOffset;
		
		ReportStyleImpl reportStyleImpl = (ReportStyleImpl) reportStyle;
		
		StringBuffer styleBuffer = new StringBuffer();
		
		int cntCharShape = reportStyleImpl.getCharShapeSize();
		for (int idx = 0; idx < cntCharShape; idx++) {
			CharShape tmpCharShape = (CharShape) reportStyleImpl.getCharShape(idx);

			// An attribute equal to its skipped default is omitted; on read an absent attribute
			// leaves the new object's initial value, so the round trip holds only if those initial
			// values match the defaults skipped here.
			styleBuffer.append(OPEN_TAG + "CS");

			if (tmpCharShape.italic)
				styleBuffer.append(" i=" + QUOTE	+ "1" + QUOTE);
			if (tmpCharShape.bold)
				styleBuffer.append(" b=" + QUOTE + "1" + QUOTE);
			if (tmpCharShape.underline)
				styleBuffer.append(" u=" + QUOTE + "1" + QUOTE);

			// Height 11 is the value omitted for char shapes, and a background colour of -1 is
			// omitted as well.
			if (tmpCharShape.height != 11)
				styleBuffer.append(" h=" + QUOTE
					+ tmpCharShape.height + QUOTE);

			if (tmpCharShape.fontColor != 0)
				styleBuffer.append(" fc=" + QUOTE
					+ tmpCharShape.fontColor + QUOTE);

			if ((tmpCharShape.fontface != null && tmpCharShape.fontface.length() > 0))
				styleBuffer.append(" ff=" + QUOTE
									+ tmpCharShape.fontface + QUOTE);

			if (tmpCharShape.fontBkColor != -1)
				styleBuffer.append(" fbc=" + QUOTE
					+ tmpCharShape.fontBkColor + QUOTE);
			if (tmpCharShape.fontScript != 0)
				styleBuffer.append(" fs=" + QUOTE
					+ tmpCharShape.fontScript + QUOTE);

			if (tmpCharShape.rotation != 0)
				styleBuffer.append(" rt=" + QUOTE
					+ tmpCharShape.rotation + QUOTE);

			styleBuffer.append("/" + CLOSE_TAG);
		}
		
		int cntBorderShape = reportStyleImpl.getBorderShapeSize();
		for (int idx = 0; idx < cntBorderShape; idx++) {
			BorderShape borderShape = (BorderShape)reportStyleImpl.getBorderShape(idx);
			
			styleBuffer.append(OPEN_TAG + "BS");			
			if (borderShape.type != 0)
				styleBuffer.append(" t=" + QUOTE + borderShape.type + QUOTE);
			if (borderShape.width != 0) {					
				styleBuffer.append(" w=" + QUOTE + borderShape.width + QUOTE);
			}
			if (borderShape.lineColor != 0)
				styleBuffer.append(" c=" + QUOTE + borderShape.lineColor + QUOTE);
			styleBuffer.append("/" + CLOSE_TAG);
		}
		
		int cntParaShape = reportStyleImpl.getParaShapeSize();
		for(int idx = 0;idx < cntParaShape; idx++) {
			ParaShape paraShape = (ParaShape)reportStyleImpl.getParaShape(idx);
			
			styleBuffer.append(OPEN_TAG + "PS");
			if (paraShape.align != 0)
				styleBuffer.append(" a=" + QUOTE + paraShape.align + QUOTE);
			if (paraShape.wordWrap != 0)
				styleBuffer.append(" w=" + QUOTE + paraShape.wordWrap + QUOTE);
			// Paragraph defaults omitted here are line spacing 140 and 2 for each margin;
			// alignment and word wrap are omitted at 0.
			if (paraShape.lineSpacing != 140)
				styleBuffer.append(" ls=" + QUOTE + paraShape.lineSpacing
					+ QUOTE);
			if (paraShape.leftMargin != 2)
				styleBuffer.append(" lm=" + QUOTE + paraShape.leftMargin + QUOTE);
			if (paraShape.rightMargin != 2)
				styleBuffer.append(" rm=" + QUOTE + paraShape.rightMargin
					+ QUOTE);
			if (paraShape.topMargin != 2)
				styleBuffer.append(" tm=" + QUOTE + paraShape.topMargin + QUOTE);
			if (paraShape.bottomMargin != 2)
				styleBuffer.append(" bm=" + QUOTE + paraShape.bottomMargin
					+ QUOTE);
			styleBuffer.append("/" + CLOSE_TAG);
		}
		
		int cntGeneralProperty = reportStyleImpl.getGeneralPropertySize();
		for (int idx = 0; idx < cntGeneralProperty; idx++) {
			GeneralProperty generalProperty = (GeneralProperty)reportStyleImpl.getGeneralProperty(idx);
			
			styleBuffer.append(OPEN_TAG + "GP");

			// These string fields are compared with equals, so they must be non-null; an empty
			// string is treated as unset.
			if (!generalProperty.displayFormat.equals(""))
				styleBuffer.append(" df=" + QUOTE
									+ generalProperty.displayFormat
									+ QUOTE);

			if (generalProperty.displayFormatType != 0)
				styleBuffer.append(" dft=" + QUOTE
					+ generalProperty.displayFormatType + QUOTE);

			if (generalProperty.deciRound)
				styleBuffer.append(" dr=" + QUOTE + "1" + QUOTE);

			if (generalProperty.skipDeciPoint)
				styleBuffer.append(" sdp=" + QUOTE + "1" + QUOTE);

			if (generalProperty.fillColor != -1)
				styleBuffer.append(" fc=" + QUOTE
					+ generalProperty.fillColor + QUOTE);

			if (generalProperty.vertAlign != 0)
				styleBuffer.append(" va=" + QUOTE
					+ generalProperty.vertAlign + QUOTE);
			if (generalProperty.lineWrap) {
				styleBuffer.append(" lw=" + QUOTE + "1" + QUOTE);
			}
			styleBuffer.append("/" + CLOSE_TAG);
		}
		
		int cntLinkInfo = reportStyleImpl.getLinkInfoSize();
		for (int idx = 0; idx < cntLinkInfo; idx++) {
			LinkInfo linkInfo = (LinkInfo)reportStyleImpl.getLinkInfo(idx);
			
			styleBuffer.append(OPEN_TAG + "LI");

			// Each link field is written only when non-empty, and readStyle assigns only the
			// attributes it finds.
			if (!linkInfo.id.equals(""))
				styleBuffer.append(" id=" + QUOTE	+ linkInfo.id + QUOTE);

			if (!linkInfo.type.equals(""))
				styleBuffer.append(" tp=" + QUOTE + linkInfo.type + QUOTE);

			if (!linkInfo.target.equals(""))
				styleBuffer.append(" tg=" + QUOTE + linkInfo.target + QUOTE);

			if (!linkInfo.address.equals(""))
				styleBuffer.append(" addr=" + QUOTE + linkInfo.address	+ QUOTE);

			if (!linkInfo.params.equals(""))
				styleBuffer.append(" pa=" + QUOTE + linkInfo.params + QUOTE);

			if (!linkInfo.options.equals(""))
				styleBuffer.append(" opt=" + QUOTE + linkInfo.options	+ QUOTE);

			if (!linkInfo.title.equals(""))
				styleBuffer.append(" tl=" + QUOTE + linkInfo.title + QUOTE);

			if (!linkInfo.method.equals(""))
				styleBuffer.append(" mt=" + QUOTE + linkInfo.method + QUOTE);

			if (!linkInfo.callback.equals(""))
				styleBuffer.append(" cb=" + QUOTE + linkInfo.callback + QUOTE);

			if (linkInfo.dynamic)
				styleBuffer.append(" dm=" + QUOTE + "1" + QUOTE);

			styleBuffer.append("/" + CLOSE_TAG);
		}

		// Each form becomes a BF element named by its key, with the value as element text, in the
		// order of the map's key set.
		Map binForms = reportStyleImpl.getBinForms();
		Set set = binForms.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			String value = (String)binForms.get(key);
						
			styleBuffer.append(OPEN_TAG + "BF");
			styleBuffer.append(" n=" + QUOTE + key + QUOTE + CLOSE_TAG);
			styleBuffer.append(value);
			styleBuffer.append(OPEN_TAG + "/BF" + CLOSE_TAG);
		}

		int cntObjectStyle = reportStyleImpl.getObjectStyleSize();
		for (int i = 0; i < cntObjectStyle; i++) {
			ObjectStyle objectStyle = (ObjectStyle)reportStyleImpl.getObjectStyle(i);
			
			// t is always written because readStyle uses it to choose the subtype; show is a
			// presence flag, and the other attributes depend on the type.
			styleBuffer.append(OPEN_TAG + "OS");
			styleBuffer.append(" t=" + QUOTE + objectStyle.type
					+ QUOTE);
			if (objectStyle.show) {
				styleBuffer.append(" sw=" + QUOTE + "1" + QUOTE);
			}

			// Type 0 is cast to CellStyle, 1 BoxStyle, 2 RoundBoxStyle, 3 CircleStyle, 4
			// LineStyle, 5 ImgStyle, 6 ChartStyle, 7 BarcodeStyle; readStyle uses the same
			// mapping.
			if (objectStyle.type == 0) {
				CellStyle cs = (CellStyle) objectStyle;
				if (cs.charShape != 0)
					styleBuffer.append(" cs=" + QUOTE + cs.charShape + QUOTE);
				if (cs.paraShape != 0)
					styleBuffer.append(" ps=" + QUOTE + cs.paraShape + QUOTE);

				if (cs.leftBorder != 0)
					styleBuffer.append(" lb=" + QUOTE + cs.leftBorder + QUOTE);
				if (cs.topBorder != 0)
					styleBuffer.append(" tb=" + QUOTE + cs.topBorder + QUOTE);
				if (cs.rightBorder != 0)
					styleBuffer.append(" rb=" + QUOTE + cs.rightBorder	+ QUOTE);
				if (cs.bottomBorder != 0)
					styleBuffer.append(" bb=" + QUOTE + cs.bottomBorder	+ QUOTE);
				if (cs.slashBorder != 0)
					styleBuffer.append(" sb=" + QUOTE + cs.slashBorder + QUOTE);
				if (cs.bslashBorder != 0)
					styleBuffer.append(" bsb=" + QUOTE + cs.bslashBorder
						+ QUOTE);

				if (cs.generalProperty != 0)
					styleBuffer.append(" gp=" + QUOTE	+ cs.generalProperty + QUOTE);

				if (cs.horMergeCnt != 0)
					styleBuffer.append(" hmc=" + QUOTE + cs.horMergeCnt	+ QUOTE);
				if (cs.vertMerge != 0)
					styleBuffer.append(" vm=" + QUOTE + cs.vertMerge + QUOTE);
				if (cs.onlyOne != 0)
					styleBuffer.append(" oo=" + QUOTE + cs.onlyOne + QUOTE);

				if (cs.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + cs.linkInfo + QUOTE);
			} else if (objectStyle.type == 5) {
				ImgStyle is = (ImgStyle) objectStyle;				
					if (is.border != 0)
						styleBuffer.append(" bd=" + QUOTE + is.border	+ QUOTE);
					if (is.backGround)
						styleBuffer.append(" bg=" + QUOTE + "1"	+ QUOTE);
					if (is.imgConstRate)
						styleBuffer.append(" icr=" + QUOTE + "1" + QUOTE);
					if (is.bgImgPrint)
						styleBuffer.append(" bip=" + QUOTE + "1" + QUOTE);

				if (is.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + is.linkInfo + QUOTE);
			} else if (objectStyle.type == 1) {
				BoxStyle bs = (BoxStyle)objectStyle;
				
				if (bs.charShape != 0)
					styleBuffer.append(" cs=" + QUOTE + bs.charShape + QUOTE);
				if (bs.paraShape != 0)
					styleBuffer.append(" ps=" + QUOTE + bs.paraShape + QUOTE);
				if (bs.border != 0)
					styleBuffer.append(" bd=" + QUOTE + bs.border + QUOTE);

				if (bs.generalProperty != 0)
					styleBuffer.append(" gp=" + QUOTE + bs.generalProperty
						+ QUOTE);

				if (bs.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + bs.linkInfo + QUOTE);
			} else if (objectStyle.type == 2) {
				RoundBoxStyle rb = (RoundBoxStyle) objectStyle;
				
				if (rb.charShape != 0)
					styleBuffer.append(" cs=" + QUOTE + rb.charShape + QUOTE);
				if (rb.paraShape != 0)
					styleBuffer.append(" ps=" + QUOTE + rb.paraShape + QUOTE);
				if (rb.border != 0)
					styleBuffer.append(" bd=" + QUOTE + rb.border + QUOTE);
	
				if (rb.generalProperty != 0)
					styleBuffer.append(" gp=" + QUOTE	+ rb.generalProperty + QUOTE);
	
				if (rb.arcSize != 0)
					styleBuffer.append(" as=" + QUOTE + rb.arcSize + QUOTE);
				if (rb.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + rb.linkInfo + QUOTE);
			} else if (objectStyle.type == 4) {
				LineStyle ls = (LineStyle) objectStyle;
				
				if (ls.border != 0)
					styleBuffer.append(" bd=" + QUOTE + ls.border + QUOTE);
				if (ls.slash)
					styleBuffer.append(" sh=" + QUOTE + "1" + QUOTE);
			} else if (objectStyle.type == 3) {
				CircleStyle cs = (CircleStyle) objectStyle;
				
				if (cs.charShape != 0)
					styleBuffer.append(" cs=" + QUOTE + cs.charShape + QUOTE);
				if (cs.paraShape != 0)
					styleBuffer.append(" ps=" + QUOTE + cs.paraShape + QUOTE);
				if (cs.border != 0)
					styleBuffer.append(" bd=" + QUOTE + cs.border + QUOTE);
	
				if (cs.generalProperty != 0)
					styleBuffer.append(" gp=" + QUOTE	+ cs.generalProperty + QUOTE);

				if (cs.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + cs.linkInfo + QUOTE);
			} else if (objectStyle.type == 6) {
				ChartStyle ct = (ChartStyle) objectStyle;
				
				if (!ct.binForm.equals(""))
					styleBuffer.append(" bf=" + QUOTE + ct.binForm	+ QUOTE);
				
				if (ct.chartType != 0)					
					styleBuffer.append(" ct=" + QUOTE + ct.chartType + QUOTE);
				
				if (ct.anchorState != 0)
					styleBuffer.append(" as=" + QUOTE + ct.anchorState + QUOTE);
				
				if (ct.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE + ct.linkInfo	+ QUOTE);
			} else if (objectStyle.type == 7) {
				BarcodeStyle bc = (BarcodeStyle) objectStyle;
				if (!bc.binForm.equals(""))
					styleBuffer.append(" bf=" + QUOTE + bc.binForm + QUOTE);

				if (bc.anchorState != 0)
					styleBuffer.append(" as=" + QUOTE
						+ bc.anchorState + QUOTE);

				if (bc.linkInfo != 0)
					styleBuffer.append(" li=" + QUOTE
						+ bc.linkInfo + QUOTE);
			}

			styleBuffer.append("/" + CLOSE_TAG);
		}
		
		int cntPaperInfo = reportStyleImpl.getPaperInfoSize();
		for (int idx = 0; idx < cntPaperInfo; idx++) {
			// Name, dmSize, width and height are always written; width and height come from
			// getWidth(2, false) and getHeight(2, false), and readStyle passes them back through
			// setWidth and setHeight.
			PaperInfo tmpPaperInfo = reportStyleImpl.getPaperInfo(idx);
			
			styleBuffer.append(OPEN_TAG + "PI");
			styleBuffer.append(" n=" + QUOTE
										+ tmpPaperInfo.getPaperName() + QUOTE);
			styleBuffer.append(" dmSize=" + QUOTE	+ tmpPaperInfo.getDmPaperSize() + QUOTE);
			styleBuffer.append(" w=" + QUOTE
				+ tmpPaperInfo.getWidth(2, false)
				+ QUOTE);
			styleBuffer.append(" h=" + QUOTE
				+ tmpPaperInfo.getHeight(2, false)
				+ QUOTE);

			// Landscape is a presence flag, and each margin is written only when non-zero.
			if (tmpPaperInfo.getLandScape())
				styleBuffer.append(" ls=" + QUOTE + "1" + QUOTE);
			if (tmpPaperInfo.getLeftMargin() != 0)
				styleBuffer.append(" lm=" + QUOTE
					+ tmpPaperInfo.getLeftMargin()
					+ QUOTE);
			if (tmpPaperInfo.getRightMargin() != 0)
				styleBuffer.append(" rm=" + QUOTE
					+ tmpPaperInfo.getRightMargin()
					+ QUOTE);
			if (tmpPaperInfo.getTopMargin() != 0)
				styleBuffer.append(" tm=" + QUOTE
					+ tmpPaperInfo.getTopMargin()
					+ QUOTE);
			if (tmpPaperInfo.getBottomMargin() != 0)
				styleBuffer.append(" bm=" + QUOTE
					+ tmpPaperInfo.getBottomMargin()
					+ QUOTE);
			if (tmpPaperInfo.getHeaderMargin() != 0)
				styleBuffer.append(" hm=" + QUOTE
					+ tmpPaperInfo.getHeaderMargin()
					+ QUOTE);
			if (tmpPaperInfo.getFooterMargin() != 0)
				styleBuffer.append(" fm=" + QUOTE
					+ tmpPaperInfo.getFooterMargin()
					+ QUOTE);

			styleBuffer.append("/" + CLOSE_TAG);
		}		
		
		// The block goes to the stream with its length prefix, and writeOffset grows by both.
		byte[] byteStyle = styleBuffer.toString().getBytes("utf-8");
		writeOffset += 4 + byteStyle.length;
		rfs.encodeUnsignedInt(byteStyle.length);
		rfs.write(byteStyle);
		
		return tempPos;
	}

	/**
	 * Parses the style block at styleOfs and appends each element to the matching list in document
	 * order, keeping the indexes writeStyle emitted.
	 */
	protected void readStyle(int styleOfs, ReportStyle reportStyle)
		throws Exception {
		 
	 	rfs.seek(styleOfs);
		byte[] styleTableBytes = new byte[rfs.readInt()];
		rfs.read(styleTableBytes);
		
		String strStyleXml = new String(styleTableBytes, "UTF-8");
		
		AIXmlStruct aiXmlStructImpl = new AIXmlStruct(); // 구조체 객체 생성
		 
		int tmpStartOffset = 0;
		int tmpTblSize = strStyleXml.length();	

		while (tmpStartOffset != tmpTblSize) {
			tmpStartOffset = Function.xmlParser(strStyleXml, tmpStartOffset, tmpTblSize, aiXmlStructImpl,(char) 1, (char) 2, (char) 3, true);
		}
		

		ReportStyleImpl tReportStyleImpl = (ReportStyleImpl) reportStyle;
		AIXmlStruct tmpAiXmlStructImpl = null;
		
		int cntXmlData = aiXmlStructImpl.getChildElementSize();
		for (int idx = 0; idx < cntXmlData; idx++) {
			
			tmpAiXmlStructImpl = aiXmlStructImpl.getChildElement(idx);
			String strXmlPath = tmpAiXmlStructImpl.getElementName();
			
			// The base ObjectStyle is replaced by a subtype object for types 0 to 7, so show and
			// type are set again on each subtype.
			if (strXmlPath.equals("OS")) {
				ObjectStyle objectStyle = new ObjectStyle();
				String tempType = tmpAiXmlStructImpl.getAttribValue("t");
				int type = 0;
				if (tempType != null)
					type = Integer.parseInt(tempType);
				String tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
				if (tmpSwAttrib != null)
					objectStyle.show = true;
				
				if (type == 0) {
					CellStyle cs = new CellStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						cs.type = Integer.parseInt(temp);
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						cs.show = true;
					temp = tmpAiXmlStructImpl.getAttribValue("cs");
					if (temp != null)
						cs.charShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("ps");
					if (temp != null)
						cs.paraShape = Integer.parseInt(temp);
	
					temp = tmpAiXmlStructImpl.getAttribValue("lb");
					if (temp != null)
						cs.leftBorder = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("tb");
					if (temp != null)
						cs.topBorder = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("rb");
					if (temp != null)
						cs.rightBorder = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("bb");
					if (temp != null)
						cs.bottomBorder = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("sb");
					if (temp != null)
						cs.slashBorder = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("bsb");
					if (temp != null)
						cs.bslashBorder = Integer.parseInt(temp);					
	
					temp = tmpAiXmlStructImpl.getAttribValue("gp");
					if (temp != null)					
						cs.generalProperty =Integer.parseInt(temp);
	
					
					temp = tmpAiXmlStructImpl.getAttribValue("hmc");
					if (temp != null)
						cs.horMergeCnt = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("vm");
					if (temp != null)
						cs.vertMerge =Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("oo");
					if (temp != null)
						cs.onlyOne = Integer.parseInt(temp);
	
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null) {
						cs.linkInfo = Integer.parseInt(temp);
					}
					objectStyle = cs;
				} else if (type == 5) {
					ImgStyle is = new ImgStyle();
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						is.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						is.show = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("bd");
					if (temp != null)
						is.border = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("bg");
					if (temp != null)
						is.backGround = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("icr");
					if (temp != null)
						is.imgConstRate = true;
					temp = tmpAiXmlStructImpl.getAttribValue("bip");
					if (temp != null)
						is.bgImgPrint = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						is.linkInfo = Integer.parseInt(temp);
					objectStyle = is;
				} else if (type == 1) {
					BoxStyle bs = new BoxStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						bs.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						bs.show = true;
					temp = tmpAiXmlStructImpl.getAttribValue("cs");
					if (temp != null)
						bs.charShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("ps");
					if (temp != null)
						bs.paraShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("bd");
					if (temp != null)
						bs.border = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("gp");
					if (temp != null)
						bs.generalProperty = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						bs.linkInfo = Integer.parseInt(temp);
					objectStyle = bs;
				} else if (type == 2) {
					RoundBoxStyle rb = new RoundBoxStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						rb.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						rb.show = true;
					temp = tmpAiXmlStructImpl.getAttribValue("cs");
					if (temp != null)					
						rb.charShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("ps");
					if (temp != null)
						rb.paraShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("bd");
					if (temp != null)
						rb.border = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("gp");
					if (temp != null)
						rb.generalProperty = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("as");
					if (temp != null)
						rb.arcSize = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						rb.linkInfo = Integer.parseInt(temp);

					objectStyle = rb;
				} else if (type == 4) {
					LineStyle ls = new LineStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						ls.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						ls.show = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("bd");
					if (temp != null)
						ls.border = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("sh");
					if (temp != null)
						ls.slash = true;
					objectStyle = ls;
				} else if (type == 3) {
					CircleStyle cs = new CircleStyle();
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						cs.type = Integer.parseInt(temp);
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						cs.show = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("cs");
					if (temp != null)
						cs.charShape = Integer.parseInt(temp);
					temp = tmpAiXmlStructImpl.getAttribValue("ps");
					if (temp != null)
						cs.paraShape = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("bd");
					if (temp != null)
						cs.border = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("gp");
					if (temp != null)
						cs.generalProperty = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						cs.linkInfo = Integer.parseInt(temp);
					objectStyle = cs;
				} else if (type == 6) {
					ChartStyle ct = new ChartStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						ct.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						ct.show = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("bf");
					if (temp != null)
						ct.binForm = temp;					
					temp = tmpAiXmlStructImpl.getAttribValue("ct");
					if (temp != null)					
						ct.chartType = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("as");
					if (temp != null)
						ct.anchorState = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						ct.linkInfo = Integer.parseInt(temp);
					objectStyle = ct;
				} else if (type == 7) {
					BarcodeStyle ct = new BarcodeStyle();				
					String temp = tmpAiXmlStructImpl.getAttribValue("t");
					if (temp != null)
						ct.type = Integer.parseInt(temp);					
					tmpSwAttrib = tmpAiXmlStructImpl.getAttribValue("sw");							
					if (tmpSwAttrib != null)
						ct.show = true;					
					temp = tmpAiXmlStructImpl.getAttribValue("bf");
					if (temp != null)
						ct.binForm = temp;					
					temp = tmpAiXmlStructImpl.getAttribValue("as");
					if (temp != null)
						ct.anchorState = Integer.parseInt(temp);					
					temp = tmpAiXmlStructImpl.getAttribValue("li");
					if (temp != null)
						ct.linkInfo = Integer.parseInt(temp);
					objectStyle = ct;
				}
				// For a type outside 0 to 7 the plain ObjectStyle is still added, with only its
				// show flag, so later object style indexes keep their positions.
				tReportStyleImpl.addObjectStyle(objectStyle);
			} else if (strXmlPath.equals("BF")) {				
				// The form's name comes from n and its content from the element text.
				tReportStyleImpl.addBinForm(tmpAiXmlStructImpl.getAttribValue("n"), tmpAiXmlStructImpl.getElementData());
			}else if (strXmlPath.equals("CS")) {
				// Italic, bold and underline are presence flags; numeric attributes replace the
				// new object's values only when present.
				CharShape tmpCharShape = new CharShape();
				String temp = null;
				temp = tmpAiXmlStructImpl.getAttribValue("i");
				if(temp != null)
					tmpCharShape.italic = true;
				temp = tmpAiXmlStructImpl.getAttribValue("b");
				if(temp != null)
					tmpCharShape.bold = true;
				temp = tmpAiXmlStructImpl.getAttribValue("u");
				if(temp != null)
					tmpCharShape.underline = true;
				temp = tmpAiXmlStructImpl.getAttribValue("h");
				if(temp != null)
					tmpCharShape.height = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("fc");
				if(temp != null)
					tmpCharShape.fontColor = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("ff");
				if(temp != null)
					tmpCharShape.fontface = temp;
				temp = tmpAiXmlStructImpl.getAttribValue("fbc");
				if(temp != null)
					tmpCharShape.fontBkColor = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("fs");
				if(temp != null)
					tmpCharShape.fontScript = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("rt");
				if(temp != null)
					tmpCharShape.rotation = Integer.parseInt(temp);

				tReportStyleImpl.addCharShape(tmpCharShape);
			} else if (strXmlPath.equals("PS")) {
				// Here PS is a paragraph shape; the same tag name means a precedence index only
				// inside cell and draw markup.
				ParaShape tmpPara = new ParaShape();
				String temp = null;				
				temp = tmpAiXmlStructImpl.getAttribValue("a");
				if (temp != null)
					tmpPara.align = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("w");
				if (temp != null)
					tmpPara.wordWrap = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("ls");
				if (temp != null)
					tmpPara.lineSpacing = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("lm");
				if (temp != null)
					tmpPara.leftMargin = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("rm");
				if (temp != null)
					tmpPara.rightMargin = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("tm");
				if (temp != null)
					tmpPara.topMargin = Integer.parseInt(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("bm");
				if (temp != null)
					tmpPara.bottomMargin = Integer.parseInt(temp);

				tReportStyleImpl.addParaShape(tmpPara);
			} else if (strXmlPath.equals("BS")) {
				BorderShape tmpBS = new BorderShape();
				String temp = null;				
				temp = tmpAiXmlStructImpl.getAttribValue("t");
				if (temp != null)
					tmpBS.type = Integer.parseInt(temp);				
				temp = tmpAiXmlStructImpl.getAttribValue("w");
				if (temp != null)
					tmpBS.width = Function.atoi(temp);				
				temp = tmpAiXmlStructImpl.getAttribValue("c");
				if (temp != null)
					tmpBS.lineColor = Integer.parseInt(temp);

				tReportStyleImpl.addBorderShape(tmpBS);
			} else if (strXmlPath.equals("GP")) {
				GeneralProperty tmpGP = new GeneralProperty();
								
				String temp = null;				
				temp = tmpAiXmlStructImpl.getAttribValue("df");
				if (temp != null)
					tmpGP.displayFormat = temp;
				temp = tmpAiXmlStructImpl.getAttribValue("dft");
				if (temp != null)
					tmpGP.displayFormatType = Function.atoi(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("dr");
				if (temp != null)
					tmpGP.deciRound = true;
				temp = tmpAiXmlStructImpl.getAttribValue("sdp");
				if (temp != null)
					tmpGP.skipDeciPoint = true;
				temp = tmpAiXmlStructImpl.getAttribValue("fc");
				if (temp != null)
					tmpGP.fillColor = Function.atoi(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("va");
				if (temp != null)
					tmpGP.vertAlign = Function.atoi(temp);
				temp = tmpAiXmlStructImpl.getAttribValue("lw");
				if (temp != null) {
					tmpGP.lineWrap = true;
				}
				tReportStyleImpl.addGeneralProperty(tmpGP);
			} else if (strXmlPath.equals("PI")) {
				// Absent paper attributes leave the new PaperInfo's own values; ls is a presence
				// flag for landscape.
				PaperInfo tmpPI = new PaperInfo();
								
				String temp = null;				
				temp = tmpAiXmlStructImpl
					.getAttribValue("n");
				if (temp != null)
					tmpPI.setPaperName(temp);				
				temp = tmpAiXmlStructImpl
					.getAttribValue("dmSize");
				if (temp != null)
					tmpPI.setDmPaperSize(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("w");
				if (temp != null)
					tmpPI.setWidth(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("h");
				if (temp != null)
					tmpPI.setHeight(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("ls");
				if (temp != null)
					tmpPI.setLandScape(true);				
				temp = tmpAiXmlStructImpl
					.getAttribValue("lm");
				if (temp != null)
					tmpPI.setLeftMargin(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("rm");
				if (temp != null)
					tmpPI.setRightMargin(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("tm");
				if (temp != null)
					tmpPI.setTopMargin(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("bm");
				if (temp != null)
					tmpPI.setBottomMargin(Integer.parseInt(temp));				
				temp = tmpAiXmlStructImpl
					.getAttribValue("hm");
				if (temp != null)
					tmpPI.setHeaderMargin(Integer.parseInt(temp));
				temp = tmpAiXmlStructImpl
					.getAttribValue("fm");
				if (temp != null)
					tmpPI.setFooterMargin(Integer.parseInt(temp));

				tReportStyleImpl.addPaperInfo(tmpPI);
			} else if (strXmlPath.equals("LI")) {
				LinkInfo tmpLI = new LinkInfo();								
				String temp = null;				
				temp = tmpAiXmlStructImpl.getAttribValue("id");
				if (temp != null)
					tmpLI.id = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("tp");
				if (temp != null)
					tmpLI.type = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("tg");
				if (temp != null)
					tmpLI.target = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("addr");
				if (temp != null)
					tmpLI.address = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("pa");
				if (temp != null)
					tmpLI.params = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("opt");
				if (temp != null)
					tmpLI.options = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("tl");
				if (temp != null)
					tmpLI.title = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("mt");
				if (temp != null)
					tmpLI.method = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("cb");
				if (temp != null)
					tmpLI.callback = temp;				
				temp = tmpAiXmlStructImpl.getAttribValue("dm");
				if (temp != null)
					tmpLI.dynamic = true;
				tReportStyleImpl.addLinkInfo(tmpLI);
			}
		}
	}

	/**
	 * Appends a little-endian 32-bit int at bufIndex, growing buf by 50 KB when fewer than 4 bytes
	 * remain and copying the bytes written so far. Example: 0x01020304 is stored as 04 03 02 01.
	 */
	protected void writeBuf(int value) throws Exception {
		if ((bufIndex + 4) > bufSize) {
			bufSize += 50 * 1024;

			byte[] tmp = new byte[bufSize];
			System.arraycopy(buf, 0, tmp, 0, bufIndex);
			buf = tmp;
		}
		buf[bufIndex] = (byte) ((value >>> 0) & 0xFF);
		buf[bufIndex + 1] = (byte) ((value >>> 8) & 0xFF);
		buf[bufIndex + 2] = (byte) ((value >>> 16) & 0xFF);
		buf[bufIndex + 3] = (byte) ((value >>> 24) & 0xFF);
		bufIndex += 4;
	}

	/**
	 * Appends every int in order; an empty list writes nothing, so callers write the list's byte
	 * length separately. Growth is rounded to 50 KB steps: 20,000 ints (80,000 bytes) add (80000 /
	 * 51200 + 1) * 51200 = 102,400 bytes.
	 */
	protected void writeBuf(List<Integer> list) throws Exception {
		int listSize = list.size();
		if (listSize == 0)
			return;

		if ((bufIndex + listSize * 4) > bufSize) {
			bufSize += ((listSize * 4 / (50 * 1024)) + 1) * (50 * 1024);

			byte[] tmp = new byte[bufSize];
			System.arraycopy(buf, 0, tmp, 0, bufIndex);
			buf = tmp;
		}

		for (int i = 0; i < listSize; i++) {
			int tempInt = ((Integer)list.get(i)).intValue();
			buf[bufIndex] = (byte) ((tempInt >>> 0) & 0xFF);
			buf[bufIndex + 1] = (byte) ((tempInt >>> 8) & 0xFF);
			buf[bufIndex + 2] = (byte) ((tempInt >>> 16) & 0xFF);
			buf[bufIndex + 3] = (byte) ((tempInt >>> 24) & 0xFF);
			bufIndex += 4;
		}
	}

	/**
	 * Overwrites ints from a fixed index without moving bufIndex or growing buf, so it can only
	 * fill slots reserved earlier with writeBuf(0).
	 */
	protected void writeBuf(List<Integer> list, int offset) throws Exception {
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			int tempInt = ((Integer)list.get(i)).intValue();
			buf[offset] = (byte) ((tempInt >>> 0) & 0xFF);
			buf[offset + 1] = (byte) ((tempInt >>> 8) & 0xFF);
			buf[offset + 2] = (byte) ((tempInt >>> 16) & 0xFF);
			buf[offset + 3] = (byte) ((tempInt >>> 24) & 0xFF);
			offset += 4;
		}
	}

	/**
	 * Appends raw bytes, growing buf by enough whole 50 KB steps to fit them. Example: 60,000
	 * bytes add 2 * 51200 = 102,400.
	 */
	protected void writeBuf(byte[] data) throws Exception {

		int dataLen = data.length;
		if (dataLen == 0)
			return;

		if ((bufIndex + dataLen) > bufSize) {
			bufSize += ((dataLen / (50 * 1024)) + 1) * (50 * 1024);

			byte[] tmp = new byte[bufSize];
			System.arraycopy(buf, 0, tmp, 0, bufIndex);
			buf = tmp;
		}

		System.arraycopy(data, 0, buf, bufIndex, dataLen);
		bufIndex += dataLen;
	}

	/**
	 * Reads the little-endian int at index, the inverse of writeBuf(int).
	 */
	protected int readBuf(int index) throws Exception {
		return ((buf[index + 3] & 0xFF) << 24)
			+ ((buf[index + 2] & 0xFF) << 16)
			+ ((buf[index + 1] & 0xFF) << 8)
			+ (buf[index + 0] & 0xFF);
	}

	/**
	 * Reads len bytes from index as len / 4 ints; a zero length returns null, which callers test
	 * in place of an empty list.
	 */
	protected List<Integer> readBuf(int index, int len) throws Exception {

		if (len == 0)
			return null;
		List<Integer> list = new ArrayList<Integer>(len / 4);

		int idx = 0;
		while (idx < len) {
			list.add(((buf[index + idx + 3] & 0xFF) << 24)
				+ ((buf[index + idx + 2] & 0xFF) << 16)
				+ ((buf[index + idx + 1] & 0xFF) << 8)
				+ ((buf[index + idx] & 0xFF)));
			idx += 4;
		}
		return list;
	}

	public void setTargetConvert(int value) {
		targetConvert = value;
	}

	/**
	 * Sets the merge flag and last page number and clears the three header name fields.
	 */
	public void setExcelMerge(int value, boolean merge) {

		excelMerge = merge;
		lastPageNum = value;
		headerName = "";
		repeatHeaderName = "";
		repeatHeaderParentName = "";
	}

	/**
	 * Gathers every column boundary used by the page's tables without rebuilding cells: each
	 * (start, length) block is loaded as in readPage, and only each table's colPos list is read.
	 */
	public List<Integer> getPageColPos(Page pagePos) throws Exception {

		List<Integer> colMarginList = new ArrayList<Integer>();

		List tblOfs = pagePos.getTableOffsets();
		int offSize = tblOfs.size();
		for (int i = 0; i < offSize; i += 2) {
			currentOffset = ((Integer) tblOfs.get(i)).intValue();
			rfs.seek(currentOffset);
			rfs.read(buf, ((Integer) tblOfs.get(i+1)).intValue());			
			
			List offsetlist = readBuf(4, readBuf(0));					
			if (offsetlist != null) {				
				int tempSize = offsetlist.size();
				for (int cnt = 0; cnt < tempSize; cnt++) {
					int offset = ((Integer) offsetlist.get(cnt)).intValue() - currentOffset;
					// In a table record the colPos byte length sits 4 bytes after the table start
					// and its ints start 8 bytes after it.
					List<Integer> colpos = readBuf(offset + 8, readBuf(offset + 4));
					colMarginList.addAll(colpos);
				}
			}
		}		

		// After sorting, the list is cut to the length Function.unique returns, dropping every
		// element from that index on.
		Collections.sort(colMarginList);

		int end = Function.unique(colMarginList, 0);
		colMarginList.subList(end, colMarginList.size()).clear();

		return colMarginList;
	}

	/**
	 * Builds the PM block content: script_type=1, then each request parameter as a
	 * space-separated, double-quoted key=value pair, skipping reportMode, reportParams and
	 * parameters with no value.
	 */
	private String getViewerParams(ReportManager reportManager) {

		StringBuilder buffer = new StringBuilder();
		String tempParam = null;

		buffer.append(" script_type=1");
		
		Enumeration params = reportManager.parameterDecoder.getParameterNamesEnum();
		while (params.hasMoreElements()) {
			String key = (String) params.nextElement();
			if (key.equals("reportMode") || key.equals("reportParams"))	continue;
			
			tempParam = reportManager.parameterDecoder.getParameter(key);
			if (tempParam == null) continue;
			
			// init_mode is replaced by a one-letter mode plus an auth_no entry, and any other
			// value drops both. Example: init_mode=pdf gives F and auth_no 5927 + 70 = 5997,
			// written as "init_mode=F" "auth_no=5997".
			if (key.equals("init_mode")) {
				String mode = "";
				// auth_no: base value plus the code of the mode letter
				int cs = 5927;
				if (tempParam.equals("print_dialog")) {
					mode = "D";
					cs += (int) 'D';
				} else if (tempParam.equals("print")) {
					mode = "R";
					cs += (int) 'R';
				} else if (tempParam.equals("excel")) {
					mode = "E";
					cs += (int) 'E';
				} else if (tempParam.equals("pdf")) {
					mode = "F";
					cs += (int) 'F';
				} else if (tempParam.equals("html")) {
					mode = "H";
					cs += (int) 'H';
				} else if (tempParam.equals("jungum")) {
					mode = "J";
					cs += (int) 'J';
				} else if (tempParam.equals("hwp")) {
					mode = "W";
					cs += (int) 'W';
				} else if (tempParam.equals("tif")) {
					mode = "T";
					cs += (int) 'T';
				} else if (tempParam.equals("save")) {
					mode = "S";
					cs += (int) 'S';
				} else if (tempParam.equals("view")) {
					mode = "P";
					cs += (int) 'P';
				} else {
					continue;
				}
				buffer.append(" ");
				buffer.append("\"" + key);
				buffer.append("=");
				buffer.append(mode + "\"");

				buffer.append(" ");
				buffer.append("\"auth_no");
				buffer.append("=");
				buffer.append(Integer.toString(cs) + "\"");
				continue;
			}

			// Other parameters are copied unchanged, with the quotes around the whole key=value
			// pair.
			buffer.append(" ");
			buffer.append("\"" + key);
			buffer.append("=");
			buffer.append(tempParam + "\"");
		}
		return buffer.toString();
	}
	
}
