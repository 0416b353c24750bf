/*
 * Renders laid-out report pages into a PDF that is either streamed to the HTTP response or saved
 * as a file in the server temp directory. renderHeader, or serverSaveRenderHeader, must run first,
 * because it creates the Document, the PdfWriter and the direct content that every drawing method
 * shares. renderPage then sizes a new page and draws the background items, the header, the body
 * tables and the footer in that order, so later items paint over earlier ones. Report coordinates
 * put the origin at the top left with y growing down, so each drawing step flips y against
 * pageHeight, or against crossTableHeight when it draws into a PdfTemplate. close finishes the
 * document and, for server saves, answers the request with the file path as JSON.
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
import valtator.report.util.TextHandler;
import valtator.server.AIServer;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;
import valtator.server.util.FastDateFormat;

import ai.com.lowagie.text.Chunk;
import ai.com.lowagie.text.Document;
import ai.com.lowagie.text.Element;
import ai.com.lowagie.text.Font;
import ai.com.lowagie.text.Image;
import ai.com.lowagie.text.Phrase;
import ai.com.lowagie.text.Rectangle;
import ai.com.lowagie.text.pdf.ColumnText;
import ai.com.lowagie.text.pdf.DefaultFontMapper;
import ai.com.lowagie.text.pdf.PdfAction;
import ai.com.lowagie.text.pdf.PdfBoolean;
import ai.com.lowagie.text.pdf.PdfContentByte;
import ai.com.lowagie.text.pdf.PdfName;
import ai.com.lowagie.text.pdf.PdfTemplate;
import ai.com.lowagie.text.pdf.PdfWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;

/**
 * Overrides the Renderer callbacks renderHeader, renderPage, renderTail and close. The page
 * counters currentPage and totPage, used for SystemVar text, are not declared in this class.
 */
public class PDFConverter extends Renderer{

	/**
	 * The report model. Its style, cast to ReportStyleImpl, resolves every style id used here:
	 * object styles, borders, general properties, and paragraph and character shapes.
	 */
	private final ReportImpl report;
	/**
	 * The response wrapper. renderHeader sets its headers, the PdfWriter writes into its content
	 * output stream, and close closes it.
	 */
	private final ContentWriter writer;
	/**
	 * Supplies the request parameters, the report options in reportParams, the server, and the
	 * servlet request and response.
	 */
	private final ReportManager manager;
	private final AILogger logger;
	
	/**
	 * document, pdfWriter and contentByte stay null until renderHeader or serverSaveRenderHeader
	 * opens the document. Every drawing method depends on contentByte.
	 */
	private Document document = null;
    private PdfWriter pdfWriter = null;
    private PdfContentByte contentByte = null;
	/**
	 * The size of the current page in points, set by renderPage. Each drawing step on the page
	 * subtracts y from pageHeight to turn top-down report coordinates into bottom-up PDF
	 * coordinates.
	 */
	private long pageHeight = 0;
	private long pageWidth = 0;
	@SuppressWarnings("unused")
	private boolean waterMarkforeGround = false;
	/**
	 * Starts false. convertObject, convertObjectG2d and convertCellBg set it to true once they
	 * reach drawing.
	 */
	private boolean isData;
	/**
	 * Used in place of pageHeight to flip y when a method draws into a PdfTemplate instead of the
	 * page. It starts at 0.
	 */
	private long crossTableHeight = 0;
	private final float LINE_UNIT = 0.5F;
	/**
	 * The path of the server-side PDF. serverSaveRenderHeader assigns it and close sends it to the
	 * client.
	 */
	private String filePath;
	
	/**
	 * Only stores the collaborators and fetches a logger. Nothing is written until renderHeader
	 * runs.
	 */
	public PDFConverter(ReportImpl report,ContentWriter writer,ReportManager manager) throws IOException{
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		logger = manager.server.getAILogger("PDFConverter");
		isData = false;
	}
	/**
	 * Starts a streamed download: it sets the response headers, creates the writer on the response
	 * stream and opens the document.
	 */
	@Override
	public void renderHeader() throws Exception{
		// Server-save mode writes to a file instead of the response, so none of the download
		// headers below are set.
		if(manager.reportParams.serverSave){
			serverSaveRenderHeader();
			return;
		}
		String folder="";
		String saveFileName = manager.reportParams.saveFileName;
		String bodyStr="";
		// The download name is the last '/'-separated segment of saveFileName.
		if(!saveFileName.equals("")){
			String[] folders = saveFileName.split("/");
			// Firefox and Safari get the name's bytes, in the platform default encoding, reread as
			// latin1. Every other browser gets the name URL-encoded as UTF-8.
			if(manager.reportParams.getBrowser(manager.userAgent).indexOf("Firefox") != -1){
				folder = "attachment; filename=" + new String(folders[(folders.length -1)].getBytes(),"latin1");
			} else if ((manager.reportParams.getBrowser(manager.userAgent).indexOf("Safari") != -1)){
				folder = "attachment; filename=" + new String(folders[(folders.length -1)].getBytes(),"latin1");
			} else {
				folder = "attachment; filename=" + URLEncoder.encode( folders[(folders.length -1)], "utf-8");	
			}
			
			// folder already holds the whole header value. On the URL-encoded path, a saveFileName
			// of reports/My Sales gives attachment; filename=My+Sales.pdf.
			bodyStr = folder+".pdf";
		} else {
			String midTypeParam = manager.parameterDecoder.getParameter("MetaReportId");
			String reportName = manager.parameterDecoder.getParameter("reportID");
			// Without a reportID parameter the name is temporary. A MetaReportId parameter forces
			// temporary even when reportID is present.
			if(reportName == null) reportName = "temporary";
			if(midTypeParam != null)reportName = "temporary";
			bodyStr = "attachment; filename=" + reportName+".pdf";
		}
		// URLEncoder turns spaces into '+', so every '+' becomes a space again here:
		// filename=My+Sales.pdf becomes filename=My Sales.pdf. A literal '+' in the name is
		// replaced as well.
		String convert = bodyStr.replaceAll("\\+", " ");
		// In print_dialog mode no Content-Disposition header is sent, so the PDF is not marked as
		// an attachment.
		if(!manager.reportParams.init_mode.equals("print_dialog"))
			writer.setHeader("Content-Disposition", convert);
		writer.setContentType("application/pdf");
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.initResponse();

		try{
			document = new Document();
			// The PdfWriter streams the PDF bytes straight into the response output stream as the
			// document is built.
			pdfWriter = PdfWriter.getInstance(document, writer.getContentOutputStream());
			// Viewer preferences: print at the viewer's default scaling, and pick the paper tray
			// by the PDF page size.
			pdfWriter.addViewerPreference(PdfName.PRINTSCALING,PdfName.APPDEFAULT);
			pdfWriter.addViewerPreference(PdfName.PICKTRAYBYPDFSIZE,PdfBoolean.PDFTRUE);
			// print_dialog mode adds an open action, so a viewer shows its print dialog as soon as
			// the file opens.
			if(manager.reportParams.init_mode.equals("print_dialog")){
				PdfAction printAction = new PdfAction(PdfAction.PRINTDIALOG);
				pdfWriter.setOpenAction(printAction);
			}
			// Encryption must be set up before document.open below, because the PDF library
			// refuses it on an open document. With a user password, the reader must enter that
			// password. The owner password is null, so the library generates one, and only
			// printing is permitted.
			String u = manager.reportParams.userPassword;
			if(!u.equals("")){
				pdfWriter.setEncryption(u.getBytes("utf-8"), null,PdfWriter.ALLOW_PRINTING,PdfWriter.ENCRYPTION_AES_128);
			}else{
				// With no password and pdfEditable off, the file is still encrypted with an empty
				// user password. It opens without a prompt but keeps the print-only permission.
				// With pdfEditable on, no encryption is applied at all.
				if (!manager.reportParams.pdfEditable) {
					pdfWriter.setEncryption(null, null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);					
				}
			}
		} catch(Throwable e){
			// Any Throwable, Errors included, is wrapped so that callers only ever see an
			// Exception.
			throw new Exception(e);
		}
		try{
			document.open();
			// The direct content is taken after open. All page drawing in this class goes through
			// this one content object.
			contentByte = pdfWriter.getDirectContent();
		} catch(Throwable e){
			throw new Exception(e);
		}
	}
	/**
	 * Does the same setup as renderHeader, but the target is a new file in the server temp
	 * directory and no download headers are set. close later sends the file's path instead of the
	 * PDF. Each failure is logged with its own code, 1001 for opening the file, 1002 for the
	 * writer setup and 1003 for opening the document, and then rethrown.
	 */
	public void serverSaveRenderHeader() throws Exception{
		this.filePath = getServerFileName();
		// Backslashes become forward slashes. This normalised string is both the file opened below
		// and the path that close reports.
		this.filePath = this.filePath.replace("\\", "/");
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath);
		} catch(Throwable t){
			logger.error("PDFConverter.serverSaveRenderHeader", 1001, "failed", t);
			throw new Exception(t);
		}
		// The file stream replaces the writer's content stream, so PdfWriter.getInstance below
		// writes into the file.
		writer.setContentOutputStream(fout);
		try{
			document = new Document();
			pdfWriter = PdfWriter.getInstance(document, writer.getContentOutputStream());
			pdfWriter.addViewerPreference(PdfName.PRINTSCALING,PdfName.APPDEFAULT);
			pdfWriter.addViewerPreference(PdfName.PICKTRAYBYPDFSIZE,PdfBoolean.PDFTRUE);
			if(manager.reportParams.init_mode.equals("print_dialog")){
				PdfAction printAction = new PdfAction(PdfAction.PRINTDIALOG);
				pdfWriter.setOpenAction(printAction);
			}
			String u = manager.reportParams.userPassword;
			if(!u.equals("")){
				pdfWriter.setEncryption(u.getBytes("utf-8"), null,PdfWriter.ALLOW_PRINTING,PdfWriter.ENCRYPTION_AES_128);
			}else{
				if (!manager.reportParams.pdfEditable) {
					pdfWriter.setEncryption(null, null, PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
				}
			}
		} catch(Throwable t){
			logger.error("PDFConverter.serverSaveRenderHeader", 1002, "failed", t);
			throw new Exception(t);
		}
		try{
			document.open();
			contentByte = pdfWriter.getDirectContent();
		} catch(Throwable t){
			logger.error("PDFConverter.serverSaveRenderHeader", 1003, "failed", t);
			throw new Exception(t);
		}
	}
	
	/**
	 * Picks a file name in manager.server.tempDir that does not exist yet. The base name is the
	 * save name plus .pdf, or a random name when saveFileName is empty.
	 */
	private String getServerFileName() {
		// file.separator is a standard system property; '/' is used if it is missing.
		String seperator = System.getProperty("file.separator");
		if (seperator == null)
			seperator = "/";
		String tempFileName;
		if (!manager.reportParams.saveFileName.equals("")) {
			// A name that contains '/' is cut to its last path component by File.getName, so
			// reports/a becomes tempDir, the separator and a.pdf.
			if (manager.reportParams.saveFileName.indexOf("/") != -1) {
				tempFileName = manager.server.tempDir + seperator + new File(manager.reportParams.saveFileName).getName() + ".pdf";
			} else {
				tempFileName = manager.server.tempDir+ seperator+ manager.reportParams.saveFileName + ".pdf";
			}
		} else {
			tempFileName = manager.server.tempDir + seperator + getFilename();
		}
		String newfilename = tempFileName;
		File f = new File(tempFileName);

		// On a clash, numbered variants are tried before the extension: /tmp/sales.pdf becomes
		// /tmp/sales(1).pdf, then sales(2).pdf, and so on up to (100).
		if (f.exists()) {			
			String name = "";
			// len marks where .pdf begins, so the counter is inserted just before it.
			int len = tempFileName.indexOf(".pdf");

			for (int i = 1;i <= 100; i++) {
				name = String.format("%s(%s)%s", tempFileName.substring(0, len),
						i, tempFileName.substring(len));
				if (!(new File(name)).exists()) {
					newfilename = name;
					break;
				}
				// After 100 taken variants, it falls back to a random name from getFilename, and
				// that name is not checked for existence.
				if(i==100){
					newfilename = manager.server.tempDir + seperator + getFilename();
				}
			}
		}

		return newfilename;
	}

	/**
	 * Builds a random name from 'pdf', a random int that may be negative, '-', a 15-digit
	 * yyMMddHHmmssSSS timestamp and '.pdf'. A random value of 42 gives pdf42- followed by the
	 * timestamp digits and .pdf.
	 */
	private String getFilename() {
		Random random = new Random();
		int rnd_num = random.nextInt();
		StringBuilder buf = new StringBuilder();				

		buf.append("pdf");

		buf.append(String.format("%d", rnd_num)).append("-")
				.append(systemDate("yyMMddHHmmssSSS")).append(".pdf");

		return buf.toString();
	}
	
	/**
	 * Formats the current time with the given FastDateFormat pattern in the default locale.
	 */
	private String systemDate(String patten) {
		Calendar today = Calendar.getInstance();
		FastDateFormat format = FastDateFormat.getInstance(patten,
				Locale.getDefault());

		return format.format(today.getTime());
	}
	
	/**
	 * Renders one page. It settles the positions, sets the page size, starts a new PDF page and
	 * draws the page's parts from back to front.
	 */
	@Override
	public void renderPage(Page page) throws Exception{
		// Rendering positions are computed from the report style before any coordinate of the page
		// is read.
		page.calculateRenderingPos(report.style);
		String isswpaper = manager.parameterDecoder.getParameterB("AIpageWidth");
		String isshpaper = manager.parameterDecoder.getParameterB("AIpageHeight");
		int swpaper=0;
		int shpaper=0;
		swpaper = Function.atoi(isswpaper);
		shpaper = Function.atoi(isshpaper);
		// AIpageWidth and AIpageHeight replace the paper size only when both parse to non-zero
		// values and pdfSplit is on. For example, a width that parses to 0 falls back to the paper
		// info.
		if(swpaper!=0&&shpaper!=0&&manager.reportParams.pdfSplit){
			pageHeight = shpaper;
			pageWidth = swpaper;
		}else{
			PaperInfo paper_info = ((ReportStyleImpl)report.style).getPaperInfo(page.paperInfo);
			pageHeight = paper_info.getHeight(1,true);
			pageWidth = paper_info.getWidth(1,true);
		}
        
        // The page size is set before newPage because the library applies it to the page that
        // newPage starts.
        document.setPageSize(new Rectangle(pageWidth,pageHeight));
        document.newPage();
		int i;
		RenderTable table;
		// The background layer: background images first, then background drawings, both drawn
		// straight onto the page before any table.
		if(page.bgTable!=null){
			if(page.bgTable.bgImgContainer!=null){
				ListIterator <RenderDraw>itor = page.bgTable.bgImgContainer.listIterator();
				while(itor.hasNext()){
					RenderDraw draw = itor.next();
					convertObject(draw.left,draw.top,draw.width,draw.height,draw,null);
				}
			}
			if(page.bgTable.drawContainer!=null){
				ListIterator <RenderDraw>itor = page.bgTable.drawContainer.listIterator();
				while(itor.hasNext()){
					RenderDraw draw = itor.next();
					convertObject(draw.left,draw.top,draw.width,draw.height,draw,null);
				}
			}
		}
		if(page.headerTable!=null){
			convertTable(page.headerTable);
		}
		waterMarkforeGround = false;
		int size = page.tableList.size();
		// Body tables are converted in list order after the header, so a later table paints over
		// an earlier one. The footer comes last.
		for(i=0;i<size;i++){
			table =(RenderTable)page.tableList.get(i);
			int right = (int) table.getBoundaryRight();
			int bottom = (int) table.getBoundaryBottom();
			if(right<=pageWidth&&bottom<=pageHeight){
				convertTable(table);
			}else if(manager.reportParams.pdfSplit){
				convertTable(table);
			}else{
				convertTable(table);
			}
		}
		if(page.footerTable!=null){
			convertTable(page.footerTable);		
		}
	}
		
	/**
	 * Draws one table in layers: drawings with a negative z-index, cell fills, cell contents,
	 * merged grid borders, and finally drawings with a z-index of 0 or more. colPos and rowPos
	 * each hold one more boundary than there are columns or rows. cellContainer holds null in
	 * every slot covered by a spanning cell.
	 */
	private void convertTable(RenderTable table) throws Exception{
		List <RenderDraw>tableDraw = table.drawContainer;
		List <List<RenderCell>>cellList = table.cellContainer;
		List <Integer>colLocal = table.colPos;
		List <Integer>rowLocal = table.rowPos;
        // Both TreeMaps are keyed by zero-padded "z@sequence" strings, so string order is the same
        // as drawing order.
        TreeMap draw_list = new TreeMap();
        TreeMap background_list = new TreeMap();
        int num = 0;
        String index = "";
		// Entries in the background-image container are cast to ImgStyle. backGround true gives z
		// -9 and false gives 10, unless a zIndex property overrides the value.
		if(table.bgImgContainer!=null && !table.bgImgContainer.isEmpty()){
			ListIterator <RenderDraw>itor = table.bgImgContainer.listIterator();
			while(itor.hasNext()){
				num = num + 1;
				RenderDraw draw = itor.next();
				int z_index = ((((ImgStyle)((ReportStyleImpl)report.style).getObjectStyle(draw.style)).backGround)?-9:10);
				String property = getProperty("zIndex", draw.mapProperty);
				if(property!=null)
					z_index = Function.atoi(property);
				// A negative z is stored as 99999+z, so it keeps five digits and still sorts
				// ascending: z -9 with sequence 3 gives 99990@00003, which comes before z -5 at
				// 99994. The shared num counter makes every key unique and breaks ties in
				// insertion order. The padding keeps numeric order only for values that fit in
				// five digits.
				if(z_index < 0){
					index = String.format("%05d@%05d", 99999+z_index,num);
					background_list.put(index, draw);
				}else{
					index = String.format("%05d@%05d", z_index,num);
					draw_list.put(index, draw);
				}
			}
		}
		if(tableDraw!=null){		
			ListIterator <RenderDraw>itor = tableDraw.listIterator();
			while(itor.hasNext()){
				num = num + 1;
				RenderDraw draw = itor.next();
				ObjectStyle s = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);
				// The default z depends on the draw type. Type 5 (image) gets -9 if its ImgStyle
				// is a background, else 10; type 6 gets 20; type 7 gets 30; any other type gets
				// 40. So a type-6 draw that is the fourth item gets the key 00020@00004.
				int z_index = ((draw.type==5)?((((ImgStyle)s).backGround)?-9:10):((draw.type==6)?20:((draw.type==7)?30:40)));
				String property = getProperty("zIndex", draw.mapProperty);
				if(property!=null)
					z_index = Function.atoi(property);
				if(z_index < 0){
					index = String.format("%05d@%05d", 99999+z_index,num);
					background_list.put(index, draw);
				}else{
					index = String.format("%05d@%05d", z_index,num);
					draw_list.put(index, draw);
				}
			}
		}
		// Negative-z drawings are drawn first so the table covers them. The AILineG2D server
		// property switches every drawing step here to the Graphics2D path.
		for(Object obj : background_list.keySet()){
			RenderDraw draw = (RenderDraw)background_list.get(obj);
			if(manager.server.serverConfig.getProperty("AILineG2D")!=null){
		        convertObjectG2d(draw.left,draw.top,draw.width,draw.height,draw);
			}else{
				convertObject(draw.left,draw.top,draw.width,draw.height,draw,null);
			}
		}
		// The column and row counts are the boundary counts minus one.
		int col_size = colLocal.size();
		col_size = col_size - 1;
		int row_size = rowLocal.size();
		row_size = row_size - 1;		
		List <RenderCell>row_cell_list;
		RenderCell cell;
        // Fills are painted for the whole table before any cell content, so a neighbour's fill
        // never covers text or borders. A cell's box reaches to the boundary colSpan columns and
        // rowSpan rows further on. With colPos [0,50,120] and colSpan 2, the width is 120.
        for(int row=0;row<row_size;row++){
        	row_cell_list = (List)cellList.get(row);
        	for(int idx=0;idx<col_size;idx++){
               cell = ((List<RenderCell>)row_cell_list).get(idx);
               if(cell!=null){
                  int l_p = ((Integer)colLocal.get(idx)).intValue();
                  int t_p = ((Integer)rowLocal.get(row)).intValue();
                  int w = ((Integer)colLocal.get(idx + cell.colSpan)).intValue() - l_p;
                  int h = ((Integer)rowLocal.get(row + cell.rowSpan)).intValue() - t_p;
                  this.convertCellBg(l_p, t_p, w, h, cell, null);               
               }
            }
        }
        // lineTB holds one list per row boundary (row_size+1 lists), each with a border-shape id
        // per column. lineLR holds one list per column boundary, each with an id per row. An id of
        // 0 means no border.
        java.util.List<java.util.List<Integer>> lineTB = new ArrayList();
        for(int tb_row=0;tb_row<row_size + 1; tb_row++){
        	java.util.List<Integer> row_tb = new ArrayList();
        	for(int tb_col=0;tb_col<col_size + 1;tb_col++){
        		row_tb.add(0);
        	}
			lineTB.add(row_tb);
        }
        java.util.List<java.util.List<Integer>> lineLR = new ArrayList();
        for(int lr_col=0;lr_col<col_size + 1;lr_col++){
        	java.util.List<Integer> col_lr = new ArrayList();
        	for(int tb_row=0;tb_row<row_size + 1; tb_row++){
        		col_lr.add(0);
        	}
			lineLR.add(col_lr);
        }
        // Cell contents are drawn, and each cell's border ids are recorded. setTableLine receives
        // the row as x and the column as y.
        for(int row2=0;row2<row_size;row2++){
			row_cell_list = (List)cellList.get(row2);
			for(int col=0;col<col_size;col++){
				cell = ((List<RenderCell>)row_cell_list).get(col);
				if(cell!=null){
					int left_pos = ((Integer)colLocal.get(col)).intValue();
					int top_pos = ((Integer)rowLocal.get(row2)).intValue();
					int width = ((Integer)colLocal.get(col + cell.colSpan)).intValue() - left_pos;
					int height = ((Integer)rowLocal.get(row2 + cell.rowSpan)).intValue() - top_pos;
					if(manager.server.serverConfig.getProperty("AILineG2D")!=null){
						this.convertObjectG2d(left_pos, top_pos, width, height, cell);
				    }else{
				    	convertObject(left_pos,top_pos,width,height,cell,null);
					}
					this.setTableLine(cell, row2, col, lineTB, lineLR);
                }
			}
		}
		// Horizontal borders are merged. Along each row boundary, neighbouring columns with the
		// same id form one segment from first_start to the end of the run. Slot col_size is never
		// written, so it stays 0 and flushes a run that touches the right edge. For example, ids
		// [2,2,0,3] draw colPos[0] to colPos[2] with shape 2, and colPos[3] to colPos[4] with
		// shape 3.
		for(int tb_r=0;tb_r<row_size + 1;tb_r++){
			java.util.List<Integer> row_tb2 = (List)lineTB.get(tb_r);
			int first_start=((Integer)colLocal.get(0)).intValue();
			for(int tb_c=0;tb_c<col_size;tb_c++){
				int num2 = ((Integer)row_tb2.get(tb_c)).intValue();
				// An empty slot moves the start of the next run to the next column boundary.
				if(num2==0)
					first_start=((Integer)colLocal.get(tb_c + 1)).intValue();
				else{
					int refnum = ((Integer)row_tb2.get(tb_c + 1)).intValue();
					if(num2!=refnum){
						int x=first_start;
						int y=((Integer)rowLocal.get(tb_r)).intValue();
						int b_width=((Integer)colLocal.get(tb_c + 1)).intValue() - first_start;
						int b_height=0;
						int lineShape=num2;
						this.drawBorder(true, x, y, b_width,b_height, lineShape, null);
						first_start=((Integer)colLocal.get(tb_c + 1)).intValue();
					}
				}
			}
		}
		// Vertical borders are not merged. Each row's segment on each column boundary is stroked
		// on its own.
		for(int lr_c=0;lr_c<col_size + 1;lr_c++){        	
			java.util.List<Integer> col_lr2 = (List)lineLR.get(lr_c);
        	for(int lr_r=0;lr_r<row_size;lr_r++){
        		int borderId = ((Integer)col_lr2.get(lr_r)).intValue();
        		if(borderId!=0){
        			int x=((Integer)colLocal.get(lr_c)).intValue();
        			int y=((Integer)rowLocal.get(lr_r)).intValue();
        			int b_width=0;
        			int b_height=((Integer)rowLocal.get(lr_r + 1)).intValue() - y;
					int lineShape=borderId;
					this.drawBorder(false, x, y, b_width,b_height, lineShape, null);
        		}
        	}
        }
		// Drawings with a z-index of 0 or more come last, in key order, on top of the cells and
		// borders.
		for (Object obj : draw_list.keySet()) {
			RenderDraw draw = (RenderDraw)draw_list.get(obj);
			if(manager.server.serverConfig.getProperty("AILineG2D")!=null){
		        convertObjectG2d(draw.left,draw.top,draw.width,draw.height,draw);
			}else{
				convertObject(draw.left,draw.top,draw.width,draw.height,draw,null);
			}
		}
	}

	/**
	 * A simpler table pass that paints the cell fills and then the cell contents. It draws no
	 * z-ordered drawings and no merged border grid.
	 */
	@SuppressWarnings("unused")
	private void convertTableB(RenderTable table) throws Exception{
		List <List<RenderCell>>cellList = table.cellContainer;
		List <Integer>colLocal = table.colPos;
		List <Integer>rowLocal = table.rowPos;
		int col_size = colLocal.size();
		col_size = col_size - 1;
		int row_size = rowLocal.size();
		row_size = row_size - 1;		
		List <RenderCell>row_cell_list;
		RenderCell cell;
        for(int row=0;row<row_size;row++){
        	row_cell_list = (List)cellList.get(row);
        	for(int idx=0;idx<col_size;idx++){
               cell = ((List<RenderCell>)row_cell_list).get(idx);
               if(cell!=null){
                  int l_p = ((Integer)colLocal.get(idx)).intValue();
                  int t_p = ((Integer)rowLocal.get(row)).intValue();
                  int w = ((Integer)colLocal.get(idx + cell.colSpan)).intValue() - l_p;
                  int h = ((Integer)rowLocal.get(row + cell.rowSpan)).intValue() - t_p;
                  this.convertCellBg(l_p, t_p, w, h, cell, null);               
               }
            }
        }
		for(int row=0;row<row_size;row++){
			row_cell_list = (List)cellList.get(row);
			for(int idx=0;idx<col_size;idx++){
				cell = ((List<RenderCell>)row_cell_list).get(idx);
				if(cell!=null){
					int l_p = ((Integer)colLocal.get(idx)).intValue();
					int t_p = ((Integer)rowLocal.get(row)).intValue();
					int w = ((Integer)colLocal.get(idx + cell.colSpan)).intValue() - l_p;
					int h = ((Integer)rowLocal.get(row + cell.rowSpan)).intValue() - t_p;
					if(report.server.serverConfig.getProperty("AILineG2D")!=null){
				        convertObjectG2d(l_p,t_p,w,h,cell);
					}else{
						convertObject(l_p,t_p,w,h,cell,null);						
					}
	            }
			}
		}
	}

	/**
	 * Draws a cell's image stretched to the given box, which convertObject has already shrunk by
	 * the paragraph margins. A null value draws nothing. A failure to decode or place the image is
	 * logged under code 2 and swallowed, while a failure to fetch the bytes propagates.
	 */
	private void convertCellImage(int left,int top,int width,int height,ImgData imgData,PdfTemplate t) throws Exception{

		if(imgData.getValue()==null) return;
        int bottom = top + height;
        byte[] data;		
		// The kind selects the source of the bytes. Kind 0 fetches through imageManager's web
		// source with the report request, 1 reads a file source, and 2 Base64-decodes the value's
		// string. Any other kind takes the value as raw bytes.
		if(imgData.getKind()==0){
			data = report.server.imageManager.getWebSourceData(imgData.toString(),imgData.getProperties(),report.request);
		}else if(imgData.getKind()==1){
			data = report.server.imageManager.getFileSourceData(imgData.toString());
		}else if(imgData.getKind()==2){
			data = Base64.decode(imgData.toString().getBytes("utf-8"));
		}
		else
			data = (byte[])imgData.getValue();
		try{
			Image img = Image.getInstance(data);
	        // addImage with the matrix (width,0,0,height,x,y) scales the image to width by height
	        // with its lower-left corner at x and the flipped bottom. For example, top 100 and
	        // height 40 on a page 842 high put the image at y 702.
	        if(t==null)
	        	contentByte.addImage(img,width,0,0,height,left,(pageHeight - bottom));
	        else
	        	t.addImage(img,width,0,0,height,left,(crossTableHeight - bottom));
		}catch(Throwable t2){
			logger.error("PDFConverter.convertObject", 2, "failed", t2);
			return;
		}
	}
	/**
	 * Draws one drawing or cell with content-stream operators: first the shape its style type
	 * selects, then its text. obj must be a RenderDraw or a RenderCell, and a non-null t draws
	 * into that template instead of the page. A hidden style draws nothing. A cell that holds an
	 * ImgData first gets its image inside the paragraph margins.
	 */
	private void convertObject(int left,int top,int width,int height,Object obj,PdfTemplate t) throws Exception{
		
		ObjectStyle obs=null;
		int style=0;
		int img_width=0;
		int img_height=0;
		List <TextLineInfo> textLine=null;
		if(obj instanceof RenderDraw){
			style = ((RenderDraw)obj).style;
			obs = ((ReportStyleImpl)report.style).getObjectStyle(style);
			if(!obs.show) return;
			textLine = ((RenderDraw)obj).getTextLineInfo();			
		}else{
			style = ((RenderCell)obj).style;
			obs = ((ReportStyleImpl)report.style).getObjectStyle(style);
			if(!obs.show) return;
			ParaShape para_shape = ((ReportStyleImpl)report.style).getParaShape(((CellStyle)obs).paraShape);
			if(((RenderCell)obj).value instanceof ImgData){
				convertCellImage(left+para_shape.leftMargin,top+para_shape.topMargin,width-para_shape.leftMargin-para_shape.rightMargin,height-para_shape.topMargin-para_shape.bottomMargin,(ImgData)(((RenderCell)obj).value),t);
			}
			textLine = ((RenderCell)obj).getTextLineInfo();			
		}
		if(!obs.show && obs.type!=0) return;
        int bottom = top + height;
        int right = left + width;
		// isData is set as soon as any visible object reaches drawing.
		isData = true;
		// Type 0 (a cell) draws no outline on this path, so cell borders are not drawn here.
		switch (obs.type) {
        case 0:
            
            break;
		case 1:
            BoxStyle box_style = (BoxStyle)obs;
            GeneralProperty gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(box_style.generalProperty);
            BorderShape border_shape = ((ReportStyleImpl)report.style).getBorderShape(box_style.border);
            // With no fill (-1) and a border of type 0 nothing would be painted, so no path is
            // built.
            if(gen_property.fillColor==-1 && border_shape.type==0)
            	break; 
            if(t==null)
            	contentByte.rectangle(left,pageHeight - bottom,width,height);
            else
            	t.rectangle(left,(crossTableHeight - bottom),width,height);
            writeFillandStroke(t,gen_property.fillColor,border_shape);
			break;
		case 2:
            RoundBoxStyle round_box_style = (RoundBoxStyle)obs;
            GeneralProperty round_gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(round_box_style.generalProperty);
            BorderShape round_border_shape = ((ReportStyleImpl)report.style).getBorderShape(round_box_style.border);
            if(round_gen_property.fillColor==-1 && round_border_shape.type==0)
            	break; 
            // The corner radius is half the arc size when the arc size is smaller than both sides,
            // else half the shorter side. arcSize 20 in a 100 by 50 box gives r 10; arcSize 80
            // gives r 25.
            float r = 0;
            if(round_box_style.arcSize<width && round_box_style.arcSize<height)
                r = (float)round_box_style.arcSize / 2;
            else 
                r = (width<height)?width/2.0F:height/2.0F;
            
            // The outline runs clockwise from the top edge. Each four-argument curveTo rounds one
            // corner, using the current point and the corner as its control points.
            if(t==null){
            	contentByte.moveTo(left + r,pageHeight - top);                    
            	contentByte.lineTo(right - r,pageHeight - top);
            	contentByte.curveTo(right, pageHeight - top,right,pageHeight - top -r);
            	contentByte.lineTo(right,pageHeight - bottom + r);
            	contentByte.curveTo(right,pageHeight - bottom,right - r,pageHeight - bottom);
            	contentByte.lineTo(left + r,pageHeight - bottom);
            	contentByte.curveTo(left,pageHeight - bottom,
                        left,pageHeight - bottom + r);
            	contentByte.lineTo(left,pageHeight - top - r);
            	contentByte.curveTo(left,pageHeight - top,
            			left + r,pageHeight - top);
            } else{
            	t.moveTo(left + r,crossTableHeight - top);                    
            	t.lineTo(right - r,crossTableHeight - top);
            	t.curveTo(right, crossTableHeight - top,right,crossTableHeight - top -r);
            	t.lineTo(right,crossTableHeight - bottom + r);
            	t.curveTo(right,crossTableHeight - bottom,right - r,crossTableHeight - bottom);
            	t.lineTo(left + r,crossTableHeight - bottom);
            	t.curveTo(left,crossTableHeight - bottom,
                        left,crossTableHeight - bottom + r);
            	t.lineTo(left,crossTableHeight - top - r);
            	t.curveTo(left,crossTableHeight - top,
            			left + r,crossTableHeight - top);
            }           
            writeFillandStroke(t,round_gen_property.fillColor,round_border_shape);	
			break;
		case 3:
            CircleStyle circle_style = (CircleStyle)obs;
            GeneralProperty circle_gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(circle_style.generalProperty);
            BorderShape circle_border_shape = ((ReportStyleImpl)report.style).getBorderShape(circle_style.border);
            if(circle_gen_property.fillColor==-1 && circle_border_shape.type==0)
            	break; 
            // ellipse takes two opposite corners of the bounding box, here the top left and the
            // bottom right after y is flipped.
            if(t==null)
                contentByte.ellipse(left,pageHeight - top,right,pageHeight - bottom);
            else
            	t.ellipse(left,crossTableHeight - top,right,crossTableHeight - bottom);
            writeFillandStroke(t,circle_gen_property.fillColor,circle_border_shape);		
			break;
		case 4:
            LineStyle line_style = (LineStyle)obs;
            BorderShape line_border_shape = ((ReportStyleImpl)report.style).getBorderShape(line_style.border);
            if(line_border_shape.type==0)
            	break; 
            // A slash runs from bottom left to top right; otherwise the line runs from top left to
            // bottom right. A fill of -1 means the line is only stroked.
            if(line_style.slash){
                if(t==null){
                	contentByte.moveTo(left,pageHeight - bottom);
                	contentByte.lineTo(right,pageHeight - top);
                }else{
                	t.moveTo(left,crossTableHeight - bottom);
                	t.lineTo(right,crossTableHeight - top);
                }
            }else{
                if(t==null){
                	contentByte.moveTo(left,pageHeight - top);
                	contentByte.lineTo(right,pageHeight - bottom);
                }else{
                	t.moveTo(left,crossTableHeight - top);
                	t.lineTo(right,crossTableHeight - bottom);
                }
            }
            writeFillandStroke(t,-1,line_border_shape);		
			break;
		case 5:
            // With imgConstRate the image keeps its aspect ratio: it is scaled to fit the draw box
            // and aligned inside it. Otherwise it is stretched to the draw's width and height.
            ImgStyle img_style = (ImgStyle)obs;
            img_width=((RenderDraw)obj).width;
            img_height=((RenderDraw)obj).height;
            ImgData imgData = (ImgData)((RenderDraw)obj).value;
            byte[] data;
            // The bytes are fetched here only to learn the image size. They are fetched again
            // below for drawing.
            if(img_style.imgConstRate){
            	try{
            		if(imgData.getKind()==0){
            			data = report.server.imageManager.getWebSourceData(imgData.toString(),imgData.getProperties(),report.request);
            		}else if(imgData.getKind()==1){
            			data = report.server.imageManager.getFileSourceData(imgData.toString());
            		}else if(imgData.getKind()==2){
            			data = Base64.decode(imgData.toString().getBytes("utf-8"));
            		}
            		else
            			data = (byte[])imgData.getValue();
            	}catch(Throwable t2){
        			logger.error("PDFConverter.convertObject", 10, "failed", t2);
            		return;
            	}
              Image img = Image.getInstance(data);
              if(img==null) return;
              // Pixels become points at 72/96. A 200 by 100 pixel image is 150 by 75 pt. In a 100
              // by 100 box the ratios are 0.67 and 1.33, the smaller one wins, and the image is
              // drawn 100 by 50.
              double img_width_pt = (img.getWidth()*72.0/96.0);
              double img_height_pt = (img.getHeight()*72.0/96.0);
              double img_rate = getImageRate((RenderDraw)obj,img);
              img_width = (int)(img_width_pt * img_rate);
              img_height = (int)(img_height_pt * img_rate);
              int img_h_align=0;
              int img_v_align=0;
              // imgAlign becomes an "h,v" pair, which moves left and the top-down bottom so the
              // image sits inside the draw box.
              String[]ImgTextAlign=getImageAlign(img_style.imgAlign).split(",");
              img_h_align = Integer.parseInt(ImgTextAlign[0]);
              img_v_align =  Integer.parseInt(ImgTextAlign[1]);         	
              left = getAlignedLeft(img_h_align,left,((RenderDraw)obj).width,img_width);
              bottom = getAlignedBottom(img_v_align,bottom,((RenderDraw)obj).height,img_height);
            }
            try{
            	if(imgData.getKind()==0){
        			data = report.server.imageManager.getWebSourceData(imgData.toString(),imgData.getProperties(),report.request);
        		}else if(imgData.getKind()==1){
        			data = report.server.imageManager.getFileSourceData(imgData.toString());
        		}else if(imgData.getKind()==2){
        			data = Base64.decode(imgData.toString().getBytes("utf-8"));
        		}
        		else
        			data = (byte[])imgData.getValue();
            }catch(Throwable t2){
    			logger.error("PDFConverter.convertObject", 20, "failed", t2);
        		return;
        	}
    		try{
              Image img = Image.getInstance(data);
              if(t==null)
            	  contentByte.addImage(img,img_width,0,0,img_height,left,pageHeight - bottom);
              else
            	  t.addImage(img,img_width,0,0,img_height,left,crossTableHeight - bottom);
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObject", 30, "failed", t2);
        		return;
        	}
            
            // The border is drawn after the image, around the full draw box rather than around the
            // scaled image.
            BorderShape img_border_shape = ((ReportStyleImpl)report.style).getBorderShape(img_style.border);
            if(img_border_shape.type!=0){
            	convertImageBorder((RenderDraw)obj,t);
            }		
			break;
		// Types 6 and 7 carry raw image bytes in value and are stretched to the box. A decode
		// failure is logged (code 40 or 60), and nothing else for the object, text included, is
		// drawn.
		case 6:
            Image bi = null;
            try{
            	bi = Image.getInstance((byte[])(((RenderDraw)obj).value));
            }catch(Throwable t2){
            	logger.error("PDFConverter.convertObject", 40, "failed", t2);
            	return;
            }
    		try{
                if(t==null)
                	contentByte.addImage(bi,width,0,0,height,left,(pageHeight - bottom));
                else
                	t.addImage(bi,width,0,0,height,left,(crossTableHeight - bottom));
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObject", 50, "failed", t2);
        		return;
        	}		
			break;
		case 7:
            Image bi2=null;
            try{
            	bi2 = Image.getInstance((byte[])(((RenderDraw)obj).value));
            }catch(Throwable t2){
            	logger.error("PDFConverter.convertObject", 60, "failed", t2);
            	return;
            }
    		try{
                if(t==null)
                	contentByte.addImage(bi2,width,0,0,height,left,(pageHeight - bottom));
                else
                	t.addImage(bi2,width,0,0,height,left,(crossTableHeight - bottom));
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObject", 70, "failed", t2);
        		return;
        	}			
			break;
		}
		// Text comes from the object's precomputed lines. When there are none and the value is a
		// SystemVar, the lines are built from the width, currentPage, totPage and the style.
		if(obj instanceof RenderDraw){
			textLine = ((RenderDraw)obj).getTextLineInfo();
			if(textLine==null && ((RenderDraw)obj).value instanceof SystemVar)
				textLine = ((SystemVar)((RenderDraw)obj).value).getPageFormat(width,currentPage,totPage,obs,report.style);
		}else{
			if(textLine==null && ((RenderCell)obj).value instanceof SystemVar)
				textLine = ((SystemVar)((RenderCell)obj).value).getPageFormat(width,currentPage,totPage,obs,report.style);
		}
		// The text bounds are flipped to PDF coordinates, so top lies above bottom. A text failure
		// on the page is logged under code 80 and skipped; on a template it propagates.
		if( textLine!=null && !textLine.isEmpty()){
			if(t==null){
				try {
				writeTextEx(obj,textLine,left,(int)pageHeight - top,right,(int)pageHeight - bottom,t);
				}catch(Exception e) {
					logger.error("PDFConverter.convertObject", 80, "failed", e);
				}
			}else{
				writeTextEx(obj,textLine,left,(int)crossTableHeight - top,right,(int)crossTableHeight - bottom,t);
			}
		}
	}
	/**
	 * The Graphics2D counterpart of convertObject, used when the AILineG2D server property is set.
	 * Each shape is drawn on a page-sized template whose Graphics2D keeps a top-left origin, so x
	 * and y are used without flipping, and the template is then placed at the page origin. Unlike
	 * convertObject, a type 0 cell draws its own four sides and both diagonals, and nothing can be
	 * drawn into a template target.
	 */
	private void convertObjectG2d(int left,int top,int width,int height,Object obj) throws Exception{
		ObjectStyle obs=null;
		int style=0;
		List <TextLineInfo> textLine=null;
		if(obj instanceof RenderDraw){
			style = ((RenderDraw)obj).style;
			textLine = ((RenderDraw)obj).getTextLineInfo();			
		}else{
			style = ((RenderCell)obj).style;
			textLine = ((RenderCell)obj).getTextLineInfo();
		}
		obs = ((ReportStyleImpl)report.style).getObjectStyle(style);
		if(!obs.show) return;
        int bottom = top + height;
        int right = left + width;
		isData = true;
		int x = left;
		int y = top;
		int w = width;
		int h = height;
		// The server's font mapper is handed to every createGraphics call below.
		DefaultFontMapper mapper = AIServer.getFontManager().getFontMapper();
		
		if(obs.type==0){
            CellStyle s = (CellStyle)obs;
            GeneralProperty gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(s.generalProperty);		
	        Rectangle rectangle = document.getPageSize();
	        PdfTemplate template = contentByte.createTemplate(rectangle.getWidth(), rectangle.getHeight());
	        Graphics2D g2d = template.createGraphics(rectangle.getWidth(), rectangle.getHeight(),mapper);
	        //여기서 부터 그리기
	        
	        BorderShape bs = ((ReportStyleImpl)report.style).getBorderShape(s.leftBorder);
	        // Each side or diagonal is drawn only when its border id resolves to a type other than
	        // 0, and it uses that border's colour, width and dash.
	        if(bs.type!=0){
		        setStroke(g2d,gen_property.fillColor,bs);
	        	g2d.draw(new Line2D.Double(x,y+h,x,y));
	        }
	        BorderShape ts = ((ReportStyleImpl)report.style).getBorderShape(s.topBorder);
	        if(ts.type!=0){
		        setStroke(g2d,gen_property.fillColor,ts);
	        	g2d.draw(new Line2D.Double(x,y,x+w,y));
	        }
	        BorderShape rs = ((ReportStyleImpl)report.style).getBorderShape(s.rightBorder);
	        if(rs.type!=0){
		        setStroke(g2d,gen_property.fillColor,rs);
	        	g2d.draw(new Line2D.Double(x+w,y,x+w,y+h));
	        }
	        BorderShape bs2 = ((ReportStyleImpl)report.style).getBorderShape(s.bottomBorder);
	        if(bs2.type!=0){
		        setStroke(g2d,gen_property.fillColor,bs2);
	        	g2d.draw(new Line2D.Double(x,y+h,x+w,y+h));
	        }
	        BorderShape ss = ((ReportStyleImpl)report.style).getBorderShape(s.slashBorder);
	        if(ss.type!=0){
	        	setStroke(g2d,gen_property.fillColor,ss);
		        g2d.draw(new Line2D.Double(x+w,y,x,y+h));
		    }	        		
	        BorderShape bss = ((ReportStyleImpl)report.style).getBorderShape(s.bslashBorder);
	        if(bss.type!=0){
	        	setStroke(g2d,gen_property.fillColor,bss);
	        	g2d.draw(new Line2D.Double(x,y,x+w,y+h));
	        }
	        // The template is placed at (0,0) because it covers the whole page; dispose then ends
	        // the Graphics2D session.
	        contentByte.addTemplate(template,0,0);
	        g2d.dispose();						
		}
		else if(obs.type==1){
            BoxStyle b = (BoxStyle)obs;
            GeneralProperty gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(b.generalProperty);
            BorderShape sh = ((ReportStyleImpl)report.style).getBorderShape(b.border);
	        Rectangle rectangle = document.getPageSize();
	        PdfTemplate template = contentByte.createTemplate(rectangle.getWidth(), rectangle.getHeight());
	        Graphics2D g2d = template.createGraphics(rectangle.getWidth(), rectangle.getHeight(),mapper);
	        //여기서 부터 그리기
	        if(gen_property.fillColor!=-1){
	        	// The fill is drawn first and the outline after it, so the stroke stays visible
	        	// over the fill.
	        	Color bg = new Color(Function.getRed(gen_property.fillColor),Function.getGreen(gen_property.fillColor),Function.getBlue(gen_property.fillColor));
	        	g2d.setPaint(bg);
	        	g2d.fill(new Rectangle2D.Double(x,y,w,h));
	        }
	        if(sh.type!=0){
	        	setStroke(g2d,gen_property.fillColor,sh);
		        g2d.draw(new Rectangle2D.Double(x,y,w,h));
		    }
	        contentByte.addTemplate(template,0,0);
	        g2d.dispose();
		}
		else if(obs.type==2){
            RoundBoxStyle r = (RoundBoxStyle)obs;
            GeneralProperty gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(r.generalProperty);
            BorderShape sh = ((ReportStyleImpl)report.style).getBorderShape(r.border);
	        Rectangle rectangle = document.getPageSize();
	        PdfTemplate template = contentByte.createTemplate(rectangle.getWidth(), rectangle.getHeight());
	        Graphics2D g2d = template.createGraphics(rectangle.getWidth(), rectangle.getHeight(),mapper);
	        //여기서 부터 그리기
	        float arcval=0;
	        // The fit test uses arcSize scaled by 1.3, but the arc applied is still arcSize/2 or
	        // half the shorter side. RoundRectangle2D takes full arc sizes. arcSize 20 in a 100 by
	        // 50 box gives a test value of 26, which fits, so the arc is 10.
	        arcval = Math.round(r.arcSize * 1.3);
            float arc = 0;
            if(arcval < w && arcval < h)
                arc = (float)r.arcSize / 2;
            else 
                arc = (w<h)?w/2.0F:h/2.0F;
	        if(gen_property.fillColor!=-1){
	        	Color bg = new Color(Function.getRed(gen_property.fillColor),Function.getGreen(gen_property.fillColor),Function.getBlue(gen_property.fillColor));
	        	g2d.setPaint(bg);
	        	g2d.fill(new RoundRectangle2D.Double(x,y,w,h,arc,arc));
	        }
	        if(sh.type!=0){
	        	setStroke(g2d,gen_property.fillColor,sh);
		        g2d.draw(new RoundRectangle2D.Double(x,y,w,h,arc,arc));
		    }
	        contentByte.addTemplate(template,0,0);
	        g2d.dispose();			
		}
		else if(obs.type==3){
            CircleStyle circle_style = (CircleStyle)obs;
            GeneralProperty circle_gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(circle_style.generalProperty);
            BorderShape circle_border_shape = ((ReportStyleImpl)report.style).getBorderShape(circle_style.border);
	        Rectangle rectangle = document.getPageSize();
	        PdfTemplate template = contentByte.createTemplate(rectangle.getWidth(), rectangle.getHeight());
	        Graphics2D g2d = template.createGraphics(rectangle.getWidth(), rectangle.getHeight(),mapper);
	        //여기서 부터 그리기
	        Ellipse2D.Double circle = new Ellipse2D.Double(x,y,w,h);
	        if(circle_gen_property.fillColor!=-1){
	        	Color bg = new Color(Function.getRed(circle_gen_property.fillColor),Function.getGreen(circle_gen_property.fillColor),Function.getBlue(circle_gen_property.fillColor));
	        	g2d.setPaint(bg);
	        	g2d.fill(circle);
	        }
	        if(circle_border_shape.type!=0){
	        	setStroke(g2d,circle_gen_property.fillColor,circle_border_shape);
	        	g2d.draw(circle);
	        }
	        contentByte.addTemplate(template,0,0);
	        g2d.dispose();			
		}
		else if(obs.type==4){
            LineStyle l = (LineStyle)obs;
            BorderShape sh = ((ReportStyleImpl)report.style).getBorderShape(l.border);
	        Rectangle rectangle = document.getPageSize();
	        PdfTemplate template = contentByte.createTemplate(rectangle.getWidth(), rectangle.getHeight());
	        Graphics2D g2d = template.createGraphics(rectangle.getWidth(), rectangle.getHeight(),mapper);
	        //여기서 부터 그리기
	        
	        if(sh.type!=0){
	            if(l.slash){
	            	setStroke(g2d,-1,sh);
	            	g2d.draw(new Line2D.Double(x,y+h,x+w,y));
	            }else{
	            	setStroke(g2d,-1,sh);
	            	g2d.draw(new Line2D.Double(x,y,x+w,y+h));
	            }
	        }
	        contentByte.addTemplate(template,0,0);
	        g2d.dispose();			
		}
		else if(obs.type==5){
            ImgStyle img_style = (ImgStyle)obs;
            int img_width=((RenderDraw)obj).width;
            int img_height=((RenderDraw)obj).height;
            ImgData imgData = (ImgData)((RenderDraw)obj).value;
            byte[] data;
            if(img_style.imgConstRate){
            	if(imgData.getKind()==0){
        			data = report.server.imageManager.getWebSourceData(imgData.toString(),imgData.getProperties(),report.request);
        		}else if(imgData.getKind()==1){
        			data = report.server.imageManager.getFileSourceData(imgData.toString());
        		}else if(imgData.getKind()==2){
        			data = Base64.decode(imgData.toString().getBytes("utf-8"));
        		}
        		else
        			data = (byte[])imgData.getValue();
              Image img = Image.getInstance(data);
              if(img==null) return;
              double img_width_pt = (img.getWidth()*72.0/96.0);
              double img_height_pt = (img.getHeight()*72.0/96.0);
              double img_rate = getImageRate((RenderDraw)obj,img);
              img_width = (int)(img_width_pt * img_rate);
              img_height = (int)(img_height_pt * img_rate);
              int img_h_align=0;
              int img_v_align=0;
              String[]ImgTextAlign=getImageAlign(img_style.imgAlign).split(",");
              img_h_align = Integer.parseInt(ImgTextAlign[0]);
              img_v_align =  Integer.parseInt(ImgTextAlign[1]);         	
              left = getAlignedLeft(img_h_align,left,((RenderDraw)obj).width,img_width);
              bottom = getAlignedBottom(img_v_align,bottom,((RenderDraw)obj).height,img_height);
            }
            if(imgData.getKind()==0){
    			data = report.server.imageManager.getWebSourceData(imgData.toString(),imgData.getProperties(),report.request);
    		}else if(imgData.getKind()==1){
    			data = report.server.imageManager.getFileSourceData(imgData.toString());
    		}else if(imgData.getKind()==2){
    			data = Base64.decode(imgData.toString().getBytes("utf-8"));
    		}
    		else
    			data = (byte[])imgData.getValue();
    		try{
              Image img = Image.getInstance(data);
              contentByte.addImage(img,img_width,0,0,img_height,left,pageHeight - bottom);
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObject", 2, "failed", t2);
        		return;
        	}
		}
		else if(obs.type==6){
            Image bi=null;
    		try{
            	bi = Image.getInstance((byte[])(((RenderDraw)obj).value));
            }catch(Throwable t2){
            	logger.error("PDFConverter.convertObjectG2D", 5, "failed", t2);
				return;
            }
    		try{
                contentByte.addImage(bi,width,0,0,height,left,(pageHeight - bottom));
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObjectG2D", 6, "failed", t2);
        		return;
        	}
		}
		else if(obs.type==7){
            Image bi=null;
    		try{
            	bi = Image.getInstance((byte[])(((RenderDraw)obj).value));
            }catch(Throwable t2){
            	logger.error("PDFConverter.convertObjectG2D", 5, "failed", t2);
				return;
            }
    		try{
                contentByte.addImage(bi,width,0,0,height,left,(pageHeight - bottom));
    		}catch(Throwable t2){
    			logger.error("PDFConverter.convertObjectG2D", 6, "failed", t2);
        		return;
        	}		
		}
		// The text follows the shape and always goes to the page, with its bounds flipped against
		// pageHeight.
		if(obj instanceof RenderDraw){
			if(textLine==null && ((RenderDraw)obj).value instanceof SystemVar)
				textLine = ((SystemVar)((RenderDraw)obj).value).getPageFormat(width,currentPage,totPage,obs,report.style);
		}else{
			if(textLine==null && ((RenderCell)obj).value instanceof SystemVar)
				textLine = ((SystemVar)((RenderCell)obj).value).getPageFormat(width,currentPage,totPage,obs,report.style);
		}
		if( textLine!=null && !textLine.isEmpty()){
			writeTextEx(obj,textLine,left,(int)pageHeight - top,right,(int)pageHeight - bottom,null);
		}
	}

    /**
     * Writes precomputed text lines into a box given in PDF coordinates, where top is greater than
     * bottom. The paragraph margins shrink the box, each line is placed by vertical and horizontal
     * alignment, and each line is emitted as one Phrase through ColumnText. Only style types 0 to
     * 3 carry text shapes. The graphics state is saved before the text and restored after it.
     */
    private void writeTextEx(Object obj,List <TextLineInfo>textLine,float left,float top,float right,float bottom,PdfTemplate t) throws Exception{
		if(textLine==null || textLine.size()==0) return;
		int style=0;
		if(obj instanceof RenderDraw)
			style = ((RenderDraw)obj).style;
		else
			style = ((RenderCell)obj).style;
		ObjectStyle obs = ((ReportStyleImpl)report.style).getObjectStyle(style);
		if(!obs.show) return;
		GeneralProperty gen_property = null;
		ParaShape para_shape = null;
		CharShape char_shape = null;
		LinkInfo link_info = null;
		if(obs.type==0){
			CellStyle cell_style = (CellStyle)obs;
			gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(cell_style.generalProperty);
			para_shape = ((ReportStyleImpl)report.style).getParaShape(cell_style.paraShape);
			char_shape = ((ReportStyleImpl)report.style).getCharShape(cell_style.charShape);
			link_info = ((ReportStyleImpl)report.style).getLinkInfo(cell_style.linkInfo);
		}else if(obs.type==1){
			BoxStyle box_style = (BoxStyle)obs;
			gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(box_style.generalProperty);
			para_shape = ((ReportStyleImpl)report.style).getParaShape(box_style.paraShape);
			char_shape = ((ReportStyleImpl)report.style).getCharShape(box_style.charShape);
			link_info = ((ReportStyleImpl)report.style).getLinkInfo(box_style.linkInfo);
		}else if(obs.type==2){
			RoundBoxStyle roundbox_style = (RoundBoxStyle)obs;
			gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(roundbox_style.generalProperty);
			para_shape = ((ReportStyleImpl)report.style).getParaShape(roundbox_style.paraShape);
			char_shape = ((ReportStyleImpl)report.style).getCharShape(roundbox_style.charShape);
			link_info = ((ReportStyleImpl)report.style).getLinkInfo(roundbox_style.linkInfo);
		}else if(obs.type==3){
			CircleStyle circle_style = (CircleStyle)obs;
			gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(circle_style.generalProperty);
			para_shape = ((ReportStyleImpl)report.style).getParaShape(circle_style.paraShape);
			char_shape = ((ReportStyleImpl)report.style).getCharShape(circle_style.charShape);
			link_info = ((ReportStyleImpl)report.style).getLinkInfo(circle_style.linkInfo);
		}
		
		// A rotation of exactly 90 or -90 takes the rotated path in writeTextExRotate. Any other
		// value is drawn unrotated.
		if(char_shape!=null && (char_shape.rotation==90 || char_shape.rotation==-90)){
			writeTextExRotate(gen_property,para_shape,char_shape,link_info,textLine,left,top,right,bottom,t);
			return;
		}
		if(t==null)
			contentByte.saveState();
		else
			t.saveState();
	    // The margins shrink the box inward. Because y grows upward here, the top moves down and
	    // the bottom moves up.
	    float text_l = left + para_shape.leftMargin;
		float text_t = top - para_shape.topMargin;
 	    float text_r = right - para_shape.rightMargin;
	    float text_b = bottom + para_shape.bottomMargin;
		
		int line_size = textLine.size();
		int text_height = 0;
		// The total text height sums getLineHeight(true) for every line but the last, and
		// getLineHeight(false) for the last line.
		for(int j=0;j<line_size;j++){
			if(j==line_size-1)
				text_height = text_height + (int)textLine.get(j).getLineHeight(false);
			else{
				text_height = text_height + (int)textLine.get(j).getLineHeight(true);
			}
		}
		float cur_l = text_l;
		float cur_t = text_t;

		// vertAlign 0 keeps the text at the top, 2 puts the bottom of the block at text_b, and any
		// other non-zero value centres it. With text_t 500, text_b 400 and a height of 40,
		// centring gives cur_t 470.
		if(gen_property.vertAlign!=0){
			if(gen_property.vertAlign==2){
				cur_t = text_b + text_height; 
			}else{
				cur_t = text_t - ((text_t - text_b - text_height)/2);
			}
		}
		// When the text is taller than the box, cur_t is clamped to the top, so the overflow runs
		// past the bottom and never above the top.
		if(cur_t>text_t)cur_t = text_t;

		for(int i=0;i<line_size;i++){
			TextLineInfo line_info = (TextLineInfo)textLine.get(i);
			int text_span_size = line_info.getSpanInfoSize();
		    // Horizontal alignment uses the line's laid-out width: 1 centres, 2 aligns right, and
		    // anything else aligns left.
		    if(para_shape.align==1){
		    	cur_l = text_l + ((text_r - text_l - line_info.lineWidth)/2);
			}else if(para_shape.align==2){
		    	cur_l = text_l + (text_r - text_l - line_info.lineWidth);
			}
			else{
		    	cur_l = text_l;
			}
		    Phrase phrase = new Phrase();
		    for(int k=0;k<text_span_size;k++){
				TextSpanInfo span_info = (TextSpanInfo)(((TextLineInfo)textLine.get(i)).listTextSpanInfo.get(k));
		    	CharShape cs = (CharShape)((ReportStyleImpl)report.style).getCharShape(span_info.getCharShape());
		    	int fontSize = cs.height;
		    	// Superscript and subscript spans (fontScript not 0) use 70% of the size,
		    	// truncated, so a height of 12 gives 8.
		    	if(cs.fontScript!=0){
		    		fontSize = (int)(fontSize * 0.7);
		    	}
		    	int fontStyle = cs.getStyle(false);
		    	Color fontColor =new Color(Function.getRed(cs.fontColor),Function.getGreen(cs.fontColor),Function.getBlue(cs.fontColor));
		    	Font font = TextHandler.createPdfFont(cs.fontface,fontSize,fontStyle,fontColor);
		    	if(font==null) return;
	            String text = span_info.getText();
	            // Only the last span of a line has its trailing whitespace trimmed.
	            if(k==text_span_size - 1)
	            	text = Function.trimRight(text);
	            if(!text.equals("") && text!=null){
	            	// The character spacing makes the span fill the width the layout gave it. The
	            	// text width is measured at cs.height as width(text+"M") minus width("M"), and
	            	// the difference is spread over the characters. spanWidth 60, a measured 50
	            	// and 5 characters give a spacing of 2.
	            	float add = (float)((float)font.getBaseFont().getWidthPoint(text+"M",cs.height) - (float)font.getBaseFont().getWidthPoint("M",cs.height));
	                float diff = (float)(span_info.spanWidth - add) / text.length();
	                Chunk chunk = new Chunk(text,font);
					// Web links become chunk anchors. Non-empty params are appended after '?'.
					if(!link_info.address.equals("") && link_info.type.equals("web")){
						if(!"".equals(link_info.params))chunk.setAnchor(String.format("%s?%s", link_info.address,link_info.params));
						else
						chunk.setAnchor(link_info.address);
					}
                    int fontHeight = cs.height;
                    // fontScript 1 lowers the baseline by a quarter of the height, and 2 raises it
                    // by half. A height of 12 gives -3 or +6.
                    if(cs.fontScript==1){
                    	chunk.setTextRise(-(fontHeight/4));
                    }else if(cs.fontScript==2){
        				chunk.setTextRise(fontHeight/2);
                    }
	                chunk.setCharacterSpacing(diff);
	                phrase.add(chunk);
	            }
	        
		    }
    	    ColumnText ct = null;
	        if(t==null)
	        	ct = new ColumnText(contentByte);
	        else
	        	ct = new ColumnText(t);
            ct.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
    	    ct.setUseAscender(true);	
			// The column is 20000 wide and reaches 20000 below the box. The phrase is therefore
			// placed on one line at cur_l, with its top at cur_t, and the box neither wraps nor
			// clips it.
			ct.setSimpleColumn(phrase,cur_l,text_b - 20000,cur_l + 20000,cur_t,0,Element.ALIGN_LEFT);
    		ct.go(false);
    	    // The next line starts one getLineHeight(true) lower.
    	    if(i<line_size-1)
    			cur_t = cur_t - (int)line_info.getLineHeight(true);
		}
		if(t==null)
			contentByte.restoreState();
		else
			t.restoreState();
	}

    /**
     * Writes lines rotated by 90 (reading upward) or by -90 (reading downward) with
     * ColumnText.showTextAligned on contentByte. The lines stack across the box from a start set
     * by paragraph alignment. vertAlign picks the anchor point along the rotated baseline. The
     * spans are built the same way as in writeTextEx.
     */
    @SuppressWarnings("unused")
	private void writeTextExRotate(GeneralProperty gen_property,ParaShape para_shape,CharShape char_shape,LinkInfo link_info,List <TextLineInfo>textLine,float left,float top,float right,float bottom,PdfTemplate t) throws Exception{
		if(textLine==null || textLine.size()==0) return;
		if(t==null)
			contentByte.saveState();
		else
			t.saveState();
	    float text_l = left + para_shape.leftMargin;
		float text_t = top - para_shape.topMargin;
 	    float text_r = right - para_shape.rightMargin;
	    float text_b = bottom + para_shape.bottomMargin;
		
		int line_size = textLine.size();
		int text_height = 0;
		for(int j=0;j<line_size;j++){
			if(j==line_size-1)
				text_height = text_height + (int)textLine.get(j).getLineHeight(false);
			else{
				text_height = text_height + (int)textLine.get(j).getLineHeight(true);
			}
		}
		float cur_l = text_l;
		float cur_t = text_t;
		// The anchor point: vertAlign 1 puts it at the vertical middle of the box, 2 at the
		// bottom, and any other value at the top.
		if(gen_property.vertAlign==1){
			cur_t = text_t - ((text_t - text_b)/2); 
		}else if(gen_property.vertAlign==2){
			cur_t = text_b; 
		}else{
			cur_t = text_t; 
		}
		
		// added accumulates the heights of the lines already placed, which pushes each later line
		// further across the box.
		int added = 0;
		for(int i=0;i<line_size;i++){
			TextLineInfo line_info = (TextLineInfo)textLine.get(i);
			int text_span_size = line_info.getSpanInfoSize();
			// The largest character height on the line sets the baseline offset from the line's
			// edge.
			int max_fontSize = 0;
			for(int max=0;max<text_span_size;max++){
				TextSpanInfo max_span_info = (TextSpanInfo)(((TextLineInfo)textLine.get(i)).listTextSpanInfo.get(max));
		    	CharShape max_cs = (CharShape)((ReportStyleImpl)report.style).getCharShape(max_span_info.getCharShape());
		    	if(max_cs.height > max_fontSize)
		    		max_fontSize = max_cs.height;
			}
			// At 90, lines advance rightward from a start chosen by paragraph align (1 centres, 2
			// aligns right, anything else aligns left). At -90 they start from the opposite side
			// and advance leftward. For example, rotation 90, left alignment, text_l 100 and a
			// largest font of 12 place the first line at cur_l 111.
			if(char_shape.rotation==90){
				if(para_shape.align==1){
					cur_l = text_l + ((text_r - text_l - text_height)/2) + added + max_fontSize - 1;
				}else if(para_shape.align==2){
		    		cur_l = text_l + (text_r - text_l - text_height) + added + max_fontSize - 1;
				}else{
		    		cur_l = text_l + added + max_fontSize - 1;
				}
			}else{
				if(para_shape.align==1){
					cur_l = (text_l + ((text_r - text_l + text_height)/2)) - added - max_fontSize + 1;
				}else if(para_shape.align==2){
		    		cur_l = (text_r) - added - max_fontSize + 1;
				}else{
		    		cur_l = (text_l + text_height) - added - max_fontSize  + 1;
				}
			}
		    Phrase phrase = new Phrase();
		    for(int k=0;k<text_span_size;k++){
				TextSpanInfo span_info = (TextSpanInfo)(((TextLineInfo)textLine.get(i)).listTextSpanInfo.get(k));
		    	CharShape cs = (CharShape)((ReportStyleImpl)report.style).getCharShape(span_info.getCharShape());
		    	int fontSize = cs.height;
		    	if(cs.fontScript!=0){
		    		fontSize = (int)(fontSize * 0.7);
		    	}
		    	int fontStyle = cs.getStyle(false);
		    	Color fontColor =new Color(Function.getRed(cs.fontColor),Function.getGreen(cs.fontColor),Function.getBlue(cs.fontColor));
		    	Font font = TextHandler.createPdfFont(cs.fontface,fontSize,fontStyle,fontColor);
		    	if(font==null) return;
	            String text = span_info.getText();
	            if(k==text_span_size - 1)
	            	text = Function.trimRight(text);
	            if(!text.equals("") && text!=null){
	            	float add = (float)((float)font.getBaseFont().getWidthPoint(text+"M",cs.height) - (float)font.getBaseFont().getWidthPoint("M",cs.height));
	                float diff = (float)(span_info.spanWidth - add) / text.length();
	                Chunk chunk = new Chunk(text,font);
					if(!link_info.address.equals("") && link_info.type.equals("web")){
						if(!"".equals(link_info.params))chunk.setAnchor(String.format("%s?%s", link_info.address,link_info.params));
						else
						chunk.setAnchor(link_info.address);
					}
                    int fontHeight = cs.height;
                    if(cs.fontScript==1){
                    	chunk.setTextRise(-(fontHeight/4));
                    }else if(cs.fontScript==2){
        				chunk.setTextRise(fontHeight/2);
                    }
	                chunk.setCharacterSpacing(diff);
	                phrase.add(chunk);
	            }
	        
		    }			
		    // The alignment around the anchor follows the reading direction. At 90, a bottom
		    // anchor uses ALIGN_LEFT, so the text starts there and runs up, and a top anchor uses
		    // ALIGN_RIGHT, so the text ends there. At -90 the two alignments swap.
		    if(char_shape.rotation==90){
	    		if(gen_property.vertAlign==1)
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_CENTER,phrase,cur_l,cur_t,char_shape.rotation);
	    		else if(gen_property.vertAlign==2)
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_LEFT,phrase,cur_l,cur_t,char_shape.rotation);
	    		else
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_RIGHT,phrase,cur_l,cur_t,char_shape.rotation);
		    }else{
	    		if(gen_property.vertAlign==1)
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_CENTER,phrase,cur_l,cur_t,char_shape.rotation);
	    		else if(gen_property.vertAlign==2)
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_RIGHT,phrase,cur_l,cur_t,char_shape.rotation);
	    		else
	    			ColumnText.showTextAligned(contentByte,Element.ALIGN_LEFT,phrase,cur_l,cur_t,char_shape.rotation);
		    }
    	   if(i<line_size-1)
    			added = added + (int)line_info.getLineHeight(true);
		}
		if(t==null)
			contentByte.restoreState();
		else
			t.restoreState();
	}
	
	/**
	 * Fills a cell's rectangle with its general fill colour. A colour of -1 means no fill, and
	 * nothing is drawn. Passing a null border makes writeFillandStroke fill without stroking.
	 */
	private void convertCellBg(int left,int top,int width,int height,RenderCell cell,PdfTemplate t) throws Exception{
		CellStyle cs = (CellStyle)((ReportStyleImpl)report.style).getObjectStyle(cell.style);
		GeneralProperty gen_property = ((ReportStyleImpl)report.style).getGeneralProperty(cs.generalProperty);
		isData = true;
		if(gen_property.fillColor!=-1){
		    if(t==null)
		    	contentByte.rectangle(left,pageHeight - (top+height),width,height);
		    else
		    	t.rectangle(left,crossTableHeight - (top+height),width,height);
		    writeFillandStroke(t,gen_property.fillColor,null);
		}
	}
	/**
	 * Records a cell's border ids into the grids that convertTable strokes later, where x is the
	 * cell's row and y its column. Top and bottom ids go into lineTB at row boundaries x and
	 * x+rowSpan, over columns y to y+colSpan-1. Left and right ids go into lineLR at column
	 * boundaries y and y+colSpan, over rows x to x+rowSpan-1.
	 */
	private void setTableLine(RenderCell cell,int x,int y,List <java.util.List<Integer>> lineTB,List <java.util.List<Integer>> lineLR){
		CellStyle cs = (CellStyle)((ReportStyleImpl)report.style).getObjectStyle(cell.style);		
		int border_id=0;
		int idx=0;
		int row_s=0;
		int row_e=0;
		for(int i=0;i<2;i++){
			 row_s=y;
			 row_e=(y+cell.colSpan);
			if(i==0){
				idx=x;
				border_id = cs.topBorder;
			}
			else if(i==1){
				idx=x+cell.rowSpan;
				border_id = cs.bottomBorder;			 	
			}
			// An id of 0 is skipped, so a borderless cell never erases a neighbour's border.
			// Otherwise the cell scanned later wins a shared edge; for example, the lower cell's
			// top border replaces the upper cell's bottom border.
			if(border_id==0) continue;
			for(int z=row_s;z<row_e;z++){
				java.util.List <Integer> tb_row = (java.util.List)lineTB.get(idx);
				tb_row.set(z, border_id);
			}
		}
		for(int i=0;i<2;i++){
			 row_s = x;
			 row_e = x + cell.rowSpan;
			if(i==0){
				idx = y;
				border_id = cs.leftBorder;
			}
			else if(i==1){
				idx = y+cell.colSpan;
				border_id = cs.rightBorder;		 	
			}
			if(border_id==0) continue;
			for(int z=row_s;z<row_e;z++){
				java.util.List <Integer> lr_col = (java.util.List)lineLR.get(idx);				
				lr_col.set(z, border_id);
			}
		}
	}

	/**
	 * Strokes one grid segment. flag true draws horizontally at y from x to x+width; false draws
	 * vertically from y down to y+height. The shape id is resolved to a BorderShape for the
	 * stroke.
	 */
	private void drawBorder(boolean flag,int x,int y,int width,int height,int lineShape,PdfTemplate t) throws Exception{
    	// Projecting square caps extend each segment by half its line width, so segments that meet
    	// at a corner join without a gap.
    	contentByte.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
    	if(t!=null)
        	t.setLineCap(PdfContentByte.LINE_CAP_PROJECTING_SQUARE);
    	if(t==null){
    		if(flag){
            	contentByte.moveTo(x,pageHeight - y);
            	contentByte.lineTo(x + width,pageHeight - y);
    		}else{
            	contentByte.moveTo(x,pageHeight - (y + height));
            	contentByte.lineTo(x,pageHeight - y);
    		}               
    	}
    	else{
    		if(flag){
        		t.moveTo(x,crossTableHeight - y);
        		t.lineTo(x + width,crossTableHeight - y);
    		}else{
        		t.moveTo(x,crossTableHeight - (y + height));
        		t.lineTo(x,crossTableHeight - y);
    		}   
    	}
    	writeFillandStroke(t,-1,((ReportStyleImpl)report.style).getBorderShape(lineShape));  
	}
	
	/**
	 * Paints the current path. It fills with fillColor unless that is -1, and it strokes with the
	 * border's colour, width and dash unless the border is null or of type 0. It can do both or
	 * neither. saveState and restoreState keep the colour, width and dash from leaking into later
	 * drawing.
	 */
	private void writeFillandStroke(PdfTemplate t,int fillColor,BorderShape border_shape) throws Exception {
		if(t==null){
			contentByte.saveState();
			if(fillColor!=-1)
		    	contentByte.setColorFill(new java.awt.Color(Function.getRed(fillColor),Function.getGreen(fillColor),Function.getBlue(fillColor)));
			if(border_shape!=null && border_shape.type!=0){
		    	contentByte.setColorStroke(new Color(Function.getRed(border_shape.lineColor),Function.getGreen(border_shape.lineColor),Function.getBlue(border_shape.lineColor)));
				// A width of 1 becomes a 0.4 pt hairline, and other widths are used as points.
				// Type 8 forces 2 pt. Type 3 is dotted, with 2 on and 2 off on the page and 1 on
				// and 2 off on a template. Types 4 and 5 use 3 on and 3 off.
				if(border_shape.width==1) 
					contentByte.setLineWidth(0.4F);
				else
			    	contentByte.setLineWidth(border_shape.width);
				if(border_shape.type==8){
					contentByte.setLineWidth(2);
				}
				else if(border_shape.type==3){
			    	contentByte.setLineDash(new float[] {2}, 0f);
			    }
			    else if(border_shape.type==4){
			    	contentByte.setLineDash(new float[] {3,3}, 0f);
			    }
			    else if(border_shape.type==5){
			    	contentByte.setLineDash(new float[] {3,3}, 0f);
			    }
					
			}
			// When neither a fill nor a stroke applies, no painting operator is issued for the
			// path.
			if(fillColor!=-1 && border_shape!=null && border_shape.type!=0)
				contentByte.fillStroke();
			else if(fillColor!=-1){
				contentByte.fill();
			}
			else if(border_shape!=null && border_shape.type!=0){
				contentByte.stroke();
			}
			contentByte.restoreState();
		}
		else{
			t.saveState();
			if(fillColor!=-1)
				t.setColorFill(new java.awt.Color(Function.getRed(fillColor),Function.getGreen(fillColor),Function.getBlue(fillColor)));
			if(border_shape!=null && border_shape.type!=0){
				t.setColorStroke(new Color(Function.getRed(border_shape.lineColor),Function.getGreen(border_shape.lineColor),Function.getBlue(border_shape.lineColor)));
				if(border_shape.width==1) 
					t.setLineWidth(0.4F);
				else
					t.setLineWidth(border_shape.width);
				if(border_shape.type==8){
					t.setLineWidth(2);
				}
				else if(border_shape.type==3){
					t.setLineDash(new float[] {1,2}, 0f);
			    }
			    else if(border_shape.type==4){
			    	t.setLineDash(new float[] {3,3}, 0f);
			    }
			    else if(border_shape.type==5){
			    	t.setLineDash(new float[] {3,3}, 0f);
			    }
				
			}
			if(fillColor!=-1 && border_shape!=null && border_shape.type!=0)
				t.fillStroke();
			else if(fillColor!=-1){
				t.fill();
			}
			else if(border_shape!=null && border_shape.type!=0){
				t.stroke();
			}
			t.restoreState();
		}
	}
	/**
	 * Sets the Graphics2D paint and stroke from a border. Widths 1 to 4 are used as they are, and
	 * any other width gives 0.5. Type 8 gives 2. Types 3, 4 and 5 give dashed strokes 0.5 wide,
	 * with 1/2 or 3/3 patterns and square caps. A null border or one of type 0 leaves the current
	 * stroke unchanged.
	 */
	private void setStroke(Graphics2D g2d,int fillColor,BorderShape border_shape) throws Exception {
		BasicStroke s = null;
		if(border_shape!=null && border_shape.type!=0){
        	g2d.setPaint(new Color(Function.getRed(border_shape.lineColor),Function.getGreen(border_shape.lineColor),Function.getBlue(border_shape.lineColor)));
			if(border_shape.width==0) 
	        	s  = new BasicStroke(0.5f);
			else if(border_shape.width==1)
	        	s  = new BasicStroke(1);
			else if(border_shape.width==2)
	        	s  = new BasicStroke(2);
			else if(border_shape.width==3)
	        	s  = new BasicStroke(3);
			else if(border_shape.width==4)
	        	s  = new BasicStroke(4);
			else
				s = new BasicStroke(0.5f);
			if(border_shape.type==8){
				s = new BasicStroke(2);
			}
			if(border_shape.type==3){
	        	s  = new BasicStroke((float)(0.5), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f,new float[]{1,2},0);
		    }
		    else if(border_shape.type==4){
	        	s  = new BasicStroke((float)(0.5), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f,new float[]{3,3},0);
		    }
		    else if(border_shape.type==5){
	        	s  = new BasicStroke((float)(0.5), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f,new float[]{3,3},0);
		    }				
		}
		if(s!=null)
			g2d.setStroke(s);
	}
	
	/**
	 * Fetches an image by HTTP GET and forwards the incoming request's cookies in one Cookie
	 * header, skipping any cookie with an empty value. It returns null for any status other than
	 * 200 and for any exception.
	 */
	private BufferedImage getUrlImage(String url,ReportManager mng){
        URL detailUrl = null;
        HttpURLConnection httpConnection = null;
        BufferedImage img = null;
		try {
			detailUrl = new URL(url);
			httpConnection = (HttpURLConnection)detailUrl.openConnection();  
		    httpConnection.setRequestMethod("GET");
		    if(mng.request.getCookies()!=null){
	            Iterator <Cookie> cookies = Arrays.asList(mng.request.getCookies()).iterator();		
	    	    StringBuilder sb = new StringBuilder();
	    	    while(cookies.hasNext()){
	    	    	Cookie cookie = cookies.next();
	    	    	if(!cookie.getValue().equals(""))
	    	    		sb.append(cookie.getName()).append("=").append(cookie.getValue()).append("; ");
	    	    }
	    	    httpConnection.setRequestProperty("Cookie", sb.toString());
		    }
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                img = ImageIO.read(httpConnection.getInputStream());
            }
            else return null;
		} catch (Exception e1) {
			return null;
		}
        return img;
	}
	
	/**
	 * Returns the value for key, or null when the map is null or empty or lacks the key. A value
	 * that is not a String fails the cast.
	 */
	private String getProperty(String key,Map prop){
		if(prop==null || prop.isEmpty()) return null;
		String val = (String)prop.get(key);
		if(val==null) return null;
		else return val;
	}
	/**
	 * Finds the scale factor that fits an image into the draw box without distortion. Pixels
	 * become points at 72/96, and the smaller of the width ratio and the height ratio wins.
	 */
	private double getImageRate(RenderDraw draw,Image image){
        double img_width_pt = (image.getWidth()*72.0/96.0);
        double img_height_pt = (image.getHeight()*72.0/96.0);
        
        double width_rate = (double)draw.width/img_width_pt;
        double height_rate = (double)draw.height/img_height_pt;
        double var_rate=0;
        if(width_rate<height_rate){
        	var_rate = width_rate;
        }else{
        	var_rate = height_rate;        	
        }
        return var_rate;
	}
	/**
	 * The same fit ratio, computed for an explicit width and height.
	 */
	private double getImageRate(int width,int height,Image image){
        double img_width_pt = (image.getWidth()*72.0/96.0);
        double img_height_pt = (image.getHeight()*72.0/96.0);
        
        double width_rate = (double)width/img_width_pt;
        double height_rate = (double)height/img_height_pt;
        double var_rate=0;
        if(width_rate<height_rate){
        	var_rate = width_rate;
        }else{
        	var_rate = height_rate;        	
        }
        return var_rate;
	}
	
	/**
	 * Maps imgAlign 0 to 8 to "h,v" with h = num/3 and v = num%3, so 5 gives "1,2". Any other
	 * value centres the image with "1,1".
	 */
	private String getImageAlign(int num){
        String align = "";
        if(num==0)      align = "0,0";
        else if(num==1) align = "0,1";
        else if(num==2) align = "0,2";
        else if(num==3) align = "1,0";
        else if(num==4) align = "1,1";
        else if(num==5) align = "1,2";
        else if(num==6) align = "2,0";
        else if(num==7) align = "2,1";
        else if(num==8) align = "2,2";
        else align = "1,1";
        return align;
	}
	/**
	 * h 0 keeps left, 1 centres and anything else aligns right. With a box of 100 and an image of
	 * 60, centring gives left+20 and right alignment gives left+40.
	 */
	private int getAlignedLeft(int h_align,int left,int dw,int w){
        if(h_align==0)      left = left;
        else if(h_align==1) left = left + ((dw - w)/2);
        else                left = left + (dw - w);
        return left;
	}
	/**
	 * Works on top-down coordinates. v 0 raises the bottom so the image touches the top of the
	 * box, 1 centres it, and any other value leaves it at the bottom of the box. With bottom 200,
	 * a box of 100 and an image of 50, v 0 gives 150 and v 1 gives 175.
	 */
	private int getAlignedBottom(int v_align,int bottom,int dh,int h){
        if(v_align==0)      bottom = bottom - (dh - h);
        else if(v_align==1) bottom = bottom - ((dh - h)/2);
        return bottom;	
	}
	/**
	 * Strokes an unfilled rectangle around the whole draw box with the image style's border.
	 * Nothing is drawn for a border of type 0.
	 */
	private void convertImageBorder(RenderDraw r,PdfTemplate t) throws Exception{
		ObjectStyle obs = ((ReportStyleImpl)report.style).getObjectStyle(r.style);
		BorderShape border_shape = ((ReportStyleImpl)report.style).getBorderShape(((ImgStyle)obs).border);
        int bottom = r.top + r.height;
        if(border_shape.type!=0){
            if(t==null)
            	contentByte.rectangle(r.left,pageHeight - bottom,r.width,r.height);
            else
            	t.rectangle(r.left,crossTableHeight - bottom,r.width,r.height);
            writeFillandStroke(t,-1,border_shape);
        }
	}
	
	/**
	 * Nothing is written after the last page; the PDF is finished in close.
	 */
	@Override
	public void renderTail() throws Exception {
	}

	/**
	 * Finishes the document and closes the writer. If document.close throws, the method returns,
	 * but the finally block still closes the writer and, in server-save mode, answers the request.
	 * That answer is text/html holding [{"targetURL": path}], wrapped in callback(...) for
	 * cross-domain requests.
	 */
	@Override
    public void close(boolean error) throws IOException {
		try {
			document.close();
		} catch (Exception e) {
			return;
		} finally {
			writer.close();
			if (manager.reportParams.serverSave) {
				OutputStream out = manager.response.getOutputStream();

				manager.response.setContentType("text/html");
				if (manager.reportParams.crossDomain) {
					String callback = manager.parameterDecoder
							.getParameterB("callback");
					// keep only characters valid in a JavaScript callback name
					if (callback != null)
						callback = callback.replaceAll("[^A-Za-z0-9_.$]", "");
					String response = "";
					String session_id = manager.request.getSession().getId();
					// When a Set-Cookie header is already present, it is replaced by the session
					// cookie marked secure and HttpOnly.
					if (manager.response.containsHeader("SET-COOKIE")) {
						manager.response.setHeader("SET-COOKIE",
								"JSESSIONID=" + session_id + ";secure;HttpOnly");
					}
					// Produces callback([{"targetURL": "path"}]) using the sanitised callback name
					// and the path as returned by jsonPath.
					response = String.format("%s([{\"targetURL\": \""
							+ jsonPath(filePath) + "\"}])", callback);
					out.write(response.getBytes("UTF-8"));
				} else {
					// In print_dialog mode the path is encrypted first. If encryption fails, the
					// plain path is sent instead.
					if (manager.reportParams.init_mode.equals("print_dialog")) {
						try {
							filePath = AICipherAES128.encrypt(filePath);
						} catch (Exception aecp) {
						}
					}
					String response = "[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]";
					out.write(response.getBytes("UTF-8"));
				}
				// The servlet output stream is flushed and closed after the single write.
				out.flush();
				out.close();
			}
		}
	}

	/**
	 * Writes the given string straight to the response writer, without going through the PDF
	 * document.
	 */
	@Override
	public void renderTest(String data) throws Exception{
		writer.write(data);
	}
}
