/*
 * Renders a laid-out report into one .ar5 binary: page, table, cell and drawing content is
 * collected as XML text in a StringBuilder and only written out at the end. Calls are expected in
 * the order renderHeader, renderPage once per page, then close, which runs renderTail. renderTail
 * appends the style table built by writeStyle, closes the XML, and wraps it in a binary header of
 * little-endian lengths, an encrypted key, NUL-padded viewer and data-source names and the request
 * parameters, followed by the encrypted XML body. Output goes to a temp file when the serverSave
 * parameter is "true"; otherwise it goes to the response as an attachment, optionally through a
 * compressing writer.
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
import valtator.report.util.ContentCompressWriter;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.server.ContentWriter;
import valtator.server.util.AIEncryptor;
import valtator.server.util.IOUtils;

import ai.org.apache.commons.codec.binary.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the output target and one growing XML buffer per report. Style objects that page content
 * references by index are looked up through the report style and are emitted later as obj_style_N
 * entries, where N is that same index.
 */
public class AR5Writer extends Renderer {
	
	private final ReportImpl report;
	private final ContentWriter writer;
	private final ReportManager manager; 
	/**
	 * True only when the request parameter serverSave equals "true" exactly. It decides where
	 * output goes in the constructor and whether renderTail may take the compressed response path.
	 */
	private final boolean serverSaved;
	
	/**
	 * Receives the whole XML document across renderHeader, renderPage and renderTail. Nothing
	 * reaches the output until renderTail, so memory grows with the size of the entire report.
	 */
	private StringBuilder buffer;
	
	/**
	 * Set in renderHeader from the ContentCompress server property, and honored in renderTail only
	 * when the output is not server-saved.
	 */
	private boolean contentCompress;
	private ContentCompressWriter compressOut;
		
	private ReportStyleImpl reportStyle;	
		
	/**
	 * Written as decimal into the AIReport root attributes: 0x20 gives scriptVersion="32" and 0x06
	 * gives docVersion="6".
	 */
	private int scriptVersion = 0x20;
	private int docversion = 0x06;	
	
	private String title;
	private boolean waterMarkforeGround = false;	
	
	public AR5Writer(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException{
		
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		
		// Any value other than the exact lowercase string true, including a missing parameter,
		// selects the download path.
		serverSaved = "true".equals(manager.parameterDecoder.getParameter("serverSave"));
		
		if(serverSaved){
			// The file name is made unique under the server temp directory from the report id and
			// the .ar5 extension. The writer's content stream is pointed at that file, so the
			// response carries no report bytes.
			File file = IOUtils.createUniqueFile(manager.server.tempDir, report.id, ".ar5");
			writer.setContentOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		}else{
			// Download path: the response is typed as generic binary and named after the report id
			// with the .ar5 extension.
			writer.setContentType("application/octet-stream");
			writer.setAttachName(report.id + ".ar5");
		}
		
		// Must run after the output stream or the attachment headers have been chosen above.
		writer.initResponse();
		
		buffer = new StringBuilder();

		// Cached cast of the report style. Other methods also cast report.style directly, and both
		// refer to the same object.
		reportStyle = (ReportStyleImpl)report.style;		
	}
		
	@Override
	public void renderHeader() throws Exception {
		//압축설정! ContentCompress.
		if(manager.server.serverConfig.getProperty("ContentCompress") != null){
		   contentCompress = true;
		}else contentCompress = false;
		
		// Starts a fresh buffer, so anything appended before renderHeader is dropped. The two root
		// elements opened here are closed only in renderTail.
		buffer = new StringBuilder();
		buffer.append(String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AIDocument>\n"));
		buffer.append(String.format("<AIReport scriptVersion=\"%d\" docVersion=\"%d\" title=\"%s\">\n", 
				scriptVersion, docversion, title));
	}		

	@Override
	public void renderPage(Page page) throws Exception{				
		waterMarkforeGround = false;
		
		// Each page names its own paper, so paper size, orientation and margins are written again
		// for every page, ahead of its page marker.
		PaperInfo paper = reportStyle.getPaperInfo(page.paperInfo);
		
		String pageOrientation = ""; 
		
		if(paper.getLandScape()){		// 가로이면 HORIZONTAL, 아니면 VERTICAL
			pageOrientation = "HORIZONTAL";
		}else{
			pageOrientation = "VERTICAL";
		}
		
		// The size attribute is WIDTHxHEIGHT as returned for the arguments 2 and false. Margins
		// are written space-separated in left, top, right, bottom order.
		buffer.append(String.format("<PaperInfo name=\"%s\" size=\"%dx%d\" value=\"%d\" orientation=\"%s\" " +
				"margin=\"%d %d %d %d\"/>\n", paper.getPaperName(), 
				paper.getWidth(2, false), paper.getHeight(2, false),  paper.getDmPaperSize(), 
				pageOrientation, paper.getLeftMargin(), paper.getTopMargin(), paper.getRightMargin(), paper.getBottomMargin()));
		
		// currentPage comes from the Renderer base class.
		buffer.append(String.format("<Page number=\"%d\"/>\n",  currentPage));
							
		// Tables are converted in list order, and each one appends its own background draws, cells
		// and foreground draws.
		int tableCount = page.tableList.size();
		for(int i=0; i<tableCount; i++) {				
			convertTable(page.tableList.get(i));
		}
	}
	
	/**
	 * Emits one table in stacking order: drawings with a negative z-index first, then every
	 * occupied cell row by row, then the remaining drawings. Drawings are sorted by a zero-padded
	 * string key, so TreeMap's string order matches numeric order.
	 */
	private void convertTable(RenderTable table) throws Exception {
		List drawContainer = table.drawContainer;
		List cellContainer = table.cellContainer;
		List colPos = table.colPos;
		List rowPos = table.rowPos;
		
		//cell과 draw를 zIndex순으로 순서를 재정렬한다.
	   TreeMap beforeMap = new TreeMap();
	   TreeMap behindMap = new TreeMap();
	   
	   // Running counter that forms the tie-breaker half of each key. Draws with an equal z-index
	   // therefore keep their list order and never overwrite each other in the map.
	   int zIndexCount = 0;
	   
	   if(drawContainer != null) {
	    	 for(ListIterator i = drawContainer.listIterator(); i.hasNext(); ){
	    		RenderDraw draw = (RenderDraw)i.next();
	    		zIndexCount++;
	    		int zIndex = 0;
	    		//zIndex가 0보다 작으면 behindMap(cell 뒤), 아니면 beforeMap(cell 앞)에 넣는다.
					ObjectStyle oStyle = ((ReportStyleImpl)report.style).getObjectStyle(draw.style);
					// Default z-index by draw type: background images get -9, other images 10,
					// charts 20, barcodes 30 and everything else 40. A zIndex property on the draw
					// replaces the default.
					if(draw.type == 5) {		// 이미지
						if(((ImgStyle)oStyle).backGround)
							zIndex = -9;
						else
							zIndex = 10;
					}else if(draw.type == 6) {		// 차트
						zIndex = 20;
					}else if(draw.type == 7) {		// 바코드
						zIndex = 30;
					}else 
						zIndex = 40;
					
					// The property is parsed with Function.atoi, so a value such as "-3" moves the
					// draw behind the cells.
					String zIdx = getProperty("zIndex", draw.mapProperty);
					if(zIdx != null)
						zIndex = Function.atoi(zIdx); 
	    		// Negative values are stored as 99999 plus zIndex so the key stays five positive
	    		// digits. -9 becomes 99990 and -1 becomes 99998, so the more negative draw sorts
	    		// and is emitted first. For example, the third draw with zIndex -9 gets the key
	    		// "99990@00003".
	    		if(zIndex < 0){
	    			behindMap.put(String.format("%05d@%05d", 99999 + zIndex, zIndexCount), draw);
	    		}
	    		else{
	    			// Non-negative example: zIndex 10 on the first draw gives "00010@00001", which
	    			// sorts before a chart key starting "00020@".
	    			beforeMap.put(String.format("%05d@%05d", zIndex, zIndexCount), draw);
	    		}
	    	 }
	    }
		
		
	   // Background draws are written before any cell.
	   for(Iterator itr = behindMap.keySet().iterator(); itr.hasNext(); ) {	
			RenderDraw draw = (RenderDraw)behindMap.get(itr.next());
       convertObject(draw.left, draw.top, draw.width, draw.height, draw); 
	   }		
		
		// colPos and rowPos hold boundaries, so N+1 positions describe N columns or rows.
		int colCount = colPos.size() - 1;
		int rowCount = rowPos.size() - 1;
		
		for(int row = 0;row < rowCount;row++) {
			List cellList = (List)cellContainer.get(row);
			for(int col = 0;col < colCount;col++) {
				// Null entries are positions covered by a spanning cell and are skipped. The
				// spanning cell itself sits at its top-left position.
				RenderCell cell = (RenderCell)cellList.get(col);
				if(cell != null) {
					int left = ((Integer)colPos.get(col)).intValue();
					int top = ((Integer)rowPos.get(row)).intValue();
					// Size comes from the boundary just after the span. With colPos [0, 100, 250,
					// 400], a cell at col 0 with colSpan 2 has left 0 and width 250.
					int width = ((Integer)colPos.get(col + cell.colSpan)).intValue() - left; 
					int height = ((Integer)rowPos.get(row + cell.rowSpan)).intValue() - top; 
					convertObject(left, top, width, height,  cell);   							
				}
			}
		}					
		
    // Foreground draws come last, in ascending key order.
    for(Iterator itr = beforeMap.keySet().iterator(); itr.hasNext(); ) {	
    	RenderDraw draw = (RenderDraw)beforeMap.get(itr.next());
    	convertObject(draw.left, draw.top, draw.width, draw.height, draw);
    }	    						
	}
	
	/**
	 * draw와 cell이 공통으로 처리해야할 부분을 처리합니다.
	 */
	private void convertObject(int left, int top, int width, int height, Object obj) throws Exception {					
		// The span defaults of 1 apply to draws; only cells carry rowSpan and colSpan.
		int rs = 1;
		int cs = 1;		
		int pno = 0;
		
		int styleId = 0;
		List textlineList = null;
		Object value = null;		
		String objName = null;
		
		// Both object kinds expose the same fields, and anything that is not a RenderDraw is
		// treated as a RenderCell.
		if(obj instanceof RenderDraw) {
			styleId = ((RenderDraw)obj).style;
			textlineList = ((RenderDraw)obj).getTextLineInfo();
			value = ((RenderDraw)obj).value;
			objName = ((RenderDraw)obj).name;
		}
		else {
			styleId = ((RenderCell)obj).style;
			textlineList = ((RenderCell)obj).getTextLineInfo();
			value = ((RenderCell)obj).value;
			objName = ((RenderCell)obj).name;
			rs = ((RenderCell)obj).rowSpan;
			cs = ((RenderCell)obj).colSpan;					
		}
		
		ObjectStyle oStyle = ((ReportStyleImpl)report.style).getObjectStyle(styleId);		
		
		if(!oStyle.show)	// 보이지 않는 객체
			return;
		
		// The style type, not the object class, picks the branch: 5 image, 6 chart, 7 barcode, and
		// any value outside 0, 5, 6 and 7 takes the last branch for box, round box, circle or line
		// drawings.
		int type = oStyle.type;
		LinkInfo linkInfo = null;
				
		if(type == 0) {		// 셀
			CellStyle cellStyle = (CellStyle)oStyle;
			
			// link정보
			linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(cellStyle.linkInfo);			
			String rsStr = "";
			String csStr = "";
			
			// The rs and cs attributes are written only for spans above 1, so an unspanned cell
			// carries neither.
			if(rs > 1) 
				rsStr = String.format(" rs=\"%d\"", rs);				
			if(cs > 1) 
				csStr = String.format(" cs=\"%d\"", cs);				
			
			// text가 없으면 cell만 찍어냄
			if(textlineList == null || textlineList.isEmpty()) {
				buffer.append(String.format(
					"<CellObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\"%s%s/>\n"
					, left, top, width, height, "obj_style_"+styleId, objName, rsStr, csStr));					
			}else {
				// text tag 열기
				buffer.append(String.format("<CellObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\"%s%s>"
					, left, top, width, height, "obj_style_"+styleId, objName, rsStr, csStr));
				// Boxed numeric values are written bare inside the element, with no Text children
				// or character styling.
				if(value instanceof Integer || value instanceof Double || value instanceof Float || value instanceof Long) {
					buffer.append(value);					
				}
				else {
					// The cell's base character shape. Every span is compared against it, so only
					// the attributes that differ are written.
					CharShape charShape = ((ReportStyleImpl)report.style).getCharShape(cellStyle.charShape);
					for(int i = 0, size = textlineList.size();i < size;i++) {
						TextLineInfo textlineInfo = (TextLineInfo)textlineList.get(i);
						for(int j = 0, size2 = textlineInfo.getSpanInfoSize();j < size2;j++) {
							TextSpanInfo textSpan = textlineInfo.get(j);
							CharShape charShape2 = ((ReportStyleImpl)report.style).getCharShape(textSpan.getCharShape());
							StringBuilder styleString = new StringBuilder();
							// 기본 글자모양과 다른 속성만 비트 플래그로 받아 스타일 문자열에 기록
							int differenceFlag = charShape.getDifferenceFlag(charShape2);
							// The s attribute is a semicolon-separated list in a fixed order:
							// name, size, color, bold, italic, underline. A span that differs only
							// in size and bold, with height 12 and bold on, gives "fS:12pt;fB:1".
							if((differenceFlag & 0x01) == 0x01) {		// 글꼴
								styleString.append("fN:"+charShape2.fontface);
							}
							if((differenceFlag & 0x02) == 0x02) {		// 크기
								if(styleString.length() != 0)
									styleString.append(";");
								styleString.append("fS:"+charShape2.height+"pt");
							}
							if((differenceFlag & 0x04) == 0x04) {		// 색상
								if(styleString.length() != 0)
									styleString.append(";");
								styleString.append("fC:"+charShape2.fontColor);
							}
							if((differenceFlag & 0x08) == 0x08) {		// 굵게
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.bold)									
									styleString.append("fB:1");
								else
									styleString.append("fB:0");
							}
							if((differenceFlag & 0x10) == 0x10) {		// 기울임
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.italic)									
									styleString.append("fI:1");
								else
									styleString.append("fI:0");
							}
							if((differenceFlag & 0x20) == 0x20) {		// 밑줄
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.underline)									
									styleString.append("fU:1");
								else
									styleString.append("fU:0");
							}
							// A span identical to the base shape gets no s attribute. Text is
							// escaped for &, < and >, and & is replaced first so the entities
							// introduced afterwards are not escaped again.
							if(styleString.length() == 0)
							buffer.append(String.format("<Text xml:space=\"preserve\">%s</Text>", 
									textSpan.getText()
									.replaceAll("&", "&amp;")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;")));
							else
							buffer.append(String.format("<Text xml:space=\"preserve\" s=\"%s\">%s</Text>", styleString,
									textSpan.getText()
									.replaceAll("&", "&amp;")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;")));
						}
						// A line-feed marker separates consecutive lines, and it also follows the
						// last line when that line has lineFeed set.
						if(i < size - 1 || textlineInfo.lineFeed == true)
							buffer.append(String.format("<Text lft=\"1\"></Text>"));
					}
				}
				// text tag 닫기
				buffer.append("</CellObject>\n");									
			}
	  }
		else if(type == 5) {	// 이미지
				
			ImgStyle imgStyle = (ImgStyle)oStyle;
			// linkinfo를 가져옴
			linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(imgStyle.linkInfo);				
			
			// Image draws hold ImgData. Kind 3 means the value is raw bytes; any other kind is
			// written as text taken from toString.
			int imgKind = ((ImgData)((RenderDraw)obj).value).getKind();
			
			if(imgKind != 3){		// 바이너리가 아니면 이미지 경로를 기록
				String content = ((ImgData)((RenderDraw)obj).value).toString();
				
				if(imgKind == 0){
					// For kind 0 only, a params property is appended as a query string: content
					// "a.png" with params "x=1" becomes "a.png?x=1".
					String params = ((ImgData)((RenderDraw)obj).value).getProperty("params");		
					if(params != null)
						content += "?" + params;
				}
				
					buffer.append(String.format(
							"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">"
							+ "%s"
							+ "</DrawObject>\n"
							, left, top, width, height, "obj_style_" + styleId, objName, 
							content.replaceAll("&", "&amp;")
								.replaceAll("<", "&lt;")
								.replaceAll(">", "&gt;")
				));
			}else{		// 바이너리 이미지는 Base64로 기록
				
				// The bytes are embedded inline as Base64 text, so the XML grows by about a third
				// of the image size.
				String content = Base64.encodeBase64String((byte[])((ImgData)((RenderDraw)obj).value).getValue());
				
				buffer.append(String.format(
						"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">%s</DrawObject>\n"	
						, left, top, width, height, "obj_style_" + styleId, objName, content));				
				
			}

	  }
		else if(type == 6){		//차트타입
			//차트 관련 처리

			String content = Base64.encodeBase64String((byte[])((RenderDraw)obj).value);
			// Chart and barcode values are byte arrays written as Base64. They use the fixed
			// chart_style or barcode_style names that writeStyle appends after the numbered
			// styles, rather than obj_style_N.
			buffer.append(String.format(
					"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">%s</DrawObject>\n"	
					, left, top, width, height, "chart_style", objName, content));	
		}
		else if(type == 7){		//바코드타입
			//바코드 관련 처리

			String content = Base64.encodeBase64String((byte[])((RenderDraw)obj).value);
			buffer.append(String.format(
					"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">%s</DrawObject>\n"	
					, left, top, width, height, "barcode_style", objName, content));			
		}else {
			
			// lineObject가 아닐 때(사각형 or 원형)
			if(textlineList != null && !textlineList.isEmpty()) {
				// Drawings with text lines are written as an open element with Text children,
				// using the same span styling as cells.
				buffer.append(String.format(
					"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">"
					, left, top, width, height, "obj_style_"+styleId, objName));					
				if(value instanceof Integer || value instanceof Double || value instanceof Float || value instanceof Long) {
					buffer.append(value);					
				}
				else {						
					// The base shape and the link come from whichever of the box, round box or
					// circle styles the type selects.
					CharShape charShape = null;
					// text가 있을 때 (각: 박스, 원: 원그리기)
					if(type == 1) {		// 박스
						BoxStyle bs = (BoxStyle)oStyle;
						charShape = ((ReportStyleImpl)report.style).getCharShape(bs.charShape);
						linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(bs.linkInfo);
					}
					else if(type == 2) {		// 둥근 박스
						RoundBoxStyle rbs = (RoundBoxStyle)oStyle;
						charShape = ((ReportStyleImpl)report.style).getCharShape(rbs.charShape);
						linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(rbs.linkInfo);
					}
					else if(type == 3) {		// 원
						CircleStyle circleStyle = (CircleStyle)oStyle;
						charShape = ((ReportStyleImpl)report.style).getCharShape(circleStyle.charShape);
						linkInfo = ((ReportStyleImpl)report.style).getLinkInfo(circleStyle.linkInfo);					
					}

					for(int i = 0, size = textlineList.size();i < size;i++) {
						TextLineInfo textlineInfo = (TextLineInfo)textlineList.get(i);
						for(int j = 0, size2 = textlineInfo.getSpanInfoSize();j < size2;j++) {
							TextSpanInfo textSpan = textlineInfo.get(j);
							CharShape charShape2 = ((ReportStyleImpl)report.style).getCharShape(textSpan.getCharShape());
							StringBuilder styleString = new StringBuilder();
							// 기본 글자모양과 다른 속성만 비트 플래그로 받아 스타일 문자열에 기록
							int differenceFlag = charShape.getDifferenceFlag(charShape2);
							if((differenceFlag & 0x01) == 0x01) {		// 글꼴
								styleString.append("fN:"+charShape2.fontface);
							}
							if((differenceFlag & 0x02) == 0x02) {		// 크기
								if(styleString.length() != 0)
									styleString.append(";");
								styleString.append("fS:"+charShape2.height+"pt");
							}
							if((differenceFlag & 0x04) == 0x04) {		// 색상
								if(styleString.length() != 0)
									styleString.append(";");
								styleString.append("fC:"+charShape2.fontColor);
							}
							if((differenceFlag & 0x08) == 0x08) {		// 굵게
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.bold)									
									styleString.append("fB:1");
								else
									styleString.append("fB:0");
							}
							if((differenceFlag & 0x10) == 0x10) {		// 기울임
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.italic)									
									styleString.append("fI:1");
								else
									styleString.append("fI:0");
							}
							if((differenceFlag & 0x20) == 0x20) {		// 밑줄
								if(styleString.length() != 0)
									styleString.append(";");
								if(charShape2.underline)									
									styleString.append("fU:1");
								else
									styleString.append("fU:0");
							}
							if(styleString.length() == 0)
							buffer.append(String.format("<Text xml:space=\"preserve\">%s</Text>", 
									textSpan.getText()
									.replaceAll("&", "&amp;")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;")));
							else
							buffer.append(String.format("<Text xml:space=\"preserve\" s=\"%s\">%s</Text>", styleString,
									textSpan.getText()
									.replaceAll("&", "&amp;")
									.replaceAll("<", "&lt;")
									.replaceAll(">", "&gt;")));
						}
						if(i < size - 1 || textlineInfo.lineFeed == true)
							buffer.append(String.format("<Text lft=\"1\"></Text>"));
					}
				}
				// text tag 닫기
				buffer.append("</DrawObject>\n");					
				
			}else {	// draw 타입은 문자열
				// Without text lines, the draw value is taken as a String, and null is written as
				// an empty element body.
				String text = (String)((RenderDraw)obj).value;
				if(text == null) text="";
				
				buffer.append(String.format(
						"<DrawObject left=\"%d\" top=\"%d\" width=\"%d\" height=\"%d\" style=\"%s\" name=\"%s\">%s</DrawObject>\n", 
						left, top, width, height, "obj_style_"+styleId, objName, 
						text
							.replaceAll("&", "&amp;")
							.replaceAll("<", "&lt;")
							.replaceAll(">", "&gt;")));
			}
				
		}
		
		//link정보가 있는 경우
		if(linkInfo != null){
			// A Link element is written only for links of type web with a non-empty address; other
			// link types produce nothing here.
			if(!linkInfo.address.equals("")){			
				if(linkInfo.type.equals("web")){		//Link 종류, 웹, 리포트
					buffer.append("<Link objName=\""+objName+"\"");
					// Since type is already "web" at this point, this check always passes and type
					// is always written as 2.
					if(!linkInfo.type.equals(""))
						buffer.append(" type=\""+"2"+"\"");			//웹의 경우만.
					if(!linkInfo.address.equals(""))
						buffer.append(" url=\""+linkInfo.address+"\"");
					// Optional attributes are added only when non-empty. Target and title are
					// compared directly, while params also allows null.
					if(!linkInfo.target.equals(""))	
						buffer.append(" target=\""+linkInfo.target+"\""); 
					if(!linkInfo.title.equals(""))		 
						buffer.append(" title=\""+linkInfo.title+"\""); 
					if(linkInfo.params != null && !linkInfo.params.equals(""))		 
						buffer.append(" params=\""+linkInfo.params+"\""); 
					buffer.append("/>\n");
				}
			}
		}
	}
	
	
	/**
	 * Builds the StyleMappingTable: font faces, character shapes, paragraph shapes, border shapes
	 * and object styles, each with an id equal to its position in the report style, followed by
	 * the two fixed chart and barcode styles. The ids written here are the indices that page
	 * content and other style entries refer to.
	 */
	private String writeStyle() throws Exception{		
		//스타일: Draw시 따로 지정 안할 경우는 Default로 지정.
		//0번 default 		
		StringBuilder build = new StringBuilder();
		
		build.append("<StyleMappingTable>\n");
		build.append("<FontFaceList>\n");
				
		int size = ((ReportStyleImpl)report.style).getCharShapeSize();		
		// One FontFace is written per character shape, so the same face name can appear under
		// several ids.
		for(int i = 0;i < size;i++) {
			CharShape charShape = (CharShape)((ReportStyleImpl)report.style).getCharShape(i);							
			build.append(String.format("<FontFace id=\"%d\" name=\"%s\"/>\n", i, charShape.fontface));
		}
		
		build.append("</FontFaceList>\n");
		build.append("<CharShapeList>\n");

		size = ((ReportStyleImpl)report.style).getCharShapeSize();				
		for(int i = 0;i < size;i++) {
			CharShape charShape = (CharShape)((ReportStyleImpl)report.style).getCharShape(i);							
			
			StringBuilder tmp = new StringBuilder();
			// height and fontColor are written as raw integers. bold, underline and italic appear
			// only when true.
			tmp.append(
				String.format("<CharShape id=\"%d\" useHeight=\"y\" fontFace=\"%s\" height=\"%d\" fontColor=\"%d\""
					, i, charShape.fontface, charShape.height, charShape.fontColor));
			
			if(charShape.bold) {
				tmp.append(" bold=\"y\"");	
			}				
			if(charShape.underline) {
				tmp.append(" underline=\"y\"");
			}	
			if(charShape.italic) {
				tmp.append(" italic=\"y\"");
			}
			// A fontBkColor of -1 is omitted, and so is a rotation of 0.
			if(charShape.fontBkColor != -1){
				tmp.append(String.format(" fontBkColor=\"%d\"", charShape.fontBkColor));
			}
			if(charShape.rotation != 0){
				tmp.append(String.format(" rotation=\"%d\"", charShape.rotation));
			}
			tmp.append("/>\n");	
			build.append(tmp.toString());
		}

		build.append("</CharShapeList>\n");
		build.append("<ParaShapeList>\n");		
		
		size = ((ReportStyleImpl)report.style).getParaShapeSize();		
		for(int i = 0;i < size;i++) {
			ParaShape paraShape = (ParaShape)((ReportStyleImpl)report.style).getParaShape(i);							
						
			StringBuilder tmp = new StringBuilder();
			tmp.append(String.format("<ParaShape id=\"%d\"", i));
			
			// wordWrap 1 and 2 map to tr and xl, and align 1 and 2 map to center and right. Any
			// other value writes no attribute.
			if(paraShape.wordWrap == 1) {
				tmp.append(" wordWrap=\"tr\"");
			}
			else if(paraShape.wordWrap == 2) {
				tmp.append(" wordWrap=\"xl\"");
			}
			
			if(paraShape.align == 1) {
				tmp.append(" align=\"center\"");
			}
			else if(paraShape.align == 2) {
				tmp.append(" align=\"right\"");
			}			
			// Paragraph margins are comma-separated here, unlike the space-separated page margins.
			tmp.append(String.format(" margin=\"%d,%d,%d,%d\"", paraShape.leftMargin, paraShape.topMargin, paraShape.rightMargin, paraShape.bottomMargin));
			
			// A lineSpacing of 140 is left out. Any other value is written; for example, 160 gives
			// lineSpacing="160".
			if(paraShape.lineSpacing != 140) {
				tmp.append(String.format(" lineSpacing=\"%d\"", paraShape.lineSpacing));
			}
			
			// Every ParaShape carries pdww="1".
			tmp.append(" pdww=\"1\"");
			tmp.append("/>\n");	
			build.append(tmp.toString());
		}

		build.append("</ParaShapeList>\n");
		build.append("<BorderShapeList>\n");

		size = ((ReportStyleImpl)report.style).getBorderShapeSize();		
		for(int i = 0;i < size;i++) {
			BorderShape borderShape = (BorderShape)((ReportStyleImpl)report.style).getBorderShape(i);								
						
			StringBuilder tmp = new StringBuilder();
			tmp.append(String.format("<BorderShape id=\"%d\"", i));
			
			// Border type codes 1 to 5 and 8 map to names. Any other code, including 6 and 7,
			// writes no type attribute.
			if(borderShape.type == 1) {
				tmp.append(" type=\"solid\"");
			}
			else if(borderShape.type == 2) {
				tmp.append(" type=\"dash\"");
			}
			else if(borderShape.type == 3) {
				tmp.append(" type=\"dot\"");
			}
			else if(borderShape.type == 4) {
				tmp.append(" type=\"dashdot\"");
			}			
			else if(borderShape.type == 5) {
				tmp.append(" type=\"dashdotdot\"");
			}
			else if(borderShape.type == 8) {
				tmp.append(" type=\"doubleslim\"");
			}
			
			// A width of 0 and a color of 0 are omitted.
			if(borderShape.width != 0) {
				tmp.append(String.format(" width=\"%d\"", borderShape.width));
			}			
			if(borderShape.lineColor != 0) {
				tmp.append(String.format(" color=\"%d\"", borderShape.lineColor));
			}		

			tmp.append("/>\n");	
			build.append(tmp.toString());
		}
		
		build.append("</BorderShapeList>\n");
		build.append("<StyleList>\n");		

		// Each object style becomes obj_style_i, matching the obj_style_ plus styleId names
		// written in convertObject. Type 0 becomes CellObjectStyle and all other types
		// DrawObjectStyle.
		size = ((ReportStyleImpl)report.style).getObjectStyleSize();		
		for(int i = 0;i < size;i++) {
			ObjectStyle objStyle = (ObjectStyle)((ReportStyleImpl)report.style).getObjectStyle(i);				

			String styleStr = "";
			String charShape = "";
			String paraShape = "";
			String generalProperty = "";
			String vertAlign = "";
			String fillColor = "";
			String lineWrap = "";
			String transparent = "";
			String displayFit = "";
			String leftBorder = "";
			String topBorder = "";
			String rightBorder = "";
			String bottomBorder = "";
			String slashBorder = "";
			String bslashBorder = "";
			String border =  "";
			String borderShape =  "";
			String type = "";
			String bkColor = "";
			String arcSize =  "";
			String width = "";
			String height = "";
			String border2 = "";
			String slash = "";
			String pageOffset = "";
			String extra = "";
			String imgConstRate = "";
			String imgAlign = "";
			
			// 일반
			if(objStyle.type == 0) {						
				styleStr = String.format("CellObjectStyle name=\"obj_style_%d\"", i);				
			}
			else {
				styleStr = String.format("DrawObjectStyle name=\"obj_style_%d\"", i);				
			}
			
				
			// These defaults make an attribute drop out when the style kind does not set it: ids
			// 0, fill -1 and flags false.
			int charShapeId = 0;				
			int paraShapeId = 0;
			int vertAlignV = 0;
			int fillColorV = -1;
			boolean lineWrapV = false;
			int leftBorderV = 0;
			int topBorderV = 0;
			int rightBorderV = 0;
			int bottomBorderV = 0;
			int slashBorderV = 0;			
			int bslashBorderV = 0;
			
			int borderV = 0;
			boolean slashV = false;
			int arcSizeV = 0;
			boolean imgConstRateV = false;
			int imgAlignV = 0;
			
			// Cells and the three text-capable shapes read alignment, fill and wrap from a shared
			// GeneralProperty by index. Only cells have per-side and diagonal borders, lines add
			// slash, and images add aspect and alignment settings.
			if(objStyle.type == 0) {		// 셀
				CellStyle cellStyle = (CellStyle)objStyle;						
				
				charShapeId = cellStyle.charShape;
				paraShapeId = cellStyle.paraShape;
				
				GeneralProperty gp = (GeneralProperty)((ReportStyleImpl)report.style).getGeneralProperty((cellStyle.generalProperty));
				vertAlignV = gp.vertAlign;
				fillColorV = gp.fillColor;
				lineWrapV = gp.lineWrap;
				
				leftBorderV = cellStyle.leftBorder;
				rightBorderV = cellStyle.rightBorder;
				topBorderV = cellStyle.topBorder;
				bottomBorderV = cellStyle.bottomBorder;
				slashBorderV = cellStyle.slashBorder;				
				bslashBorderV = cellStyle.bslashBorder;	
			}
			else if(objStyle.type == 1) {		// 박스
				BoxStyle bs = (BoxStyle)objStyle;

				charShapeId = bs.charShape;
				paraShapeId = bs.paraShape;
				
				GeneralProperty gp = (GeneralProperty)((ReportStyleImpl)report.style).getGeneralProperty((bs.generalProperty));
				vertAlignV = gp.vertAlign;
				fillColorV = gp.fillColor;
				lineWrapV = gp.lineWrap;
				
				borderV = bs.border;		// border
			}
			else if(objStyle.type == 2) {		// 둥근 박스
				RoundBoxStyle rbs = (RoundBoxStyle)objStyle;

				charShapeId = rbs.charShape;
				paraShapeId = rbs.paraShape;
				
				GeneralProperty gp = (GeneralProperty)((ReportStyleImpl)report.style).getGeneralProperty((rbs.generalProperty));
				vertAlignV = gp.vertAlign;
				fillColorV = gp.fillColor;
				lineWrapV = gp.lineWrap;
				borderV = rbs.border;		// border
				arcSizeV = rbs.arcSize;
			}
			else if(objStyle.type == 3) {		// 원
				CircleStyle cs = (CircleStyle)objStyle;

				charShapeId = cs.charShape;
				paraShapeId = cs.paraShape;
				
				GeneralProperty gp = (GeneralProperty)((ReportStyleImpl)report.style).getGeneralProperty((cs.generalProperty));
				vertAlignV = gp.vertAlign;
				fillColorV = gp.fillColor;
				lineWrapV = gp.lineWrap;
				
				borderV = cs.border;				
			}
			else if(objStyle.type == 4){		// 선
				LineStyle cs = (LineStyle)objStyle;
					
					borderV = cs.border;		
					slashV = cs.slash;
			}
			else if(objStyle.type == 5){		// 이미지
				ImgStyle is = (ImgStyle)objStyle;
					
				borderV = is.border;		
				imgConstRateV = is.imgConstRate;
				imgAlignV = is.imgAlign;
			}
			
			if(charShapeId != 0)
				charShape = String.format(" charShape=\"%d\"", charShapeId);
			if(paraShapeId != 0)
				paraShape = String.format(" paraShape=\"%d\"", paraShapeId);
			
			// vertAlign 0 writes top and 2 writes bottom; any other value, including 1, writes
			// nothing.
			if(vertAlignV == 0)
				vertAlign = String.format(" vertAlign=\"top\"");
			else if(vertAlignV == 2)
				vertAlign = String.format(" vertAlign=\"bottom\"");
			
			if(fillColorV != -1)
				fillColor = String.format(" fillColor=\"%d\"", fillColorV);
			if(lineWrapV)
				lineWrap = " lineWrap=\"y\"";
			
			if(leftBorderV != 0)
				leftBorder = String.format(" leftBorder=\"%d\"", leftBorderV);
			if(topBorderV != 0)
				topBorder = String.format(" topBorder=\"%d\"", topBorderV);
			if(rightBorderV != 0)
				rightBorder = String.format(" rightBorder=\"%d\"", rightBorderV);
			if(bottomBorderV != 0)
				bottomBorder = String.format(" bottomBorder=\"%d\"", bottomBorderV);
			if(slashBorderV != 0)
				slashBorder = String.format(" slashBorder=\"%d\"", slashBorderV);			
			if(bslashBorderV != 0)
				bslashBorder = String.format(" bslashBorder=\"%d\"", bslashBorderV);
			
			// The border value is written as the borderShape attribute, which refers to a
			// BorderShape id.
			if(borderV != 0)
				borderShape = String.format(" borderShape=\"%d\"", borderV);
			if(slashV)
				slash = String.format(" slash=\"y\"");
		
			// Only draw styles carry a numeric type; an image style, for example, gets type="5".
			if(objStyle.type != 0)
				type = String.format(" type=\"%d\"", objStyle.type);
		
			if(arcSizeV != 0)
				arcSize = String.format(" arcSize=\"%d\"", arcSizeV);
			
			// imgAlign is written only alongside imgConstRate. Codes 0 to 8 run through the left,
			// center and right columns, each by top, middle and bottom rows, and any other code
			// falls back to center_middle.
			if(imgConstRateV){
				imgConstRate = " imgConstRate=\"y\"";
						
				if(imgAlignV == 0){
					imgAlign = " imgAlign=\"left_top\"";
				}else if(imgAlignV == 1){
					imgAlign = " imgAlign=\"left_middle\"";
				}else if(imgAlignV == 2){
					imgAlign = " imgAlign=\"left_bottom\"";
				}else if(imgAlignV == 3){
					imgAlign = " imgAlign=\"center_top\"";								
				}else if(imgAlignV == 4){
					imgAlign = " imgAlign=\"center_middle\"";								
				}else if(imgAlignV == 5){
					imgAlign = " imgAlign=\"center_bottom\"";	
				}else if(imgAlignV == 6){
					imgAlign = " imgAlign=\"right_top\"";								
				}else if(imgAlignV == 7){
					imgAlign = " imgAlign=\"right_middle\"";								
				}else if(imgAlignV == 8){
					imgAlign = " imgAlign=\"right_bottom\"";	
				}else{
					imgAlign = " imgAlign=\"center_middle\"";
				}
			}
			
			// Empty pieces contribute nothing, so the element holds only the attributes set above,
			// and each non-empty piece starts with its own space.
			build.append(String.format("<%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s%s/>\n",
					styleStr, charShape, paraShape, generalProperty, vertAlign, fillColor, lineWrap, transparent, displayFit, leftBorder, topBorder, rightBorder, bottomBorder, 
					slashBorder, bslashBorder, border, borderShape, type, bkColor, arcSize, width, height, border2, pageOffset, slash, extra, imgConstRate, imgAlign));
		}
		// Fixed styles referenced by chart and barcode draws; both use type 5 with inline binary
		// data.
		build.append("<DrawObjectStyle name=\"chart_style\" type=\"5\" binData=\"stream\" imageZIndex=\"10\"/>");
		build.append("<DrawObjectStyle name=\"barcode_style\" type=\"5\" binData=\"stream\" imageZIndex=\"10\"/>");		

		build.append("</StyleList>\n");
		// The BinDataList is written empty, because binary images are embedded in their draw
		// elements instead.
		build.append("<BinDataList>\n");
		build.append("</BinDataList>\n");
		build.append("</StyleMappingTable>\n");
		
		return build.toString();
	}
	
	/**
	 * Encodes an int as four bytes in the given order; 260 in little-endian gives the bytes 04 01
	 * 00 00.
	 */
	private byte[] intTobyte(int intval, ByteOrder bo){
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(bo);
		bb.putInt(intval);
		return bb.array();
		
	}	
	
	/**
	 * Replaces every space, including any inside the text, with a NUL char. Combined with %-260s
	 * padding this gives a fixed 260-char NUL-padded field for inputs up to 260 chars; longer
	 * inputs keep their own length.
	 */
	private String nullTerminate(String source){
		char[] obj = source.toCharArray();
		
		StringBuilder str = new StringBuilder();
		
		for(int i=0; i<obj.length; i++){
			if(obj[i] == ' ')
				obj[i] = '\0';
			str.append(obj[i]);
		}				
		return str.toString();
	}	
		
	/**
	 * Returns the string stored under name, or null when the map is null or empty or lacks the
	 * key. The value is cast to String.
	 */
	private String getProperty(String name, Map props) {
		if(props == null || props.isEmpty())
			return null;
		String value = (String)props.get(name); 
		return value != null ? value : null;			
	}	
	
	/**
	 * Finishes the XML, then builds the whole .ar5 binary in memory and writes it in a single
	 * call. It is invoked from close.
	 */
	@Override 
	public void renderTail() throws Exception {
		buffer.append(writeStyle());
		buffer.append("</AIReport>\n");	
		buffer.append("</AIDocument>\n");	
		
		// Both values go into the header: the type as four little-endian bytes, the key as its
		// length followed by its encrypted bytes.
		int encrptType = 100104;

		String encrptKey = "0000000000000000";
		
		AIEncryptor aiEnc = new AIEncryptor(0);
		
		ByteArrayOutputStream contentHeader = new ByteArrayOutputStream();
		
		try {   			
			// UTF-8 bytes of the complete XML. Its length, taken before encryption, is what the
			// header records.
			byte[] reportContent = buffer.toString().getBytes("UTF-8");
			byte[] key = encrptKey.getBytes("UTF-8");
					
			String vewierParam = "ViewerParam";
			
			StringBuilder reportparam_buffer = new StringBuilder();
			// The parameter string starts with script_type=1, and each entry is prefixed with a
			// space, giving " script_type=1 name=value ...".
			reportparam_buffer.append(" script_type=1");
			
			Enumeration<String> paramNames = manager.parameterDecoder.getParameterNamesEnum();
			
			for(;paramNames.hasMoreElements();){
				
				String paramName = paramNames.nextElement();
				
				// reportMode, reportParams and any parameter without a value are left out.
				if(paramName.equals("reportMode"))
					continue;
				if(paramName.equals("reportParams"))
					continue;
					
				String paramValue = manager.parameterDecoder.getParameter(paramName);
				
				if( paramValue == null)
					continue;
					
				// An init_mode value is replaced by a single letter plus an auth_no entry. An
				// unrecognized value drops the parameter entirely.
				if(paramName.equals("init_mode")){
						
					String init_mode = "";
					if( paramValue.equals("print_dialog"))
				        init_mode = "D";
				    else if(  paramValue.equals("print"))
				        init_mode = "R";
				    else if(  paramValue.equals("excel"))
				        init_mode = "E";
				    else if(  paramValue.equals("pdf"))
				        init_mode = "F";
				    else if(  paramValue.equals("html"))
				        init_mode = "H";
				    else if(  paramValue.equals("jungum"))
				        init_mode = "J";
				    else if(  paramValue.equals("hwp"))
				        init_mode = "W";
				    else if(  paramValue.equals("tif"))
				        init_mode = "T";
				    else if(  paramValue.equals("save"))
				        init_mode = "S";
				    else if(  paramValue.equals("view"))
				    		init_mode = "P";
				    else	
				    		continue;
					
				    reportparam_buffer.append(" ");
					reportparam_buffer.append(paramName);
					reportparam_buffer.append("=");
					reportparam_buffer.append(init_mode);
	    			reportparam_buffer.append(" ");
					reportparam_buffer.append("auth_no");
					reportparam_buffer.append("=");
					
					// auth_no is 5927 plus the first byte of the letter in EUC-KR. For print, the
					// letter R is byte 82, which gives auth_no=6009.
					reportparam_buffer.append(Integer.toString(5927 + init_mode.getBytes("euc-kr")[0]));
						
				}
				else{
					reportparam_buffer.append(" ");
					reportparam_buffer.append(paramName);
					reportparam_buffer.append("=");
					reportparam_buffer.append(paramValue);
				}
					
			}
			
			// The literal ViewerParam padded to 260 chars with NULs: 11 letters followed by 249
			// NULs.
			String viewerParam = nullTerminate(String.format("%-260s", vewierParam));
			String reportParam = reportparam_buffer.toString();
			// Data-source name: the last segment of the servlet path with every jsp changed to
			// txt, so /reports/sales.jsp becomes sales.txt. It is then padded like the viewer
			// field.
			String ds_filename = manager.request.getServletPath();
			ds_filename = ds_filename.split("/")[ds_filename.split("/").length-1];
			ds_filename = ds_filename.replaceAll("jsp", "txt");
			ds_filename = nullTerminate(String.format("%-260s", ds_filename));						
			
			//writing header to stream.
			contentHeader.write(intTobyte(encrptType, ByteOrder.LITTLE_ENDIAN));
			// Header order: type, key length, encrypted key, viewer field, parameter length,
			// parameters, encrypted data-source field, content length, encrypted content. All
			// lengths are little-endian ints, and the parameters are written unencrypted.
			contentHeader.write(intTobyte(key.length, ByteOrder.LITTLE_ENDIAN));
			contentHeader.write(aiEnc.encrypt(key));
			contentHeader.write(viewerParam.getBytes("UTF-8"));
			byte[] tmpData = reportParam.getBytes("UTF-8");
			contentHeader.write(intTobyte(tmpData.length, ByteOrder.LITTLE_ENDIAN));
			contentHeader.write(tmpData);
			contentHeader.write(aiEnc.encryptAr5(ds_filename.getBytes("UTF-8")));
			contentHeader.write(intTobyte(reportContent.length, ByteOrder.LITTLE_ENDIAN));
			contentHeader.write(aiEnc.encrypt( reportContent));
			
			
			//compress
			if(contentCompress == true && serverSaved == false){
				manager.response.reset();
			  manager.response.setContentType("application/octet-stream");
		   	compressOut = new ContentCompressWriter(false, manager.response, null);
		   	compressOut.write(contentHeader.toByteArray());       	
		    compressOut.close();
		    return;
			}
			
			writer.write(contentHeader.toByteArray());
    		
		}catch(Exception e){
			// Any failure is rethrown wrapped in a plain Exception, with the original as its
			// cause.
			throw new Exception(e);
		}		
	}	
	
	/**
	 * Writes the tail and always closes the writer, even when renderTail throws.
	 */
	@Override
	public void close(boolean writeFailed) throws Exception {
		try {
			renderTail();
		}
		finally {
			writer.close();
		}
	}

	/**
	 * Writes the string directly to the writer, outside the buffered XML and the binary header.
	 */
	@Override
	public void renderTest(String string) throws Exception {
		writer.write(string);			
	}
}
