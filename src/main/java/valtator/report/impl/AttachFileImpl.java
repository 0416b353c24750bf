/*
 * Turns an attached document into a report made of one image per page. execute runs doExecute and
 * then does one of two things: for a continued job it keeps the partial report in the servlet
 * context, and otherwise it writes and renders the report. doExecute picks a converter by file
 * extension and renders each source page to a temporary image under the server temp directory. It
 * then passes that image through createTable and createPage, which append one page per image to
 * the single sheetPage made in the constructor. currentPageIndex, currentPage and the inherited
 * pageNum carry page state between these calls.
 */
package valtator.report.impl;

import valtator.report.ReportManager;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.attach.HwpAttach;
import valtator.report.renderer.Page;
import valtator.report.renderer.RenderCell;
import valtator.report.renderer.RenderTable;
import valtator.report.renderer.SheetPage;

import com.groupdocs.conversion.License;
import com.groupdocs.conversion.config.ConversionConfig;
import com.groupdocs.conversion.handler.ConversionHandler;
import com.groupdocs.conversion.handler.ConvertedDocument;
import com.groupdocs.conversion.options.save.ImageSaveOptions;
import com.groupdocs.conversion.options.save.SaveOptions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class AttachFileImpl extends ReportImpl {
	/**
	 * Set to sheetPage's size each time a page is appended; stays -1 until the first page exists.
	 */
	public int endPageIndex = -1;
	/**
	 * -1 means createPage has not run yet; each createPage call moves it forward by one, so the
	 * first call makes it 0.
	 */
	public int currentPageIndex = -1;		
	public SheetPage sheetPage; //sheet pages	
	public Page currentPage = null; //current page
	
	public AttachFileImpl(String sessionName, String sheetName, ReportManager server) {
		super(sessionName, sheetName, server);
		
		// The style is built before any page so createTable and createPage can register cell,
		// image and paper styles in it.
		style = new ReportStyleImpl(this);
		
		sheetPage = new SheetPage(sheetName);
		AddSheetPage(sheetPage);
		
		//Set GroupDocs license
		String licenseFile = (String) this.server.serverConfig.getProperty("converter.license.path");
		// The conversion library license is set only when converter.license.path is configured;
		// otherwise no license is applied here.
		if(licenseFile!=null){
			License license = new License();
  		 	license.setLicense(licenseFile);
		}
	}
	
	public void execute() {
		server.userEntered(id);

		boolean interrupted = true;
		try {
			doExecute();
			// When the job continues, the style moves into metaReport, which is stored in the
			// servlet context under metaReportId for a later request; the field is cleared so this
			// instance no longer holds it.
			if (jobContinue) {
				metaReport.styleContainer = style;
				style = null;
				request.getSession().getServletContext().setAttribute(metaReportId, metaReport);
			}
			else { // end 
				if (reportFile != null && manager.reportParams.reportFileSave)
					reportFile.writeReport(reportContainer, style);
				manager.render();
			}

			interrupted = false;
			if (reportFile != null) {
				if (interrupted) // error 
					reportFile.close(false);
				else {
					// At the end of a job the report file is closed with true when saving is
					// enabled or reportMode is PARTVIEW, and with false otherwise.
					if (!jobContinue) { // end 
				  	if (!manager.reportParams.reportFileSave && !"PARTVIEW".equals(manager.parameterDecoder.getParameter("reportMode")))
				  		reportFile.close(false);
				  	else
				  		reportFile.close(true);
					}					
				}
			}
			
		}
		catch(Throwable t) {
			// Any failure, Errors included, is logged here and leads to close(false) in the
			// finally block.
			logger.error("AttachFileImpl.execute", 1010, "Failed", t);
			interrupted = true;
		}
		finally {
			close(!interrupted);
		}
	}
	
	protected void doExecute() throws Exception {
		
		// Without the conversion license flag the method returns without rendering anything and
		// without raising an error.
		if(false == server.license.getConvert()){
			logger.error("AttachFileImpl.doExecute", 1010, "문서첨부 license invalid...", null);
			return;
		}		
		
		// The renderer is initialised only on the first pass; a continued job keeps the one
		// already set up.
		if (!jobContinue) // start
			manager.initRenderer(this);
		
		String filename = manager.parameterDecoder.getParameter("file");
		
		// Extensions are matched case-sensitively against the end of the name, so a name ending in
		// .PDF reaches neither branch and produces no pages.
		if (filename.endsWith(".pdf") || filename.endsWith(".ppt") || filename.endsWith(".pptx") || filename.endsWith(".doc") || filename.endsWith(".docx") || filename.endsWith("xls") || filename.endsWith("xlsx")){
			
			String targetDir = manager.server.tempDir.getAbsolutePath();
			String sourceDir = (String) this.server.serverConfig.getProperty("attachFilePath");
			String fontDir = (String) this.server.serverConfig.getProperty("converter.locale");
			//Set converter options
			ConversionConfig config = new ConversionConfig();
			config.setStoragePath(sourceDir);																			//원본 문서가 있는 폴더 지정
			config.setOutputPath(targetDir);																			//이미지로 변환된 파일이 저장될 폴더 지정
			config.setCachePath(targetDir);																				//이미지 파일 임시 경로
			
			if(fontDir != null && !fontDir.equals("")) {
				config.setLocalesPath(fontDir);
			}
			
			config.setUseCache(false);
			
			if(sourceDir==null || targetDir==null){
				return;
			}
			
			// The canonical form of sourceDir/filename must lie under sourceDir; a name such as
			// ../x.pdf resolves outside it, is logged and produces no pages.
			if(!isInsideDir(sourceDir, new File(sourceDir, filename))){
				logger.error("AttachFileImpl.doExecute", 1010, "Invalid attach file path", null);
				return;
			}
			
			SaveOptions options = new ImageSaveOptions();
			options.setConvertFileType(31L);
			
			//Create conversion handler with the object containing storage and caching properties
			ConversionHandler converter = new ConversionHandler(config);
			// The whole document is converted once; pages are then saved one at a time from the
			// result.
			ConvertedDocument cd = converter.convert(filename, options);
			
			//Get number of pages for conversion
			int pageCount = cd.getPageCount();
			
			try{
				for (int pageNum = 1; pageNum < (pageCount + 1); pageNum++){
					
					// Each page gets its own randomly named file under targetDir, and that path is
					// stored in the image draw, so the file is not deleted here.
					String targetFileName = targetDir+getFilename();
					cd.save(targetFileName, pageNum);
					
					// The saved image is read back only to learn its pixel size.
					BufferedImage bufferedImage = ImageIO.read(new File(targetFileName));
					
					int imgPixelWidth = (int)bufferedImage.getWidth();
					int imgPixelHeight = (int)bufferedImage.getHeight();
					
					// pixel (96 dpi) to point (72 dpi)
					int imgWidth = (int)(imgPixelWidth * 72 / 96);
					int imgHeight = (int)(imgPixelHeight * 72 / 96);
					
					RenderTable renderTable = createTable(targetFileName, imgWidth, imgHeight);
					// This overload sizes the paper from the image itself.
					createPage(renderTable, imgWidth, imgHeight);
				}
				// dispose runs only after every page succeeded; on any failure the cause is
				// wrapped and rethrown to execute.
				cd.dispose();
			}
			catch(Throwable t){
				logger.error("AttachFileImpl.doExecute", 1050, "Exception while trying to create image document", t);
				throw new Exception(t);
			}
		}				
		else if (filename.endsWith(".hwp")){
			
			String targetDir = manager.server.tempDir.getAbsolutePath();
			String sourceDir = (String) this.server.serverConfig.getProperty("attachFilePath");
			
			if(sourceDir==null || targetDir==null){
				return;
			}			
			
			// Same containment check as the branch above, applied to the joined string sourceDir +
			// filename.
			if(!isInsideDir(sourceDir, new File(sourceDir + filename))){
				logger.error("AttachFileImpl.doExecute", 1010, "Invalid attach file path", null);
				return;
			}
			
			// Pages are laid out by createPages before their count and page references are read.
			HwpAttach converter = new HwpAttach(manager, sourceDir + filename, style, 2);
			converter.createPages();
			int pageCount = converter.getPageCount();
			
			try {
				for(int pageNum=1;pageNum< (pageCount+1);pageNum++){
					//hwp page info
					int pageRef = converter.getPageInfoRef(pageNum);
					
					String targetFileName = targetDir+getFilename();
					converter.createImage(targetFileName,pageNum);
					
					BufferedImage bufferedImage = ImageIO.read(new File(targetFileName));
					
					int imgPixelWidth = (int)bufferedImage.getWidth();
					int imgPixelHeight = (int)bufferedImage.getHeight();
					
					int imgWidth = (int)(imgPixelWidth * 72 / 96);					
					int imgHeight = (int)(imgPixelHeight * 72 / 96);
					
					RenderTable renderTable = createTable(targetFileName, imgWidth, imgHeight);
					createPage(renderTable, pageRef);
				}
				// The converter is closed only after all pages succeed; failures are wrapped and
				// rethrown like the branch above.
				converter.close();
			}catch (Throwable t) {
				logger.error("AttachFileImpl.doExecute", 1060, "Exception while trying to create hwp document", t);
				throw new Exception(t);
			}
		}
	}
	
	/**
	 * Appends renderTable to the next page, using page as that page's style reference. A new Page
	 * is created only when currentPageIndex reaches sheetPage.size(); while the index is below it,
	 * the table goes to currentPage. When a report file is open, the page is written after every
	 * call.
	 */
	public void createPage(RenderTable renderTable, int page) throws Exception {
		
		if (currentPageIndex == -1) 
			currentPageIndex = 0;
		else
			++currentPageIndex;
		
		if (currentPageIndex == sheetPage.size()){
			++pageNum;
			currentPage = new Page(pageNum, page, title);
			
			sheetPage.add(currentPage);
			endPageIndex = sheetPage.size();
		}
		
		currentPage.addTable(renderTable);
		
		if(currentPage != null && reportFile != null)
			reportFile.writePage(currentPage);
	}
	
	public void createPage(RenderTable renderTable, int width, int height) throws Exception {
		
		valtator.report.binder.PaperInfo paperInfo = new valtator.report.binder.PaperInfo();
		
		// An image wider than tall is stored with swapped, portrait dimensions and the landscape
		// flag set. Points become tenths of a millimetre (254 per 72-point inch); for example,
		// 842x595 pt gives width 595*254/72 = 2099 and height 842*254/72 = 2970.
		if (width > height) {
			paperInfo.setWidth((int) (height * 254) / 72);
			paperInfo.setHeight((int) (width * 254) / 72);
			paperInfo.setLandScape(true);
		}else {
			paperInfo.setWidth((int)(width * 254) / 72);
			paperInfo.setHeight((int)(height * 254) / 72);
		}
		
		// Every call registers a fresh paper info and uses its reference for the new page.
		int paperInfoRef = ((valtator.report.binder.ReportStyleImpl)style).addPaperInfo(paperInfo);
				
		if (currentPageIndex == -1) 
			currentPageIndex = 0;
		else
			++currentPageIndex;
		
		if (currentPageIndex == sheetPage.size()){
			++pageNum;
			currentPage = new Page(pageNum, paperInfoRef, title);
			
			sheetPage.add(currentPage);
			endPageIndex = sheetPage.size();
		}
		
		currentPage.addTable(renderTable);
		
		if(currentPage != null && reportFile != null)
			reportFile.writePage(currentPage);
	}
	
	/**
	 * Wraps one image in a single-cell table. Column borders 0..width and row borders 0..height
	 * define one cell with a default CellStyle registered in style. One image draw spans the same
	 * box and holds uploadFileLink as its value.
	 */
	public RenderTable createTable(String uploadFileLink, int width, int height) throws Exception {
		
		List colBorderList = new ArrayList();
		List rowBorderList = new ArrayList();
		List cellContainer = new ArrayList();
		List column = new ArrayList();		
		List drawContainer = new ArrayList();
				
		int col_0 = 0;
		int col_1 = width;
		int row_0 = 0;
		int row_1 = height;
		
		colBorderList.add(col_0);
		colBorderList.add(col_1);
		rowBorderList.add(row_0);
		rowBorderList.add(row_1);
		
		int directionXY = 3;
		RenderTable renderTable = new RenderTable(directionXY, title, colBorderList, rowBorderList);
		
		RenderCell cell = new RenderCell();
		valtator.report.binder.CellStyle cellStyle = new valtator.report.binder.CellStyle();
		int styleRef = ((valtator.report.binder.ReportStyleImpl)this.style).addObjectStyle(cellStyle);
		cell.setStyle(styleRef);
		
		column.add(cell);
		// cellContainer holds columns, each a list of cells.
		cellContainer.add(column);
		
		valtator.report.binder.ImgStyle imgStyle = new valtator.report.binder.ImgStyle();
		int imgStyleRef = ((valtator.report.binder.ReportStyleImpl)style).addObjectStyle(imgStyle);
		valtator.report.renderer.RenderDraw draw = new valtator.report.renderer.RenderDraw(5, imgStyleRef, 0, 0, width, height);
		valtator.report.util.ImgData imgData = new valtator.report.util.ImgData(1);
		imgData.setValue(uploadFileLink);
		draw.setValue(imgData);							
		drawContainer.add(draw);
		
		renderTable.setCellContainer(cellContainer);
		renderTable.setDrawContainer(drawContainer);
		
		return renderTable;
	}
	
	/***
	 * Image 파일에 따른 임의의 이름을 생성합니다.
	 * @return 이미지 파일 이름("/"로 시작) 반환
	 */
	private String getFilename() {

		// Names look like /toimg<random int>-<yyMMddhhmmssSSS>.jpg, where the int may be negative,
		// as in /toimg-42-...; the leading slash joins the name to targetDir.
		Random ran = new Random();
		int ranNum = ran.nextInt();
		StringBuilder fileName = new StringBuilder();
		fileName.append("/toimg")
		        .append(String.format("%d", ranNum))
		        .append("-")
		        .append(SystemDate("yyMMddhhmmssSSS"))
		        .append(".jpg");

		return fileName.toString();
	}
	
	/**
	 * Both paths are resolved with getCanonicalFile, which follows .. and symbolic links, and
	 * compared with Path.startsWith, which matches whole components, so /data/attach2/x is not
	 * inside /data/attach.
	 */
	private static boolean isInsideDir(String baseDir, File target) throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		return target.getCanonicalFile().toPath().startsWith(base.toPath());
	}
	
	private String SystemDate(String pattern) {
		// Formats the current time with the given SimpleDateFormat pattern.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdfNow = new SimpleDateFormat(pattern);
		String strDate = sdfNow.format(cal.getTime());
		return strDate;
	}
	
	
}
