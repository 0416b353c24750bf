/*
 * Streams a rendered report to the client as one HTML page through the ContentWriter. renderHeader
 * writes the head (scripts, stylesheets and one CSS class per cell style), writes the menu and
 * opens the report containers. renderPage then runs once per page and emits that page's div with
 * its header, background, body and footer tables. renderTail, reached through close, closes those
 * containers and writes the script block of viewer variables and conversion functions. Shapes
 * become VML elements when msie is set and canvas script calls otherwise; images become img tags
 * with URLs or base64 data URIs. The shared buffer collects markup for one object and is flushed
 * to the writer and emptied afterwards.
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
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;
import valtator.server.util.FastDateFormat;

import ai.com.lowagie.text.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;

/**
 * Renderer subclass whose header, page and tail methods must run in that order, because renderTail
 * closes the report and subreport divs that renderHeader opens.
 */
public class HTML5Viewer extends Renderer{
	public final ReportImpl report;
	public final ContentWriter writer;
	public final ReportManager manager;
	public final AILogger logger;
	/**
	 * Language code resolved once in the constructor; it picks stylesheet, image folder and
	 * loading-bar files, and is echoed into the page script as langScCd.
	 */
	public String locale;
	/**
	 * Fixed at construction from the normalised locale; it selects Korean or English tooltip text
	 * in the list-style menu.
	 */
	private final boolean koreanLocale;
	/**
	 * Paper size in pixels, computed in renderHeader only while pageWidth is still 0, then written
	 * to the subreport div attributes and to the tail script.
	 */
	public int pageHeight=0,pageWidth=0;
	/**
	 * Scratch markup shared by every convert method: each one appends, writes the whole content to
	 * writer and calls setLength(0), so the buffer must be empty when a new object starts or the
	 * old text is written twice.
	 */
	public StringBuilder buffer;
	/**
	 * True only for the MSIE5 to MSIE8 browser types outside IE9 compatibility mode; when true,
	 * shapes and diagonal borders are written as VML instead of canvas scripts.
	 */
	public boolean msie = false;
	/**
	 * Read by renderPage to build the page div id "p<n>"; the value 1 selects the first-page
	 * margin branch.
	 */
	public int displaySequence = 0;
	/**
	 * Cache for getBrowser: null until the first user-agent match, then the matched browserType
	 * entry in upper case.
	 */
	private String browser;
	/**
	 * User-agent substrings, tried in array order by getBrowser; the first hit wins, so a specific
	 * token must come before a more general one, as "Android 4.4" precedes "Android" and "MSIE
	 * 8.0" precedes "MSIE".
	 */
	private String[] browserSearchString = {
		    "Edge", 
		    "Android 4.4", "Android",
		    "MSIE 3.0", "MSIE 4.0", "MSIE 5.5", "MSIE 6.0", "MSIE 7.0", "MSIE 8.0", "MSIE 9.0", "MSIE 10.0", "rv:11.0", "MSIE", 
		    "IEMobile 6", "IEMobile 7", "IEMobile 8", "IEMobile/9.0", "IEMobile",
		    "Chrome/5.0", "Chrome/8", "Chrome/9", "Chrome/10", "Chrome/11", "Chrome/12", 
		    "Chrome/13", "Chrome/14", "Chrome/15", "Chrome/16", "Chrome/17", "Chrome/18", 
		    "Chrome/19", "Chrome/20", "Chrome/21", "Chrome/22", "Chrome/23", "Chrome/24", "Chrome",
		    "Firefox/3", "Firefox/4", "Firefox/5", "Firefox/6", "Firefox/7", "Firefox/8", 
		    "Firefox/9", "Firefox/10", "Firefox", "Firefox/3.5 Maemo",
		    "Safari/52", "Safari/531",
		    "Safari/530", "Safari/533", "Safari/534", "Safari", 
		    "Mobile Safari/530", "Mobile/5A347 Safari/5", 
		    "Mobile/3A101a Safari/419", "Mobile/7B367 Safari/531", "Mobile/8B117 Safari/6531",
		    "J2ME/MIDP", "Opera/8.0", "Opera/9", "Opera/9.80"
	};
	/**
	 * Parallel to browserSearchString; both arrays hold 62 entries, and index i of the match picks
	 * entry i here, so "MSIE 8.0" at index 8 yields "MSIE8", which getBrowser returns as "MSIE8".
	 */
	private String[] browserType = {
	    "Edge", 
	    "AndroidKitkat","Android","MSIE3","MSIE4","MSIE5","MSIE6","MSIE7","MSIE8","MSIE9","MSIE10","MSIE11","MSIE", 
	    "MSIEMobile6","MSIEMobile7","MSIEMobile8","MSIEMobile9","MSIEMobile", 
	    "Chrome5","Chrome8","Chrome9","Chrome10","Chrome11","Chrome12", 
	    "Chrome13","Chrome14","Chrome15","Chrome16","Chrome17","Chrome18", 
	    "Chrome19","Chrome20","Chrome21","Chrome22","Chrome23","Chrome24","Chrome", 
	    "Firefox3","Firefox4","Firefox5","Firefox6","Firefox7","Firefox8", 
	    "Firefox9","Firefox10","Firefox","FirefoxMobile", 
	    "Safari3","Safari4","Safari4","Safari5","Safari6","Safari", 
	    "MobileSafari2","MobileSafari3.2","MobileSafari3.1","MobileSafari3.2","MobileSafari4", 
	    "OperaMini","Opera8","Opera/9","Opera11" 
	};
	
	/**
	 * Prepares the response as uncompressed text/html, resolves the locale and decides between VML
	 * and canvas output before any markup is written.
	 */
	public HTML5Viewer(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException {
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		if(manager.getReport().partView){
            this.logger = manager.server.getAILogger("HTML5Viewer");
		}else{
            this.logger = manager.server.getAILogger("HTML5PartViewer");
		}
		// The content type and the compression setting are fixed before initResponse so they are
		// in place when the response is initialised.
		writer.setTextContentType("text/html",null);
		writer.disableCompressing();
		this.writer.initResponse();
		this.buffer = new StringBuilder();
		
		// Only the first Accept-Language entry is kept: "ko-KR,ko;q=0.9" splits on commas to
		// "ko-KR". Without the header the default is "ko-KR".
		if(manager.request.getHeader("Accept-Language") != null) {
			locale = manager.request.getHeader("Accept-Language").split(",")[0];
		}else{
			locale = "ko-KR"; 	
		}
		// A request parameter, or failing that a request attribute, overrides the header value.
		String langScCd = manager.parameterDecoder.getParameter("AIReportLangScCd");
		if(langScCd==null){
			langScCd = (String) manager.request.getAttribute("AIReportLangScCd");	
		}
		if(langScCd!=null)	locale = langScCd;

		// Normalises the code: "ko-KR" compared case-insensitively becomes "ko", and the three
		// listed Chinese regions become "zh"; any other value such as "en-US" passes through
		// unchanged.
		if(locale.toLowerCase().equals("ko-kr")){
			locale = "ko";
        }
		if(locale.equals("zh-CN") || locale.equals("zh-TW") || locale.equals("zh-HK") ){
			locale = "zh";
        }
		
		// Left null here so the first getBrowser call runs the substring search and caches its
		// result.
		this.koreanLocale  = locale.equals("ko");		
		this.browser = null;

		// IE9 compatibility mode forces canvas output even though its user agent reports MSIE 7;
		// otherwise only the old MSIE types 5 to 8 switch on VML.
		if(isCompatibleIE9Mode()){
		    msie = false;    
		}else if(getBrowser().indexOf("MSIE") != -1 && (getBrowser().equals("MSIE5") || getBrowser().equals("MSIE6") ||
				getBrowser().equals("MSIE7") || getBrowser().equals("MSIE8"))){
			msie = true;
		}
    }
		
	/**
	 * Writes the document head and opens the body. Script and stylesheet choices follow the
	 * detected browser, compatibility mode, locale and simpleMode; writeStyle adds one class per
	 * cell style, and the menu is written unless simpleMode is "true". It ends with the report and
	 * subreport divs open.
	 */
	@Override
	public void renderHeader() throws Exception{
        writer.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n");
        
        writer.write(String.format("<!-- AIReport Version=%s -->\r\n", "6.5.1.4/20201126"));

        // Only when the license text contains the trial marker are the two dated fields copied
        // into an HTML comment; both keys must be present, with at least 8 characters after each.
        String keyTrialTag = "Trial 여부=TRUE";
        String keyTrialDate = "Trial 기간 만료일=";
        String keyReleaseDate = "최종배포일=";
        if(manager.server.license.getContent()!=null && manager.server.license.getContent().indexOf(keyTrialTag) != -1 ) {
    		int trialDateIndex = manager.server.license.getContent().indexOf(keyTrialDate);
    		int releaseDateIndex = manager.server.license.getContent().indexOf(keyReleaseDate);

    		// Takes exactly the 8 characters that follow each key.
    		String trialDate = manager.server.license.getContent().substring(trialDateIndex + keyTrialDate.length(),trialDateIndex + keyTrialDate.length() + 8);
    		String releaseDate =  manager.server.license.getContent().substring(releaseDateIndex + keyReleaseDate.length(),releaseDateIndex + keyReleaseDate.length() + 8);
    		writer.write(String.format("<!-- TrialExpiredDate=%s / 최종배포일자=%s -->\r\n", trialDate, releaseDate));
        }

        writer.write("<html lang=\"ko\" xmlns:v=\"urn:schemas-microsoft-com:vml\">\r\n<head>\r\n");
        writer.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\r\n");
        writer.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n");
        writer.write("<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />\r\n");
        
        // The default title is replaced whenever license content exists by the text after the
        // task-name key, up to two characters before the language key; both keys must occur in
        // that order.
        String title="디자이너 미리보기";
        if(manager.server.license.getContent() != null ) {
        	title = manager.server.license.getContent().substring(manager.server.license.getContent().indexOf("업무명=")+"업무명=".length(),manager.server.license.getContent().indexOf("언어=")-2);
        }
        // An empty windowTitle keeps the license-derived title; a supplied title has &, < and >
        // turned into entities before it goes into the title element.
        if(manager.reportParams.windowTitle.equals("")) {
        	writer.write(String.format("<title>%s</title>\r\n",title));
        }else {
        	writer.write(String.format("<title>%s</title>\r\n",manager.reportParams.windowTitle.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")));
        }
        writer.write("<script type=\"text/javascript\" src=\"");
        writer.write(manager.server.viewerURI);
        writer.write("common/js/");
        // Picks the jQuery file: the older jquery.min.js for IE8 compatibility mode and for MSIE6
        // to MSIE8, and the 3.x build for IE9 compatibility mode and every other browser.
        if(isCompatibleIE8Mode()){
            writer.write("jquery.min.js\"></script>\r\n");
        } else if(isCompatibleIE9Mode()){
            writer.write("jquery-3.4.1.min.js\"></script>\r\n");
        } else if(getBrowser().equals("MSIE6") || getBrowser().equals("MSIE7") ||
                getBrowser().equals("MSIE8")) {	//IE9~ JQuery 버전 구분
        	writer.write("jquery.min.js\"></script>\r\n");
        } else {
        	writer.write("jquery-3.4.1.min.js\"></script>\r\n");
        }
        writer.write("<script  type=\"text/javascript\" src=\"");
        writer.write(manager.server.viewerURI);
        writer.write("common/js/");
        writer.write("mousewheel.js\"></script>\r\n");
        writer.write("<script  type=\"text/javascript\" src=\"");
        writer.write(manager.server.viewerURI);
        writer.write("common/js/");
        writer.write("AIDrawing2.js\"></script>\r\n");
        
        writer.write("<script  type=\"text/javascript\" src=\"");
        writer.write(manager.server.viewerURI);
        writer.write("common/js/");
        writer.write("jquery.cookie.js\"></script>\r\n");
        
        // 사용자 External JS Start
        String externalJs = manager.server.serverConfig.getProperty("externalJs");
        // An optional server-configured script URL, included only when the property is non-empty.
        if(externalJs!=null && !externalJs.equals("")){
            writer.write("<script  type=\"text/javascript\" src=\"");
            writer.write(externalJs);
            writer.write("\"></script>\r\n");
        }
        // Each htmlUserJs entry is raw markup written verbatim, one per line, so entries must
        // already be complete script tags.
        if( manager.htmlUserJs != null && manager.htmlUserJs.size()!=0){
			String htmlUserJs;
        	for(int i=0;i<manager.htmlUserJs.size();i++){
    			htmlUserJs = (String) manager.htmlUserJs.get(i);
        		writer.write(htmlUserJs);
                writer.write("\r\n");
        	}
        }		
        // 사용자 External JS End

		if(getBrowser().indexOf("MSIE") != -1){
			// VML elements need the default VML behaviour, so any MSIE browser type gets this CSS
			// inside an IE conditional comment.
			writer.write("<!--[if IE]>\r\n");
			writer.write("<style>\r\n");
			writer.write("v\\:roundrect {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("v\\:textbox {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("v\\:rect {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("v\\:line {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("v\\:oval {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("v\\:stroke {behavior:url(#default#VML);display:inline-block;overflow:hidden;}\r\n");
			writer.write("</style>\r\n");
			writer.write("<![endif]-->\r\n");
		}
        // External CSS Start  
        if( ! manager.reportParams.simpleMode.equals("true")){		
        	// Outside simpleMode one stylesheet is linked, chosen in this order: IE8
        	// compatibility, IE9 compatibility by locale, MSIE6 or MSIE7, MSIE8, Android by menu
        	// bar, then locale alone.
        	writer.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
        	writer.write(manager.server.viewerURI);
        	writer.write("common/css/");
			// Within each locale choice "ko" and "zh" share AIStyle.css, "ar_SA" gets the Arabic
			// sheet, and every other locale such as "en" gets AIStyle_en.css.
			if(isCompatibleIE8Mode())
				writer.write("AIStyle_ie8.css\" />\r\n");
			else if(isCompatibleIE9Mode()) {
				if(locale.equals("ko"))
					writer.write("AIStyle.css\" />\r\n");
				else if(locale.equals("zh"))
					writer.write("AIStyle.css\" />\r\n");
				else if(locale.equals("ar_SA"))
					writer.write("AIStyle_arab.css\" />\r\n");
				else
					writer.write("AIStyle_en.css\" />\r\n");
			}
			else if (getBrowser().equals("MSIE6") || getBrowser().equals("MSIE7")) 
				writer.write("AIStyle_ie6.css\" />\r\n");
			else if (getBrowser().equals("MSIE8")) 
				writer.write("AIStyle_ie8.css\" />\r\n");
			else if(getBrowser().indexOf("ANDROID")!=-1){
				// getBrowser returns upper case, so "ANDROID" matches both the ANDROIDKITKAT and
				// ANDROID types; the no-menu sheet is used when showMenuBar is not "true".
				if(manager.reportParams.showMenuBar.equals("true"))
					writer.write("AIStyle_kitkat.css\" />\r\n");
				else
					writer.write("AIStyle_kitkat_noMenu.css\" />\r\n");
			} else if(locale.equals("ko"))
        		writer.write("AIStyle.css\" />\r\n");
        	else if(locale.equals("zh"))
        		writer.write("AIStyle.css\" />\r\n");
        	else if(locale.equals("ar_SA"))
				writer.write("AIStyle_arab.css\" />\r\n");
			else
				writer.write("AIStyle_en.css\" />\r\n");	
        }else{
	    	// simpleMode gets no external sheet; instead a print rule with a near-zero page margin
	    	// and the inline table rules below are written.
	    	writer.write("<style type=\"text/css\" media=\"print\">\r\n");
	    	writer.write("<!--\r\n");
	    	writer.write("@page{  size:auto; margin : 0.05mm  }\r\n");
	    	writer.write("-->\r\n");
	    	writer.write("</style>\r\n");
	        
	        // Collapsed borders with fixed table layout make the col widths written by
	        // convertTable decide the column sizes, and the tight letter spacing is applied to
	        // every cell.
	        StringBuilder ddd=new StringBuilder();
	        ddd.append("<style type=\"text/css\">\t\t\r\n");
	        ddd.append("#report {\t\t\r\n");
	        ddd.append("\t-webkit-text-size-adjust: none;\t\r\n");
	        ddd.append("}\t\t\r\n");
	        ddd.append("\t\t\r\n");
	        ddd.append("#subreport>div {\t\t\r\n");
	        ddd.append("\t-webkit-text-size-adjust: none;\t\r\n");
	        ddd.append("}\t\t\r\n");
	        ddd.append("\t\t\r\n");
	        ddd.append("#report table {\t\t\r\n");
	        ddd.append("\tmargin: 0pt;\t\r\n");
	        ddd.append("\tpadding: 0pt;\t\r\n");
	        ddd.append("\tborder-collapse: collapse;\t\r\n");	
	        ddd.append("\ttable-layout: fixed;\t\r\n");
	        ddd.append("}\t\t\r\n");
	        ddd.append("\t\t\r\n");
	        ddd.append("#report tr {\t\t\r\n");
	        ddd.append("\t-webkit-text-size-adjust: none;\t\r\n");
	        ddd.append("\tmargin: 0pt;\t\r\n");
	        ddd.append("\tpadding: 0pt;\t\r\n");	
	        ddd.append("}\t\t\r\n");
	        ddd.append("\t\t\r\n");
	        ddd.append("#report td {\t\t\r\n");
	        ddd.append("\t-webkit-text-size-adjust: none;\t\r\n");
	        ddd.append("\tmargin: 0pt;\t\r\n");
	        ddd.append("\twhite-space: normal;\t\r\n");
	        ddd.append("\tletter-spacing: -1px;\t\r\n");	
	        ddd.append("\tword-spacing: 0px;\t\r\n");
	        ddd.append("}\t\t\r\n");
	        ddd.append("</style>\t\t\r\n");
	        writer.write(ddd.toString());
        }
        // 사용자 External CSS Start          
        String externalCss = manager.server.serverConfig.getProperty("externalCss");
        // A server-configured stylesheet follows the built-in one, so its rules can override it.
        if(externalCss!=null && !externalCss.equals("")){
        	writer.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
            writer.write(externalCss);
            writer.write("\" />\r\n");
        }
        // Raw user CSS markup, written verbatim like htmlUserJs.
        if( manager.htmlUserCss != null &&  manager.htmlUserCss.size()!=0){
        	String htmlUserCss;
        	for(int i=0;i<manager.htmlUserCss.size();i++){
    			htmlUserCss = (String) manager.htmlUserCss.get(i);
        		writer.write(htmlUserCss);
        		writer.write("\r\n");
        	}
        }
        // 사용자 External CSS End  

		writeStyle();
        
        // The head closes only after writeStyle, so every cell_style_N class that convertObject
        // references is defined in it.
        writer.write("</head>\r\n");
		
		// Menu and body markup is skipped in simpleMode; otherwise writeMenu writes the body tag,
		// loading indicators and the root div.
		if( ! manager.reportParams.simpleMode.equals("true")){
			String menuMode = manager.reportParams.menuMode;
			String reportMode = manager.parameterDecoder.getParameterB("reportMode");			
			// menuMode "old" always gets the table menu; otherwise the list menu goes to every
			// browser except MSIE6 to MSIE8 and Android, which get the table menu unless IE9
			// compatibility mode is on.
			if (menuMode.equals("old")){
				writeMenu();
			}else {
				if(getBrowser().equals("MSIE6") || getBrowser().equals("MSIE7") ||
					getBrowser().equals("MSIE8") || getBrowser().indexOf("ANDROID") != -1) {
					if(isCompatibleIE9Mode()) {
						writeMenu(true);
					} else {
						writeMenu();
					}
				} else {
					writeMenu(true);
				}
			}
		}
		// Paper 0 sets the page size: its point size times 96/72 gives pixels, so 595pt by 842pt
		// becomes Math.round(793.3) = 793 by Math.round(1122.7) = 1123.
		if(pageWidth==0){
			PaperInfo paperInfo = ((ReportStyleImpl)report.style).getPaperInfo(0);
			pageHeight = (int)Math.round( paperInfo.getHeight(1,true) * 96.0 / 72.0 );
			pageWidth = (int)Math.round( paperInfo.getWidth(1,true) * 96.0 / 72.0 );
		}
		
		// These two divs stay open across every renderPage call and are closed by renderTail.
		writer.write("<div id=\"report\" name=\"report\" >\r\n");
		writer.write(String.format("<div id=\"subreport\" pageWidth=\"%s\" pageHeight=\"%s\">\r\n",pageWidth,pageHeight));
	}
	
	/**
	 * Emits one page as a relatively positioned div sized from the page's paper: header table,
	 * background objects, body tables in arranged order, then footer table. Each table is placed
	 * with a margin relative to the bottom of the table above it.
	 */
	@Override
	public void renderPage(Page page) throws Exception{

		// Positions must be computed first, because the bottom padding and every table offset
		// below read the table boundaries.
		page.calculateRenderingPos(report.style);
		
		// paddingBottom fills the page below its last content: paper height minus the bottom of
		// the footer table, or of the last body table when there is no footer. For example 842 -
		// 800 = 42pt.
		int paddingBottom,paddingTop=0;
		PaperInfo paperInfo = ((ReportStyleImpl)report.style).getPaperInfo(page.paperInfo);
		try{
			int size = page.tableList.size();
			// An empty tableList gives the full paper height plus 10.
			if(size!=0){	
				if(page.footerTable!=null){
					paddingBottom = (int)paperInfo.getHeight(1,true) - page.footerTable.getBoundaryBottom();
				}else{
					RenderTable table = (RenderTable)page.tableList.get(size-1);
					paddingBottom = (int)paperInfo.getHeight(1,true) - table.getBoundaryBottom();
				}
			}else{				
				paddingBottom = (int)paperInfo.getHeight(1,true)+10;
			}
        }catch(Exception e){
        	// Any failure here, including a wrong element type in tableList, is rethrown wrapped
        	// in a plain Exception.
        	throw new Exception(e);
		}
		// page start
		writer.write("<div ");
		
		writer.write("id=\"");
		// The id is built from displaySequence, so the page div is found by "p" plus that number.
		writer.write(String.format("p%d",displaySequence));
		writer.write("\"");
		
		// For page number 1 the top margin is 20pt, or 0pt in simpleMode, and the padding-bottom
		// is written only outside simpleMode; both showMenuBar values follow this rule.
		if(displaySequence==1){
			if(manager.reportParams.showMenuBar.equals("false")){
				if(!manager.reportParams.simpleMode.equals("true")){
					writer.write(" style=\"position:relative;margin-top:20pt;width:");
				} else{
					writer.write(" style=\"position:relative;margin-top:0pt;width:");
				}
				// Format with %d, so getWidth must return an integral type; a floating value would
				// make String.format throw.
				writer.write(String.format("%d",paperInfo.getWidth(1,true)));
				if(!manager.reportParams.simpleMode.equals("true")){
					writer.write("pt;padding-bottom:");
					writer.write(String.format("%d",paddingBottom));
				}	
                writer.write("pt\">\r\n");
			} else {
				if(!manager.reportParams.simpleMode.equals("true")) writer.write(" style=\"position:relative;margin-top:20pt;width:");
				else writer.write(" style=\"position:relative;margin-top:0pt;width:");
				writer.write(String.format("%d",paperInfo.getWidth(1,true)));
				if(!manager.reportParams.simpleMode.equals("true")){
					writer.write("pt;padding-bottom:");
					writer.write(String.format("%d",paddingBottom));
				}
				writer.write("pt\">\r\n");
			}
		}else{
			// Pages other than 1 always carry the padding-bottom, simpleMode only removing the top
			// margin.
			if(!manager.reportParams.simpleMode.equals("true")){
				writer.write(" style=\"position:relative;margin-top:20pt;width:");
			} else{
				writer.write(" style=\"position:relative;margin-top:0pt;width:");
			}
			writer.write(String.format("%d",paperInfo.getWidth(1,true)));
            writer.write("pt;padding-bottom:");
            writer.write(String.format("%d",paddingBottom));
			writer.write("pt\">\r\n");
		}
		try{			
		
			// startH tracks the bottom of the last table written; relative divs stack in flow, so
			// each next offset is its own top minus startH.
			int startH=0;
			
			// The header table is placed with offset base 0, and its bottom then becomes the base
			// for the background and body tables.
			if(page.headerTable!=null){
				convertTable(0,page.headerTable);			
				startH = page.headerTable.getBoundaryBottom();
			}
			// Background images and drawings sit in their own div, shifted to the background
			// table's left edge and its top less startH.
			if(page.bgTable!=null){
	 			
				writer.write("<div style=\"position:relative;margin-left:");
				writer.write(String.format("%d",page.bgTable.getBoundaryLeft()));
                writer.write("pt;margin-top:");
                // Format with %d, so the result of getBoundaryTop minus startH must be an int, and
                // may be negative.
                writer.write(String.format("%d",page.bgTable.getBoundaryTop()-startH));
                writer.write("pt\">\r\n");
				
				// Background images go first and other drawings after, both positioned relative to
				// the background table's own left and top boundary.
				if( page.bgTable.bgImgContainer != null ){
					ListIterator li=page.bgTable.bgImgContainer.listIterator();
					while(li.hasNext()){
						RenderDraw draw = (RenderDraw)li.next();
						convertObject(page.bgTable.getBoundaryLeft(),page.bgTable.getBoundaryTop(),draw,false,page.bgTable);
					}
				}
				if( page.bgTable.drawContainer != null ){
					ListIterator li=page.bgTable.drawContainer.listIterator();
					while(li.hasNext()){
						RenderDraw draw = (RenderDraw)li.next();
						convertObject(page.bgTable.getBoundaryLeft(),page.bgTable.getBoundaryTop(),draw,false,page.bgTable);
					}
				}
				writer.write("</div>\r\n");				
			}
			// Arranged before the loop so the body tables are emitted in the order and positions
			// arrangeRenderTable leaves them.
			page.arrangeRenderTable();
			int size = page.tableList.size();
			// Body tables follow one another, each offset from the previous bottom: tops 100 and
			// 300 after a header ending at 60 get 40pt and, if the first ends at 250, 50pt.
			for(int i=0;i<size;i++){
				RenderTable table = (RenderTable)page.tableList.get(i);
				convertTable(startH,table);		
				startH = table.getBoundaryBottom();
			}			
			// The footer is offset from the last body table's bottom, or from the header's when
			// there were no body tables.
			if(page.footerTable!=null){
				convertTable(startH,page.footerTable);
			}		
		}catch( Exception e){
			// Failures are logged at debug level with only the message and rethrown unchanged,
			// leaving the page div unclosed in the output.
			report.logger.debug("HTML5Viewer.renderPage",0,e.getMessage());
			throw e;
		}
		
		writer.write("</div><!--End of Page div-->\r\n");
	}
	/**
	 * Writes one RenderTable as a div holding an HTML table whose col and tr sizes come from the
	 * colPos and rowPos boundary lists. Floating drawings are written after the table, so they are
	 * placed from the table origin.
	 */
	public void convertTable(int startH,RenderTable table) throws Exception {
		List drawContainer = table.drawContainer;
		List cellContainer = table.cellContainer;
		List colPos = table.colPos;
		List rowPos = table.rowPos;
		int tableSequence = new Random().nextInt();
		/// table start
		String tableId = String.format("table%d", tableSequence);
		// Drawings are split into shapes, which may need a VML wrapper, and image-like objects,
		// which are written last.
		List svgDrawContainer = new ArrayList(); // svg 대체 영역
		List drawContainerF = new ArrayList(); // 그림 등
		// Background images are added to the image list first, so they come out before the other
		// pictures.
		if(table.bgImgContainer!=null&&!table.bgImgContainer.isEmpty()) {
			for(int j=0;j<table.bgImgContainer.size();j++){
				drawContainerF.add((RenderDraw)table.bgImgContainer.get(j));
			}
		}
		// A type 5 picture is dropped from the floating list when findMatchingCell reports that it
		// belongs to a cell.
		if(drawContainer!=null&&!drawContainer.isEmpty()) {
			for(int j=0;j<drawContainer.size();j++){
				RenderDraw drawObj =(RenderDraw)drawContainer.get(j);
				int tmp_type =drawObj.type; 
				// types 5, 6, 7 and 9 are output as images, all others as shapes
				if(tmp_type != 5 && tmp_type != 9 && tmp_type != 6 && tmp_type != 7) {
					svgDrawContainer.add(drawObj);
				}else if(tmp_type != 5 || !findMatchingCell(drawObj,cellContainer,rowPos,colPos)) {
					// a picture that matches a cell is not output separately
					drawContainerF.add(drawObj); 	
				}
			}	
		}
		// colPos and rowPos hold boundaries, one more than the counts, so maxRow is the column
		// count: colPos [0, 50, 120] gives 2 columns, of widths 50 and 70.
		int maxRow = colPos.size()-1;
        int rowCount = rowPos.size()-1;
        int Ldistance = table.getBoundaryLeft();
        int Tdistance = table.getBoundaryTop();
        // Left margin is the table's left boundary, and top margin its top minus the previous
        // bottom minus 1pt.
        writer.write("<div style=\"position:relative;margin-left:");
        writer.write(String.format("%d",Ldistance));
        writer.write("pt;margin-top:");
        writer.write(String.format("%d",Tdistance-startH-1));
        writer.write("pt\">\r\n");
        writer.write("<table style=\"width:");
        // Table width and height are the last boundary minus the first, e.g. 120 - 0 = 120pt for
        // the colPos above.
        writer.write(String.format("%d",(((Integer)colPos.get(maxRow)).intValue()-((Integer)colPos.get(0)).intValue())));
        writer.write("pt;height:");
        writer.write(String.format("%d",(((Integer)rowPos.get(rowCount)).intValue()-((Integer)rowPos.get(0)).intValue())));
        writer.write("pt;margin-left:0pt;margin-top:0pt\">\r\n");
        
        // One col per column fixes the widths under the fixed table layout set in the header CSS.
        for(int i=0;i<maxRow;i++){
            writer.write("<col style=\"width:");
            writer.write(String.format("%d",(((Integer)colPos.get(i+1)).intValue()-((Integer)colPos.get(i)).intValue())));
            writer.write("pt\"/>\r\n");
        }
		//write a cell
		int verticalOffset = 0;
		// Each row's height is the gap between consecutive rowPos entries.
		for(int row=0;row<rowCount;row++){
			// cellContainer is indexed as row then column and must have at least rowCount rows of
			// maxRow slots each.
			List columListInRow = (List)cellContainer.get(row);
			writer.write("<tr style=\"height:");
            writer.write(String.format("%d",(((Integer)rowPos.get(row+1)).intValue()-((Integer)rowPos.get(row)).intValue())));
            writer.write("pt\">\r\n");
            
            int horizentalOffset=0;
            verticalOffset+=((Integer)rowPos.get(row)).intValue();
            
            for(int col=0;col<maxRow;col++){
            	// A null slot writes no td at all, leaving that grid position to another cell's
            	// colspan or rowspan.
            	RenderCell renderCell = (RenderCell)columListInRow.get(col);
            	if(renderCell == null) continue;
            	ReportStyleImpl reportStyleImpl = (ReportStyleImpl)report.style;
            	// Every cell's style index must point at a CellStyle, since the cast fails for
            	// other ObjectStyle types.
            	CellStyle cellStyle = (CellStyle)reportStyleImpl.getObjectStyle(renderCell.style);
            	ParaShape paraShape = reportStyleImpl.getParaShape(cellStyle.paraShape);
				
            	// A spanning cell measures across its span: at column 0 with colSpan 2 and colPos
            	// [0, 50, 120] the width is 120 - 0 = 120pt.
            	int cellWidth = ((Integer)colPos.get(col+renderCell.colSpan)).intValue()-((Integer)colPos.get(col)).intValue();
				int cellHeight = ((Integer)rowPos.get(row+renderCell.rowSpan)).intValue()-((Integer)rowPos.get(row)).intValue();
				
				horizentalOffset += ((Integer)colPos.get(col)).intValue();
            	
            	//대각선 테두리가 있는지 여부 확인
            	BorderShape lBorderShape = reportStyleImpl.getBorderShape(cellStyle.slashBorder);				
				BorderShape tBorderShape = reportStyleImpl.getBorderShape(cellStyle.bslashBorder);
				
				// When either diagonal border is set, the cell's position relative to the table
				// origin is passed, so its absolutely placed line lands over the cell.
				if(lBorderShape.type!=0||tBorderShape.type!=0){
					convertObject(((Integer)colPos.get(col)).intValue()-Ldistance,((Integer)rowPos.get(row)).intValue()-Tdistance,cellWidth,cellHeight,renderCell,table);
				} else {
					// Without diagonals only the size is needed, for text width and image scaling.
					convertObject(cellWidth,cellHeight,renderCell,table);
				}
            }
            writer.write("</tr>\r\n");
		}
		writer.write("</table>\r\n");
		// Shapes come after the table closes so they overlay it; for VML browsers the whole group
		// sits in one conditional comment.
		if(!svgDrawContainer.isEmpty()) {
			if(msie) {
				writer.write("<!--[if gte vml 1]>\r\n");
			}
			int size = svgDrawContainer.size();
			for(int i=0;i<size;i++){
				RenderDraw draw = (RenderDraw)svgDrawContainer.get(i);
				convertObject(Ldistance,Tdistance,draw,false,table);			
			}
			if(msie) {
				writer.write("<![endif]-->\r\n");
			}	
		}
		
		// Pictures and background images are written last, also relative to the table origin.
		ListIterator li=drawContainerF.listIterator();
		while(li.hasNext()){
			RenderDraw draw = (RenderDraw)li.next();
			convertObject(Ldistance,Tdistance,draw,false,table);
		}
		drawContainerF.clear();
		svgDrawContainer.clear();
		
		writer.write("</div>\r\n");
	}
	
	/**
	 * Writes one td for a cell: inline drawing, image, then text lines, optionally wrapped in a
	 * link. The markup is built in buffer and flushed at the end. A hidden style still emits an
	 * empty td, so the row keeps its column count.
	 */
	private void convertObject(int width, int height, RenderCell renderCell, RenderTable table) throws Exception{
		// cell drawing		
		ObjectStyle objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(renderCell.style);
		CellStyle cellStyle =(CellStyle)objectStyle;
		// The class name matches the ".cell_style_N" rules that writeStyle generates for the same
		// style index.
		buffer.append("<td");
		buffer.append(" class=\"");
		buffer.append("cell_style_"+renderCell.style);
		buffer.append("\"");
		
		// colspan and rowspan are written only when different from 1, the HTML default.
		if(renderCell.colSpan != 1){
			buffer.append(" colspan=\"");
			buffer.append(renderCell.colSpan);
			buffer.append("\"");
		}
		if(renderCell.rowSpan != 1){
			buffer.append(" rowspan=\"");
			buffer.append(renderCell.rowSpan);
			buffer.append("\"");
		}
		
		buffer.append(">");
		
		if( cellStyle.show ){
			
			// A drawing stored as the cell value is written inline at 0,0 with relative
			// positioning; the value is then replaced by "" on the RenderCell itself, so a second
			// render of the same cell has no drawing.
			if( renderCell.value instanceof RenderDraw ){
				convertObject(0,0,(RenderDraw)renderCell.value,true,table);	 
				renderCell.value="";
			}
			
			// Images fill the cell less the paragraph margins: a 100 by 40pt cell with 2pt margins
			// on each side gets a 96 by 36pt image.
			if( renderCell.value instanceof ImgData){
				ParaShape paraShape = ((ReportStyleImpl)report.style).getParaShape(((CellStyle)objectStyle).paraShape);
				// This flushes buffer, including the pending td opening, so writes reach the
				// output in order.
				convertCellImage(
						width-paraShape.leftMargin-paraShape.rightMargin,
						height-paraShape.topMargin-paraShape.bottomMargin,
						(ImgData)renderCell.value);
				renderCell.value="";
			}
			
			// Text lines come from the cell's computed line info; when there are none, a SystemVar
			// value is formatted against currentPage and totPage at the cell width.
			List lineList = renderCell.getTextLineInfo();	// get span info in cell
			if( lineList == null && renderCell.value instanceof SystemVar ){ 
				lineList = ((SystemVar)renderCell.value).getPageFormat(width, currentPage,totPage,objectStyle,report.style);
			}
			
			// Nothing inside the td is written for null or empty line lists, only for text.
			if( lineList != null && ! lineList.isEmpty()){				
				boolean isLinkCall = false;
				// A non-empty link address wraps the text in an anchor whose onclick calls the
				// page script.
				LinkInfo linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(cellStyle.linkInfo);			
				if(!linkInfo.address.equals("")) {
					isLinkCall = true;
					// GET links call callLink with method, address, params and target as quoted
					// strings.
					if ("GET".equals(linkInfo.method)) {
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink('GET', '%s', '%s', '%s');return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target));
					} else if (!"".equals(linkInfo.callback)) {
						// A POST link with a callback passes it unquoted, as a script expression,
						// as the fifth argument.
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink('POST', '%s', '%s', '%s', %s);return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target, linkInfo.callback));
					} else {
						// A POST link without a callback goes through callLink2 instead.
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink2('POST', '%s', '%s', '%s');return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target));
					}
				}
				
				//SpanInfo에서 생기는 차이(여백 등)을 계산하여 각 마다 DIV로 묶어준다.
				this.getSpanText(renderCell,lineList,width,height);
				
				// The anchor is closed only if it was opened, keeping the td markup balanced.
				if (isLinkCall) {
					buffer.append("</a>");
				}
			}
		} 
		
		// write a cell end.
		buffer.append("</td>\r\n");
		// The finished td goes out in one write and the buffer is emptied for the next object.
		writer.write(buffer.toString());
		buffer.setLength(0);
	}
	/**
	 * Same td output as the four-argument variant, plus one or two diagonal lines over the cell.
	 * left and top are the cell's offset from the table origin and place the absolutely positioned
	 * line or canvas.
	 */
	private void convertObject(int left,int top,int width, int height, RenderCell renderCell, RenderTable table) throws Exception{
		// cell drawing with diagonal borders
		ObjectStyle objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(renderCell.style);
		CellStyle cellStyle =(CellStyle)objectStyle;
		buffer.append("<td");
		buffer.append(" class=\"");
		buffer.append("cell_style_"+renderCell.style);
		buffer.append("\"");
		
		if(renderCell.colSpan != 1){
			buffer.append(" colspan=\"");
			buffer.append(renderCell.colSpan);
			buffer.append("\"");
		}
		if(renderCell.rowSpan != 1){
			buffer.append(" rowspan=\"");
			buffer.append(renderCell.rowSpan);
			buffer.append("\"");
		}
		
		buffer.append(">");
		
		if( cellStyle.show ){
			
			if( renderCell.value instanceof RenderDraw ){
				convertObject(0,0,(RenderDraw)renderCell.value,true,table);
				renderCell.value="";
			}
			
			if( renderCell.value instanceof ImgData){
				ParaShape paraShape = ((ReportStyleImpl)report.style).getParaShape(((CellStyle)objectStyle).paraShape);
				convertCellImage(
						width-paraShape.leftMargin-paraShape.rightMargin,
						height-paraShape.topMargin-paraShape.bottomMargin,
						(ImgData)renderCell.value);
				renderCell.value="";
			}
			
			List lineList = renderCell.getTextLineInfo();	// get span info in cell
			if( lineList == null && renderCell.value instanceof SystemVar ){ 
				lineList = ((SystemVar)renderCell.value).getPageFormat(width, currentPage,totPage,objectStyle,report.style);
			}
			
			if( lineList != null && ! lineList.isEmpty()){				
				boolean isLinkCall = false;
				LinkInfo linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(cellStyle.linkInfo);			
				if(!linkInfo.address.equals("")) {
					isLinkCall = true;
					if ("GET".equals(linkInfo.method)) {
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink('GET', '%s', '%s', '%s');return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target));
					} else if (!"".equals(linkInfo.callback)) {
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink('POST', '%s', '%s', '%s', %s);return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target, linkInfo.callback));
					} else {
						buffer.append(String.format("<a href=\"#\" onclick=\"callLink2('POST', '%s', '%s', '%s');return false;\">",
							linkInfo.address, linkInfo.params, linkInfo.target));
					}
				}
				
				//SpanInfo에서 생기는 차이(여백 등)을 계산하여 각 마다 DIV로 묶어준다.
				this.getSpanText(renderCell,lineList,width,height);
				
				if (isLinkCall) {
					buffer.append("</a>");
				}
			}
		} 
		// slashBorder draws the line from bottom left to top right, and bslashBorder the line from
		// top left to bottom right.
		BorderShape lBorderShape = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.slashBorder);				
		BorderShape tBorderShape = ((ReportStyleImpl)report.style).getBorderShape(cellStyle.bslashBorder);
		
		// The diagonal markup is built separately and appended after the text, so it sits after
		// the cell content inside the same td.
		StringBuilder borderHtml = new StringBuilder();
		//border 그리기
		if(lBorderShape.type!=0||tBorderShape.type!=0){
			int sequence = 0;
			DecimalFormat f = new DecimalFormat("0.00");
			// VML browsers get a v:line per diagonal inside its own conditional comment; every
			// other browser gets one canvas holding both.
			if(msie) {
	        	if(lBorderShape.type!=0) {
	        		//왼쪽 아래 대각선
	        		borderHtml.append("<!--[if gte vml 1]>\r\n");
	        		// Each v:line spans the cell box from 0,0 to width,height.
	        		borderHtml.append("<v:line style=\"position:absolute;");
	        		borderHtml.append("left:" + left +  "pt;top:" + top +"pt;width:"+width+"pt;height:"+ height+ "pt;");
	        		if(lBorderShape.type!=0) {
	        			// flip:y mirrors that line vertically, turning it into the bottom-left to
	        			// top-right slash.
	        			borderHtml.append("flip:y;");			        			
	        		}
	        		borderHtml.append("z-index:" + 40 + "\"");
	        		// z-index 40 places the lines above cell content and images, which use lower
	        		// values.
	        		borderHtml.append(" from=\"0pt,0pt\" to=\"" + width + "pt," + height + "pt\"");
	        		borderHtml.append(" strokecolor=\"" + Function.getRGBString(lBorderShape.lineColor) + "\"" + " strokeweight=\"" + getLineWidth(lBorderShape) + "pt\" o:insetmode=\"auto\">\r\n");
	        		borderHtml.append("</v:line>\r\n");
	        		borderHtml.append("<![endif]-->\r\n");
	        	}
	        	if(tBorderShape.type!=0) {
	        		//왼쪽 위 대각선
	        		borderHtml.append("<!--[if gte vml 1]>\r\n");
	        		borderHtml.append("<v:line style=\"position:absolute;");
	        		borderHtml.append("left:" + left +  "pt;top:" + top +"pt;width:"+width+"pt;height:"+ height+ "pt;");
	        		borderHtml.append("z-index:" + 40 + "\"");
	        		borderHtml.append(" from=\"0pt,0pt\" to=\"" + width + "pt," + height + "pt\"");
	        		borderHtml.append(" strokecolor=\"" + Function.getRGBString(tBorderShape.lineColor) + "\"" + " strokeweight=\"" + getLineWidth(tBorderShape) + "pt\" o:insetmode=\"auto\">\r\n");
	        		borderHtml.append("</v:line>\r\n");
	        		borderHtml.append("<![endif]-->\r\n");
	        	}
	        }else {
	        	// A random id ties the canvas to its initCanvas call; nothing checks the id for
	        	// uniqueness.
	        	sequence = new Random().nextInt();
				String cellId = String.format("cell_%d", sequence);
				borderHtml.append("\r\n");
				borderHtml.append("<canvas id=\"");
				borderHtml.append(cellId);
				borderHtml.append("\" width=\"");
				// Canvas size is in pixels, points times 96/72 in integer arithmetic: a 75 by 30pt
				// cell gives 100px by 40px.
				borderHtml.append(String.format("%dpx",width*96/72));
				borderHtml.append("\" height=\"");
				borderHtml.append(String.format("%dpx",height*96/72));
				// The canvas sits 1pt below the cell top.
				borderHtml.append(String.format("\" style=\"position:absolute;left:%dpt;top:%dpt;z-index:%d;\">\r\n", left, top+1,40));
	        		
				// The inline script initialises the canvas by id and then draws the lines, so it
				// must follow the canvas opening tag.
				borderHtml.append("<script>\r\n");
				borderHtml.append("initCanvas(\"");
				borderHtml.append(cellId);
				borderHtml.append("\")\r\n");
				
				if(lBorderShape.type!=0) {
					// Arguments are x1, y1, x2, y2, line width and colour in pixels; for the 75 by
					// 30pt cell the slash is drawLine2(0.00, 40.00, 100.00, 0.00, ...). The point
					// width is scaled by 96/72.
					borderHtml.append("drawLine2("+f.format((double)0)+", "+f.format((double)(height*96.0/72.0))+", ");
					borderHtml.append(f.format((double)(width*96.0/72.0))+", "+f.format((double)0)+", ");
					borderHtml.append(f.format((double)(getLineWidth(lBorderShape) * 96.0/72.0)) +", ");
					borderHtml.append("\""+Function.getRGBString(lBorderShape.lineColor)+"\",1);\r\n");
				}
				if(tBorderShape.type!=0) {
					// The back-slash runs from the canvas origin to the opposite corner, 0,0 to
					// 100,40 in the same example.
					borderHtml.append("drawLine2("+f.format((double)0)+", "+f.format((double)0)+", ");
					borderHtml.append(f.format((double)(width*96.0/72.0))+", "+f.format((double)(height*96.0/72.0))+", ");
					borderHtml.append(f.format((double)(getLineWidth(tBorderShape) * 96.0/72.0)) +", ");
					borderHtml.append("\""+Function.getRGBString(tBorderShape.lineColor)+"\",1);\r\n");
				}
				
				borderHtml.append("</script>\r\n");		//end of script	
				borderHtml.append("</canvas>\r\n");		//end of canvas
	        }
			
			buffer.append(borderHtml.toString());			
		}
		// write a cell end.
		buffer.append("</td>\r\n");
		writer.write(buffer.toString());
		buffer.setLength(0);
	}
	/**
	 * Appends a cell's text lines to buffer as nested divs and spans. Runs whose character shape
	 * differs from the cell default get inline style or b, i, u, sub or sup tags. Rotated text
	 * goes through a canvas instead.
	 */
	private void getSpanText(RenderCell renderCell,List<TextLineInfo> lineList,int width,int height) throws Exception{
		
		CellStyle cellStyle = (CellStyle)((ReportStyleImpl)report.style).getObjectStyle(renderCell.style);
		GeneralProperty generalProperty = ((ReportStyleImpl)report.style).getGeneralProperty(cellStyle.generalProperty);
		CharShape defaultShape = ((ReportStyleImpl)report.style).getCharShape(cellStyle.charShape);
		ParaShape paraShape = ((ReportStyleImpl)report.style).getParaShape(cellStyle.paraShape);
		// Only rotations of exactly 90 or -90 go to the canvas path; any other value is written as
		// normal horizontal text.
		if (defaultShape.rotation == 90 || defaultShape.rotation == -90){
			getSpanTextForRotation(paraShape,generalProperty,defaultShape,lineList,width,height);
		}else{
			
			// Total height adds each line's spaced height except the last, which adds its plain
			// height: lines of plain 12 and spaced 15 give 15 + 12 = 27pt.
			int size = lineList.size();
			float lineH =0;
			for( int i=0;i<size;i++ ){
				if( i==size-1 ) 
					lineH += lineList.get(i).getLineHeight(false);
				else
					lineH +=lineList.get(i).getLineHeight(true);
			}
			// The outer div takes the content width, cell width minus left and right margins;
			// white-space:pre keeps spaces and breaks as they are in the span text.
			buffer.append(String.format("<div style=\"position:relative; width:%dpt; height:%.0fpt; white-space:pre;\">",width-paraShape.leftMargin-paraShape.rightMargin, Math.floor(lineH)));
			//Set Default Charshape from TableEditor.
			CharShape defaultCharShape = ((ReportStyleImpl)report.style).getCharShape(cellStyle.charShape);
			// The cell style's own char shape is the reference every span is compared against.
			int spanInfoSize =0;
			float currentY = 0;
			// lineSizePer stays 100 here, so each unstyled span gets line-height 100%.
			int lineSizePer = 100;
			for(int i=0;i<size;i++){
				TextLineInfo lineInfo = (TextLineInfo)lineList.get(i);
				//DIV 씌워주기
				if(size>1){
					// Only multi-line text wraps each line in its own div sized to that line's
					// plain height.
					buffer.append(String.format("<div style=\"position:relative; top:%.0fpt;width:%dpt; height:%.0fpt;\">",
							Math.floor(currentY), (width-paraShape.leftMargin-paraShape.rightMargin),
							Math.floor(lineInfo.getLineHeight(false))));
					// The divs already stack in flow, so top carries only the accumulated extra
					// spacing: with spaced 15 and plain 12 the lines get top 0, 3 and 6pt.
					currentY += lineList.get(i).getLineHeight(true) - lineList.get(i).getLineHeight(false);
				}
				// Each line is a sequence of spans with their own char shape.
				spanInfoSize = lineInfo.getSpanInfoSize();
				for(int j=0;j<spanInfoSize;j++){
					TextSpanInfo spanInfo = (TextSpanInfo)lineInfo.get(j);
					CharShape currentCharShape = ((ReportStyleImpl)report.style).getCharShape(spanInfo.getCharShape());
					// flags: 1 font face, 2 size, 4 color, 8 bold, 0x10 italic, 0x20 underline, 0x80 script
					int diff = defaultCharShape.getDifferenceFlag(currentCharShape);
					// A zero difference means the span matches the cell default and needs no extra
					// styling.
					if( diff != 0){
						StringBuilder attr = new StringBuilder();
						// Font face, size and colour differences share one span whose style string
						// is built in attr.
						if( (diff&1)==1 || (diff&2)==2 || (diff&4)==4 ){
							buffer.append("<span style='");
							if((diff&1)==1 ){
								attr.append("font-family:").append(currentCharShape.fontface);
							}
							if((diff&2)==2 ){
								if(attr.length() !=0 ) attr.append(";");
								// Size is points times 96/72 in integer arithmetic, so height 10
								// gives 13px.
								attr.append("font-size:").append(currentCharShape.height*96/72).append(String.format("px;line-height:%d%%", lineSizePer));
							}
							if( (diff&4)==4 ){
								if(attr.length() !=0 ) attr.append(";");
								attr.append("color:").append(Function.getRGBString(currentCharShape.fontColor)).append(";");
								// A span background colour is added only with a colour difference,
								// and only when the span's backgroundColor is not -1.
								if(spanInfo.backgroundColor != -1){
									attr.append("background-color:").append(Function.getRGBString(spanInfo.backgroundColor)).append(";");
								}
							}
							buffer.append(attr+"'>");
						}
						// When bold, italic or underline differ, the tag turns the attribute on,
						// or an overriding span style turns it off when the cell default has it
						// on.
						if( (diff&8)==8 ){
							if(currentCharShape.bold) buffer.append("<b>");
							else buffer.append("<span style='font-weight:normal'>");
						}
						if( (diff&0x10)==0x10 ){
							if(currentCharShape.italic) buffer.append("<i>");
							else buffer.append("<span style='font-style:normal'>");
						}
						if( (diff&0x20)==0x20 ){
							if(currentCharShape.underline) buffer.append("<u>");
							else buffer.append("<span style='text-decoration:none'>");
						} 
						// Script flag 1 opens sub and 2 opens sup; other values add no tag.
						if( (diff&0x80)==0x80 ){
							if(currentCharShape.fontScript == 1) buffer.append("<sub>");
							else if(currentCharShape.fontScript == 2) buffer.append("<sup>");
						} 
						// &, < and > are turned into entities so the text cannot open tags.
						buffer.append(spanInfo.getText().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
						// Closing tags follow the same flag tests, so every element opened above
						// is closed.
						if( (diff&0x20)==0x20 ){
							if(currentCharShape.underline) buffer.append("</u>");
							else buffer.append("</span>");
						}
						if( (diff&0x10)==0x10 ){
							if(currentCharShape.italic) buffer.append("</i>");
							else buffer.append("</span>");
						}
						if( (diff&8)==8 ){
							if(currentCharShape.bold) buffer.append("</b>");
							else buffer.append("</span>");
						}
						if( (diff&0x80)==0x80 ){
							if(currentCharShape.fontScript == 1) buffer.append("</sub>");
							else if(currentCharShape.fontScript == 2) buffer.append("</sup>");
						} 						
						// A non-empty attr means the style span was opened, so it is closed last.
						if( attr.length() != 0 ){
							buffer.append("</span>");
						}
					}else{
						// Unstyled spans get a plain span with line-height 100%, the same value
						// the size spans use.
						if(lineSizePer==100) {
							buffer.append("<span style='");
							buffer.append(String.format("line-height:%d%%'>", lineSizePer));
							buffer.append(spanInfo.getText().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
							buffer.append("</span>");
						}else {
							buffer.append(spanInfo.getText().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
						}
					}
				}
				if(size > 1) buffer.append("</div>");
			}
			buffer.append("</div>");	
		}	
	}
	
	/**
	 * Writes a canvas sized to the cell's content area, rotates it by the negated char rotation,
	 * and appends the positioned drawText calls from textWriting. The output goes into buffer for
	 * the enclosing td.
	 */
	private void getSpanTextForRotation(ParaShape paraShape,GeneralProperty generalProperty,CharShape defaultCharShape,List<TextLineInfo> lineList,int width,int height) throws Exception{
		// Content area is the cell size less paragraph margins, e.g. 60 by 100pt with 2pt margins
		// gives 56 by 96pt.
		int cellHeight = height-paraShape.topMargin-paraShape.bottomMargin;
		int cellWidth = width-paraShape.leftMargin-paraShape.rightMargin;
		
		// This local StringBuilder shadows the writer field, so nothing here writes to the
		// response directly; all output ends up in buffer.
		StringBuilder writer = new StringBuilder();
		int cellSequence = new Random().nextInt();
		String cellId = String.format("cell_%d", cellSequence);
		
		writer.append("\r\n");
		writer.append("<canvas id=\"");
		writer.append(cellId);
		writer.append("\" width=\"");
		// Pixel size is points times 96/72 in integer arithmetic: 56pt becomes 74px.
		writer.append(String.format("%dpx",cellWidth*96/72));
		writer.append("\" height=\"");
		writer.append(String.format("%dpx",cellHeight*96/72));
		writer.append("\" style=\"position:relative;left:0pt;top:0pt;z-index:10;\">\r\n");
		writer.append("<script>\r\n");
		writer.append("initCanvas(\"");
		writer.append(cellId);
		writer.append("\")\r\n");
		// Rotation 90 issues setRotation(-90) before any text call, so every drawText that follows
		// uses the rotated axes.
		writer.append("setRotation(" + (-defaultCharShape.rotation) + ");\r\n");
		
		buffer.append(writer.toString());
		// Text starts at offset 0,0 within the content area, because the canvas itself is already
		// inside the cell padding.
		buffer.append(textWriting(paraShape,generalProperty,defaultCharShape,lineList,0,0,cellWidth,cellHeight));
		buffer.append("</script>\r\n");		//end of script	
		buffer.append("</canvas>\r\n");		//end of canvas
		
	}
	
	/**
	 * Border width in points, used as VML stroke weight and scaled to pixels for canvas lines.
	 */
	private double getLineWidth(BorderShape shape) {
		return shape.width;
	}
		
	/**
	 * Writes a cell image sized to the given content area, either as a server URL or as a base64
	 * data URI chosen by the image kind. Whatever sits in buffer, including the pending td
	 * opening, is flushed here.
	 */
	private void convertCellImage(int width, int height, ImgData imgData) throws Exception{
		// An image without data produces no markup and leaves buffer untouched for the caller.
		if(imgData.getValue()==null) return;		//image data가 없는 이미지는 보여주지 않음.
		int left = 0;
		int top = 0;
		String positionStr = "relative";
		int zIndex = 10;
		int iwidth = width;
		int iheight = height;
		// Kind 0 is resolved to a web URL by the image manager, using the image properties and the
		// current request.
		if( imgData.getKind() == 0 ){
			//서버 등록된 이미지 처리
			String webSrc = report.server.imageManager.getWebSourceURL(imgData.toString(),imgData.getProperties(),report.request);
			// The img is positioned relatively at 0,0 with the given width and height in points
			// and z-index 10.
			buffer.append("<img src=\"");
			buffer.append(webSrc);			
			try {
				buffer.append("\"");
				buffer.append(String.format(" alt=\" \" style=\"position:%s;left:", positionStr));
				buffer.append(left);
				buffer.append("pt;top:"); 
				buffer.append(top);
				buffer.append("pt;");
				buffer.append("width:"); buffer.append(iwidth); buffer.append("pt;height:"); buffer.append(iheight); buffer.append("pt");
				buffer.append(";z-index:"+ zIndex + "\"/>\r\n");
			}catch(Exception e) {
				// output errors are ignored
			}
		} else if( imgData.getKind() == 1 ){
			// Kind 1 embeds the file bytes from the image manager as a base64 data URI; the MIME
			// type is always png whatever the bytes hold.
			String type = "png";
			byte[] fileData = report.server.imageManager.getFileSourceData(imgData.toString());
			// Base64 output is ASCII, so decoding it as UTF-8 gives the same characters.
			String imgSrc = new String(Base64.encode(fileData),"utf-8");
			buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
					type,imgSrc,positionStr,left,top,iwidth,iheight,zIndex));
			// This write also sends the pending td opening; the buffer is emptied right after, so
			// the final flush below writes an empty string.
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			
			buffer.setLength(0);			
		} else if( imgData.getKind() == 2 ){
			// value is already base64 encoded
			String imgSrc = imgData.toString();
			// Kind 2 treats the value's string form as already base64 text and inserts it
			// unchanged.
			buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
					"png",imgSrc,positionStr,left,top,iwidth,iheight,zIndex));
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			buffer.setLength(0);			
		} else{
			// Any other kind expects the value to be a raw byte array, which is encoded here.
			String type = "png";
			byte[] imgBuf = Base64.encode((byte[])imgData.getValue());
			String imgSrc = new String(imgBuf,"utf-8");
			buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
					type,imgSrc,positionStr,left,top,iwidth,iheight,zIndex));
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			
			buffer.setLength(0);
		}
		// The final flush is the one that sends the kind 0 img markup.
		try {
			writer.write(buffer.toString());
		}catch(Exception e) {
			// output errors are ignored
		}
		
		buffer.setLength(0);
	}
	
	/**
	 * Writes one floating or in-cell drawing: images as img tags, boxes, round boxes, circles and
	 * lines as VML or canvas script, followed by any text inside the shape. leftDistance and
	 * topDistance are the container origin subtracted from the drawing's absolute position. Most
	 * branches flush buffer before returning.
	 */
	public void convertObject(int leftDistance, int topDistance, RenderDraw draw, boolean inCell, RenderTable table) throws Exception {
		// draw types: 1 box, 2 round box, 3 circle, 4 line, 5 picture, 6 vector image, 7 emf vector image
		int drawType = draw.type;
		// Position is taken relative to the container: a drawing at 150 inside a table starting at
		// 100 gets left 50.
		int left = draw.left - leftDistance;
		int top  = draw.top - topDistance;
		String position = "absolute";
		// In-cell drawings ignore their coordinates and flow inside the td at 0,0.
		if( inCell ) {
			left=0;
			top=0;
			position="relative";
		}
		// A hidden style returns before anything is appended, so buffer stays as the caller left
		// it.
		ObjectStyle objectStyle = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);
		
		// check show or not
		if( ! objectStyle.show ) return ;
		GeneralProperty generalProperty = null;
		ParaShape paraShape = null;
		CharShape charShape = null;
		int roundSize=-1;
		DecimalFormat f = new DecimalFormat("0.00");
		
		// Text lines are read once here; the shape branches read them again for their own style,
		// and the SystemVar fallback comes later.
		List lineList = draw.getTextLineInfo();
		// Default stacking: shapes 40 sit above vector images 30 and 20, which sit above pictures
		// 10; background pictures use -9 to sit behind the table.
		int zIndex = 40;
		boolean useCanvas = false;		
		// The draw type picks both the z-index and the output path; only types other than 5, 6 and
		// 7 draw through canvas, and only when msie is false.
		if(draw.type == 5){
			ImgStyle imgStyle = (ImgStyle)objectStyle;
			if(imgStyle.backGround) zIndex = -9;
			else zIndex = 10;
			
		}else if(draw.type == 6){
			zIndex = 20;
			
		}else if(draw.type == 7){
			zIndex = 30;
		}else if(!msie) {
			useCanvas = true;
		}
		
		// A "zIndex" entry in the drawing's property map overrides the computed value, read
		// through Function.atoi.
		String su = getProperty("zIndex",draw.mapProperty);
		if(su!=null) zIndex = Function.atoi(su);
		
		boolean isLinkCall = false;
		// Canvas output opens an optional link anchor, the canvas and its script here; the closing
		// tags are written near the end of the method.
		if(useCanvas){
			LinkInfo linkInfo = null;
			if( draw.type == 1 ){
				BoxStyle boxStyle = (BoxStyle)objectStyle; 
				linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(boxStyle.linkInfo);
			} else if( draw.type == 2 ){
				RoundBoxStyle roundBoxStyle = (RoundBoxStyle)objectStyle;
				linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(roundBoxStyle.linkInfo);
			} else if( draw.type == 3 ){
				CircleStyle circleStyle = (CircleStyle)objectStyle;
				linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(circleStyle.linkInfo);
			}
			// Only box, round box and circle styles carry link info, and only a non-empty address
			// opens an anchor, using the same callLink forms as cells.
			if(linkInfo!=null&&!"".equals(linkInfo.address)) {
				isLinkCall = true;
				if ("GET".equals(linkInfo.method)) {
					buffer.append(String.format("<a href=\"#\" onclick=\"callLink('GET', '%s', '%s', '%s');return false;\">",
						linkInfo.address, linkInfo.params, linkInfo.target));
				} else if (!"".equals(linkInfo.callback)) {
					buffer.append(String.format("<a href=\"#\" onclick=\"callLink('POST', '%s', '%s', '%s', %s);return false;\">",
						linkInfo.address, linkInfo.params, linkInfo.target, linkInfo.callback));
				} else {
					buffer.append(String.format("<a href=\"#\" onclick=\"callLink2('POST', '%s', '%s', '%s');return false;\">",
						linkInfo.address, linkInfo.params, linkInfo.target));
				}
			}
			//graphic일 경우, canvas로 그리도록.
			int sequence = new Random().nextInt();
			// Random id tying this canvas to its initCanvas call.
			String cellId = String.format("draw_%d", sequence);
			buffer.append("\r\n");
			buffer.append("<canvas id=\"");
			buffer.append(cellId);
			buffer.append("\" width=\"");
			// The canvas gets 5px of spare space on each side: a 60 by 30pt box becomes 5 + 80 + 5
			// = 90px by 5 + 40 + 5 = 50px.
			buffer.append(String.format("%dpx",5 + draw.width*96/72 + 5));
			buffer.append("\" height=\"");
			buffer.append(String.format("%dpx",5 + draw.height*96/72 + 5));
			// The canvas is moved 5pt up and left to offset that border, and every shape call
			// below starts drawing at 5,5.
			buffer.append(String.format("\" style=\"position:absolute;left:%dpt;top:%dpt;z-index:%d;\">\r\n", left-5, top-5,zIndex));
			buffer.append("<script>\r\n");
			buffer.append("initCanvas(\"");
			buffer.append(cellId);
			buffer.append("\")\r\n");
		}
		
		
		// Pictures are complete after their img tag and optional border, so this branch returns
		// without the text or closing-tag steps.
		if( drawType == 5 ){
			String webSrc;
			
			//image source
			ImgStyle imgStyle = (ImgStyle)objectStyle;
			int imgWidth = draw.width;
			int imgHeight = draw.height;
			ImgData imgData = ((ImgData)draw.value);		
			
			//원본 비율을 유지하는 기능
			if(imgStyle.imgConstRate){
				// Keeping the aspect ratio means loading the image to learn its pixel size,
				// converting it to points with 72/96, and scaling by the smaller of the two fit
				// ratios.
				double inWidth = 0;
				double inHeight = 0;
				double iRate = 1;
				
				// Each kind is loaded from its own source: web data, file data, base64 text
				// decoded back to bytes, or the raw value bytes. A null image aborts the drawing
				// with nothing written.
				if( imgData.getKind() == 0 ){
					Image itext =  Image.getInstance(report.server.imageManager.getWebSourceData(draw.value.toString(),((ImgData)draw.value).getProperties(),report.request));
					if(itext == null) {
						return;
					}
					// Pixels become points: a 200 by 100px image is 150 by 75pt.
					inWidth = (double)itext.getWidth() *72 / 96;
					inHeight = (double)itext.getHeight() *72 / 96;
					// For a 60 by 60pt frame the ratios are 60/150 = 0.4 and 60/75 = 0.8, so the
					// rate is 0.4.
					iRate = getImageRate( (int)draw.width,(int)draw.height,itext);
				}else if( imgData.getKind() == 1 ){
					Image itext =  Image.getInstance(report.server.imageManager.getFileSourceData(draw.value.toString()));
					if(itext == null) {
						return;
					}
					inWidth = (double)itext.getWidth() *72 / 96;
					inHeight = (double)itext.getHeight() *72 / 96;
					iRate = getImageRate( (int)draw.width,(int)draw.height,itext);
				}  else if(imgData.getKind() == 2) {
					Image itext = Image.getInstance(Base64.decode((byte[])imgData.getValue()));
					if(itext == null) {
						return;
					}
					inWidth = (double)itext.getWidth() *72 / 96;
					inHeight = (double)itext.getHeight() *72 / 96;
					iRate = getImageRate( (int)draw.width,(int)draw.height,itext);	
				} else{
					Image itext = Image.getInstance((byte[])imgData.getValue());
					if(itext == null) {
						return;
					}
					inWidth = (double)itext.getWidth() *72 / 96;
					inHeight = (double)itext.getHeight() *72 / 96;
					iRate = getImageRate( (int)draw.width,(int)draw.height,itext);	
				}
				
				// Scaled size: 150 by 75pt times 0.4 gives 60 by 30pt, which is truncated to int.
				imgWidth = (int)(inWidth * iRate);
				imgHeight = (int)(inHeight * iRate);
				
				//set image align..
				if(!inCell) {
					// Alignment applies only to floating pictures; in-cell pictures keep 0,0.
					String aa = getImageAlign(imgStyle.imgAlign);
					// getImageAlign returns "h,v", so character 0 is the horizontal and character
					// 2 the vertical code; "1,2" centres horizontally and aligns to the bottom.
					int horz = Integer.parseInt(aa.substring(0, 1) );
					int vert = Integer.parseInt(aa.substring(2));
					left = getAlignedLeft(horz, left, (int)draw.width, imgWidth);
					top = getAlignedTop(vert, top, (int)draw.height, imgHeight);
				}
			}
			
			
			// Kind 0 refers to the image by its web URL, so nothing is embedded.
			if( imgData.getKind() == 0 ){
				webSrc = (String) report.server.imageManager.getWebSourceURL(draw.value.toString(),((ImgData)draw.value).getProperties(),report.request);
				buffer.append("<img src=\"");
				buffer.append(webSrc);
				buffer.append("\"");
				buffer.append(String.format(" alt=\" \" style=\"position:%s;left:", position));
				buffer.append(left);
				buffer.append("pt;top:");
				buffer.append(top);
				buffer.append("pt;");
				buffer.append("width:"); buffer.append(imgWidth); buffer.append("pt;height:"); buffer.append(imgHeight); buffer.append("pt");
				buffer.append(";z-index:"+zIndex+"\"/>\r\n");				
			}  else if( imgData.getKind() == 1 ){
				// Unlike cell images, kind 1 here is referenced through a file-source URL rather
				// than embedded.
				String webURL = (String) report.server.imageManager.getFileSourceURL(draw.value.toString(),report.request);
				buffer.append("<img src=\"");
				buffer.append(webURL);
				buffer.append("\"");
				buffer.append(String.format(" alt=\" \" style=\"position:%s;left:", position));
				buffer.append(left);
				buffer.append("pt;top:");
				buffer.append(top);
				buffer.append("pt;");
				buffer.append("width:"); buffer.append(imgWidth); buffer.append("pt;height:"); buffer.append(imgHeight); buffer.append("pt");
				buffer.append(";z-index:"+zIndex+"\"/>\r\n");				
			} else if(imgData.getKind() == 2) {
				// Kind 2 inserts its string form unchanged as base64 text, and the markup is
				// flushed at once.
				String type = "png";
				String imgSrc = imgData.toString();
				buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
						type,imgSrc,position,left,top,imgWidth,imgHeight,zIndex));
				try {
					writer.write(buffer.toString());
				}catch(Exception e) {
					// output errors are ignored
				}
				
				buffer.setLength(0);
		    } else {				
				// The remaining kind expects raw bytes and embeds them as base64.
				String type = "png";
				byte[] imgBuf = Base64.encode((byte[])imgData.getValue());
				String imgSrc = new String(imgBuf,"utf-8");
				buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
						type,imgSrc,position,left,top,imgWidth,imgHeight,zIndex));
				
				try {
					writer.write(buffer.toString());
				}catch(Exception e) {
					// output errors are ignored
				}
				buffer.setLength(0);
			}
			
			// Borders are drawn with the table's boundary as origin, so table must be non-null for
			// a picture with a border.
			BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(imgStyle.border);
			// The border markup is appended to buffer after the img and sent by the next flush.
			if(border.type!=0)	convertImageBorder(table.getBoundaryLeft(),table.getBoundaryTop(),draw,border); 
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			
			buffer.setLength(0);
			// Returning here skips the closing canvas step, which is consistent because pictures
			// never open a canvas.
			return;
		} else if(drawType == 6){
			
			// Type 6 value bytes are embedded with no width or height, so the image shows at its
			// natural size.
			byte[] imgBuf = Base64.encode((byte[])draw.value);
			String imgSrc = new String(imgBuf);
			String type = "png";
			// Type 6 and type 7 values must be byte arrays; the cast fails on anything else.
			buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;z-index:%d'/>\r\n",
					type,imgSrc,position,left,top,
					zIndex));			
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			
			buffer.setLength(0);
			return;
		} else if(drawType == 7){

			// Type 7 is embedded the same way but sized to the drawing's width and height.
			byte[] imgBuf = Base64.encode((byte[])draw.value);
			String imgSrc = new String(imgBuf);
			String type = "png";
			// Both vector types are declared image/png in the data URI.
			buffer.append(String.format("<img src='data:image/%s;base64,%s' alt=' ' style='position:%s;left:%dpt;top:%dpt;width:%dpt;height:%dpt;z-index:%d'/>\r\n",
					type,imgSrc,position,left,top,draw.width,draw.height,
					zIndex));
			
			try {
				writer.write(buffer.toString());
			}catch(Exception e) {
				// output errors are ignored
			}
			
			buffer.setLength(0);
			return;
		} else if( drawType == 1 ){
			// Box style supplies fill, border, paragraph and char shapes; the text step further
			// down reads generalProperty and paraShape from here.
			BoxStyle boxStyle = (BoxStyle)objectStyle; 
			lineList = draw.getTextLineInfo();
			generalProperty = ((ReportStyleImpl)report.style).getGeneralProperty(boxStyle.generalProperty);
			BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(boxStyle.border);
			paraShape = ((ReportStyleImpl)report.style).getParaShape(boxStyle.paraShape);
			charShape = ((ReportStyleImpl)report.style).getCharShape(boxStyle.charShape);
			
			// The VML rect stays open so the text box can be nested inside; it is closed near the
			// end of the method.
			if(msie) {
    			buffer.append("<v:rect style=\"position:absolute;");
    			buffer.append("left:" + left +  "pt;top:" + top +"pt;width:"+draw.width+"pt;height:"+ draw.height+ "pt;z-index:40");
    			if(lineList != null) 
    				buffer.append(";mso-wrap-style:tight\"");
    			else 
    				buffer.append("\"");
				
    			// fillColor -1 means no fill, turned into filled="f" in VML and an empty colour
    			// string in canvas.
    			if(generalProperty.fillColor==-1)
    				buffer.append(" filled=\"f\"");
    			else
    				buffer.append(" fillcolor=\"" + Function.getRGBString(generalProperty.fillColor) + "\"");
				
    			// Border type 0 means no stroke; other types give colour and weight in points.
    			if(border.type==0)
    				buffer.append(" stroked=\"f\">\r\n");
    			else
    				buffer.append(" strokecolor=\"" + Function.getRGBString(border.lineColor) + "\"" + " strokeweight=\"" + border.width + "pt\">\r\n");
				
    			// Border type 3 is rendered dotted and types 4 and 5 dashed; other types keep the
    			// solid default.
    			if (border.type == 3)
    				buffer.append("<v:stroke dashstyle=\"dot\" />");
    			else if (border.type == 4 || border.type == 5)
    				buffer.append("<v:stroke dashstyle=\"dash\" />");
            }else {
            	// Canvas arguments are x, y, width, height, line width, stroke colour, fill colour
            	// and border type, in pixels starting at the 5px inset.
            	buffer.append("drawRect2("+f.format((double)5)+", "+f.format((double)5)+", ");
    			buffer.append(f.format((double)(draw.width*96.0/72.0))+", "+f.format((double)(draw.height*96.0/72.0))+", ");
    			// Line width is points times 96/72: 1.5pt gives 2.00.
    			buffer.append(f.format((double)(border.width*96/72)) +", ");
    			// An empty string is passed as the colour when there is no border.
    			if(border.type==0)
    				buffer.append("\"\", ");
    			else
    				buffer.append("\""+Function.getRGBString(border.lineColor)+"\", ");
    			// The border type is passed last so the drawing script can choose a dash pattern.
    			if(generalProperty.fillColor==-1) 
    				buffer.append("\"\","+border.type+");\r\n");
    			else
    				buffer.append("\""+Function.getRGBString(generalProperty.fillColor)+"\","+border.type+");\r\n");
            }
		} else if( drawType == 2 ){
			// Round box keeps the arc size in roundSize, which the text insets use later.
			RoundBoxStyle roundBoxStyle = (RoundBoxStyle)objectStyle;
			lineList = draw.getTextLineInfo();
			generalProperty = ((ReportStyleImpl)report.style).getGeneralProperty(roundBoxStyle.generalProperty);
			BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(roundBoxStyle.border);
			paraShape = ((ReportStyleImpl)report.style).getParaShape(roundBoxStyle.paraShape);
			charShape = ((ReportStyleImpl)report.style).getCharShape(roundBoxStyle.charShape);
			// roundSize is an int taken from the style's arcSize.
			roundSize = roundBoxStyle.arcSize;
			
			if(msie) {
    			// VML arcsize is a fraction of the shorter side: arcSize 10 on an 80 by 40pt box
    			// gives 1000 / (40 * 2) = 12, then 0.12 after dividing by 100.0.
    			int rSize = (int) (roundSize * 100);
				if (draw.width < draw.height)
					rSize = rSize / (draw.width * 2);
				else
					rSize = rSize / (draw.height * 2);
				// The fraction is capped at 50, which gives 0.5.
				if (rSize > 50)
					rSize = 50;
    			buffer.append("<v:roundrect style=\"position:absolute;");
    			buffer.append("left:" + left +  "pt;top:" + top +"pt;width:"+draw.width+"pt;height:"+ draw.height+ "pt;z-index:40");
    			if(lineList != null) 
    				buffer.append(";mso-wrap-style:tight\"");
    			else 
    				buffer.append("\"");
    			// arcsize is written with a leading "#" before the fraction.
    			buffer.append(" arcsize=\"#" + rSize / 100.0 + "\"");
				
    			if(generalProperty.fillColor==-1)
    				buffer.append(" filled=\"f\"");
    			else
    				buffer.append(" fillcolor=\"" + Function.getRGBString(generalProperty.fillColor) + "\"");
				
    			if(border.type==0)
    				buffer.append(" stroked=\"f\">\r\n");
    			else
    				buffer.append(" strokecolor=\"" + Function.getRGBString(border.lineColor) + "\"" + " strokeweight=\"" + border.width + "pt\">\r\n");
				
    			if (border.type == 3)
    				buffer.append("<v:stroke dashstyle=\"dot\" />");
    			else if (border.type == 4 || border.type == 5)
    				buffer.append("<v:stroke dashstyle=\"dash\" />");
			}else {
				// Canvas round rect takes x, y, width, height, radius, line width, stroke colour,
				// fill colour and border type.
				buffer.append("drawRoundRect2("+f.format((double)5)+", "+f.format((double)5)+", ");
				buffer.append(f.format((double)(draw.width*96.0/72.0))+", "+f.format((double)(draw.height*96.0/72.0))+", ");
				// The radius passed is half the arc size in pixels: arcSize 12 gives 12 * 96 / 72
				// / 2 = 8.00.
				buffer.append(f.format((double)(roundSize * 96.0/72.0/2.0))+", " );
				buffer.append(f.format((double)(border.width*96/72))+", " );
				if(border.type==0)
    				buffer.append("\"\", ");
    			else
    				buffer.append("\""+Function.getRGBString(border.lineColor)+"\", ");
				if(generalProperty.fillColor==-1)
    				buffer.append("\"\","+border.type+");\r\n");
    			else
    				buffer.append("\""+Function.getRGBString(generalProperty.fillColor)+"\","+border.type+");\r\n");
			}
			
		} else if( drawType == 4 ){
			// Line styles set no paraShape or generalProperty, so the text step that follows reads
			// those only when the line has text.
			LineStyle lineStyle = (LineStyle)objectStyle;
			lineList = draw.getTextLineInfo();
			BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(lineStyle.border);
			// slash selects the rising diagonal, bottom left to top right; otherwise the line
			// falls from top left to bottom right.
			boolean slash = lineStyle.slash;
			int leftLine = left;
			int topLine = top;
			// The end point is the bottom-right corner relative to the container origin: left 150
			// and width 40 in a table at 100 give 90.
			int rightLine = draw.left+draw.width - leftDistance;
			int bottomLine = draw.top+draw.height - topDistance;
			
			// The VML line box sits at 0,0 with from and to carrying the container-relative end
			// points.
			if(msie) {
				buffer.append("<v:line style=\"position:absolute;");
    			buffer.append("left:" + 0 +  "pt;top:" + 0 +"pt;width:"+draw.width+"pt;height:"+ draw.height+ "pt;");
    			if(slash)	//lineStyle.slash에 따라 대각선 모양이 변한다.
    				buffer.append("flip:y;");			        			
    			buffer.append("z-index:40\"");
				
				// from and to are the container-relative corners computed above.
				buffer.append(" from=\"" + leftLine + "pt," + topLine + "pt\" to=\"" + rightLine + "pt," + bottomLine + "pt\"");
				
    			if(border.type==0)
    				buffer.append(" stroked=\"f\" o:insetmode=\"auto\">\r\n");
    			else
    				buffer.append(" strokecolor=\"" + Function.getRGBString(border.lineColor) + "\"" + " strokeweight=\"" + border.width + "pt\" o:insetmode=\"auto\">\r\n");
				
    			if (border.type == 3)
    				buffer.append("<v:stroke dashstyle=\"dot\" />");
    			else if (border.type == 4 || border.type == 5)
    				buffer.append("<v:stroke dashstyle=\"dash\" />");
			}else {
				// Canvas line coordinates add the 5px inset to the pixel size.
				int lineHorzWidth = draw.width;
				int lineVertWidth = draw.height;
				// Slash: from 5, 5 + height px to 5 + width px, 5; a 60 by 30pt line gives (5, 45)
				// to (85, 5).
				if(slash){
					buffer.append("drawLine2("+f.format((double)5)+", "+f.format((double)(5+lineVertWidth*96.0/72.0))+", ");
					buffer.append(f.format((double)(5+lineHorzWidth*96.0/72.0))+", "+f.format((double)5)+", ");
				}
				else{
					// Back-slash: from 5,5 to 5 + width px, 5 + height px.
					buffer.append("drawLine2("+f.format((double)5)+", "+f.format((double)5)+", ");
					buffer.append(f.format((double)(5+lineHorzWidth*96.0/72.0))+", "+f.format((double)(5+lineVertWidth*96.0/72.0))+", ");
				}
				buffer.append(f.format((double)(border.width*96/72)) +", ");
				// Border type 0 passes only an empty colour and no type argument.
				if(border.type==0)
					buffer.append("\"\");\r\n");
				else
					buffer.append("\""+Function.getRGBString(border.lineColor)+"\","+border.type+");\r\n");
			}
		} else if( drawType == 3 ){
			// Circle supplies the same shapes as a box, drawn as an ellipse in the rectangle.
			CircleStyle circleStyle = (CircleStyle)objectStyle;
			lineList = draw.getTextLineInfo();
			generalProperty = ((ReportStyleImpl)report.style).getGeneralProperty(circleStyle.generalProperty);
			BorderShape border = ((ReportStyleImpl)report.style).getBorderShape(circleStyle.border);
			paraShape = ((ReportStyleImpl)report.style).getParaShape(circleStyle.paraShape);
			charShape = ((ReportStyleImpl)report.style).getCharShape(circleStyle.charShape);

			// The VML oval is left open for the text box, like rect and roundrect.
			if(msie) {
    			buffer.append("<v:oval style=\"position:absolute;");
    			buffer.append("left:" + left +  "pt;top:" + top +"pt;width:"+draw.width+"pt;height:"+ draw.height+ "pt;z-index:40");
    			if(lineList != null) buffer.append(";mso-wrap-style:tight\"");
    			else buffer.append("\"");
				
    			if(generalProperty.fillColor==-1)
    				buffer.append(" filled=\"f\"");
    			else
    				buffer.append(" fillcolor=\"" + Function.getRGBString(generalProperty.fillColor) + "\"");
				
    			if(border.type==0)
    				buffer.append(" stroked=\"f\">\r\n");
    			else
    				buffer.append(" strokecolor=\"" + Function.getRGBString(border.lineColor) + "\"" + " strokeweight=\"" + border.width + "pt\">\r\n");
				
    			if (border.type == 3)
    				buffer.append("<v:stroke dashstyle=\"dot\" />");
    			else if (border.type == 4 || border.type == 5)
    				buffer.append("<v:stroke dashstyle=\"dash\" />");
            }else {            	
            	// Ellipse arguments match drawRect2: x, y, width, height, line width, stroke, fill
            	// and border type.
            	buffer.append("drawEllipse2("+f.format((double)5)+", "+f.format((double)5)+", ");
    			buffer.append(f.format((double)(draw.width*96.0/72.0))+", "+f.format((double)(draw.height*96.0/72.0))+", ");
    			buffer.append(f.format((double)(border.width*96/72)) +", ");
    			if(border.type==0)
    				buffer.append("\"\", ");
    			else
    				buffer.append("\""+Function.getRGBString(border.lineColor)+"\", ");
    			if(generalProperty.fillColor==-1) 
    				buffer.append("\"\","+border.type+");\r\n");
    			else
    				buffer.append("\""+Function.getRGBString(generalProperty.fillColor)+"\","+border.type+");\r\n");
            }
		}
		
		// Shapes with no computed lines but a SystemVar value get their lines formatted at the
		// drawing's width for the current page.
		if( lineList == null && draw.value instanceof SystemVar ){ 
			lineList = ((SystemVar)draw.value).getPageFormat(draw.width, currentPage,totPage,objectStyle,report.style);
		}
		
		// draw text
		if( lineList != null && !lineList.isEmpty()){
			// The text steps read paraShape and generalProperty, which only the box, round box and
			// circle branches assign.
			int size = lineList.size();
			int spanInfoSize=0;
			double totalHeight=0.d;
			// Text height sums each line's height times lineSpacing percent except the last: two
			// 12pt lines at 150% give 18 + 12 = 30pt.
			for( int i=0;i<size;i++ ){
				TextLineInfo lineInfo = (TextLineInfo)lineList.get(i);
				if( i==size-1 ) totalHeight += lineInfo.lineHeight;
				else totalHeight += (lineInfo.lineHeight * paraShape.lineSpacing/100.0f);
			}
			
			// VML places the text in a v:textbox inside the open shape; canvas issues drawText
			// calls at computed coordinates.
			if(msie) {
    			double topInset = 0;
				double leftInset = 0;
				double bottomInset = 0;
				double rightInset = 0;
				
				// vertAlign: 0 top, 1 center, 2 bottom
				if( drawType == 1 ){
					// Boxes use a 2pt inset on all sides; centring adds half the free height, so a
					// 50pt box with 30pt of text gets 2 + 10 = 12pt on top.
					leftInset = 2;
					topInset = 2;
					rightInset = 2;
					bottomInset = 2;
					if( generalProperty.vertAlign == 1 ) topInset +=  (draw.height-totalHeight)/2.0;
					else if( generalProperty.vertAlign == 2 ) topInset += draw.height - totalHeight;
				}else if( drawType == 2 ){
					// Round boxes under 12pt arc use a 2pt inset; larger arcs use a sixth of the
					// arc, so arcSize 18 gives 3pt.
					if(roundSize<12)
					{
						leftInset = 2;
						topInset = 2;
						rightInset = 2;
						bottomInset = 2;
					}else{
						leftInset = roundSize / 6.0;
						topInset = roundSize / 6.0;
						rightInset = roundSize / 6.0;
						bottomInset = roundSize / 6.0;
					}
					// Centring subtracts a third of the arc from the free height: 50 - 6 - 30 =
					// 14, halved to 7pt more.
					if( generalProperty.vertAlign == 1 ) topInset +=  (draw.height - roundSize/3.0 - totalHeight)/2.0;
					else if( generalProperty.vertAlign == 2 ) topInset += draw.height - roundSize/3.0 - totalHeight;
				}else if( drawType == 3 ){
					// Circles inset a sixth of each dimension once it reaches 12pt, keeping text
					// inside the curve; a 60pt wide circle gets 10pt left and right.
					if(draw.width<12)
					{
						leftInset = 2;
						rightInset = 2;
					}else{
						leftInset = draw.width / 6.0;
						rightInset = draw.width / 6.0;
					}
					if(draw.height<12)
					{
						topInset = 2;
						bottomInset = 2;
					}else{
						topInset = draw.height / 6.0;
						bottomInset = draw.height / 6.0;
					}
					// For circles only two-thirds of the height is treated as usable when centring
					// or bottom-aligning.
					if( generalProperty.vertAlign == 1 ) topInset +=  (draw.height*2.0/3.0  - totalHeight)/2.0;
					else if( generalProperty.vertAlign == 2 ) topInset += draw.height*2.0/3.0 - totalHeight;
				}
				// The inset order is left, top, right, bottom, each in points.
				buffer.append("  <v:textbox inset=\"" + leftInset + "pt,"+topInset+"pt,"+rightInset+"pt,"+bottomInset+"pt" +"\">\r\n");
				// Paragraph align 1 centres the text, 2 right-aligns it, and any other value
				// aligns it left.
				if( paraShape.align == 1 ) buffer.append("   <div style='text-align:center;z-index:40;'>\r\n");
				else if( paraShape.align == 2 ) buffer.append("   <div style='text-align:right;z-index:40;'>\r\n");
				else buffer.append("   <div style='text-align:left;z-index:40;'>\r\n");
				
				for(int i=0;i<size;i++){
					TextLineInfo lineInfo = (TextLineInfo)lineList.get(i);
					
    				spanInfoSize = lineInfo.getSpanInfoSize();
    				for(int j=0;j<spanInfoSize;j++){
    					StringBuilder textStyle = new StringBuilder();
    					TextSpanInfo spanInfo = (TextSpanInfo)lineInfo.get(j);
    					CharShape currentCharShape = ((ReportStyleImpl)report.style).getCharShape(spanInfo.charShape);
    					// Font size is points times 96/72; 10pt gives 13.33, written by "%.0f" as
    					// 13px.
    					float lSize = (float)(currentCharShape.height*96.0/72.0);
    					// Height 8 is fixed at 11px rather than computed.
    					if(currentCharShape.height == 8)
    						lSize = 11;

    					// Each span gets a complete inline style, including colour, size, weight,
    					// italics, underline and face.
    					textStyle.append("color:"+Function.getRGBString(currentCharShape.fontColor)+";");
    					textStyle.append("font-size:"+String.format("%.0f",lSize)+"px;");
    					if(currentCharShape.bold == true) textStyle.append("font-weight:700;");
    					if(currentCharShape.italic == true) textStyle.append("font-style:italic;");
    					if(currentCharShape.underline == true){
    						textStyle.append("text-decoration:underline;");
    						textStyle.append("text-underline-style:single;");
    					}
    					textStyle.append("font-family:"+currentCharShape.fontface);
    					buffer.append("   <font style=\""+textStyle+"\">");	
						// Spaces become &nbsp; so runs of spaces survive HTML collapsing, and
						// trailing whitespace is trimmed with trimRight.
						buffer.append(Function.trimRight(spanInfo.getText().replaceAll("&", "&amp").replaceAll(" ", "&nbsp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")));
						buffer.append("</font>\r\n");						
    				}
    				// A br separates lines and follows the last line only when it ends with a line
    				// feed.
    				if(i<size-1 || lineInfo.lineFeed==true)		buffer.append("<br/>");
    			}
    			buffer.append("   </div>\r\n  </v:textbox>\r\n");
			}else {
				// Canvas text starts inside the 5px inset used by the shape calls.
				int topStart = 5;
				int leftLine = 5;
				int topLine;
				// vertAlign 0 starts at the inset plus top margin.
				if( generalProperty.vertAlign == 0 ){ 
					topLine = topStart + paraShape.topMargin;
				} else if( generalProperty.vertAlign == 2 ){ 
					// Bottom alignment measures from the drawing's bottom edge relative to the
					// container; a result above the inset falls back to top alignment.
					topLine = (int)(draw.top+draw.height-topDistance-totalHeight-paraShape.bottomMargin);
					if(topLine <topStart){
						topLine=topStart+paraShape.topMargin;
					}
				} else{ 
					// Centring: 5 + (50 - 30) / 2 = 15 for 30pt of text in a 50pt shape; anything
					// above the inset falls back to top alignment.
					topLine = (int)(topStart+ (draw.height-totalHeight)/2.0);
					if(topLine <topStart){
						topLine=topStart+paraShape.topMargin;
					}
				}
				// Shapes that drew no fill of their own, not box, round box or circle, get a fill
				// rectangle behind their text when a fill colour is set.
				if( generalProperty.fillColor != -1 && drawType!=1 && drawType != 2  && drawType != 3 ) {
					
					buffer.append("fillColor("+f.format((double)(leftLine*96.0/72.0))+", ");
					buffer.append(f.format((double)(topStart*96.0/72.0))+","+f.format((double)(draw.width*96.0/72.0))+","+f.format((double)(draw.height*96.0/72.0))+",") ;
					buffer.append("\""+Function.getRGBString(generalProperty.fillColor)+"\");\r\n");
				}
				// Vertical text is drawn by textWriting between a rotation and its reverse, and
				// this path then closes script and canvas itself and returns early.
				if(charShape.rotation == 90 || charShape.rotation == -90){
					buffer.append("setRotation(" + (-charShape.rotation) + ");\r\n");
					buffer.append(textWriting(paraShape,generalProperty,charShape,lineList,leftLine+2,topStart+2,draw.width-4,draw.height-4));
					buffer.append("setRotation(" + (charShape.rotation) + ");\r\n");
					buffer.append("</script>\r\n"); 		//end of script
					buffer.append("</canvas>\r\n");			//end of canvas
					// Because of the early return, the link anchor close and the generic closing
					// step below are not reached on this path.
					writer.write(buffer.toString());
					buffer.setLength(0);
					return;	
				}
				
				// Lines are drawn top to bottom, with each span advancing along the line.
				for(int i=0;i<size;i++){
					TextLineInfo lineInfo = (TextLineInfo)lineList.get(i);

					spanInfoSize = lineInfo.getSpanInfoSize();
	            	int tempLeft = 0;
					// align: 0, 3, 4 left, 2 right, otherwise center
					if( paraShape.align == 0 || paraShape.align == 3 || paraShape.align == 4 ){
						// Align 0, 3 and 4 start at the inset plus left margin.
						tempLeft = leftLine+paraShape.leftMargin;
					} else if( paraShape.align == 2 ){
						// Right alignment subtracts the line width and right margin from the right
						// edge: 5 + 100 - 40 - 2 = 63.
						tempLeft = leftLine+(int)draw.width-(int)lineInfo.lineWidth-paraShape.rightMargin;
					} else{ //center
						// Centring: 5 + (100 - 40) / 2 = 35 for a 40pt line in a 100pt shape.
						tempLeft = leftLine+(draw.width-(int)lineInfo.lineWidth)/2;
					}
					
					// currentLeft moves right by each span's width so the next span starts where
					// the previous ended.
					int currentLeft=tempLeft;
	    			for(int j=0;j<spanInfoSize;j++){
	    				String fontStyle = "";
	    	    		String underline = "false";

	    				TextSpanInfo spanInfo = (TextSpanInfo)lineInfo.get(j);
	    				CharShape currentCharShape = ((ReportStyleImpl)report.style).getCharShape(spanInfo.charShape);
    					
	    				// The canvas font string is built as "italic bold <size>pt '<face>'", with
	    				// each attribute present only when set.
	    				if(currentCharShape.italic==true){
	    					fontStyle = "italic ";
	    				}
	    				if(currentCharShape.bold==true){
	    					fontStyle = fontStyle+"bold ";
	    				}
	    				if(currentCharShape.underline==true){
	    					underline = "true";
	    				}
	    				
	    				String fontSize = "";
	    				// fontScript: 1 subscript, 2 superscript
	    				if( currentCharShape.fontScript == 1 || currentCharShape.fontScript == 2){
	    					// Subscript and superscript runs use 70% of the height: 10 * 0.7
	    					// prints as "7.0" through Double.toString, giving "7.0pt".
	    					Double dScript = currentCharShape.height*0.7;
	    					fontSize = dScript.toString();
	    					fontStyle = fontStyle+fontSize+"pt ";
	    				}else{
	    					fontStyle = fontStyle+String.valueOf(currentCharShape.height)+"pt ";
	    				}
	    				// The face is quoted so names with spaces survive in the font string.
	    				String fontInfo=fontStyle+"'"+currentCharShape.fontface+"'";
	    				String fontColor = Function.getRGBString(currentCharShape.fontColor);
						String align = "left";
	    				
	    				// The two font faces named in this test go through drawTextEx; every other
	    				// face uses drawText.
	    				if(currentCharShape.fontface.indexOf("맑은 고딕") != -1 || currentCharShape.fontface.indexOf("나눔고딕") != -1){
	    					buffer.append("drawTextEx(" +f.format((double)(currentLeft*96.0/72.0))+", ");
	    				} else {
	    					buffer.append("drawText("+f.format((double)(currentLeft*96.0/72.0))+", ");
	    				}
	    				
		    			// Subscript moves the baseline down by half the height and superscript
		    			// moves it up by a quarter: height 10 gives +5 and -2 (integer division).
		    			if(currentCharShape.fontScript == 1){
		    				int subHeight = currentCharShape.height/2;
		    				buffer.append(f.format((double)((topLine+subHeight)*96.0/72.0))+", ");
		    			}else if(currentCharShape.fontScript == 2){
		    				int superHeight = currentCharShape.height/4;
		    				buffer.append(f.format((double)((topLine-superHeight)*96.0/72.0))+", ");
		    			}else{
		    				buffer.append(f.format((double)(topLine*96.0/72.0))+", ");
		    			}
		    			// Double quotes are backslash-escaped so the text stays inside the script
		    			// string literal; alignment is always "left" because positions are already
		    			// computed.
		    			buffer.append("\""+Function.trimRight(spanInfo.getText().replace("\"", "\\\"")) +"\", \""+fontInfo+"\", \""+fontColor+"\", \""+align+"\", \""+underline+"\", \""+currentCharShape.height+"\");\r\n");				
	    				// Span widths are truncated to int before being added.
	    				currentLeft += (int)spanInfo.spanWidth;
	    			}
					// The next line moves down by the line height times lineSpacing percent.
					topLine += lineInfo.lineHeight * paraShape.lineSpacing/100.0f;
				}
			}
		}// end text draw
		
		// VML shapes opened above are closed here, after their text box; canvas drawings close
		// script, canvas and any link anchor instead.
		if( msie ){
			if(drawType == 1){
				buffer.append("</v:rect>\r\n");
			} else if(drawType == 2 ){
				buffer.append("</v:roundrect>\r\n");
			} else if(drawType == 3 ){
				buffer.append("</v:oval>\r\n");
			} else if(drawType == 4){
				buffer.append("</v:line>\r\n");
			}
		} else if(useCanvas){
			// Script closes before canvas to match the order in which they were opened.
			buffer.append("</script>\r\n");		//end of script	
			buffer.append("</canvas>\r\n");		//end of canvas	
			if(isLinkCall) {
				buffer.append("</a>\r\n");
			}
			
		}
		// Everything written for this drawing leaves in one write, and buffer is cleared for the
		// next object.
		try {
			writer.write(buffer.toString());
		}catch(Exception e) {
			// output errors are ignored
		}
		
		buffer.setLength(0);
	}	
	
	//get text attributes
	private String textWriting(ParaShape paraShape,GeneralProperty generalProperty,CharShape charShape,List<TextLineInfo> lineList,int leftLine,int topLine,int rectWidth, int rectHeight ) throws Exception{
		// Builds drawText calls for text on a canvas already turned by setRotation; the paragraph
		// alignment sets the second argument, tempTop, and the vertical alignment sets the first,
		// tempLeft. Rotation 90 uses positive offsets while -90 uses negative ones, and an empty
		// or null list returns "".
		double totalHeight=0.d;
		int size=0;
		int spanInfoSize=0;
		
		StringBuilder textWriting = new StringBuilder();
		
		// totalHeight sums the spaced heights and the plain height of the last line, as in
		// convertObject.
		if( lineList != null && !lineList.isEmpty()){
			size = lineList.size();
			for( int i=0;i<size;i++ ){
				TextLineInfo lineInfo = lineList.get(i);
				if( i==size-1 ) totalHeight += lineInfo.lineHeight;
				else totalHeight += (lineInfo.lineHeight * paraShape.lineSpacing/100.0f);
			}
		
			// Every call passes "left" because the positions are computed here.
			String align = "left";
			int tempTop = 0;
			// align: 0 left, 2 right, otherwise center
			if( paraShape.align == 0 ){
				// Align 0 with rotation 90 starts at leftLine; with -90 it starts at minus
				// leftLine plus total height, e.g. -(0 + 12) = -12 for one 12pt line.
				if(charShape.rotation == 90){
					tempTop = leftLine;
				}
				else{
					// Two lines subtract 2 more and three or more subtract 3 more.
					if( size==1 ){
						tempTop = (int)-(leftLine + totalHeight);
					}else if( size==2 ){
						tempTop = (int)-(leftLine + totalHeight+2);
					}else{
						tempTop = (int)-(leftLine + totalHeight+3);
					}
					// For -90 the value is clamped to at most 0.
					if(tempTop>0) tempTop=0;
				}
			} else if( paraShape.align == 2 ){
				if(charShape.rotation == 90){
					// Right alignment with rotation 90 starts at leftLine + rectWidth -
					// totalHeight, clamped to at least 0: 0 + 56 - 12 = 44.
					tempTop = (int)(leftLine+rectWidth-totalHeight); 
					if(tempTop < 0) tempTop = 0;
				}
				else{
					// With -90 it starts at minus leftLine plus rectWidth.
					tempTop = -(leftLine+rectWidth);
				}
			} else{
				if(charShape.rotation == 90){
					// Centring with rotation 90: leftLine + (56 - 12) / 2 = 22, clamped to at
					// least 0.
					tempTop = (int)(leftLine+(rectWidth-totalHeight)/2.0);
					if(tempTop < 0) tempTop=0;
				}
				else{
					// Centring with -90: -(leftLine + (56 + 12) / 2) = -34, clamped to at most 0.
					tempTop = -(int)(leftLine+(rectWidth+totalHeight)/2.0);
					if(tempTop > 0) tempTop=0;
				}
			}
			
			DecimalFormat f = new DecimalFormat("0.00");
			for(int i=0;i<size;i++){
				TextLineInfo lineInfo = lineList.get(i);
				spanInfoSize = lineInfo.getSpanInfoSize();
            	int tempLeft = 0;
				
				// vertAlign: 0 top, 2 bottom, otherwise center
				if( generalProperty.vertAlign == 2 ) {
					// vertAlign 2 with rotation 90 starts at minus topLine plus rectHeight.
					if(charShape.rotation == 90){
						tempLeft = -(topLine+rectHeight);
					}
					else{
						// With -90 it starts at topLine + rectHeight - lineWidth, e.g. 0 + 96 - 40
						// = 56.
						tempLeft = (int)(topLine+rectHeight-lineInfo.lineWidth);
					}
					
				} else if( generalProperty.vertAlign == 0 ){
					if(charShape.rotation == 90){
						// vertAlign 0 with rotation 90 starts at minus topLine plus lineWidth, -(0
						// + 40) = -40; with -90 it starts at topLine.
						tempLeft = (int)-(topLine+lineInfo.lineWidth);
					}
					else{
						tempLeft = topLine;
					}
					
				} else{ //center
					if(charShape.rotation == 90){
						// Centring with rotation 90: -(0 + 96 - (96 - 40) / 2) = -68.
						tempLeft = (int)-(topLine+rectHeight-(rectHeight-lineInfo.lineWidth)/2F);
					}
					else{
						// Centring with -90: 0 + (96 - 40) / 2 = 28.
						tempLeft = (int)(topLine+(rectHeight-lineInfo.lineWidth)/2F);
					}
				}
            				
				int currentLeft = tempLeft;
		            	
				for(int j=0;j<spanInfoSize;j++){
					TextSpanInfo spanInfo = lineInfo.get(j);
					CharShape currentCharShape = ((ReportStyleImpl)report.style).getCharShape(spanInfo.getCharShape());
					// Size in pixels as in the VML path, with height 8 fixed at 11px.
					float lSize = (float)(currentCharShape.height*96.0/72.0);
					if(currentCharShape.height == 8)
						lSize = 11;

					String writeFont = "";
	    	    	String underline = "false";
					if(currentCharShape.italic) writeFont = "italic ";
					if(currentCharShape.bold) writeFont = writeFont+"bold ";
					if(currentCharShape.underline) underline = "true";
					
					// Unlike the horizontal canvas path, the font size is given in px here.
					writeFont = writeFont+String.format("%.0f",lSize)+"px ";
					String fontInfo=writeFont+"'"+currentCharShape.fontface+"'";
					String fontColor = Function.getRGBString(currentCharShape.fontColor);
					
					if(currentCharShape.fontface.indexOf("맑은 고딕") != -1 || currentCharShape.fontface.indexOf("나눔고딕") != -1){
						textWriting.append("drawTextEx(" +f.format((double)(currentLeft*96.0/72.0))+", ");
					} else {
						textWriting.append("drawText("+f.format((double)(currentLeft*96.0/72.0))+", ");
					}
					// The same tempTop is used for every span of a line; only currentLeft
					// advances.
					textWriting.append(f.format((double)(tempTop*96.0/72.0))+", ");
					textWriting.append("\""+Function.trimRight(spanInfo.getText().replace("\"", "\\\"")) +"\", \""+fontInfo+"\", \""+fontColor+"\", \""+align+"\", \""+underline+"\", \""+currentCharShape.height+"\");\r\n");
					currentLeft += (int)spanInfo.spanWidth;
				}
				// Each following line moves by its spaced height along the rotated axis.
				tempTop += lineInfo.getLineHeight(true);
			}
		}
		// The caller appends the returned script text inside the open canvas script element.
		return textWriting.toString();
	}
		
	/**
	 * Returns the map's value for name as a String, or null when the map is null, empty or has no
	 * such key; a non-String value makes the cast throw.
	 */
	private String getProperty(String name,Map map) {
		if( map == null || map.isEmpty()) return null;
		String r = (String)map.get(name);
		if(r == null) {
			return null;
		} else {
			return r;
		}
	}
	
	/**
	 * Fetches an image over HTTP GET, forwarding the current request's cookies, and decodes it
	 * with ImageIO. Any failure or non-200 answer gives null.
	 */
	private BufferedImage getUrlImage(String urlStr, ReportManager manager)  {
		HttpURLConnection http= null;
		
		try{
			URL url = new URL(urlStr);
			http = (HttpURLConnection)url.openConnection();
			http.setRequestMethod("GET"); 
			// Cookies with empty values are skipped, and the rest are joined as "name=value; "
			// into one Cookie header.
			if(manager.request.getCookies()!=null){
				List cookies = Arrays.asList(manager.request.getCookies());
				Iterator i = cookies.iterator();
				StringBuilder buffer = new StringBuilder();
				while(i.hasNext()){
					Cookie cookie = (Cookie)i.next();
					if(!cookie.getValue().equals("")){
						buffer.append(cookie.getName()).append("=").append(cookie.getValue()).append("; ");
					}
				}
				http.setRequestProperty("Cookie", buffer.toString());
			}
			// Only HTTP 200 is accepted; redirects and errors both return null.
			if(http.getResponseCode()!=HttpURLConnection.HTTP_OK){
				return null;
			}
			return ImageIO.read(http.getInputStream());
			
		}catch(Exception e){
			// Malformed URLs, connection errors and decode failures all end here as null.
			return null;
		}
	}
	
	/**
	 * Returns the scale factor that fits the image, converted to points with 72/96, inside width
	 * by height without distortion: the smaller of the two ratios.
	 */
	private double getImageRate(int width, int height, BufferedImage image) {
		double inWidth = (double)image.getWidth()  * 72 / 96;
		double inHeight = (double)image.getHeight()*72/96;

		double a = width/inWidth;
		double b = height/inHeight;

		double rate = 0;
		if( a < b ) rate = a;
		else rate = b;

		return rate;
	}

	
	/**
	 * Same fit computation as the BufferedImage version, for an iText Image: 150 by 75pt into 60
	 * by 60 gives min(0.4, 0.8) = 0.4.
	 */
	private double getImageRate(int width, int height, Image image) {
		double inWidth = (double)image.getWidth()*72/96;
		double inHeight = (double)image.getHeight()*72/96;

		double a = width/inWidth;
		double b = height/inHeight;

		double rate = 0;
		if( a < b ) rate = a;
		else rate = b;

		return rate;
	}
	
	/**
	 * Maps alignment codes 0 to 8 to "h,v", with h as code / 3 and v as code % 3, so 5 gives
	 * "1,2". Any other code centres, as "1,1".
	 */
	private String getImageAlign(int inAlign) {
		String imgAlign = "";
		
		if (inAlign == 0) {
			imgAlign = "0,0";
		} else if (inAlign == 1) {
			imgAlign = "0,1";
		} else if (inAlign == 2) {
			imgAlign = "0,2";
		} else if (inAlign == 3) {
			imgAlign = "1,0";
		} else if (inAlign == 4) {
			imgAlign = "1,1";
		} else if (inAlign == 5) {
			imgAlign = "1,2";
		} else if (inAlign == 6) {
			imgAlign = "2,0";
		} else if (inAlign == 7) {
			imgAlign = "2,1";
		} else if (inAlign == 8) {
			imgAlign = "2,2";
		} else {
			imgAlign = "1,1";
		}
		return imgAlign;
	}
	
	/**
	 * Shifts left inside a frame: code 0 keeps it, 1 centres and any other value right-aligns.
	 */
	private int getAlignedLeft(int horz, int left, int width, int imgWidth) {
		switch(horz) {
		case 0://Left
			break;
		case 1://Center
			int afterPro = 0; 
			// Centring a 40pt image in a 60pt frame adds (60 - 40) / 2 = 10; right alignment would
			// add 20.
			afterPro = (width - imgWidth)/2;
			left = left + afterPro;
			break;
		default ://Right
			left = left + (width - imgWidth);
			break;
		}
		return left;
	}


	/**
	 * Vertical counterpart: 0 top, 1 centre, anything else bottom; a 30pt image in a 60pt frame
	 * moves down 15 or 30.
	 */
	private int getAlignedTop(int horz, int top, int height, int imgHeight) {
		switch(horz) {
			case 0://상
				break;
			case 1://중
				top = top + (height - imgHeight)/2;
				break;
			default ://하
				top =top + (height - imgHeight);
				break;
		}
		return top;
	}
	/**
	 * Draws a rectangle border around a picture, positioned relative to leftDistance and
	 * topDistance. It is written as VML inside a conditional comment or as a canvas padded 5px on
	 * each side, like shape canvases.
	 */
	private void convertImageBorder(int leftDistance,int topDistance,RenderDraw draw, BorderShape border){
		int sequence = new Random().nextInt();
		String tableId = String.format("table%d", sequence);
		
		// Only the VML case needs the conditional comment, since the VML rect carries its own
		// position.
		if(msie) {
			buffer.append("<!--[if gte vml 1]>\r\n");
		}else {
			// The canvas size and position follow the shape canvas rule: 5 + size px + 5, placed
			// 5pt up and left of the picture.
			buffer.append(String.format("<canvas id=\"%s\" width=\"%dpx\" height=\"%dpx\" style=\"position:absolute;left:%dpt;top:%dpt;z-index:%d;\">\r\n",
					tableId,5 + draw.width*96/72 + 5,5 + draw.height*96/72 + 5,draw.left-leftDistance-5,draw.top-topDistance-5,40));
			buffer.append("<script>\r\n");
			buffer.append("initCanvas(\"");
			buffer.append(tableId);
			buffer.append("\")\r\n");
		}
		
		if(border.type!=0){
			// type 1: rectangle
			convertRectangleAndLine(new RenderDraw(1, draw.style, draw.left, draw.top, draw.width, draw.height),border,leftDistance,topDistance);	
		}
	    // The opening wrapper is closed in the same output mode it was opened in.
	    if(msie) {
	    	buffer.append("<![endif]-->\r\n");
	    }else {
	    	buffer.append("</script>\r\n");		//end of script	
	    	buffer.append("</canvas>\r\n");		//end of canvas
	    }
	}
	
	// 이미지 테두리 그리기
	private void convertRectangleAndLine(RenderDraw draw, BorderShape border,int leftDistance,int topDistance){
		// Writes the border as an unfilled rectangle: VML rect markup, or a drawRect2 call inside
		// the canvas opened by convertImageBorder.
		int leftLine = 5;
		int topLine = 5;
		DecimalFormat f = new DecimalFormat("0.00");
		// VML needs absolute coordinates relative to the container, taken as position minus the
		// distances.
		if(msie) {
			buffer.append("<v:rect style=\"position:absolute;");
			buffer.append("left:" + (draw.left-leftDistance) +  "pt;top:" + (draw.top-topDistance) +"pt;width:"+draw.width+"pt;height:"+ draw.height+ "pt;z-index:" + 40);
			buffer.append("\"");
			buffer.append(" filled=\"f\"");
			if(border.type==0)
				buffer.append(" stroked=\"f\">\r\n</v:rect>\n");
			else
				buffer.append(" strokecolor=\"" + Function.getRGBString(border.lineColor) + "\"" + " strokeweight=\"" + border.width + "pt\">\r\n</v:rect>\n");
		}else {
			// In canvas mode border type 0 draws nothing, though the empty canvas is still written
			// by the caller.
			if(border.type==0) {
				return;
			}
			// Here the 5pt offset is scaled to pixels, so the rectangle starts at 6.67, 6.67; the
			// stroke colour is set and the fill is left empty.
			buffer.append("drawRect2("+f.format((double)(leftLine*96.0/72.0))+", "+f.format((double)(topLine*96.0/72.0))+", ");
			buffer.append(f.format((double)(draw.width*96.0/72.0))+", "+f.format((double)(draw.height*96.0/72.0))+", ");
			buffer.append(f.format((double)(border.width*96/72))+", " );
			buffer.append("\""+Function.getRGBString(border.lineColor)+"\", ");
			buffer.append("\"\");\r\n");
		}
	}

	/**
	 * Closes the report containers, writes the viewer script variables and the conversion and
	 * print functions, loads the viewer script file and closes the document. With AES128parameter
	 * set to "true" the final part is written by writeFootAES128 instead.
	 */
	@Override
	public void renderTail() throws Exception {
		
		// These two closes match the subreport and report divs opened at the end of renderHeader.
		writer.write("</div>\r\n");
		writer.write("</div><!--End of Report div-->\r\n");
       
        // An empty, absolutely positioned pdfdiv is written for the page script.
        writer.write("<div id=\"pdfdiv\" align=\"center\" style=\"position:absolute;left:1px;top:1px;\" >");
        writer.write("</div>\r\n");
        /*전자서명 창*/
        if(manager.reportParams.showSign.equals("true")) {
        	writer.write("<div id=\"signaturePanel\" style=\"width:300px;height:200px;\" ></div>");
        }
        // A zoomRate that atoi turns into 0 becomes 100; otherwise the parsed integer is written,
        // so "150" becomes 150 / 100 = 1.5 in the script.
        String zoomRate = manager.reportParams.zoomRate;
        if(Function.atoi(zoomRate)==0) zoomRate="100";
        else zoomRate = String.valueOf(Function.atoi(zoomRate));
        
        // A missing signatureCallTag is written as an empty string into the script.
        String signatureCallTag = manager.server.serverConfig.getProperty("signatureCallTag");
      
        if(signatureCallTag == null) {
        	signatureCallTag = "";
        }
		
        // The script block opened here stays open until the conversion functions are written, in
        // either footer variant.
        writer.write("<script type=\"text/javascript\" >\r\n");
        writer.write("var langScCd \t\t= \"");
        // locale can come from the request, so it is escaped for the script string
        writer.write(locale.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c").replace(">", "\\x3e"));
        writer.write("\"; \r\n");
        // zoomRate is inserted as a bare number, which is why it is normalised through atoi first.
        writer.write("var zoomRate \t\t= ");
        writer.write(zoomRate);
        writer.write(" / 100; \r\n");
        writer.write("var zoomFlag \t\t= '");
        writer.write("Normal");
        writer.write("'; \r\n");
        // signatureCallTag is placed inside single quotes as it stands.
        writer.write("var signatureContext \t\t= '");
        writer.write(signatureCallTag);
        writer.write("'; \r\n");
        // signatureParams is built in the browser from document.URL.
        writer.write("var signatureParams \t\t= 'cgi_url=' + ");
        writer.write("document" + ".URL");
        writer.write("; \r\n");
        writer.write("var pdfConverterURL \t\t= \"null\";\r\n");
        writer.write("var startPage \t\t= 1;\r\n");
        // endPage is the report's total page count, so navigation runs from 1 to getPageSize().
        writer.write("var endPage \t\t= ");
        writer.write(String.format("%d",report.getPageSize()));
        writer.write("; \r\n");
        writer.write("var currentPage \t= 1;\r\n");
        writer.write("var textInsert  \t= 1;\r\n");
        writer.write("var imageInsert \t= 1;\r\n");
          
        // Pixel page width computed in renderHeader.
        writer.write("var pageWidth \t= ");
        writer.write(String.format("%d",pageWidth));
        writer.write("; \r\n");
        writer.write("var lemonade \t= true;\r\n");
        writer.write("var report_leftMargin = 0;\r\n");
        
        writer.write("var report_width = '100';\r\n");
         
        writer.write("var report_widthUnit = '%';\r\n");
        //메뉴바보기 설정이 있을 경우 하단부분 55를 추가해서 사용
        //간편보기인 경우 메뉴바가 표시는 되도 보이지는 않으므로 55를 제외하고 전체를 보여주도록 처리
        if(manager.reportParams.showMenuBar.equals("true")) {
	        // The 55px bottom allowance applies only when the menu bar is shown outside
	        // simpleMode; simpleMode gets 0 even with showMenuBar "true".
	        if( manager.reportParams.simpleMode.equals("true") ) writer.write("var bottomMargine \t= 0;\r\n");	        
        	else writer.write("var bottomMargine \t= 55;\r\n");
        }else
        	writer.write("var bottomMargine \t= 0;\r\n");
        
        // simpleMode is passed to the script as a boolean literal.
        if( ! manager.reportParams.simpleMode.equals("true")) {
        	writer.write("var simpleMode \t= false;\r\n");
        }else {
        	writer.write("var simpleMode \t= true;\r\n");
		}
        writer.write("var showPrintDialog \t= true;\r\n");
        // %b prints "true" or "false" from windowPrint.
        writer.write(String.format("var windowPrint = %b;\r\n", manager.reportParams.windowPrint));
        
        if(manager.reportParams.contextMenu){
            writer.write("var contextMenu \t= true;\r\n");
        }else{
        	writer.write("var contextMenu \t= false;\r\n");
        }
        
        //테마 설정
        if("green".equals(manager.reportParams.theme)){
        	// Each known theme name sets menu and report background colours; unknown or absent
        	// themes get the same colours as "old".
        	writer.write("var menuBackGroundColor \t= '#E9FBE3';\r\n");
    		writer.write("var reportBackGroundColor \t= '#12240A';\r\n");
        }else if("blue".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#E9F8FB';\r\n");
    		writer.write("var reportBackGroundColor \t= '#0C343E';\r\n");
        }else if("yellow".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#FFDC5A';\r\n");
    		writer.write("var reportBackGroundColor \t= '#231D05';\r\n");
        }else if("white".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#FFFFFF';\r\n");
    		writer.write("var reportBackGroundColor \t= '#333333';\r\n");
        }else if("old".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#FAFAFA';\r\n");
    		writer.write("var reportBackGroundColor \t= '#AEAEAE';\r\n");
        }else if("black".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#222222';\r\n");
    		writer.write("var reportBackGroundColor \t= '#CCCCCC';\r\n");
        }else if("darkblue".equals(manager.reportParams.theme)){
        	writer.write("var menuBackGroundColor \t= '#24335E';\r\n");
    		writer.write("var reportBackGroundColor \t= '#AEB5C8';\r\n");
        }else{
        	writer.write("var menuBackGroundColor \t= '#FAFAFA';\r\n");
    		writer.write("var reportBackGroundColor \t= '#AEAEAE';\r\n");
        }
        
        // AES128 서버 사용 여부
		String eyesFlag = manager.server.serverConfig.getProperty("AES128parameter");

		// With the AES flag the rest of the page, including the closing tags, comes from
		// writeFootAES128, so this method must stop here.
		if(eyesFlag!=null&&eyesFlag.equals("true")){
			writeFootAES128();
			return;
		}
        // Non-AES mode keeps the request parameters in a server-side properties file and gives the
        // browser only an encrypted path to it.
        writer.write(String.format("var AES128parameter = false;\r\n"));
					
		// A missing file.separator property falls back to "/".
		String systmeSeparator = System.getProperty("file.separator");
		if(systmeSeparator == null ) systmeSeparator = "/";
		
		// The file goes into the server temp directory under a randomised, timestamped name from
		// getPropertyName.
		String pName = manager.server.tempDir+systmeSeparator+getPropertyName();
        	
    	FileOutputStream out = null;
		File propFile = new File(pName);	
		Properties prop = new Properties();
		// The file is created when missing and opened for overwriting; an IOException closes any
		// stream and is rethrown wrapped.
		try{
			if(!propFile.exists()) {
				propFile.createNewFile();
			} 
            out = new FileOutputStream(propFile);
		}catch(IOException e){
			// out is still null at this point if the constructor failed, so the null check
			// prevents a second failure.
			if(out!=null) out.close();
			throw new Exception(e);
		}
            
		// MetaReportId marks a chained report; when it is present, reportID is left out and the
		// chain's report ids are stored instead.
		String meta = manager.parameterDecoder.getParameter("MetaReportId");
		
		StringBuilder paramStr = new StringBuilder();
		
    	// Every remaining parameter is stored as "param_<name>" with its getParameterB value.
    	Enumeration e = manager.parameterDecoder.getParameterNamesEnum();
    	
    	while(e.hasMoreElements()){
    		String keyName = (String)e.nextElement(); 
    		String value = manager.parameterDecoder.getParameterB(keyName);
    		// reportMode is never stored, because each conversion call supplies its own.
    		if(keyName.equals("reportMode")) continue;
    		if(keyName.equals("MetaReportId")) continue;
    		if(meta!=null&&keyName.equals("reportID")) continue;
			// Properties.setProperty takes a String, so each stored value must be non-null.
			paramStr.append("&").append(keyName).append("=").append(value).append(",");
			prop.setProperty("param_"+keyName, value);
    	}
	
		// The chain's report list comes from a servlet context attribute named by the MetaReportId
		// value; that attribute must exist, or the field access fails.
		if(meta!=null) {
			// The cast requires the attribute to be a MetaReport.
			MetaReport metaReport = (MetaReport) manager.request.getSession().getServletContext().getAttribute(meta);
			prop.setProperty("param_brokerTask", "chainView");
			prop.setProperty("param_reportIDS", metaReport.reportIDS);
		}
        
        // Marks that the stored parameters are in decoder form.
        prop.setProperty("HttpParameterDecoder", "true");            
        // url is the base built by getURL2 plus the server JSP path.
        prop.setProperty("url", getURL2()+manager.server.serverJspPath(manager.request));
                                
        //전달방식
        String pmethod = manager.request.getMethod();
        // Requests without a method are treated as GET, and the stored method is upper-cased.
        if(pmethod == null)	pmethod = "GET";
        String pmethodUpper = pmethod.toUpperCase();
        prop.setProperty("parameterTranferMethod", pmethodUpper);
		
		// Without a configured charSetEncoding the file records utf-8.
		if( manager.server.serverConfig.getProperty("charSetEncoding") == null) 
			prop.setProperty("charSetEncoding","utf-8");
		else
			prop.setProperty("charSetEncoding",manager.server.serverConfig.getProperty("charSetEncoding"));
        
		// The file must be complete before the encrypted key that refers to it goes to the
		// browser.
		prop.store(out, "AItoHtml make");
        
		out.close();
		
		// paramStr is only checked for emptiness here, getting a default reportParams entry when
		// no parameter was copied.
		if(paramStr.toString().equals("")) paramStr.append("&reportParams=printMode:pdf");
		// The encrypted file path is the key in the print configuration; the same path is
		// encrypted again below for the other actions.
		String temp = AICipherAES128.encrypt(pName);
		String printCLGConfig = String.format(
	            "{ "
	                +"\"brokerTask\":\"converter\", "
	                +"\"reportMode\":\"WINDOWPRINT\", "
	                +"\"key\":\"%s\", "
	                +"\"reportFlag\":\"pdfserversave\" "
	            +"}", temp );
		// printParameter is a JSON-style object literal with the converter task, WINDOWPRINT mode,
		// the key and a server-save flag.
		writer.write(String.format("var printParameter = %s;\r\n",printCLGConfig));
		
        // Each conversion function sends the encrypted key with its reportMode to the server URL
        // through callRequestUrl, using the original request method.
        writer.write("function PDFConvert(){\r\n");
		
		String temp1 = AICipherAES128.encrypt(pName);
		
		 String callConfig = String.format(
		            "{ "
		                +"\"reportMode\":\"PDF\","
		                + "\"key\":\"%s\", "
		                +"\"brokerTask\":\"converter\" "
		                +"}", temp1 );
		 writer.write(String.format("var callParameter = %s   ;\r\n",callConfig));
		 // The full URL is built on the server with getURL2, so the browser calls back the host
		 // chosen by the domainName or protocolSSL settings.
		 writer.write(String.format("callRequestUrl('%s', callParameter, '%s');","" + getURL2() + manager.server.serverJspPath(manager.request), pmethodUpper));
		
		writer.write("\r\n}");
		
		// PDFPrint passes the path-only JSP URL and a query string holding the converter task and
		// key, plus the pixel page size, to ajaxPdfPrintNew.
		writer.write("function PDFPrint(){\r\n");
		String gReportReq_Envir = manager.server.serverJspPath(manager.request);
		// The key appears in plain query form here, unlike the object literals used by the other
		// functions.
		String repParams =String.format("brokerTask=converter&reportMode=PDF&key=%s&reportFlag=pdfserversave", temp1);
		// The argument list is written piece by piece with single quotes around each string.
		writer.write("ajaxPdfPrintNew");
		writer.write("(");
		writer.write("'");
		writer.write(manager.server.serverJspPath(manager.request));
		writer.write("?brokerTask=converter&nameTag=");
		writer.write("'");
		writer.write(",");
		writer.write("'");
		writer.write(gReportReq_Envir);
		writer.write("'");
		writer.write(",");
		writer.write("'");
		writer.write(pmethodUpper);
		writer.write("'");
		writer.write(",");
		writer.write("'");
		writer.write(repParams);
		writer.write("'");
		writer.write(",");
		// Page width and height from renderHeader close the argument list.
		writer.write(String.format("%d",pageWidth));
		writer.write(",");
		writer.write(String.format("%d",pageHeight));
		writer.write(");");
		
		writer.write("\r\n}");
		
		// Excel conversion sends the same key with reportMode EXCEL.
		writer.write("function ExcelConvert(){\r\n");
					
		 String excelConfig = String.format(
		            "{ "
		                +"\"reportMode\":\"EXCEL\", "
		                +"\"key\":\"%s\", "
		                +"\"brokerTask\":\"converter\" "
		                +"}", temp1 );
		 writer.write(String.format("var callParameter = %s   ;\r\n",excelConfig));
		
		 writer.write(String.format("callRequestUrl('%s', callParameter, '%s');","" + getURL2() + manager.server.serverJspPath(manager.request), pmethodUpper));
		 
		writer.write("\r\n}");
		
		// MSWORD, POWERPOINT and HWP follow the same pattern, and the HWP function also closes the
		// script element.
		writer.write("function mswordConvert(){\r\n");
					
		 String wordConfig = String.format(
		            "{ "
		                +"\"reportMode\":\"MSWORD\","
		                + "\"key\":\"%s\", "
		                +"\"brokerTask\":\"converter\" "
		                +"}", temp1 );
		 writer.write(String.format("var callParameter = %s   ;\r\n",wordConfig));
		
		 writer.write(String.format("callRequestUrl('%s', callParameter, '%s');","" + getURL2() + manager.server.serverJspPath(manager.request), pmethodUpper));
		 
		writer.write("\r\n}");
		
		writer.write("function powerPointConvert(){\r\n");
		
		 String pptConfig = String.format(
		            "{ "
		                +"\"reportMode\":\"POWERPOINT\","
		                + "\"key\":\"%s\", "
		                +"\"brokerTask\":\"converter\" "
		                +"}", temp1 );
		 writer.write(String.format("var callParameter = %s   ;\r\n",pptConfig));
		
		 writer.write(String.format("callRequestUrl('%s', callParameter, '%s');","" + getURL2() + manager.server.serverJspPath(manager.request), pmethodUpper));
		 
		writer.write("\r\n}");
				
		writer.write("function hwpConvert(){\r\n");
					
		 String hwpConfig = String.format(
		            "{ "
		                +"\"reportMode\":\"HWP\","
		                + "\"key\":\"%s\", "
		                +"\"brokerTask\":\"converter\" "
		                +"}", temp1 );
		 writer.write(String.format("var callParameter = %s   ;\r\n",hwpConfig));
		
		 writer.write(String.format("callRequestUrl('%s', callParameter, '%s');","" + getURL2() + manager.server.serverJspPath(manager.request), pmethodUpper));
		 
		writer.write("\r\n}\r\n</script>\r\n");
		
		// Pages without a menu bar, or in simpleMode, load the frame script and the cross-domain
		// helper; menu pages load the full viewer script.
		if(manager.reportParams.showMenuBar.equals("false")||manager.reportParams.simpleMode.equals("true")){
			writer.write("<script type=\"text/javascript\" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/js/");
			// && binds tighter than ||, so the ie9 script goes to any browser other than MSIE6 to
			// MSIE8, and also to IE9 compatibility mode.
			if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") &&
					!getBrowser().equals("MSIE8") || isCompatibleIE9Mode()) {
				writer.write("aireportFrame_ie9.js\"></script>\r\n");
			}else {
				writer.write("aireportFrame.js\"></script>\r\n");
			}
			//외부 script 접근관련 추가
			writer.write("<script type=\"text/javascript\" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/js/");
			writer.write("XDomain.js\"></script>\r\n");
		}else{
			writer.write("<script type=\"text/javascript\" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/js/");
			if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") &&
					!getBrowser().equals("MSIE8") || isCompatibleIE9Mode()) {
				writer.write("aireport_ie9.js\"></script>\r\n");
			}else if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7")) {
				// MSIE8 gets aireport.js, as does IE8 compatibility mode; the remaining MSIE6 and
				// MSIE7 cases get the ie6 script.
				writer.write("aireport.js\"></script>\r\n");
			}else if(isCompatibleIE8Mode()) {
				writer.write("aireport.js\"></script>\r\n");
			}else {
				writer.write("aireport_ie6.js\"></script>\r\n");
			}
		}
		
		// Closes the root div that writeMenu opened.
		writer.write("</div>\r\n");
		
		// Hiding the loading indicator is needed only outside simpleMode, where writeMenu created
		// it.
		if( ! manager.reportParams.simpleMode.equals("true")){
			writer.write("<script language=\"javascript\">\r\n");
			writer.write("document.getElementById('loading').style.display = \"none\";\r\n");
			writer.write("</script>\r\n");
		}
		// After signing, onSignSuccess reloads the page with showSign switched off in the report
		// URL.
		writer.write("<script language=\"javascript\">\r\n");
		writer.write("function onSignSuccess() {\r\n");		
		writer.write(" window.location.replace(\r\n");
		writer.write("reportUrl.replace('showSign:true','showSign:false')");
		writer.write(");\r\n");
        writer.write("}\r\n");  
		writer.write("</script>\r\n");
		
		// The body closed here was opened by writeMenu.
		writer.write("</body>\r\n");

		writer.write("</html>\r\n");
		
	}

	/**
	 * Writes the tail and then closes the writer; the error flag does not change what is written.
	 */
	@Override
	public void close(boolean error) throws Exception {
			
		try {
			renderTail();
		}finally {
			// The finally block closes the writer even when renderTail throws, and that exception
			// still propagates.
			writer.close();
		}
		
	}

	/**
	 * Writes the given text to the response as it is, with no escaping.
	 */
	@Override
	public void renderTest(String text) throws Exception {
		this.writer.write(text);
	}
	
	
	/// get symbol used locale module
	private String getLocaleHome(String s){
		// Appends the locale's image folder to s: "ko" gives KO/, "ar_SA" gives ARAB/, "zh" gives
		// ZH/, and anything else gives EN/.
		if(locale.equals("ko")) return s+"KO/";
		else if(locale.equals("ar_SA")) return s+"ARAB/";
		else if(locale.equals("zh")){
			return s + "ZH/";
		} else return s+"EN/";
	}
	
	/**
	 * Table-style menu: opens the body, writes two loading indicators and opens the hidden root
	 * div. When the menu bar is shown it adds one table cell per enabled button, with images from
	 * locale folders.
	 */
	private void writeMenu() throws Exception {
		writer.write("<body style=\"font-size:10px;\">\r\n");
		// MSIE6 positions the indicators absolutely; other browsers use fixed positioning so they
		// stay centred while scrolling.
		if(getBrowser().equals("MSIE6")) {
			writer.write("<div id=\"loading\" alt=\" \" style=\"position:absolute; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; \">\r\n");
		} else {
			writer.write("<div id=\"loading\" alt=\" \" style=\"position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; \">\r\n");
		}
		writer.write("<img src=\"");
		writer.write(manager.server.viewerURI);
		writer.write("common/images/");
		if (locale.equals("ko")) writer.write("loadingbar2.gif\" alt=\" \" />\r\n");
		else writer.write("loadingbar2_EN.gif\" alt=\" \" />\r\n");
		writer.write("</div>\r\n");
	
		if(getBrowser().equals("MSIE6")) {
			writer.write("<div id=\"loading3\" alt=\" \" style=\"position:absolute; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; display:none;\">\r\n");
		} else {
			writer.write("<div id=\"loading3\" alt=\" \" style=\"position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; display:none;\">\r\n");
		}
		writer.write("<img src=\"");
		writer.write(manager.server.viewerURI);
		writer.write("common/images/");
		if (locale.equals("ko")) writer.write("loadingbar3.gif\" alt=\" \" />\r\n");
		else writer.write("loadingbar3_EN.gif\" alt=\" \" />\r\n");
		writer.write("</div>\r\n");
		// The root div is left open on purpose; renderTail closes it after the report content.
		writer.write("<div id=\"root\" style=\"display:none;\">\r\n");
		
		// With the menu bar hidden, the method returns after the root div.
		if( ! manager.reportParams.showMenuBar.equals("true") ) return;
		writer.write("<div id=\"oldmenu\" >\r\n");
		writer.write("<table border=\"0\" align=\"center\" width=\"300px\" cellpadding=\"3\">\r\n");
		writer.write("<tr height=\"7px\">\r\n");
		writer.write("<td>\r\n");
		writer.write("</td>\r\n");
		writer.write("</tr>\r\n");
		writer.write("<tr>\r\n");
		// Each button appears only when its show flag is exactly "true", and its onclick names a
		// function in the page script.
		if( manager.reportParams.showScrollTop.equals("true")){
			
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			writer.write("d_01.png\" id=\"goToTop\" onclick=\"goScroll(startPage);\" />\r\n");
			writer.write("</td>\r\n");
		}
		if( manager.reportParams.showScrollPrev.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			writer.write("d_02.png\" id=\"goToPrev\" onclick=\"goPrev();\" value=\"Prev\" />\r\n");
			writer.write("</td>\r\n");
		}
		// The page select gets one empty option here; the page script is expected to fill it.
		if( manager.reportParams.showScrollPage.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<select id=\"page\" title=\"page\" onchange=\"goToMove();\">\r\n");
			writer.write("<option></option>\r\n");
			writer.write("</select>\r\n");
			writer.write("</td>\r\n");
		}
		if( manager.reportParams.showScrollNext.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			writer.write("d_03.png\" id=\"goToNext\" onclick=\"goNext();\" value=\"Next\" />\r\n");
			writer.write("</td>\r\n");
		}
		if( manager.reportParams.showScrollBottom.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			writer.write("d_04.png\" id=\"goToBottom\" onclick=\"goScroll(endPage);\" value=\"Bottom\" />\r\n");
			writer.write("</td>\r\n");
		}
		//부분출력(PARTVIEW)에서는 확대 축소 버튼을 표시하지 않음
		String AIRDesaignerMode = manager.parameterDecoder.getParameterB("reportMode");
		// PARTVIEW mode writes no zoom controls at all; the parameter must be present, since
		// equals is called on it.
		if(AIRDesaignerMode.equals("PARTVIEW")) {}
			else if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") &&
					!getBrowser().equals("MSIE8") && getBrowser().indexOf("ANDROID") == -1 ||
					isCompatibleIE9Mode()){
				// Zoom controls appear for browsers other than MSIE6 to MSIE8 and Android, or in
				// IE9 compatibility mode.
				if( manager.reportParams.showZoomOut.equals("true")){
					writer.write("<td>\r\n");
					writer.write("<input type=\"image\" alt=\" \"src=\"");
					writer.write(manager.server.viewerURI);		
					writer.write("common/images/");
					if (locale.equals("ko")) writer.write("KO/zoomout.png\" id=\"ZoomOut\" onclick=\"ZoomOut();\" value=\"축소\" />\r\n");
					else if (locale.equals("ar_SA")) writer.write("ARAB/zoomout.png\" id=\"ZoomOut\" onclick=\"ZoomOut();\" value=\"축소\" />\r\n");
					else if (locale.equals("zh")) writer.write("ZH/zoomout.png\" id=\"ZoomOut\" onclick=\"ZoomOut();\" value=\"축소\" />\r\n");
					else writer.write("EN/zoomout.png\" id=\"ZoomOut\" onclick=\"ZoomOut();\" value=\"축소\" />\r\n");
					writer.write("</td>\r\n");
				}
				if( manager.reportParams.showZoomPers.equals("true")){
					writer.write("<td>\r\n");
					writer.write("<select id=\"size\" title=\"zoom\" onchange=\"ZoomInOut();\">\r\n");
					writer.write("<option>50%</option>\r\n");    
					writer.write("<option>60%</option>\r\n");    
					writer.write("<option>70%</option>\r\n");    
					writer.write("<option>80%</option>\r\n");    
					writer.write("<option>90%</option>\r\n");    
					writer.write("<option>100%</option>\r\n");    
					writer.write("<option>110%</option>\r\n");    
					writer.write("<option>120%</option>\r\n");    
					writer.write("<option>130%</option>\r\n");    
					writer.write("<option>140%</option>\r\n");    
					writer.write("<option>150%</option>\r\n");			
					writer.write("</select>\r\n");
					writer.write("</td>\r\n");
				}
				if( manager.reportParams.showZoomIn.equals("true")){
					writer.write("<td>\r\n");
					writer.write("<input type=\"image\" alt=\" \" src=\"");
					writer.write(manager.server.viewerURI);			
					writer.write("common/images/");
					if (locale.equals("ko")) writer.write("KO/zoomin.png\" id=\"ZoomIn\" onclick=\"ZoomIn();\" value=\"확대\" />\r\n");
					else if (locale.equals("ar_SA")) writer.write("ARAB/zoomin.png\" id=\"ZoomIn\" onclick=\"ZoomIn();\" value=\"확대\" />\r\n");
					else if (locale.equals("zh")) writer.write("ZH/zoomin.png\" id=\"ZoomIn\" onclick=\"ZoomIn();\" value=\"확대\" />\r\n");
					else writer.write("EN/zoomin.png\" id=\"ZoomIn\" onclick=\"ZoomIn();\" value=\"확대\" />\r\n");
					writer.write("</td>\r\n");
				}
			}
		// Print and conversion buttons take the icon from the locale folder and call the functions
		// written in renderTail.
		if( manager.reportParams.showPrint.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/print.png\" id=\"print\" onclick=\"PDFPrint();\" value=\"인쇄\" />\r\n");
			else if (locale.equals("ar_SA")) writer.write("ARAB/print.png\" id=\"print\" onclick=\"PDFPrint();\" value=\"인쇄\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/print.png\" id=\"print\" onclick=\"PDFPrint();\" value=\"인쇄\" />\r\n");
			else writer.write("EN/print.png\" id=\"print\" onclick=\"PDFPrint();\" value=\"인쇄\" />\r\n");
			writer.write("</td>\r\n");
		}
		
		if( manager.reportParams.showPdf.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/pdf.png\" id=\"pdfConvert\" onclick=\"PDFConvert();\" value=\"pdf변환\" />\r\n");
			else if (locale.equals("ar_SA")) writer.write("ARAB/pdf.png\" id=\"pdfConvert\" onclick=\"PDFConvert();\" value=\"pdf변환\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/pdf.png\" id=\"pdfConvert\" onclick=\"PDFConvert();\" value=\"pdf변환\" />\r\n");
			else writer.write("EN/pdf.png\" id=\"pdfConvert\" onclick=\"PDFConvert();\" value=\"pdf변환\" />\r\n");
			writer.write("</td>\r\n");
		}
		if( manager.reportParams.showExcel.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/excel.png\" id=\"excelConvert\" onclick=\"ExcelConvert();\" value=\"excel변환\" />\r\n");
			else if (locale.equals("ar_SA")) writer.write("ARAB/excel.png\" id=\"excelConvert\" onclick=\"ExcelConvert();\" value=\"excel변환\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/excel.png\" id=\"excelConvert\" onclick=\"ExcelConvert();\" value=\"excel변환\" />\r\n");
			else writer.write("EN/excel.png\" id=\"excelConvert\" onclick=\"ExcelConvert();\" value=\"excel변환\" />\r\n");
			writer.write("</td>\r\n");
		}
		// HWP, Word and PowerPoint have no Arabic icon folder, so "ar_SA" falls through to EN.
		if( manager.reportParams.showHwp.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/han.png\" id=\"hwpConvert\" onclick=\"hwpConvert();\" value=\"hwp변환\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/han.png\" id=\"hwpConvert\" onclick=\"hwpConvert();\" value=\"hwp변환\" />\r\n");
			else writer.write("EN/han.png\" id=\"hwpConvert\" onclick=\"hwpConvert();\" value=\"hwp변환\" />\r\n");
			writer.write("</td>\r\n");
		}  
		if( manager.reportParams.showMsWord.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\"  alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/word.png\" id=\"msWordConvert\" onclick=\"mswordConvert();\" value=\"msWord변환\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/word.png\" id=\"msWordConvert\" onclick=\"mswordConvert();\" value=\"msWord변환\" />\r\n");
			else writer.write("EN/word.png\" id=\"msWordConvert\" onclick=\"mswordConvert();\" value=\"msWord변환\" />\r\n");
			writer.write("</td>\r\n");
		}   
		if( manager.reportParams.showPowerPoint.equals("true")){
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\"  alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);			
			writer.write("common/images/");
			if (locale.equals("ko")) writer.write("KO/ppt.png\" id=\"powerPointConvert\" onclick=\"powerPointConvert();\" value=\"powerPoint변환\" />\r\n");
			else if (locale.equals("zh")) writer.write("ZH/ppt.png\" id=\"powerPointConvert\" onclick=\"powerPointConvert();\" value=\"powerPoint변환\" />\r\n");
			else writer.write("EN/ppt.png\" id=\"powerPointConvert\" onclick=\"powerPointConvert();\" value=\"powerPoint변환\" />\r\n");
			writer.write("</td>\r\n");
		}

		if(manager.reportParams.showSign.equals("true")) {
			writer.write("<td>\r\n");
			writer.write("<input type=\"image\" alt=\" \" src=\"");
			writer.write(manager.server.viewerURI);
			writer.write("common/images/");
			writer.write("d_11.jpg\" id=\"digitalSign\" onclick=\"showSignPanel();\" value=\"전자서명call\" />\r\n");
			writer.write("</td>\r\n");
		}	
		writer.write("</tr>\r\n");
		writer.write("</table>\r\n");
		writer.write("</div>\r\n");	
		}
	/**
	 * List-style menu: loading indicators, the root div, then three lists for navigation, zoom and
	 * print or conversion. Disabled features show greyed images, which use the "_" file variants
	 * and have no click handler. Icons come from the theme folder.
	 */
	private void writeMenu(boolean table) throws Exception {
		String imgPath = manager.server.viewerURI + "common/images/";
		String imgTheme = imgPath + "themes/"; 
		// The black and darkblue themes share the black icon folder; other themes use the base
		// themes folder.
		if("black".equals(manager.reportParams.theme)||"darkblue".equals(manager.reportParams.theme)){ 
			imgTheme = imgPath + "themes/black/";
		}
		
		writer.write("<body style=\"font-size:10px;\">\r\n");
		writer.write("<div id=\"loading\" style=\"position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; \">\r\n");
		writer.write("<img src=\"");
		writer.write(manager.server.viewerURI);
 		writer.write("common/images/");
		if (locale.equals("ko")) writer.write("loadingbar2.gif\" alt=\" \" />\r\n");
		else writer.write("loadingbar2_EN.gif\" alt=\" \" />\r\n");
		writer.write("</div>\r\n");
		
		writer.write("<div id=\"loading3\" style=\"position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; display:none\">\r\n");
		writer.write("<img src=\"");
		writer.write(manager.server.viewerURI);
		writer.write("common/images/");
		if (locale.equals("ko")) writer.write("loadingbar3.gif\" alt=\" \" />\r\n");
		else writer.write("loadingbar3_EN.gif\" alt=\" \" />\r\n");
		writer.write("</div>\r\n");
		
		// Left open for renderTail, as in the table menu.
		writer.write("<div id=\"root\" style=\"display:none;\">\r\n");
        // A hidden menu bar stops here, after the indicators and the root div.
        if( ! manager.reportParams.showMenuBar.equals("true") ) return;
		writer.write("<div id=\"menu\">\r\n");
		writer.write("<div class=\"wrap\">\r\n");
		writer.write("<ul class=\"menu_1\">\r\n");
		
		if( manager.reportParams.showScrollTop.equals("true")){
			// Enabled buttons get a localised tooltip and an onclick handler; disabled ones are
			// plain images with the same id and class.
			String title = this.koreanLocale?"첫 페이지":"First page";
			writer.write("<li>\r\n");
			writer.write("<input type=\"image\" title='"+title+"' src=\"");
			writer.write(imgTheme);			
			writer.write("first.png\" id=\"goToTop\" class=\"first\" width=\"36\" height=\"36\" border=\"0\" onclick=\"goScroll(startPage);\" />\r\n");
			writer.write("</li>\r\n");
		} else{
			// The disabled variant has no click handler.
			writer.write("<li>\r\n");
			writer.write("<img src=\"");
			writer.write(imgTheme);			
			writer.write("first_.png\" id=\"goToTop\" class=\"first\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
			writer.write("</li>\r\n");
		}
		if( manager.reportParams.showScrollPrev.equals("true")){
			
			String title = this.koreanLocale?"이전 페이지":"Previous page";
			writer.write("<li>\r\n");
			writer.write("<input type=\"image\" title='"+title+"' src=\"");
			writer.write(imgTheme);			
			writer.write("prev.png\" id=\"goToPrev\" class=\"pre\" width=\"36\" height=\"36\" border=\"0\" onclick=\"goPrev();\" value=\"Prev\" />\r\n");
			writer.write("</li>\r\n");
		}else{
			writer.write("<li>\r\n");
			writer.write("<img src=\"");
			writer.write(imgTheme);			
			writer.write("prev_.png\" id=\"goToPrev\" class=\"pre\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
			writer.write("</li>\r\n");
		}
		// The page select sits in the list in both cases; the disabled version shows a fixed
		// "page" option.
		if( manager.reportParams.showScrollPage.equals("true")){
			if(getBrowser().equals("Chrome") || getBrowser().equals("Safari") ){
				writer.write("<li class=\"page\" style=\"top:16px;\">\r\n");
			}else {
				writer.write("<li class=\"page\">\r\n");
			}
			String title = this.koreanLocale?"페이지 이동":"Go to page";
			writer.write("<select id=\"page\" title='"+title+"' onchange=\"goToMove();\">\r\n");
			writer.write("<option></option>\r\n");
			writer.write("</select>\r\n");
			writer.write("</li>\r\n");
		}else{
			// Disabled page navigation keeps the select visible so the menu layout does not
			// change.
			writer.write("<li class=\"page\">\r\n");
			writer.write("<select id=\"page\" disabled>\r\n");
			writer.write("<option>page</option>\r\n");
			writer.write("</select>\r\n");
			writer.write("</li>\r\n");
		}
		if( manager.reportParams.showScrollNext.equals("true")){
			String title = this.koreanLocale?"다음 페이지":"Next page";
			writer.write("<li>\r\n");
			writer.write("<input type=\"image\" title='"+title+"' src=\"");
			writer.write(imgTheme);			
			writer.write("next.png\" id=\"goToNext\" class=\"next\" width=\"36\" height=\"36\" border=\"0\" onclick=\"goNext();\" value=\"Next\" />\r\n");
			writer.write("</li>\r\n");
		}else{
			writer.write("<li>\r\n");
			writer.write("<img src=\"");
			writer.write(imgTheme);			
			writer.write("next_.png\" id=\"goToNext\" class=\"next\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
			writer.write("</li>\r\n");
		}
		if( manager.reportParams.showScrollBottom.equals("true")){
			String title = this.koreanLocale?"마지막 페이지":"Last page";
			writer.write("<li>\r\n");
			writer.write("<input type=\"image\" title='"+title+"' src=\"");
			writer.write(imgTheme);			
			writer.write("last.png\" id=\"goToBottom\" class=\"last\" width=\"36\" height=\"36\" border=\"0\" onclick=\"goScroll(endPage);\" value=\"Bottom\" />\r\n");
			writer.write("</li>\r\n");
		}else{
			writer.write("<li>\r\n");
			writer.write("<img src=\"");
			writer.write(imgTheme);			
			writer.write("last_.png\" id=\"goToBottom\" class=\"last\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
			writer.write("</li>\r\n");
		}
		
		writer.write("</ul>\r\n");
		//부분출력 하위 클래스 인지 아닌지 판단여부
		if(this instanceof HTML5PartViewer) {
			//메뉴바에서 지원하지 않는 확대,축소 버튼 비활성화
			manager.reportParams.showZoomOut = "false";
			manager.reportParams.showZoomPers = "false";
			manager.reportParams.showZoomIn = "false";
		}
		// Zoom controls follow the same browser rule as the table menu without the Android
		// exclusion.
		if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") && !getBrowser().equals("MSIE8") ||
				isCompatibleIE9Mode()){
			writer.write("<ul class=\"menu_2\">\r\n");
			
	        if( manager.reportParams.showZoomOut.equals("true")){
				String title = this.koreanLocale?"축소":"Zoom out";
				
	        	writer.write("<li>\r\n");
				writer.write("<input type=\"image\" title='"+title+"' src=\"");
				writer.write(imgTheme);			
				writer.write("zoom_out.png\" id=\"ZoomOut\" class=\"zoomout\" width=\"36\" height=\"36\" border=\"0\" onclick=\"ZoomOut();\" />\r\n");
				writer.write("</li>\r\n");
			}else{
				writer.write("<li>\r\n");
				writer.write("<img src=\"");
				writer.write(imgTheme);			
				writer.write("zoom_out_.png\" id=\"ZoomOut\" class=\"zoomout\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
				writer.write("</li>\r\n");
			}
			// Zoom rates run from 50% to 150% in 10% steps; only 100 has an explicit value, which
			// the original-size button selects.
			if( manager.reportParams.showZoomPers.equals("true")){
				if(getBrowser().equals("Chrome") || getBrowser().equals("Safari") ){
					writer.write("<li class=\"view\" style=\"top:16px;\">\r\n");
				} else {
					writer.write("<li class=\"view\">\r\n");
				}				
				String title = this.koreanLocale?"확대/축소 배율":"Zoom rate";
				writer.write("<select id=\"size\" title='"+title+"' onchange=\"ZoomInOut();\">\r\n");
				writer.write("<option>50%</option>\r\n");    
				writer.write("<option>60%</option>\r\n");    
				writer.write("<option>70%</option>\r\n");    
				writer.write("<option>80%</option>\r\n");    
				writer.write("<option>90%</option>\r\n");    
				writer.write("<option value='100'>100%</option>\r\n");    
				writer.write("<option>110%</option>\r\n");    
				writer.write("<option>120%</option>\r\n");    
				writer.write("<option>130%</option>\r\n");    
				writer.write("<option>140%</option>\r\n");    
				writer.write("<option>150%</option>\r\n");			
				writer.write("</select>\r\n");
				writer.write("</li>\r\n");
			}else{
				writer.write("<li class=\"view\">\r\n");
				writer.write("<select id=\"size\" disabled>\r\n");
				writer.write("<option>50%</option>\r\n");    
				writer.write("<option>60%</option>\r\n");    
				writer.write("<option>70%</option>\r\n");    
				writer.write("<option>80%</option>\r\n");    
				writer.write("<option>90%</option>\r\n");    
				writer.write("<option value='100'>100%</option>\r\n");
				writer.write("<option>110%</option>\r\n");    
				writer.write("<option>120%</option>\r\n");    
				writer.write("<option>130%</option>\r\n");    
				writer.write("<option>140%</option>\r\n");    
				writer.write("<option>150%</option>\r\n");			
				writer.write("</select>\r\n");
				writer.write("</li>\r\n");
			}
			if( manager.reportParams.showZoomIn.equals("true")){
				String title = this.koreanLocale?"확대":"Zoom in";
				writer.write("<li>\r\n");
				writer.write("<input type=\"image\" title='"+title+"' src=\"");
				writer.write(imgTheme);			
				writer.write("zoom_in.png\" id=\"ZoomIn\" class=\"zoomin\" width=\"36\" height=\"36\" border=\"0\" onclick=\"ZoomIn();\" />\r\n");
				writer.write("</li>\r\n");
			}else{
				writer.write("<li>\r\n");
				writer.write("<img src=\"");
				writer.write(imgTheme);			
				writer.write("zoom_in_.png\" id=\"ZoomIn\" class=\"zoomin\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
				writer.write("</li>\r\n");
			}
			//부분출력의 경우 원래 크기 버튼은 비활성화
			if(this instanceof HTML5PartViewer) {
	    		// Part views get a disabled original-size image; others get a button that selects
	    		// 100 and calls ZoomInOut.
	    		writer.write("<li>\r\n");
				writer.write("<img src=\"");
				writer.write(imgTheme);			
				writer.write("origin_size_.png\" class='originSize' width=\"36\" height=\"36\" border=\"0\" />\r\n");
				writer.write("</li>\r\n");
				writer.write("</ul>\r\n");	//end zoom block(zoomOut, view, zoom, origin)
			}else {
				// The onclick uses jQuery to set the size select to "100" before zooming.
				writer.write("<li>\r\n");
				writer.write("<input type=\"image\" title=\"100%\" class='originSize' src=\"");
				writer.write(imgTheme);				
	    		writer.write("origin_size.png\" onclick=\"$('#size').val('100').prop('selected', true);ZoomInOut();\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
				writer.write("</li>\r\n");
				writer.write("</ul>\r\n");	//end zoom block(zoomOut, view, zoom, origin)
			}
		}
		writer.write("<ul class=\"menu_3\" >\r\n");
		if( manager.reportParams.showPrint.equals("true")){
			String title = this.koreanLocale?"인쇄":"Print";
			writer.write("<li>\r\n");
			writer.write("<input type=\"image\" title='"+title+"' src=\"");
			writer.write(imgTheme);			
			writer.write("print.png\" id=\"print\" class=\"print\" width=\"36\" height=\"36\" border=\"0\" onclick=\"PDFPrint();\" />\r\n");
			writer.write("</li>\r\n");
		}else{
			writer.write("<li>\r\n");
			writer.write("<img src=\"");
			writer.write(imgTheme);			
			writer.write("print_.png\" id=\"print\" class=\"print\" width=\"36\" height=\"36\" border=\"0\" />\r\n");
			writer.write("</li>\r\n");
		}
		// The conversion select appears only when at least one format is enabled.
		boolean showPdf = manager.reportParams.showPdf.equals("true");
		boolean showExcel = manager.reportParams.showExcel.equals("true");
		boolean showHwp = manager.reportParams.showHwp.equals("true");
		// HWP conversion is never offered for the "ar_SA" locale.
		if(showHwp) showHwp = !this.locale.equals("ar_SA");
		boolean showMsWord = manager.reportParams.showMsWord.equals("true");
		boolean showPowerPoint = manager.reportParams.showPowerPoint.equals("true");
		if(showPdf||showExcel||showHwp||showMsWord||showPowerPoint) {
			String title = this.koreanLocale?"변환형식":"Conversion format";
			writer.write("<li>\r\n");
			writer.write("<select id=\"convertType\" title='"+title+"'>\r\n");
			
			// Without convertorOrder the options appear in the fixed order PDF, Excel, HWP, Word,
			// PPT.
			String orderConvertor = manager.server.serverConfig.getProperty("convertorOrder");
			
			// The configured order is a comma list matched case-insensitively: "excel,pdf" lists
			// EXCEL first, then PDF.
			if(orderConvertor == null) {
				if(showPdf) writer.write("<option value='pdf'>PDF</option>\r\n");
				if(showExcel) writer.write("<option value='excel'>EXCEL</option>\r\n");
				if(showHwp) writer.write("<option value='hwp'>HWP</option>\r\n");
				if(showMsWord) writer.write("<option value='word'>WORD</option>\r\n");
				if(showPowerPoint) writer.write("<option value='ppt'>PPT</option>\r\n");
			} else {
				// Unknown entries are skipped and repeated entries add repeated options; entries
				// with spaces around them do not match.
				String[] ComVal = orderConvertor.split(",");
				for(int i=0;i<ComVal.length;i++)
				{
					// Elements of a split array are never null, so this test always passes.
					if(ComVal[i]==null) continue;
					if(ComVal[i].toLowerCase().equals("pdf"))
					{
						if(showPdf) writer.write("<option value='pdf'>PDF</option>\r\n");
					} else if (ComVal[i].toLowerCase().equals("excel")) {
						if(showExcel) writer.write("<option value='excel'>EXCEL</option>\r\n");
					} else if (ComVal[i].toLowerCase().equals("hwp")) {
						if(showHwp) writer.write("<option value='hwp'>HWP</option>\r\n");
					} else if (ComVal[i].toLowerCase().equals("word")) {
						if(showMsWord) writer.write("<option value='word'>WORD</option>\r\n");
					} else if (ComVal[i].toLowerCase().equals("ppt")) {
						if(showPowerPoint) writer.write("<option value='ppt'>PPT</option>\r\n");
					}
				}
			}
			
			writer.write("</select>\r\n");
			writer.write("</li>\r\n");
			//변환 후 다운로드
			String convertReportDownload = this.koreanLocale?"변환후 다운로드":"Convert and download";
			// The download button calls handleConvert, which is expected to read the selected
			// format.
			writer.write("<li>\r\n");
			writer.write("<input type='image' class='convertDownload' title='"+convertReportDownload+"' onclick='handleConvert();' src='");
			
			writer.write(imgTheme);			
			writer.write("download.png' width='18' height='36' border='0' />\r\n");
			writer.write("</li>\r\n");
		}
		writer.write("</ul>\r\n");
		writer.write("</div>\r\n");
		writer.write("</div>\r\n");
	}
	
	/**
	 * Writes one CSS class per cell style, ".cell_style_<index>", from the style's char,
	 * paragraph, general and border shapes; convertObject refers to these classes by index, and
	 * other object style types get no class.
	 */
	public void writeStyle() throws Exception {
		writer.write("<style type=\"text/css\">\r\n");
		
		ReportStyleImpl reports = (ReportStyleImpl)report.style;
		// The index i is the style number that RenderCell.style refers to.
		int styleSize = ((ReportStyleImpl)report.style).getObjectStyleSize();
		for (int i = 0; i < styleSize; ++i) {
			ObjectStyle objectStyle = reports.getObjectStyle(i);
			// type 0: cell style
			if (objectStyle.type == 0 ) {
				// Type 0 styles are cell styles and are cast to CellStyle.
				CellStyle cs = (CellStyle)objectStyle;
				CharShape charShape = ((ReportStyleImpl)report.style).getCharShape(cs.charShape);
				ParaShape paraShape = ((ReportStyleImpl)report.style).getParaShape(cs.paraShape);
				GeneralProperty gProperty = ((ReportStyleImpl)report.style).getGeneralProperty(cs.generalProperty);
				
	            BorderShape bs2 =null;
	            BorderShape bs3 =null;
	            BorderShape bs4 =null;
	            
				BorderShape bs1 = ((ReportStyleImpl)report.style).getBorderShape(cs.leftBorder);
				bs2 = ((ReportStyleImpl)report.style).getBorderShape(cs.topBorder);
				bs3 = ((ReportStyleImpl)report.style).getBorderShape(cs.rightBorder);
				bs4 = ((ReportStyleImpl)report.style).getBorderShape(cs.bottomBorder);
				
				// The class name uses the loop index, so the style order must match the indices
				// stored in cells.
				writer.write(".cell_style_"+i+"\r\n{\r\n");
				
					writer.write("   font:");
					if(charShape.italic==true) writer.write("italic ");
					if(charShape.bold==true) writer.write("bold ");
					
					// Font size and line height both use floor(points * 96/72): 10pt gives 13.33,
					// written as 13px/13px.
					float fSize = (float)(charShape.height*96.0/72.0);
					// The face is double-quoted in the font shorthand so names with spaces work.
					writer.write(String.format("%.0fpx/%.0fpx ",Math.floor(fSize),Math.floor(fSize)));
					writer.write("\""+charShape.fontface+"\";\r\n");
					// fontColor 0 writes no color rule, leaving the inherited colour.
					if( charShape.fontColor!=0){
						writer.write("   color:"+Function.getRGBString(charShape.fontColor)+";\r\n");
					}
					if( charShape.underline ) writer.write("   text-decoration:underline;\r\n");
					
					// align: 1 center, 2 right
					if(paraShape.align == 1){
						// align 1 centres and 2 right-aligns; other values keep the CSS default.
						writer.write("   text-align:center;\r\n");
					}else if(paraShape.align == 2){
						writer.write("   text-align:right;\r\n");
					}
					
					// vertAlign: 0 top, 2 bottom
					if(gProperty.vertAlign == 0){
						// vertAlign 0 aligns to the top and 2 to the bottom; other values keep the
						// table cell default.
						writer.write("   vertical-align:top;\r\n");
					}else if(gProperty.vertAlign == 2){
						writer.write("   vertical-align:bottom;\r\n");
					}
					
					double leftMargin = paraShape.leftMargin;
					double topMargin = paraShape.topMargin;
					double rightMargin = paraShape.rightMargin;
					double bottomMargin = paraShape.bottomMargin;
					// Padding comes from the paragraph margins in points, top, right, bottom,
					// left; doubles print as "2.0pt".
					writer.write("   padding:"+topMargin+"pt "+rightMargin+"pt "+bottomMargin+"pt "+leftMargin+"pt; \r\n");
				
				// fillColor -1 gives a transparent background.
				if( gProperty.fillColor != -1 )writer.write("   background-color:"+Function.getRGBString(gProperty.fillColor)+";\r\n");
				else writer.write("   background-color:transparent;\r\n");
				
				// border type: 0 none, 3 dot, 4/5 dash, 8 double line
				if( objectStyle.type == 0 ){
					// When all four sides are equal and non-zero, one border shorthand replaces
					// the four side rules.
					if( bs2.type !=0 && bs2.equals(bs1) && bs2.equals(bs4) && bs2.equals(bs3)){
						double borderSize = bs2.width;
						// Type 8 is forced to 3px, the width that a CSS double line needs to show
						// both strokes.
						if(bs2.type == 8) borderSize = 3; 
							writer.write("   border:"+borderSize+"px ");
							if( bs2.type == 3 ) writer.write("dotted ");
							else if( bs2.type == 4 || bs2.type == 5 ) writer.write("dashed ");
							else writer.write("solid ");
							writer.write(Function.getRGBString(bs2.lineColor)+";\r\n");
					}else{
						// Otherwise each side with a non-zero type gets its own rule, in the order
						// top, right, bottom, left.
						if( bs2.type !=0 ){
							double borderSize = bs2.width;
							if(bs2.type == 8) borderSize = 3; 
							writer.write("   border-top:"+borderSize+"px ");
							if( bs2.type == 3 ) writer.write("dotted ");
							else if( bs2.type == 4 || bs2.type == 5 ) writer.write("dashed ");
							else writer.write("solid ");
							writer.write(Function.getRGBString(bs2.lineColor)+";\r\n");
						}
						if( bs3.type !=0 ){
							double borderSize = bs3.width;
							if(bs3.type == 8) borderSize = 3; 
							writer.write("   border-right:"+borderSize+"px ");
							if( bs3.type == 3 ) writer.write("dotted ");
							else if( bs3.type == 4 || bs3.type == 5 ) writer.write("dashed ");
							else writer.write("solid ");
							writer.write(Function.getRGBString(bs3.lineColor)+";\r\n");
						}
						if( bs4.type !=0 ){
							double borderSize = bs4.width;
							if(bs4.type == 8) borderSize = 3; 
							writer.write("   border-bottom:"+borderSize+"px ");
							if( bs4.type == 3 ) writer.write("dotted ");
							else if( bs4.type == 4 || bs4.type == 5 ) writer.write("dashed ");
							else writer.write("solid ");
							writer.write(Function.getRGBString(bs4.lineColor)+";\r\n");
						}
						if( bs1.type != 0 ){
							double borderSize = bs1.width;
							if(bs1.type == 8) borderSize = 3; 
							writer.write("   border-left:"+borderSize+"px ");
							if( bs1.type == 3 ) writer.write("dotted ");
							else if( bs1.type == 4 || bs1.type == 5 ) writer.write("dashed ");
							else writer.write("solid ");
							writer.write(Function.getRGBString(bs1.lineColor)+";\r\n");
						}
					}
				}else{
					if( bs1.type !=0 ){
						double borderSize = bs1.width;
						if(bs1.type == 8) borderSize = 3; 
						writer.write("   border:"+borderSize+"px ");
						if( bs1.type == 3 ) writer.write("dotted ");
						else if( bs1.type == 4 || bs1.type == 5 ) writer.write("dashed ");
						else writer.write("solid ");
						writer.write(Function.getRGBString(bs1.lineColor)+";\r\n");
					}
				}
				writer.write("}\r\n");
			}
		}
		writer.write("</style>\r\n");
		
	}
	
	/**
	 * AES variant of the footer: every conversion and print request is encrypted whole into one
	 * AICipher value instead of going through a server-side file. It then writes the same script
	 * includes and closing tags as renderTail.
	 */
	public void writeFootAES128() throws Exception{
		// This method collects everything in buffer and writes it once at the end, so buffer must
		// be empty on entry.
		buffer.append(String.format("var AES128parameter = true;\r\n"));
		String meta = manager.parameterDecoder.getParameter("MetaReportId");
		
		String reportParams="";
		String url="";
		StringBuilder paramStr = new StringBuilder();
    	// Parameters are turned into "name=value&" pairs; reportParams is set aside so each action
    	// can extend it.
    	Iterator iterator = manager.parameterDecoder.getParameterNames();
    	while(iterator.hasNext()){
			String name = (String)iterator.next();
			if(name.equals("reportMode")) continue;
			// reportParams is held apart from the pairs so that init_mode can be added to it
			// later.
			if(name.equals("reportParams")) {
				reportParams = manager.parameterDecoder.getParameter(name);
				continue;
			}
			
			if(name.equals("MetaReportId")) continue;
			if(meta!=null&&name.equals("reportID")) continue;
			// Values are inserted as they are, without URL encoding.
			paramStr.append(String.format("%s=%s&",name,manager.parameterDecoder.getParameter(name)));
			
    	}
    	// As in renderTail, a chained report replaces reportID with the chain task and the chain's
    	// report ids from the servlet context attribute.
    	if(meta!=null) {
          	MetaReport metaReport = (MetaReport) manager.request.getSession().getServletContext().getAttribute(meta);
    		paramStr.append(String.format("%s=%s&","brokerTask","chainView"));
    		paramStr.append(String.format("%s=%s&","reportIDS",metaReport.reportIDS));
    	}
		
		String temp2 = manager.server.serverJspPath(manager.request);
		String temp3 = "";
		// temp3 adds the print-dialog mode: reportParams "a:b" gives
		// "reportParams=a:b,init_mode:print_dialog", and an empty value gives
		// "reportParams=init_mode:print_dialog".
		if(!reportParams.equals("")) temp3 = "reportParams="+reportParams+",init_mode:print_dialog";
		else temp3 = "reportParams=init_mode:print_dialog";
		
		// Each action encrypts the parameter pairs plus its own reportMode and temp3 into one
		// string.
		String temp4 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=PDF&"+temp3);
		String printCLGConfig = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", temp4 );
		
		buffer.append(String.format("var printParameter = %s;\r\n",printCLGConfig));
		
		buffer.append("function PDFConvert(){\r\n");
		// PDFConvert is the only action that sends reportParams without the print-dialog mode.
		String dd = AICipherAES128.encrypt(paramStr.toString()+"reportMode=PDF&"+"reportParams="+reportParams);
		String printCLGConfig2 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd );
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig2));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		buffer.append("function PDFPrint(){\r\n");
		String dd1="";
		// PDFPrint also adds the print-dialog mode, with or without existing reportParams, and
		// calls directPrint in the browser.
		if(reportParams.equals("")) dd1 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=PDF&"+"reportParams="+"init_mode:print_dialog");
		else dd1 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=PDF&"+"reportParams="+reportParams+",init_mode:print_dialog");
		String printCLGConfig1 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd1 );
		
		buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig1));
		// directPrint gets only the encrypted object; the server URL is not passed to it.
		buffer.append("directPrint");
		buffer.append("(");
		buffer.append("callParameter");
		buffer.append(");");
		buffer.append("\r\n}");
		
		buffer.append("function ExcelConvert(){\r\n");
		
		String dd2 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=EXCEL&"+temp3);
		String printCLGConfig3 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd2 );		
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig3));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		
		buffer.append("function jungUmConvert(){\r\n");
		
		// The AR5 actions also set a convertMode, GUL or SERVERJUNGUM, next to their reportMode.
		String dd6 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=AR5&convertMode=GUL&"+temp3);
		String printCLGConfig6 = String.format(
	            "{ "
	            	+ "\"AICipher\":\"%s\" "
	            +"}", dd6);
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig6));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		
		buffer.append("function hwpConvert(){\r\n");
		
		String dd4 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=HWP&"+temp3);
		String printCLGConfig4 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd4 );		
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig4));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		
		buffer.append("function mswordConvert(){\r\n");
		String dd7 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=MSWORD&"+temp3);
		String printCLGConfig7 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd7 );		
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig7));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		
		buffer.append("function powerPointConvert(){\r\n");
		String dd8 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=POWERPOINT&"+temp3);
		String printCLGConfig8 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd8 );		
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig8));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
		
		buffer.append("\r\n}");
		
		buffer.append("function serverJungumConvert(){\r\n");
		String dd9 = AICipherAES128.encrypt(paramStr.toString()+"reportMode=AR5&convertMode=SERVERJUNGUM&"+temp3);
		String printCLGConfig9 = String.format(
	            "{ "
	                +"\"AICipher\":\"%s\" "
	            +"}", dd9 );		
		 buffer.append(String.format("var callParameter = %s   ;\r\n",printCLGConfig9));
		 buffer.append(String.format("callRequestUrl('%s', callParameter, '%s');",temp2,"POST"));
        
		buffer.append("\r\n}");
		
		// The script block opened in renderTail closes here, after the last function.
		buffer.append("</script>\r\n");
		if(manager.reportParams.showMenuBar.equals("false")||manager.reportParams.simpleMode.equals("true")){
			buffer.append("<script type=\"text/javascript\" src=\"");
			buffer.append(manager.server.viewerURI);			
			buffer.append("common/js/");
			if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") &&
					!getBrowser().equals("MSIE8") || isCompatibleIE9Mode()) {
				buffer.append("aireportFrame_ie9.js\"></script>\r\n");
			}else {
				buffer.append("aireportFrame.js\"></script>\r\n");
			}
			//외부 script 접근관련 추가
			buffer.append("<script type=\"text/javascript\" src=\"");
			buffer.append(manager.server.viewerURI);			
			buffer.append("common/js/");
			buffer.append("XDomain.js\"></script>\r\n");
		}else{
			buffer.append("<script type=\"text/javascript\" src=\"");
			buffer.append(manager.server.viewerURI);			
			buffer.append("common/js/");
			if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7") &&
					!getBrowser().equals("MSIE8") || isCompatibleIE9Mode()) {
				buffer.append("aireport_ie9.js\"></script>\r\n");
			}else if(!getBrowser().equals("MSIE6") && !getBrowser().equals("MSIE7")) {
				buffer.append("aireport.js\"></script>\r\n");
			}else if(isCompatibleIE8Mode()) {
				buffer.append("aireport.js\"></script>\r\n");
			}else {
				buffer.append("aireport_ie6.js\"></script>\r\n");
			}
		}		
		// Closes the root div from writeMenu, as in the non-AES path.
		buffer.append("</div>\r\n");
		if( ! manager.reportParams.simpleMode.equals("true")){
			buffer.append("<script language=\"javascript\">\r\n");
			buffer.append("document.getElementById('loading').style.display = \"none\";\r\n");
			buffer.append("</script>\r\n");
		}
		buffer.append("<script language=\"javascript\">\r\n");
		buffer.append("function onSignSuccess() {\r\n");
		buffer.append(" window.location.replace(\r\n");
		buffer.append("reportUrl.replace('showSign:true','showSign:false')");
		buffer.append(");\r\n");
        buffer.append("}\r\n");
		buffer.append("</script>\r\n");		
		buffer.append("</body>\r\n");
		buffer.append("</html>\r\n");
		// The whole footer goes out in one write.
		writer.write(buffer.toString());
		buffer.setLength(0);
	}
	
	//return true 인 경우 호환성 보기 설정이 포함된 IE8 환경
	public boolean isCompatibleIE8Mode() {
		// True when the user agent has both "MSIE 7" and "Trident/4.0", read as IE8 in
		// compatibility view.
		if(manager.userAgent.indexOf("MSIE 7")!=-1 &&
		   manager.userAgent.indexOf("Trident/4.0")!=-1) {		//트라이덴트 4.0이면 ie8 버전
			return true;
		}else {
			return false;
		}
	}
	//return true 인 경우 호환성 보기 설정이 포함된 IE9 이상 환경
	public boolean isCompatibleIE9Mode() {
		// True for "MSIE 7" with any other Trident token, so this result and isCompatibleIE8Mode
		// are never both true.
		if(manager.userAgent.indexOf("MSIE 7")!=-1 &&
		   manager.userAgent.indexOf("Trident/4.0")!=-1) {		//트라이덴트 4.0이면 ie8 버전
			return false;
		}else if(manager.userAgent.indexOf("MSIE 7")!=-1 &&
		   manager.userAgent.indexOf("Trident")!=-1) {
			// A plain "MSIE 7" agent without a Trident token returns false.
			return true;
		}else {
			return false;
		}
	}
		
	/**
	 * Returns the upper-cased browserType for the first browserSearchString entry found in the
	 * user agent. The result is cached after a match; a missing user agent or no match returns
	 * "nothing" without caching, so the search repeats on every call.
	 */
	public String getBrowser() {
		// A null user agent returns before the cache is touched.
		if(manager.userAgent==null) {
			return "nothing";
		}
		// The cached value is returned unchanged.
		if(browser!= null) {
			return browser;
		}else {
			// The first match wins, so an agent containing both "Android 4.4" and "Android" yields
			// "ANDROIDKITKAT".
			for (int i = 0; i < browserSearchString.length; i++) {
				if (manager.userAgent.indexOf(browserSearchString[i]) != -1) {
					//배열값인 browserType을 대문자로 변경해서 리턴
					browser = browserType[i].toUpperCase();
					return browser;
				}
			}
		}  
		// No match also gives "nothing", which no MSIE or ANDROID test matches.
		return "nothing";
	}
	public String getURL() {
		//springMVC 설정이 있는 경우 reportJSPPath 부분을 springMVC.context 값으로 변경
		String href = manager.request.getRequestURL().toString();	
				
		// With springMVC set, the reportJSPPath and springMVC.context properties must both be
		// configured, since replace requires non-null arguments.
		if("true".equals(manager.server.serverConfig.getProperty("springMVC"))){
			href = href.replace(manager.server.serverConfig.getProperty("reportJSPPath"), manager.server.serverConfig.getProperty("springMVC.context"));
		}
				
		// Splitting on "/" gives "scheme:", "", "host:port" and then the path; the first three are
		// joined back with slashes.
		String[] plist = href.toString().split("/");
		StringBuffer url = new StringBuffer();
		for (int i=0;i<3;i++)
		{
			url.append(plist[i]);
			url.append("/");
		}
		// The trailing slash added by the loop is removed.
		String re = url.toString();
		return re.substring(0,re.length()-1);
	}
	//도메인명 설정이 있으면 해당값을 쓰도록 설정
	public String getURL2() {
		// Returns the base URL for callbacks. A configured domainName wins and gets http or https
		// from protocolSSL; otherwise getURL is used, switched to https with the port removed when
		// protocolSSL is "true".
		String domainName = manager.server.serverConfig.getProperty("domainName");
		
		if(domainName == null) {
			String sslTag = manager.server.serverConfig.getProperty("protocolSSL");
			String url = getURL();
			if(sslTag!=null && sslTag.equals("true")) {
					if(url.indexOf("https://") == -1) {		//http를 https로 바꾸고 포트를 제거
						url = url.replace("http","https");
						// The pattern drops the ":port" that follows the host after "//".
						url = url.replaceAll("//([^:]+):[^/]+", "//$1");
					}else {	//이미 https 적용이 된 환경
						url = url.replaceAll("//([^:]+):[^/]+", "//$1");
					}
			}
			return url;
		}else {
			String sslTag = manager.server.serverConfig.getProperty("protocolSSL");
			// With a domain name no port is added; the protocol comes only from protocolSSL.
			String url = "http://"+domainName;
			if(sslTag!=null && sslTag.equals("true")) {
				url = "https://"+domainName;
			}
			return url;
		}
	}
	
	// param property file name
	private String getPropertyName() {
		// Builds a file name from "p", a random int that may be negative, "-", a timestamp down to
		// milliseconds, and ".prop". A negative draw gives a name such as "p-42-" followed by the
		// timestamp.
		int sequence = new Random().nextInt();
		StringBuilder sb = new StringBuilder();
		FastDateFormat formatter = FastDateFormat.getInstance("yyMMddHHmmssSSS", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		
		sb.append("p");
		sb.append(String.format("%d", sequence));
		sb.append("-");
		// The timestamp uses the default locale and the pattern yyMMddHHmmssSSS, 15 digits.
		sb.append(formatter.format(cal.getTime()));
		sb.append(".prop");
		return sb.toString();
	}
}
