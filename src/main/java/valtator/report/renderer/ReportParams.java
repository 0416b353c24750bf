/*
 * Holds a report viewer's display and export options and builds report query strings. The
 * constructor sets hard-coded defaults. applyDefaultParameters then lets the manager's initializer
 * map override them through its "reportParams" entry, and copies the map's other entries into the
 * parameter decoder where the decoder has none. setParams parses a "key:value,key:value" string,
 * and setParam maps each pair onto a field, so later pairs overwrite earlier ones. getBrowser
 * labels a user-agent string using two index-aligned tables, and getReportUrl and
 * getReportParameters turn a properties file into a query string, reading reportFlag and
 * reportMode from the decoder.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.util.Function;
import valtator.server.HttpParameterDecoder;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ReportParams {

	// Report parameters
	private ReportManager manager;
	public String init_mode;
	public String showPrintDialog;
	public boolean windowPrint;
	public boolean useReportFile;
	public boolean reportFileSave;
	public String showSign;
	public boolean pdfSplit;
	public boolean htmlTagMargin;
	public boolean crossDomain;
	public String menuMode;
	public String showMenuBar;
	public String showPrint;
	public String showScrollTop;
	public String showScrollBottom;
	public String showScrollNext;
	public String showScrollPrev;
	public String showScrollPage;
	public String showZoomOut;
	public String showZoomIn;
	public String showZoomPers;
	public String showPdf;
	public String showExcel;
	public String showHwp;
	public String showMsWord;
	public String showPowerPoint;
	public String excelMerge;
	public String saveFileName;
	public boolean serverSave;
	public String zoomRate;
	public String simpleMode;
	public boolean excelBgImage;
	public String userPassword;
	public boolean pdfEditable;
	public boolean hwpTableProtect;
	public String hwpCharSpacing;
	public boolean excelFontResize;
	public boolean contextMenu;
	public String windowTitle;
	public String excelConvertOption;
	public String theme;
	public int imageMaxHeight;
	
	/**
	 * User-agent substrings that getBrowser tries in order, where the first one found in the
	 * string wins. A specific entry such as "MSIE 8.0" or "Android 4.4" must therefore sit above
	 * its general form, and the Chrome entries, listed before Safari, catch a string that names
	 * both.
	 */
	private String[] browserSearchString = {
			/*						Edge					*/
			"Edge", 
			/*						Android					*/
			"Android 4.4",
			"Android", 					
			/*						Internet Explorer				*/
			"MSIE 3.0",
			"MSIE 4.0",
			"MSIE 5.5",
			"MSIE 6.0",
			"MSIE 7.0",
			"MSIE 8.0",
			"MSIE 9.0",
			"MSIE 10.0",
			"rv:11.0",
			"MSIE", 					

			/*						Internet Explorer Phone				*/
			"IEMobile 6",
			"IEMobile 7",
			"IEMobile 8",
			"IEMobile/9.0",
			"IEMobile",

			/*						Google Chrome				*/
			"Chrome/5.0",
			"Chrome/8",
			"Chrome/9",
			"Chrome/10",
			"Chrome/11",
			"Chrome/12",
			"Chrome/13",
			"Chrome/14",
			"Chrome/15",
			"Chrome/16",
			"Chrome/17",
			"Chrome/18",
			"Chrome/19",
			"Chrome/20",
			"Chrome/21",
			"Chrome/22",
			"Chrome/23",
			"Chrome/24",
			"Chrome",				

			/*						Firefox						*/
			"Firefox/3",
			"Firefox/4",
			"Firefox/5",
			"Firefox/6",
			"Firefox/7",
			"Firefox/8",
			"Firefox/9",
			"Firefox/10",
			"Firefox",				

			/*						Firefox Phone								*/
			"Firefox/3.5 Maemo",
			
			/*						Safari									*/
			"Safari/52",
			"Safari/531",
			"Safari/530",
			"Safari/533",
			"Safari/534",
			
			"Safari",					
			
			/*						Safari iPhone				*/
			"Mobile Safari/530",
			"Mobile/5A347 Safari/5",
			"Mobile/3A101a Safari/419",
			"Mobile/7B367 Safari/531",
			"Mobile/8B117 Safari/6531",

			/*						J2ME						*/
			"J2ME/MIDP",
			
			/*						Opera					*/
			"Opera/8.0",
			"Opera/9",
			"Opera/9.80"
	};
	
	/**
	 * Labels paired with browserSearchString by index, since getBrowser returns browserType[i] for
	 * the i-th search string, so both arrays must keep the same length and order. For example,
	 * "rv:11.0" at index 11 pairs with "MSIE11".
	 */
	private String[] browserType = {
			/*  Edge		*/
			"Edge", 
			/*  Android  		*/
			"AndroidKitkat", 
			"Android",
			/*  Internet Explorer	*/			
			"MSIE3",
			"MSIE4",        
			"MSIE5",        
			"MSIE6",        
			"MSIE7",        
			"MSIE8",        
			"MSIE9", 
			"MSIE10", 
			"MSIE11",
			"MSIE", 	    			
			/*  Internet Explorer Phone	*/	
			"MSIEMobile6", 
			"MSIEMobile7", 
			"MSIEMobile8",			
			"MSIEMobile9",	
			"MSIEMobile",	
			/*  Google Chrome		*/	
			"Chrome5",				
			"Chrome8",				
			"Chrome9",				
			"Chrome10",				
			"Chrome11",				
			"Chrome12",				
			"Chrome13",				
			"Chrome14",				
			"Chrome15",				
			"Chrome16",				
			"Chrome17",				
			"Chrome18",				
			"Chrome19",				
			"Chrome20",				
			"Chrome21",				
			"Chrome22",				
			"Chrome23",				
			"Chrome24",				
			"Chrome",				    			
			/*  Firefox		*/		
			"Firefox3",				
			"Firefox4",				
			"Firefox5",				
			"Firefox6",				
			"Firefox7",				
			"Firefox8",				
			"Firefox9",				
			"Firefox10",				
			"Firefox",
			/*  Firefox Phone		*/	
			"FirefoxMobile",	    			
			/*  Safari					*/			
			"Safari3",				
			"Safari4",				
			"Safari4",				
			"Safari5",				
			"Safari6",				
			"Safari",				
			/*  Safari iPhone		*/	
			"MobileSafari2",		
			"MobileSafari3.2",		
			"MobileSafari3.1",		    			
			"MobileSafari3.2",		    			
			"MobileSafari4",		    			
			/*  J2ME */
			"OperaMini",
			/* Opera	*/				
			"Opera8",				
			"Opera/9",				
			"Opera11"
	};


	/**
	 * Defaults are assigned before applyDefaultParameters runs, so values from the initializer map
	 * replace them. manager must be non-null because it is read right away.
	 */
	public ReportParams(ReportManager manager) {
		this.manager = manager;
		this.menuMode = "new";
		this.showMenuBar = "true";
		this.showPrint = "true";
		this.showScrollTop = "true";
		this.showScrollBottom = "true";
		this.showScrollNext = "true";
		this.showScrollPrev = "true";
		this.showScrollPage = "true";
		this.showZoomOut = "true";
		this.showZoomIn = "true";
		this.showZoomPers = "true";
		this.showPdf = "true";
		this.showExcel = "true";
		this.showHwp = "true";
		this.showMsWord = "true";
		this.showPowerPoint = "true";
		this.saveFileName = "";
		this.serverSave = false;
		this.showSign = "false";
		this.zoomRate = "100";
		this.simpleMode = "false";
		this.excelMerge = "false";
		this.init_mode = "view";
		this.excelBgImage = false;
		this.userPassword = "";
		this.showPrintDialog = "true";
		this.pdfEditable = false;
		this.pdfSplit = true;
		this.htmlTagMargin = true;
		this.crossDomain = false;
		this.hwpCharSpacing = "0";
		this.hwpTableProtect = true;
		this.excelFontResize = false;
		this.windowPrint = false;
		this.contextMenu = true;
		this.useReportFile = false;
		this.reportFileSave = false;
		this.windowTitle = "";
		this.excelConvertOption = "default";
		this.theme = "old";
		this.imageMaxHeight = 200;
		
		applyDefaultParameters();
	}
	
	/**
	 * Does nothing when the manager has no initializer, and skips a null map. The "reportParams"
	 * entry is parsed first so that its values override the constructor defaults. Map values are
	 * cast, so they must be Strings.
	 */
	private void applyDefaultParameters(){
		if(manager.initializer == null) return;
		Map paramsMap = manager.initializer.paramsMap;
		
		if (paramsMap != null) {
			String paramsStr = (String) paramsMap.get("reportParams");
			if (paramsStr != null && !paramsStr.isEmpty()) {
				setParams(paramsStr);
			}
		}
		
		if (paramsMap != null) {
			// Each other entry is copied into the decoder only when the decoder has no value for
			// that key, so a parameter already present there wins over the initializer's default.
			for (String key : (Set<String>) paramsMap.keySet()) {
				if(!"reportParams".equals(key)){ //skip reportParams
					if (manager.parameterDecoder.getParameter(key) == null) {
						manager.parameterDecoder.setParameter(key,
								(String) paramsMap.get(key));
					}
				}
			}
		}
	}
	
	/**
	 * Reads the raw "reportParams" value with getParameterB and applies it over the current
	 * fields. The string must not be null, because the private overload calls str.length().
	 */
	public void setParams(HttpParameterDecoder dec) {
		String str = dec.getParameterB("reportParams");
		setParams(str);
	}

	/**
	 * Tokenizes str with ':' and ',' as delimiters and '"' and '\'' passed as quote characters,
	 * then reads the tokens as alternating key and value. Example: "zoomRate:150,showPdf:false"
	 * sets zoomRate to "150" and showPdf to "false".
	 */
	private void setParams(String str) {
		List list = new ArrayList();
		Function.tokenizer(str, 0, str.length(), list, ":,", "", "", "\"'",
				"", true);
		int cnt = list.size();

		// An odd token count means some key lacks a value, and the whole string is then dropped
		// with no field changed.
		if ((cnt % 2) == 0) { // if cnt is even
			for (int i = 0; i < cnt; i += 2) {
				// Since ':' is a delimiter, a value writes it as "!@", so "10!@30" is stored as
				// "10:30". setParam's result is ignored here, so unknown keys pass silently.
				setParam((String) list.get(i), ((String) list.get(i + 1))
						.replace("!@", ":"));
			}
		}
	}

	/**
	 * Keys match case-insensitively, and some have an alias, such as "menubar" for showMenuBar.
	 * Values are compared case-sensitively. Returns true for a known key, including
	 * "chainsavename", which changes nothing, and false otherwise. value must be non-null.
	 */
	private boolean setParam(String key, String value) {
		String lowerKey = key.toLowerCase();
		if (lowerKey.equals("menu")) {
			menuMode = value;
		} else if (lowerKey.equals("showmenubar") || lowerKey.equals("menubar")) {
			showMenuBar = value;
		} else if (lowerKey.equals("showprint") || lowerKey.equals("show_prn")) {
			showPrint = value;
		} else if (lowerKey.equals("showscrolltop")) {
			showScrollTop = value;
		} else if (lowerKey.equals("showscrollbottom")) {
			showScrollBottom = value;
		} else if (lowerKey.equals("showscrollnext")) {
			showScrollNext = value;
		} else if (lowerKey.equals("showscrollprev")) {
			showScrollPrev = value;
		} else if (lowerKey.equals("showscrollpage")) {
			showScrollPage = value;
		} else if (lowerKey.equals("showzoomout")) {
			showZoomOut = value;
		} else if (lowerKey.equals("showzoomin")) {
			showZoomIn = value;
		} else if (lowerKey.equals("showzoompers")) {
			showZoomPers = value;
		} else if (lowerKey.equals("showpdf") || lowerKey.equals("pdf_convert")) {
			showPdf = value;
		} else if (lowerKey.equals("showexcel") || lowerKey.equals("excel_convert")) {
			showExcel = value;
		} else if (lowerKey.equals("showhwp") || lowerKey.equals("hwp_convert")) {
			showHwp = value;
		} else if (lowerKey.equals("showmsword") || lowerKey.equals("word_convert")) {
			showMsWord = value;
		} else if (lowerKey.equals("showpowerpoint")) {
			showPowerPoint = value;
		} else if (lowerKey.equals("savefilename")) {
			// An empty name keeps the earlier saveFileName. Otherwise .pdf, .xls, .xlsx and .hwp
			// extensions are cut regardless of case: "sales.pdf" and "sales.XLSX" become "sales",
			// while "sales.doc" stays as it is.
			if (!value.equals("")) {
				// strip a .pdf, .xls(x) or .hwp extension
				saveFileName = value.replaceAll("([^\\.]+)(\\.[pP][dD][fF]|\\.[xX][lL][sS][xX]?|\\.[hH][wW][pP])","$1");
			}
		} else if (lowerKey.equals("serversave")){
			// Only the exact value "true" changes this flag, and only toward true, so a true
			// already set cannot be turned off here. excelBgImage, pdfEditable, crossDomain,
			// excelFontResize, windowPrint, useReportFile and reportFileSave follow the same
			// one-way rule.
			if (value.equals("true")) {
				serverSave = true; 
			}
		} else if (lowerKey.equals("showsign")) {
			showSign = value;
		} else if (lowerKey.equals("zoomrate")) {
			zoomRate = value;
		} else if (lowerKey.equals("simplemode")) {
			simpleMode = value;
		} else if (lowerKey.equals("excelmerge")) {
			excelMerge = value;
		} else if (lowerKey.equals("init_mode")) {
			init_mode = value;
		} else if (lowerKey.equals("excelbgimg")) {
			if (value.equals("true")) {
				excelBgImage = true;
			}
		} else if (lowerKey.equals("userpassword")) {
			userPassword = value;
		} else if (lowerKey.equals("chainsavename")) {
			// accepted but ignored
		} else if (lowerKey.equals("showprintdialog")) {
			showPrintDialog = value;
		} else if (lowerKey.equals("pdfeditable")) {
			if (value.equals("true")) {
				pdfEditable = true;
			}
		} else if (lowerKey.equals("pdfsplit")) {
			// Only "false" turns this off, and any other value, "true" included, turns it on.
			// htmlTagMargin below works the same way.
			if (value.equals("false")) {
				pdfSplit = false;
			} else if (value.equals("true")) {
				pdfSplit = true;
			} else {
				pdfSplit = true;
			}
		} else if (lowerKey.equals("htmltagmargin")) {
			if (value.equals("false")) {
				htmlTagMargin = false;
			} else if (value.equals("true")) {
				htmlTagMargin = true;
			} else {
				htmlTagMargin = true;
			}
		} else if (lowerKey.equals("crossdomain")) {
			if (value.equals("true")) {
				crossDomain = true;
			}
		} else if (lowerKey.equals("hwpcharspacing")) {
			// A value for which Function.atoi returns 0 is stored as "0". Any other value keeps
			// its original string, not the parsed number.
			if (Function.atoi(value) == 0) {
				hwpCharSpacing = "0";
			} else {
				hwpCharSpacing = value;
			}
		} else if (lowerKey.equals("hwptableprotect")) {
			// This works one way toward false, as only "false" changes it. contextMenu below
			// behaves the same.
			if (value.equals("false")) {
				hwpTableProtect = false;
			}
		} else if (lowerKey.equals("excelfontresize")) {
			if (value.equals("true")) {
				excelFontResize = true;
			}
		} else if (lowerKey.equals("windowprint")) {
			if (value.equals("true")) {
				windowPrint = true;
			}
		} else if (lowerKey.equals("contextmenu")) {
			if (value.equals("false")) {
				contextMenu = false;
			}
		} else if (lowerKey.equals("usereportfile")) {
			if (value.equals("true")) {
				useReportFile = true;
			}
		} else if (lowerKey.equals("reportfilesave")) {
			if (value.equals("true")) {
				reportFileSave = true;
			}
		} else if (lowerKey.equals("pagetitle")) {
			windowTitle = value;
		} else if (lowerKey.equals("excelconvertoption")) {
			excelConvertOption = value;
		} else if(lowerKey.equals("theme")){
			theme = value;
		} else if(lowerKey.equals("imagemaxheight")){
			// Parsed with Function.atoi and raised to at least 50, so "30" gives 50 and "300"
			// gives 300.
			imageMaxHeight = Function.atoi(value);
			if (imageMaxHeight<50) imageMaxHeight=50;
		}		
		else {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns "nothing" for null or unmatched input. Example: "Trident/7.0; rv:11.0" yields
	 * "MSIE11", and "Chrome/20.0 ... Safari/536" yields "CHROME20" because the Chrome entries are
	 * tried first.
	 */
	public String getBrowser(String ua) {
		if (ua == null) {
			return "nothing";
		}

		int cnt = browserSearchString.length;

		for (int i = 0; i < cnt; i++) {
			if (ua.indexOf(browserSearchString[i]) != -1) {
				return browserType[i].toUpperCase();
			}
		}
		return "nothing";
	}

	/**
	 * Decrypts filePath with AICipherAES128.decrypt and loads the named properties file. Each
	 * "param_" key becomes a name=value pair with the prefix removed and the value UTF-8
	 * URL-encoded, in Properties enumeration order rather than file order. Keys containing
	 * "reportMode" or "clientURIEncoding" are skipped, and one containing "reportParams" is kept
	 * aside as qry. Any failure while reading returns "". Only GET requests get a query, with a
	 * null method counted as GET, while other methods receive the bare "url" property.
	 */
	public String getReportUrl(String filePath) throws Exception{
		String repFile = AICipherAES128.decrypt(filePath);
		FileInputStream fis = null;
		Properties props = new Properties();
		String qry = "";
		StringBuilder sb = new StringBuilder();
		String nodePrefix = "param_";
		
		try {
			fis = new FileInputStream(repFile);
			props.load(new BufferedInputStream(fis));
			
			for(Enumeration<?> es = props.keys(); es.hasMoreElements();){
				String key = (String) es.nextElement();
				if(key.startsWith(nodePrefix) && key.indexOf("reportMode") == -1 && key.indexOf("clientURIEncoding") == -1){
					if(key.indexOf("reportParams") != -1){
						qry = (String) props.get(key);
						continue;
					}
					String n = URLEncoder.encode((String) props.get(key), "UTF-8");
					sb.append(String.format("%s=%s&", key.substring(nodePrefix.length()), n ));
				}
			}
		} catch (Exception e) {
			return "";
		} finally{
			if(fis != null)
				try {
					fis.close();	
				} catch (IOException e) {
					return "";
				}
		}	
		
		// clientURIEncoding=UTF-8& is always added after the file's pairs, because that key was
		// filtered out above.
		sb.append(String.format("%s=%s&", "clientURIEncoding", "UTF-8"));
		if(sb.length() == 0){
			sb.append("parameterDummey=nothing&");
		}
		
		StringBuilder urlsb= new StringBuilder();
		urlsb.append(props.getProperty("url"));
		
		String method =manager.request.getMethod();
		String reportFlag = manager.parameterDecoder.getParameterB("reportFlag");
		String reportMode = manager.parameterDecoder.getParameterB("reportMode");
		
		if(method == null)	method = "GET";
		
		if(method.toUpperCase().equals("GET")){
			// For a PDF server save, serversave:true and init_mode:print_dialog follow the file's
			// own reportParams, which is URL-encoded while the fixed suffix is not. For example,
			// qry "zoomRate:150" gives
			// "reportParams=zoomRate%3A150,serversave:true,init_mode:print_dialog".
			if (reportFlag.equals("pdfserversave") == true) {
				if(qry.equals("")){
					urlsb.append("?reportMode=").append(reportMode)
					     .append("&").append(sb.toString())
					     .append("reportParams=serversave:true,init_mode:print_dialog");
				}else{
					urlsb.append("?reportMode=").append(reportMode)
				     	.append("&").append(sb.toString())
				     	.append("reportParams=").append(URLEncoder.encode(qry, "utf-8"))
			            .append(",serversave:true,init_mode:print_dialog");
				}
			}else {
				if(qry.equals("")){
					// With no reportParams, the trailing '&' is cut, so a file holding only
					// param_id=7 gives "<url>?reportMode=M&id=7&clientURIEncoding=UTF-8".
					urlsb.append("?reportMode=").append(reportMode)
						 .append("&").append(sb.substring(0,sb.length() - 1));	
				}else{
					urlsb.append("?reportMode=").append(reportMode)
					     .append("&").append(sb.toString()).append("reportParams=")
					     .append(URLEncoder.encode(qry, "utf-8"));
					
				}
			}
		}
		return urlsb.toString();
	}
	/**
	 * Reads and filters the file the same way as getReportUrl, but encodes values with the charset
	 * name enc, uses no base URL or request method, and omits the leading '?'. A PDF server save
	 * also adds "reportFlag=pdfserversave&", and qry is always encoded as UTF-8. An unknown enc
	 * also returns "", since the encode call is inside the try.
	 */
	public String getReportParameters(String filePath, String enc) throws Exception{
		String repFile = AICipherAES128.decrypt(filePath);
		FileInputStream fis = null;
		Properties props = new Properties();
		String qry = "";
		StringBuilder sb = new StringBuilder();
		String nodePrefix = "param_";
		
		try {
			fis = new FileInputStream(repFile);
			props.load(new BufferedInputStream(fis));
			
			for(Enumeration<?> es = props.keys(); es.hasMoreElements();){
				String key = (String) es.nextElement();
				if(key.startsWith(nodePrefix) && key.indexOf("reportMode") == -1 && key.indexOf("clientURIEncoding") == -1){
					if(key.indexOf("reportParams") != -1){
						qry = (String) props.get(key);
						continue;
					}
					String n = URLEncoder.encode((String) props.get(key), enc);
					sb.append(String.format("%s=%s&", key.substring(nodePrefix.length()), n ));
				}
			}
		} catch (Exception e) {
			return "";
		} finally{
			if(fis != null)
				try {
					fis.close();	
				} catch (IOException e) {
					return "";
				}
		}	
		
		sb.append(String.format("%s=%s&", "clientURIEncoding", "UTF-8"));
		if(sb.length() == 0){
			sb.append("parameterDummey=nothing&");
		}
		
		String reportFlag = manager.parameterDecoder.getParameterB("reportFlag");
		String reportMode = manager.parameterDecoder.getParameterB("reportMode");
		
		StringBuilder urlsb= new StringBuilder();
		if (reportFlag.equals("pdfserversave") == true) {
			if(qry.equals("")){
				urlsb.append("reportMode=").append(reportMode)
				     .append("&reportFlag=pdfserversave&").append(sb.substring(0,sb.length()))
				     .append("reportParams=serversave:true,init_mode:print_dialog");
			}else{
				urlsb.append("reportMode=").append(reportMode)
			     	.append("&reportFlag=pdfserversave&").append(sb.substring(0,sb.length()))
			     	.append("reportParams=").append(URLEncoder.encode(qry, "utf-8"))
		            .append(",serversave:true,init_mode:print_dialog");
			}
		}else {
			if(qry.equals("")){
				urlsb.append("reportMode=").append(reportMode)
					 .append("&").append(sb.substring(0,sb.length() - 1));	
			}else{
				urlsb.append("reportMode=").append(reportMode)
				     .append("&").append(sb.substring(0,sb.length())).append("reportParams=")
				     .append(URLEncoder.encode(qry, "utf-8"));
				
			}
		}
		return urlsb.toString();
	}
	
	/**
	 * Returns null when AICipherAES128.decrypt throws, so callers must handle null.
	 */
	public String getDecryptString(String plain) {
		String str = null;
		try {
			str = AICipherAES128.decrypt(plain);
		} catch (Exception e) {
		}
		return str;
	}
}
