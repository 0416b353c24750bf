/*
 * Runs one report request from start to end. The constructor checks the license, decodes the
 * request parameters into ReportParams and starts the timeout clock. initRenderer picks an output
 * renderer from the reportMode parameter. render then walks the report's pages and sends each page
 * to that renderer, with its own paths for partial HTML views and Excel sheets. close shuts the
 * renderer and tells the server the user has left. Calls must come in that order: render,
 * renderPage and addScriptTest use the renderer that initRenderer sets.
 */
package valtator.report;

import valtator.report.impl.ReportImpl;
import valtator.report.renderer.AR5Writer;
import valtator.report.renderer.EXCELConverter;
import valtator.report.renderer.HTML5PartViewer;
import valtator.report.renderer.HTML5Viewer;
import valtator.report.renderer.HWPBINConverter;
import valtator.report.renderer.HWPConverter;
import valtator.report.renderer.MSWORDConverter;
import valtator.report.renderer.PDFConverter;
import valtator.report.renderer.POWERPOINTConverter;
import valtator.report.renderer.Page;
import valtator.report.renderer.Renderer;
import valtator.report.renderer.ReportParams;
import valtator.report.renderer.SVGConverter;
import valtator.report.renderer.SpreadJSViewer;
import valtator.report.util.Function;
import valtator.server.AIServer;
import valtator.server.ContentWriter;
import valtator.server.HttpParameterDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ReportManager {
	public final AIServer server;
	public final ReportInitializer initializer;
	public final HttpServletRequest request;
	public final HttpServletResponse response;
	/**
	 * Either passed in by the caller or built from the request. It is also stored as a request
	 * attribute so other code handling the same request can reach it.
	 */
	public final HttpParameterDecoder parameterDecoder;
	/**
	 * Filled from the decoded parameters in the constructor. render reads its excelConvertOption
	 * to choose how Excel sheets are laid out.
	 */
	public ReportParams reportParams;
	/**
	 * Collects header entries that addHtmlHeader sorts into user JavaScript. htmlUserCss below
	 * gets the stylesheet entries.
	 */
	public List<String> htmlUserJs = new ArrayList<String>();
	public List<String> htmlUserCss = new ArrayList<String>();
	
	/**
	 * Set only from the aiTracing parameter in initTimeOutEnv. When true, each checkTimeout call
	 * writes a log line.
	 */
	public boolean tracing;
	/**
	 * True only when aiPreview is exactly "true". Preview requests skip the stored license error
	 * check and may trigger onPreviewClose in close.
	 */
	public final boolean preview;
	public final String userAgent;
	
	/**
	 * Set by initRenderer or setReport. render, checkTimeout with tracing on, and the error path
	 * of close all read it.
	 */
	private ReportImpl report;
	
	private Renderer renderer;
	
	/**
	 * 1000 * 60 * 5 = 300000 ms. This default applies when aiTimeOutSec is absent or empty.
	 */
	private static final long TimeLimitMillis = 1000 * 60 * 5; // 5분 간
	/**
	 * Time budget in milliseconds, measured from startTime. Both are set once, in initTimeOutEnv.
	 */
	private long timeOutMillis;
	private long startTime;
	
	public ReportManager(ReportInitializer initializer, HttpParameterDecoder parameterDecoder0, HttpServletRequest request, HttpServletResponse response, AIServer server) throws Exception {
		this.initializer = initializer;
		this.server = server;
		this.request = request;
		this.response= response;
		if(parameterDecoder0==null) {
			parameterDecoder = HttpParameterDecoder.newInstance(request, server);
		}else {
			parameterDecoder = parameterDecoder0;
		}
		
		this.userAgent = request.getHeader("User-Agent");
		this.preview = "true".equals(parameterDecoder.getParameter("aiPreview"));
		
		// A license error already stored on the server blocks every non-preview request.
		if(!preview && server.licenseErrorMessage!=null) throw new IllegalStateException("AIReport license violation: "+server.licenseErrorMessage);
		if(server.license.domainCheck) {
			// The flag is cleared before the check runs, so the domain is checked once per license
			// object. On a mismatch, the message is stored on the server, and later non-preview
			// requests then fail at the check above.
			server.license.domainCheck = false;
			if(server.license.doCheckDomain(request)!=0) {
				server.licenseErrorMessage = "#1120 domain name mismatch";
				throw new IllegalStateException("AIReport license violation: "+server.licenseErrorMessage);
			}
		}
		request.setAttribute("parameterDecoder", parameterDecoder);
		// ReportParams gets a reference to this manager before setParams copies the decoded values
		// into it.
		reportParams = new ReportParams(this);
		
		reportParams.setParams(parameterDecoder);
		// The timeout clock starts here, so the time spent building and rendering the report all
		// counts against the limit.
		initTimeOutEnv();
	}
	
	/**
	 * 렌더러를 초기화한다
	 * @param report
	 * @throws Exception
	 */
	public void initRenderer(ReportImpl report) throws Exception {
		this.report = report; 
		// Each renderer writes to the servlet response through its own ContentWriter.
		ContentWriter writer = new ContentWriter(response);
		String reportMode = parameterDecoder.getParameter("reportMode");
		// Modes are matched with exact, case-sensitive equals. A missing, "HTML" or unknown mode
		// falls back to HTML5Viewer. "WINDOWPRINT" maps to SVGConverter and "XTAB" maps to
		// SpreadJSViewer.
		if(reportMode==null || "HTML".equals(reportMode)) this.renderer = new HTML5Viewer(report, writer, this);
		else if("PARTVIEW".equals(reportMode)) this.renderer = new HTML5PartViewer(report, writer, this);
		
		else if("PDF".equals(reportMode)) this.renderer = new PDFConverter(report, writer, this);
		else if("HWP".equals(reportMode))this.renderer = new HWPConverter(report, writer, this);
		else if("HWPBIN".equals(reportMode))this.renderer = new HWPBINConverter(report, writer, this);
		else if("EXCEL".equals(reportMode))this.renderer = new EXCELConverter(report, writer, this);
		else if("MSWORD".equals(reportMode)) this.renderer = new MSWORDConverter(report, writer, this);
		else if("POWERPOINT".equals(reportMode)) this.renderer = new POWERPOINTConverter(report, writer, this);
		else if("WINDOWPRINT".equals(reportMode)) this.renderer = new SVGConverter(report, writer, this);
		else if("AR5".equals(reportMode)) this.renderer = new AR5Writer(report, writer, this);

		else if("XTAB".equals(reportMode)) this.renderer = new SpreadJSViewer(report, writer, this);
		
		else this.renderer = new HTML5Viewer(report, writer, this);
	}
	
	/**
	 * 페이지 렌더러
	 * @param page
	 * @throws Exception
	 */
	public void renderPage(Page page) throws Exception {
		// Assumes initRenderer has already run, since renderer is only set there.
		renderer.renderPage(page);
	}
	
	/**
	 * 페이지 렌더러(페이지리스트)
	 * @param pageList
	 * @throws Exception
	 */
	public void renderPageList(List<Page> pageList) throws Exception {
		// Renders pages in list order. An empty list renders nothing.
		for(Page page : pageList){
			this.renderPage(page); 
		}
	}
	
	/**
	 * 주 분기
	 * @throws Exception
	 */
	public void render() throws Exception {
		// Builds the default page list first. The Excel paths rebuild it for each report or sheet
		// before reading pages.
		report.setPageList();

		if (renderer instanceof HTML5PartViewer) {
			int pageNo = 0;
			String sPageNo = parameterDecoder.getParameter("page");
			// The page parameter is a 1-based page number. For example, page=3 sets
			// displaySequence to 3 and later fetches getPage(2). A non-numeric value throws
			// NumberFormatException. Without the parameter, page 1 is shown wrapped in header and
			// tail.
			if(sPageNo != null) {
				pageNo = Integer.parseInt(sPageNo);
				((HTML5PartViewer) renderer).displaySequence = pageNo;
			}else {
				((HTML5PartViewer) renderer).displaySequence = 1;
				renderer.renderHeader();
			}
			
			Page page = report.getPage(((HTML5PartViewer) renderer).displaySequence - 1);

			// One-element arrays act as output parameters: getPageNumbering fills slot 0 with the
			// current page number and the total page count.
			int currentPage[] = new int[1], totPage[] = new int[1];
			report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
			
			renderer.currentPage = currentPage[0];
			renderer.totPage = totPage[0];
			
			renderer.renderPage(page);
			
			// Only the first, parameterless request gets the tail. Requests for a given page
			// return the page body alone.
			if(sPageNo == null) renderer.renderTail();
			
			return;
		}
		
		renderer.renderHeader();

			// Excel output builds its own sheets and returns below, so it never reaches the
			// generic page loop.
			if(renderer instanceof EXCELConverter) {
				// Any count other than 1 takes the multi-report path. With 0 reports that loop
				// runs zero times and only the header is written.
				int reportCount = report.getReportCount();
				//------------------------------------------ 엑셀 멀티 쉬트 ------------------------------------------
				if(reportCount != 1) {
					//------------------------------ 다중합산 ------------------------------
					for(int rno = 0; rno < reportCount; rno++) {
						// "default": all pages of one report go into one sheet named after that
						// report.
						if("default".equals(reportParams.excelConvertOption)) {
							report.setPageList(rno);
							
							List<Integer> totalUnitedColPos = new ArrayList<Integer>();

							int pageSize = report.getPageSize();
							for(int pno = 0; pno < pageSize; pno++) {
								Page page = report.getPage(pno);
								// calculateRenderingPos runs before getColPosList, so each page's
								// column positions exist before they are gathered.
								page.calculateRenderingPos(report.style);
								totalUnitedColPos.addAll(page.getColPosList());
							}
							
							Collections.sort(totalUnitedColPos);
							// After sorting, the list is cleared from the index that
							// Function.unique returns to the end. The remaining positions become
							// the sheet's shared column grid across all its pages.
							totalUnitedColPos.subList(Function.unique(totalUnitedColPos, 0), totalUnitedColPos.size()).clear();
							
							((EXCELConverter) renderer).sheetColPos = totalUnitedColPos;
							
							((EXCELConverter) renderer).addSheet(report.getReportName(rno));

							// startPage is true only while the first page renders and is reset to
							// false after each page. lastPage turns true only for the final page.
							renderer.startPage = true;
							((Renderer) renderer).lastPage = false;
							for(int pno = 0; pno < pageSize; pno++) {
								Page page = report.getPage(pno);

								int currentPage[] = new int[1], totPage[] = new int[1];
								report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
								
								renderer.currentPage = currentPage[0];
								renderer.totPage = totPage[0];
								
								if(pno == pageSize - 1) {
									((Renderer) renderer).lastPage = true;
								}
								
								renderer.renderPage(page);
								renderer.startPage = false;
							}
							
						} else if("sheet".equals(reportParams.excelConvertOption)) {
							// "sheet": every report sheet becomes its own Excel sheet. Names are
							// "<report name>-<n>" with n counted from 1, so a report "Sales" with
							// two sheets gives "Sales-1" and "Sales-2".
							int sno_cnt = report.getSheetCount(rno);

							for(int sno = 0; sno < sno_cnt; sno++) {
								report.setPageList(rno, sno);
								
								List<Integer> totalUnitedColPos = new ArrayList<Integer>();

								int pageSize = report.getPageSize();
								for(int pno = 0; pno < pageSize; pno++) {
									Page page = report.getPage(pno);
									page.calculateRenderingPos(report.style);
									totalUnitedColPos.addAll(page.getColPosList());
								}
								
								Collections.sort(totalUnitedColPos);
								totalUnitedColPos.subList(Function.unique(totalUnitedColPos, 0), totalUnitedColPos.size()).clear();
								
								((EXCELConverter) renderer).sheetColPos = totalUnitedColPos;
								
								String sheetName = String.format("%s-%d", report.getReportName(rno), (sno + 1));
								
								((EXCELConverter) renderer).addSheet(sheetName);
								
								renderer.startPage = true;
								((Renderer) renderer).lastPage = false;
								for(int pno = 0; pno < pageSize; pno++) {
									Page page = report.getPage(pno);
	
									int currentPage[] = new int[1], totPage[] = new int[1];
									report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
									
									renderer.currentPage = currentPage[0];
									renderer.totPage = totPage[0];
									
									if(pno == pageSize - 1) {
										((Renderer) renderer).lastPage = true;
									}
									
									renderer.renderPage(page);
									renderer.startPage = false;
								}
							}
						}
					}
					
				//------------------------------ 개별출력 ------------------------------
				} else {
					// Single report: "default" puts all pages into one sheet named "sheet1".
					if("default".equals(reportParams.excelConvertOption)) {
						report.setPageList();
						
						List<Integer> totalUnitedColPos = new ArrayList<Integer>();

						int pageSize = report.getPageSize();
						for(int pno = 0; pno < pageSize; pno++) {
							Page page = report.getPage(pno);
							page.calculateRenderingPos(report.style);
							totalUnitedColPos.addAll(page.getColPosList());
						}
						
						Collections.sort(totalUnitedColPos);
						totalUnitedColPos.subList(Function.unique(totalUnitedColPos, 0), totalUnitedColPos.size()).clear();
						
						((EXCELConverter) renderer).sheetColPos = totalUnitedColPos;
						
						((EXCELConverter) renderer).addSheet("sheet1");
						
						renderer.startPage = true;
						((Renderer) renderer).lastPage = false;
						for(int pno = 0; pno < pageSize; pno++) {
							Page page = report.getPage(pno);

							int currentPage[] = new int[1], totPage[] = new int[1];
							report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
							
							renderer.currentPage = currentPage[0];
							renderer.totPage = totPage[0];
							
							if(pno == pageSize - 1) {
								((Renderer) renderer).lastPage = true;
							}
							
							renderer.renderPage(page);
							renderer.startPage = false;
						}
						
					} else if("sheet".equals(reportParams.excelConvertOption)) {
						// Sheet count and names come from report 0, which is the only report on
						// this path.
						int sno_cnt = report.getSheetCount();

						for(int sno = 0; sno < sno_cnt; sno++) {
							report.setPageList(0, sno);
							
							List<Integer> totalUnitedColPos = new ArrayList<Integer>();

							int pageSize = report.getPageSize();
							for(int pno = 0; pno < pageSize; pno++) {
								Page page = report.getPage(pno);
								page.calculateRenderingPos(report.style);
								totalUnitedColPos.addAll(page.getColPosList());
							}
							
							Collections.sort(totalUnitedColPos);
							totalUnitedColPos.subList(Function.unique(totalUnitedColPos, 0), totalUnitedColPos.size()).clear();
							
							((EXCELConverter) renderer).sheetColPos = totalUnitedColPos;
							
							String sheetName = report.getSheetName(0, sno); 
							
							((EXCELConverter) renderer).addSheet(sheetName);
							
							renderer.startPage = true;
							((Renderer) renderer).lastPage = false;
							for(int pno = 0; pno < pageSize; pno++) {
								Page page = report.getPage(pno);

								int currentPage[] = new int[1], totPage[] = new int[1];
								report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
								
								renderer.currentPage = currentPage[0];
								renderer.totPage = totPage[0];
								
								if(pno == pageSize - 1) {
									((Renderer) renderer).lastPage = true;
								}
								
								renderer.renderPage(page);
								renderer.startPage = false;
							}
						}
						
					} else if("page".equals(reportParams.excelConvertOption)) {
						report.setPageList();
						
						List<Integer> totalUnitedColPos = new ArrayList<Integer>();

						int pageSize = report.getPageSize();
						for(int pno = 0; pno < pageSize; pno++) {
							Page page = report.getPage(pno);
							page.calculateRenderingPos(report.style);
							totalUnitedColPos.addAll(page.getColPosList());
						}
						
						Collections.sort(totalUnitedColPos);
						totalUnitedColPos.subList(Function.unique(totalUnitedColPos, 0), totalUnitedColPos.size()).clear();
						

						((EXCELConverter) renderer).sheetColPos = totalUnitedColPos;

						renderer.startPage = true;
						((Renderer) renderer).lastPage = true;
						for(int pno = 0; pno < pageSize; pno++) {
							Page page = report.getPage(pno);
							
							String sheetName = String.format("sheet%d", (pno + 1));
							
							((EXCELConverter) renderer).addSheet(sheetName);

							int currentPage[] = new int[1], totPage[] = new int[1];
							report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
							
							renderer.currentPage = currentPage[0];
							renderer.totPage = totPage[0];
							
							renderer.renderPage(page);
						}
					}
				}
				// With an excelConvertOption other than the ones matched above, only the header
				// has been written at this point.
				return;
			}
			
			
			// Every other renderer receives all pages in order with their page numbering.
			int pageSize = report.getPageSize();
			for(int pno = 0; pno < pageSize; pno++) {
				if(pno == pageSize - 1) {
					// Only MSWORDConverter is told which page is last, and only for the final
					// index.
					if(renderer instanceof MSWORDConverter) ((MSWORDConverter) renderer).lastPage = true;
				}
				// SVG and HTML renderers get a 1-based page position: index 0 becomes 1.
				if(renderer instanceof SVGConverter) ((SVGConverter) renderer).pageNum = pno + 1;
				if(renderer instanceof HTML5Viewer) ((HTML5Viewer) renderer).displaySequence = pno + 1;
				
				Page page = report.getPage(pno);

				int currentPage[] = new int[1], totPage[] = new int[1];
				report.getPageNumbering(page.getPageSequence(), currentPage, totPage);
				
				renderer.currentPage = currentPage[0];
				renderer.totPage = totPage[0];
				
				renderer.renderPage(page);
			}
		
	}
	/**
	 * 렌더링 종료시 클로젼 
	 * @param userId
	 * @param isAbnormalEnd
	 */
	public void close(String userId, boolean isAbnormalEnd) {
		// A failure while closing the renderer is logged and swallowed, so the preview notice and
		// userExited below still run.
		try {if(this.renderer!=null) this.renderer.close(isAbnormalEnd);}catch(Throwable e) { this.report.logger.error("ReportManager.close", -1, "failed", e);}
		if(preview && userId != null) {
			String reportMode = parameterDecoder.getParameter("reportMode");
			// The preview-close notice is sent only for HTML mode (or no mode) and PARTVIEW. Other
			// preview modes just exit the user.
			if(reportMode==null || reportMode.equals("HTML")) server.onPreviewClose(userId, isAbnormalEnd);
			else if(reportMode.equals("PARTVIEW")) server.onPreviewClose(userId, isAbnormalEnd);
		}
		
		// Runs on every close, whatever the mode and even when userId is null.
		server.userExited(userId);
	}
	
	/**
	 * 그래프 히스토리를 쌓는다
	 * @param text
	 */
	public void addScriptTest(String text) throws Exception {
		// Forwards the text straight to the current renderer.
		renderer.renderTest(text);
	}
	
	/**
	 * userscript 처리
	 * @param text
	 */
	public void addHtmlHeader(String text) {
		// Plain substring tests, with "javascript" checked first. Text containing both words goes
		// to the JS list, and text containing neither is dropped.
		if(text.indexOf("javascript")!=-1) htmlUserJs.add(text);
		else if(text.indexOf("stylesheet")!=-1) htmlUserCss.add(text);
	}
	
	
	/**
	default timeout limit 는 5분으로 한다
	*/
	private void initTimeOutEnv() {
		// Tracing can only be switched on here, never off.
		if("true".equals(parameterDecoder.getParameter("aiTracing"))) tracing = true;
		String timeout = parameterDecoder.getParameter("aiTimeOutSec");
		if(timeout!=null && timeout.length()>0) {
			// The value is read as whole seconds in base 10 and scaled to milliseconds, so "30"
			// becomes 30000. A non-numeric value throws NumberFormatException from the
			// constructor.
			timeOutMillis = Long.parseLong(timeout, 10);
			timeOutMillis *= 1000;
		}else{
			timeOutMillis = TimeLimitMillis;
		}
		startTime = System.currentTimeMillis();
	}
	public void checkTimeout(String where) {
		long elapsed = System.currentTimeMillis()-startTime;
		// The check is strictly greater than the limit. With the 300000 ms default, a check at
		// 300001 ms elapsed throws, while one at exactly 300000 ms passes.
		if(elapsed>timeOutMillis) throw new IllegalStateException("Exceeded timeOutSec limit At "+where);
		if(tracing) {
			String text = "Checked timeOut At "+where+"; elapsed: "+elapsed;
			// Logs through report.logger, so with tracing on a report must already be set.
			report.logger.info("checkTimeout", -1, text);
		}
	}


	public ReportImpl getReport() {
		return this.report;
	}
	/**
	 * Replaces only the report reference. The renderer created in initRenderer keeps the report it
	 * was built with.
	 */
	public void setReport(ReportImpl report) {
		this.report = report;
	}
}
