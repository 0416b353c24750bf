/*
 * Renders a report as one HTML page in which each render table becomes a browser-side spreadsheet
 * grid, fed by generated JavaScript data. The constructor reads request parameters and server
 * config. The renderer lifecycle then calls renderHeader for the head, overlays, optional menubar
 * and opening report divs; renderPage once per page; and close, whose footer closes those divs and
 * emits the print and export parameter scripts. Most writers reset and refill one shared
 * StringBuilder, buffer, so convertTable, writeCellStyle and convertCell must append in sequence
 * before each flush. The footer reads pageWidth and pageHeight as left by the last rendered page.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BorderShape;
import valtator.report.binder.CellStyle;
import valtator.report.binder.CharShape;
import valtator.report.binder.GeneralProperty;
import valtator.report.binder.LinkInfo;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.PaperInfo;
import valtator.report.binder.ParaShape;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.binder.SpreadJSStyle;
import valtator.report.binder.SpreadJSTableStyle;
import valtator.report.impl.ReportImpl;
import valtator.report.util.Function;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.FastDateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.SortedMap;

/**
 * SpreadJSViewer class.<br>
 */

public class SpreadJSViewer extends Renderer {
	private final boolean ie78 = false;
	/**
	 * True only when the embedXtab request parameter is exactly "false"; it is also the default
	 * for showMenubar and adds class 'top' to the report divs and an auto side margin to the
	 * menubar.
	 */
	private boolean standAlone = false;

	private boolean showMenubar;
	private boolean useFullWidth;
	final private String licenseKey;

	/**
	 * Page size from PaperInfo at scale 1, in the 72-per-inch units that toPixel converts; each
	 * renderPage call overwrites these values.
	 */
	private int pageHeight;
	private int pageWidth;
	/**
	 * Post-incremented counters that give each page div ("aip1", "aip2", ...) and each grid
	 * ("xtab1", ...) an id that is unique within the document.
	 */
	private int pageID=1;
	private int xtabID=1;
	/**
	 * Shared scratch buffer: writeHead, startBody, writeMenu, writeFoot and the table writers each
	 * clear it with setLength(0) before use, except where a callee deliberately keeps appending to
	 * it.
	 */
	private StringBuilder buffer = new StringBuilder(2048);
	
	final private ReportImpl report;
	final private ReportStyleImpl styleInfo;
	final private ContentWriter writer;
	final private ReportManager manager;
	final private AILogger logger;
	
	/**
	 * Per-table state set by convertTable and read by convertCell for every cell of that table.
	 */
	private boolean isXtab;
	private boolean hasFilteringColumn;
	private boolean[] writeRawData;
	/**
	 * Document-wide flags, never reset, so each filter dialog and the function script is written
	 * at most once even when several tables filter.
	 */
	private boolean wroteFilterContentString, wroteFilterContentNumber, wroteFilterContentDate, wroteFunctionJS;


	//--------------------------------------------------
	////////////////////////////////////////////////////
	/**
	 * SpreadJSViewer constructor.
	 *
	 * @param report AI 레포트 객체 
	 * @param writer 컨텐츠의 출력에 사용하는 Writer
	 * @param manager Rendering을 위한 권한별 AI 레포트 Manager 객체
	 *
	 * @exception IOException 응답 초기화 중 발생하는 IO 에러
	 */
	public SpreadJSViewer(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException {
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		this.styleInfo = (ReportStyleImpl)report.style;
		logger = manager.server.getAILogger("SpreadJSViewer");

		//	xtab embedding check
		if("false".equals(manager.parameterDecoder.getParameter("embedXtab")))
			standAlone = true;

		// The menubar defaults to the standAlone setting; xtabMenubar overrides it only with
		// exactly "true" or "false", and any other value keeps the default.
		showMenubar = standAlone;
		String param = manager.parameterDecoder.getParameter("xtabMenubar");
		if(param != null)
		{
			if("true".equals(param))
				showMenubar = true;
			else if("false".equals(param))
				showMenubar = false;
		}
		
		if("true".equals(manager.parameterDecoder.getParameter("xtabFullWidth")))
			useFullWidth = true;
		
		// An empty license key is treated like an absent one, so no LicenseKey assignment is
		// emitted in the load handler.
		param = manager.server.serverConfig.getProperty("xtab.licenseKey");
		if(param != null && param.isEmpty() == false)
			licenseKey = param;
		else
			licenseKey = null;
		
		// The content type must be set and the response initialised before any writer.write call
		// made by the render methods.
		writer.setTextContentType("text/html", null);
		writer.initResponse();
	}

	//--------------------------------------------------
	////////////////////////////////////////////////////
	/**
	 * Report Header를 출력하는 함수
	 *
	 * @exception Exception Exception objects
	 */
	@Override
	public void renderHeader() throws Exception {
		//	Header가 출력되면, XTab을 위한 head를 작성한다.
		writeHead();		
		// writeHead closes the head element, so the body markup must come after it.
		startBody();
	}

	//--------------------------------------------------
	////////////////////////////////////////////////////
	/**
	 * 모든 Component들을 페이지에 출력하는 함수
	 *
	 * @param page 페이지 Data를 가지고 있는 Page 객체
	 * @exception Exception
	 */

	@Override
	public void renderPage(Page page) throws Exception {
		
		// Rendering positions must be computed before the paper size and table boundaries below
		// are read.
		page.calculateRenderingPos(styleInfo);

		PaperInfo paperInfo = styleInfo.getPaperInfo(page.getPaperInfo());
		// Example: a width of 595 units becomes round(595*96/72) = 793 px when toPixel is applied.
		pageHeight = (int)paperInfo.getHeight(1, true);
		pageWidth = (int)paperInfo.getWidth(1, true);

		String id = "aip"+pageID++;
		
		writer.write("<div id='");
		writer.write(id);
		writer.write("' style='width:");
		
		writer.write(toPixel(pageWidth)+"px;'>\n");

		int pageTop = 0;
		// Tables are arranged first so that tableList is iterated in render order.
		page.arrangeRenderTable();
		for (RenderTable target : page.tableList) {
			convertTable(pageTop, target);
			
			// Each table receives the bottom boundary of the table before it, starting from 0.
			pageTop = target.getBoundaryBottom();
		}
		
		writer.write("</div><!-- end of page-div -->\n");
	}

	@Override
	public void renderTail() throws Exception {
	}

	@Override
	public void close(boolean writeFooter) throws Exception {
		// The writer is closed in finally so the response ends even when writing the footer
		// throws.
		try {
			if(writeFooter)
				writeFoot();
		}
		finally {
			writer.close();
		}
	}

	@Override
	public void renderTest(String msg) throws Exception {
	}
	
	/**
	 * Emits one grid: a container div, a config object and context-menu CSS script, then a
	 * metadata object and per-row cell arrays built in the global xz. A window load handler
	 * finally hands these to aiXtabLoader.createBinder. Only crosstab tables get SpreadJS styles,
	 * frozen headers and filtering.
	 */
	private void convertTable(int pageMarginTop, RenderTable target) throws Exception {
			
			// Table type 4 marks a crosstab; every other type renders as a plain grid with an
			// empty config and no filtering.
			isXtab = target.tableType == 4;
			List rowlist = target.cellContainer;
			List xList = target.colPos;
			List yList = target.rowPos;
			String tableName = target.tableName;

			SpreadJSStyle xtabStyle = null;
			SpreadJSTableStyle tableStyle = null;
			
			if(isXtab == true)
			{
				xtabStyle = styleInfo.getSpreadJSStyle();
				tableStyle = styleInfo.getSpreadJSTableStyle(tableName);
			}

			hasFilteringColumn = false;
			int filterRowFieldCnt = 0;
			int[] filterColIndex = null;
			String[] filterColType = null;
			SortedMap<Integer, String> filterInfo = null;
			SortedMap<Integer, String[]> filterLabel = null;
			String[][] filterLabelInfo = null;
			writeRawData = null;
			
			int frozenRowCnt = 0, frozenColCnt = 0;
			int valueHDPos = -1;	//	-1 is not exist, 0 is top, 1 is left
			if(isXtab == true)
			{
				filterInfo = tableStyle.mapFilteringField;
				filterLabel = tableStyle.mapFilteringExcludedItem;
				
				// Column headers freeze rows and row headers freeze columns. Example: colHeaderCnt
				// 2 and rowHeaderCnt 3 freeze 2 rows and 3 columns.
				frozenRowCnt = target.colHeaderCnt;
				frozenColCnt = target.rowHeaderCnt;
				filterRowFieldCnt = tableStyle.rowFieldCnt;
				
				// A value-header position is emitted only when the style's field counts disagree
				// with the header counts. Example: rowFieldCnt 2 with 3 row headers gives 2 < 3,
				// so 0; rowFieldCnt 2 with 2 row headers but mismatched column counts gives 1.
				if(tableStyle.rowFieldCnt != frozenColCnt || tableStyle.colFieldCnt != frozenRowCnt)
					valueHDPos = tableStyle.rowFieldCnt < frozenColCnt ? 0 : 1;
				
				if(filterInfo != null)
					hasFilteringColumn = true;
			}
			
			// Despite its name, this is the script directory that xtabFunction.js is loaded from.
			String cssUri = manager.server.viewerURI+"common/js/";
			
			//	create Columns and rows of current table
			//	this value is for iteration of cells of table
			final int tableColCount = xList.size()-1;
			final int tableRowCount = yList.size()-1;
			target.getBoundaryLeft();
			target.getBoundaryTop();
			
			//	Filtering 정보 생성
			if(hasFilteringColumn)
			{
				// The filter function script is loaded lazily, only by the first table that
				// filters.
				if(wroteFunctionJS == false)
				{
					writer.write("<script type='text/javascript' charset='utf-8' src='");
					writer.write(cssUri);
					writer.write("xtabFunction.js'></script>\n");
					wroteFunctionJS = true;
				}
					
				//	build filter from filtering informations
				int filterCnt = filterInfo.size();
				filterColIndex = new int[filterCnt];
				filterColType = new String[filterCnt];
				filterLabelInfo = new String[filterCnt][];
				
				// Indexed by filter column key, so every key in mapFilteringField must be below
				// tableColCount.
				writeRawData = new boolean[tableColCount];
				
				int idx=0;
				for(Map.Entry<Integer, String> entry : filterInfo.entrySet())
				{
					//	get a column index on start value of filtering information
					filterColIndex[idx] = entry.getKey();
					
					//	get a column type for filtering.
					filterColType[idx] = entry.getValue();
					
					// STRING columns only need the string dialog. NUMBER columns also mark the
					// column so convertCell emits raw values. Any other type gets neither.
					if("STRING".equals(filterColType[idx]))
					{
						if(wroteFilterContentString == false)
						{
							writeFilterContentString();
							wroteFilterContentString = true;
						}
					}
					else if("NUMBER".equals(filterColType[idx]))
					{
						writeRawData[filterColIndex[idx]] = true;
						if(wroteFilterContentNumber == false)
						{
							writeFilterContentNumber();
							wroteFilterContentNumber = true;
						}
					}
					
					//	get data for sumText
					filterLabelInfo[idx] = filterLabel.get(filterColIndex[idx]);
					// A column with no excluded-item labels gets an empty array, so sumTexts still
					// holds one entry per filter column.
					if(filterLabelInfo[idx] == null)
						filterLabelInfo[idx] = new String[0];
					idx++;
				}
			}
		
			int tableMargin = 3;
			String tableBorderColor = "#9999ff";
			if(xtabStyle != null)
			{
				tableMargin = xtabStyle.margin;
				tableBorderColor = xtabStyle.borderColor;
			}
			
			writer.write("<div class='xtcontainer' style='margin:"+tableMargin+"px; border-color:"+tableBorderColor+";'>\n");
			
			// Example: an 793 px page with margin 3 gives 793 - 6 - 3 = 784 px.
			int tmpWidth = toPixel(pageWidth)-tableMargin*2;
			tmpWidth -= 3;	//	table의 오른쪽 border 폭만큼 줄임
			
			String tableWidth = tmpWidth+"px";
			String tableID = "xtab"+xtabID++;
			writer.write("<div id='"+tableID+"'");
			
			writer.write(" style='width:"+tableWidth+";'");
			
			writer.write("></div>\n");
			
			writer.write("<script type='text/javascript'>\n");
			writer.write("    var config_"+tableID+" = {\n");
			if(isXtab)
			{
				// Style colours are inserted raw between single quotes, so they must not contain
				// quotes.
				buffer.setLength(0);
				buffer.append("        selectionBorderColor:'").append(tableStyle.selectionBorderColor).append("',\n");
				buffer.append("        selectionBackColor:'").append(tableStyle.selectionBackColor).append("',\n");
				buffer.append("        gridLineColor:'").append(tableStyle.gridLineColor).append("',\n");
				buffer.append("        frozenLineColor:'").append(tableStyle.frozenLineColor).append("'");
				if(tableStyle.rowHeaderVisible == false)
					buffer.append(",\n        rowHeaderVisible:false");
				if(tableStyle.columnHeaderVisible == false)
					buffer.append(",\n        columnHeaderVisible:false");
				buffer.append('\n');
				
				writer.write(buffer.toString());
			}
			writer.write("    };\n");
			
			String contextMenuFontFamily = "맑은 고딕";
			String contextMenuFontSize = "13px";
			
			if(xtabStyle != null)
			{
				contextMenuFontFamily = xtabStyle.contextFontName;
				contextMenuFontSize = xtabStyle.contextFontSize;
			}
			
			// The CSS class is prefixed with the table id, e.g. ".xtab1-context-menu {...}", so
			// tables with different context-menu fonts do not clash.
			writer.write("    var css_"+tableID+" = \"");
			
			String stylesheet = ".";
			stylesheet += tableID + "-context-menu {font-family:'"+contextMenuFontFamily;
			stylesheet += "',Arial,sans-serif;";
			stylesheet += "font-size:"+contextMenuFontSize+";}";
			
			writer.write(stylesheet+"\";\n");
			
			writer.write("    appendStyleElement(css_"+tableID+");\n");
			writer.write("</script>\n");
			
			buffer.setLength(0);
			buffer.append("<script type='text/javascript'>\n");
			// Metadata for the binder: the grid size, frozen counts, column widths in pixels and
			// every cell style, optionally followed by filter options.
			buffer.append("    var ").append(tableID).append("_meta = {\n");
			buffer.append("        encVersion: 100,\n");
			buffer.append("        rows: ").append(tableRowCount).append(", cols: ").append(tableColCount).append(",\n");	//	실제의 행 개수를 매개변수로..
			buffer.append("        frozenRows: ").append(frozenRowCnt).append(", frozenCols: ").append(frozenColCnt).append(",\n");
			if(valueHDPos != -1)
				buffer.append("        valueHDPos: ").append(valueHDPos).append(",\n");
			buffer.append("        colWidths: [");
			for(int i=0;i<tableColCount;i++)
			{
				if(i>0) buffer.append(',');
				// Each width is the pixel difference of adjacent boundaries. Example: 50 units
				// become 67 px and 70 units become 93 px.
				buffer.append(toPixel((Integer)xList.get(i+1)-((Integer)xList.get(i))));
			}
			buffer.append("],\n");
			buffer.append("        cellStyles: [");
			
			// Appends every object style of the report, not only those of this table, so a cell's
			// s: index can point directly into the cellStyles array.
			writeCellStyle(isXtab);
			
			buffer.append(']');
			
			if(hasFilteringColumn)
			{
				buffer.append(",\n        filterOpt: {");
				// indexes, types and sumTexts are parallel arrays in ascending column key order,
				// because filterInfo is a SortedMap.
				buffer.append("rowFields:").append(filterRowFieldCnt).append(",indexes:[");
				for(int i=0;i<filterColIndex.length;i++)
				{
					if(i>0) buffer.append(',');
					buffer.append(filterColIndex[i]);
				}
				buffer.append("],types:[");
				for(int j=0;j<filterColType.length;j++)
				{
					if(j>0) buffer.append(',');
					buffer.append("'").append(filterColType[j]).append("'");
				}
				buffer.append("],sumTexts:[");
				for(int k=0;k<filterLabelInfo.length;k++)
				{
					if(k>0) buffer.append(',');
					buffer.append('[');
					for(int l=0;l<filterLabelInfo[k].length;l++)
					{
						if(l>0) buffer.append(',');
						// Backslashes are doubled before quotes are escaped, so the backslashes
						// added for quotes are not doubled again.
						buffer.append("'").append(filterLabelInfo[k][l].replace("\\", "\\\\").replace("'", "\\'")).append("'");
					}
					buffer.append(']');
				}
				buffer.append("]}");
			}
			buffer.append("\n    };\n");
			// xz is the global declared in writeHead; it is reused by every table, handed to
			// window[tableID] and then set to null.
			buffer.append("    xz = new Array(").append(tableRowCount).append(");\n");
			
			writer.write(buffer.toString());
			
	        // Each row is flushed on its own, so buffer never holds more than one row of cells.
	        for(int j=0;j<tableRowCount;j++)
	        {
				buffer.setLength(0);	//	clear string buffer
	        	
	        	List<RenderCell> row = (List<RenderCell>)rowlist.get(j);
	        	buffer.append("xz[").append(j).append("] = [");
	        	int cCount = 0;			//	count for comma(',')
	        	boolean isNewLine = true;
	        	
	        	for(int i=0;i<tableColCount;i++)
	        	{
	        		RenderCell cell = (RenderCell)row.get(i);
	        		// Null entries are skipped, so a row array can hold fewer objects than
	        		// tableColCount; the i: field carries each cell's real position.
	        		if(cell == null) continue;
	        		if(cCount>0) buffer.append(',');
	        		++cCount;
	        		buffer.append('{');
	        		// The row height goes only on the first non-null cell; a row whose cells are
	        		// all null emits an empty array with no height.
	        		if(isNewLine)
	        		{
	        			//	행의 첫 셀에만 행 높이를 기록
	        			int yHeight = (Integer)yList.get(j+1)-((Integer)yList.get(j));
	        			// Example: rowPos 100 and 118 give an 18-unit height, which becomes rh:24.
	        			buffer.append("rh:" + toPixel(yHeight)).append(',');
	        			isNewLine = false;
	        		}
	        		
	        		convertCell(cell, j, i);
	        		
	        		buffer.append('}');
	        	}
	        	buffer.append("];\n");
	        	
	        	writer.write(buffer.toString());
	        }
	        
	        String df_licenseKey = "";
	        if(licenseKey != null)
	        	df_licenseKey = "        GC.Spread.Sheets.LicenseKey = \""+licenseKey+"\";\n";

	        // The data array is published under window[tableID] before xz is cleared. The binder
	        // is created on window load, after all scripts have arrived, and config and meta are
	        // then nulled so the page can release them.
	        writer.write(new StringBuilder()
		      	.append("    window.").append(tableID).append(" = xz;\n")
		      	.append("    xz = null;\n")
		      	.append("    $(window).on('load', function() {\n")
		      	.append(df_licenseKey)
	        	.append("        aiXtabLoader.createBinder('").append(tableID).append("', ").append(tableID).append("_meta, ")
        		.append("window.").append(tableID).append(", config_").append(tableID).append(");\n")
        		.append("        syncHDViewImage(config_").append(tableID).append(");\n")
        		.append("        config_").append(tableID).append(" = ").append(tableID).append("_meta = null;\n")
        		.append("    });\n")
        		.append("</script>\n").toString());		
			
			writer.write("</div><!-- end of aiTable -->\n");
	}
	

	/**
	 * Appends the fields of one cell object that convertTable has already opened. The id string is
	 * 'row,col' plus ',rowSpan,colSpan' when the cell spans. Example: a cell at row 2, column 3
	 * spanning 2 rows gives i:'2,3,2,1'.
	 */
	private void convertCell(RenderCell cell, int row, int col) {
		buffer.append("i:'");
		buffer.append(row).append(',').append(col);
		if(cell.rowSpan > 1 || cell.colSpan > 1)
			buffer.append(',').append(cell.rowSpan).append(',').append(cell.colSpan);
		buffer.append("'");
		buffer.append(",s:").append(cell.style);
		
		CellStyle style = (CellStyle) styleInfo.getObjectStyle(cell.style);
		// A hidden style keeps only the position and style index; text, raw value and link are all
		// omitted.
		if(style.show == false) return;
		
		
		List<TextLineInfo> textInfo = cell.getTextLineInfo();
		if(textInfo != null && textInfo.isEmpty() == false)
		{
			buffer.append(",t:'");
        	int tlSize = textInfo.size();
        	for(int k=0;k<tlSize;k++)
        	{
        		TextLineInfo lineInfo = (TextLineInfo)textInfo.get(k);
        		int itemLen = lineInfo.getSpanInfoSize();
        		
        		for(int l=0;l<itemLen;l++)
        		{
        			TextSpanInfo itemInfo = lineInfo.get(l);
            		String itemStr = itemInfo.getText();
            		//	backslash, quot('), '<' 처리
        			itemStr = itemStr.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
        			buffer.append(itemStr);
        		}
        		// A line feed is written as the two characters \n, so the string literal stays on
        		// one source line.
        		if(lineInfo.lineFeed)
        			buffer.append("\\n");
        	} 
        	buffer.append("'");
		}
		
		// Raw values are written only for NUMBER filter columns. String values become the marker
		// 'S', and other values are written unquoted through toString.
		if(hasFilteringColumn && writeRawData[col] && cell.value != null)
		{
			if(cell.value instanceof String)
				buffer.append(",v:'S'");
			else
				buffer.append(",v:").append(cell.value.toString());
		}
		
		if(style.linkInfo != 0)
		{
			//	Link Info 부분 추가
			LinkInfo linkInfo = styleInfo.getLinkInfo(style.linkInfo);
			// A link with an empty address is dropped. Otherwise lk is [type, 0 for target _blank
			// or 1 for any other target, escaped title, address].
			if(linkInfo.address.equals("")==false)
			{
				buffer.append(",lk:[");
				buffer.append('\'').append(linkInfo.type).append("',");
				if("_blank".equals(linkInfo.target))
					buffer.append("0,'");
				else
					buffer.append("1,'");
				buffer.append(linkInfo.title.replace("\\", "\\\\").replace("'", "\\'")).append("','");
				buffer.append(linkInfo.address).append("']");
			}
		}		    		
	}
	
	//--------------------------------------------------
	////////////////////////////////////////////////////
	/**
	 * 모든 Object Style을 cellStyles 배열 항목으로 buffer에 기록하는 함수
	 *
	 * @param isXtab XTab 테이블 여부
	 */
	private void writeCellStyle(boolean isXtab) {
		
		// Index 0 gets an empty placeholder so that array positions match style numbers. Non-cell
		// styles (type not 0) are emitted as {} for the same reason.
		boolean isFirst = true;
        final int styleNum = styleInfo.getObjectStyleSize();
        for(int i=0;i<styleNum;i++)
        {
        	ObjectStyle os = styleInfo.getObjectStyle(i);
        	if(isFirst)
        	{	
        		/*	첫 번째 스타일은 배열의 구성에 필요한 빈 스타일만 넣는다.	*/
        	
        		buffer.append("{}");
        		isFirst = false;
        	}
        	else
        	{
        		buffer.append(',');		        	
	        	buffer.append('{');

	        	if(os.type == 0)
	        	{
	        		CellStyle cs = (CellStyle)os;
	        		CharShape charInfo = styleInfo.getCharShape(cs.charShape);
	        		ParaShape paraInfo = styleInfo.getParaShape(cs.paraShape);
	        		GeneralProperty genInfo = styleInfo.getGeneralProperty(cs.generalProperty);
	        		buffer.append("ft: \"");
	        		if(charInfo.italic)
	        			buffer.append("italic ");
	        		if(charInfo.bold)
	        			buffer.append("bold ");
	        		// The font string follows the CSS font shorthand. Example: an italic, bold,
	        		// 12-high face gives "italic bold 12px 'face'".
	        		buffer.append(charInfo.height).append("px '");
	        		buffer.append(charInfo.fontface).append("'\"");
	        		//	Font Color 적용	( 검은색 일경우는 적용하지 않음. )
	        		if(charInfo.fontColor != 0)
	        			buffer.append(", fc: '").append(Function.getRGBString(charInfo.fontColor)).append("'");
	       		
	        		buffer.append(", aln: [");
	        		// aln pairs the paragraph alignment with the vertical alignment as raw numeric
	        		// codes.
	        		buffer.append(paraInfo.align).append(',').append(genInfo.vertAlign);
	        		buffer.append(']');
	        		//	padding 추가
	        		if(paraInfo.leftMargin != 0 || paraInfo.rightMargin != 0)
	        		{
	        			buffer.append(", pd: [");
	        			buffer.append(paraInfo.leftMargin).append(',').append(paraInfo.rightMargin);
	        			buffer.append(']');
	        		}
	        		// A fillColor of -1 means no fill, so bc is omitted.
	        		if(genInfo.fillColor != -1)
	        			buffer.append(", bc: '").append(Function.getRGBString(genInfo.fillColor)).append("'");

					//	Border 적용
	        		BorderShape bs[] = {styleInfo.getBorderShape(cs.topBorder), styleInfo.getBorderShape(cs.rightBorder), styleInfo.getBorderShape(cs.bottomBorder), styleInfo.getBorderShape(cs.leftBorder)};
	    			buffer.append(", bdr: [");
	    			for(int k=0;k<bs.length;k++)
	    			{
	    				BorderShape item = bs[k];
	    				if(k>0) buffer.append(',');
	    				// Type 1, width 0 or 1 and colour 0 collapses to an empty array. Example:
	    				// type 1, width 2, colour 0 instead gives [1,2,''].
	    				if(item.type == 1 && (item.width == 0 || item.width == 1) && item.lineColor == 0)
	    					buffer.append("[]");
	    				else
	    				{
	    					buffer.append('[');
	    					buffer.append(item.type).append(',');
	    					buffer.append(item.width).append(',');
	    					if(item.lineColor == 0)
		    					buffer.append("''");
	    					else
	    						buffer.append("'").append(Function.getRGBString(item.lineColor)).append("'");
	    					buffer.append(']');
	    				}	
	    			}
	    			buffer.append(']');
	        	}
        		
        		buffer.append('}');
        	}
        }
	}
	
	/**
	 * Writes the hidden dialog used to filter string columns. Its form, list and text field ids
	 * are passed to onFDConditionClick: true for the list-based radios (values 1 and 2) and false
	 * for the text-based ones (3 and 4).
	 */
	private void writeFilterContentString() throws IOException {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("<div id='filter-dialog-string' title='선택값이나 특정값으로 행 필터링' style='display:none;'>\n");
		buffer.append("<form id='f-d-s-form'>\n");
		buffer.append("<table style='width:300px;height:52px;'>\n");
		buffer.append("  <col style='width:150px;'>\n");
		buffer.append("  <col style='width:70px;'>\n");
		buffer.append("  <col style='width:70px;'>\n");
		buffer.append("  <tr style='height:25px;'>\n");
		buffer.append("    <td><select id='rflist' ");
		buffer.append("onclick=\"onFDConditionClick(true, 'f-d-s-form', 'rflist', 'srchKey')\" style='width:140px;'></select></td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='1' autofocus onclick=\"onFDConditionClick(true, 'f-d-s-form', 'rflist', 'srchKey')\">선택행만</td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='2' onclick=\"onFDConditionClick(true, 'f-d-s-form', 'rflist', 'srchKey')\">제외하고</td>\n");
		buffer.append("  </tr>\n");
		buffer.append("  <tr style='height:25px;'>\n");
		buffer.append("    <td><input type='text' id='srchKey' onclick=\"onFDConditionClick(false, 'f-d-s-form', 'rflist', 'srchKey')\" placeholder='특정값으로 필터링' style='width:136px;'></td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='3' onclick=\"onFDConditionClick(false, 'f-d-s-form', 'rflist', 'srchKey')\">포함행만</td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='4' onclick=\"onFDConditionClick(false, 'f-d-s-form', 'rflist', 'srchKey')\">없는행만</td>\n");
		buffer.append("  </tr>\n");
		buffer.append("</table>\n");
		buffer.append("</form>\n");
		buffer.append("</div>\n");
		
		writer.write(buffer.toString());
	}
	
	/**
	 * Same layout as the string dialog, but with "-n" ids so both dialogs can be on one page.
	 * Radios 3 and 4 compare against the typed value instead of matching text.
	 */
	private void writeFilterContentNumber() throws IOException {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("<div id='filter-dialog-number' title='선택값이나 비교값으로 행 필터링' style='display:none;'>\n");
		buffer.append("<form id='f-d-n-form'>\n");
		buffer.append("<table style='width:300px;height:52px;'>\n");
		buffer.append("  <col style='width:150px;'>\n");
		buffer.append("  <col style='width:70px;'>\n");
		buffer.append("  <col style='width:70px;'>\n");
		buffer.append("  <tr style='height:25px;'>\n");
		buffer.append("    <td><select id='rflist-n' onclick=\"onFDConditionClick(true, 'f-d-n-form', 'rflist-n', 'srchKey-n')\" style='width:140px;'></select></td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='1' autofocus onclick=\"onFDConditionClick(true, 'f-d-n-form', 'rflist-n', 'srchKey-n')\">선택값만</td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='2' onclick=\"onFDConditionClick(true, 'f-d-n-form', 'rflist-n', 'srchKey-n')\">다른값만</td>\n");
		buffer.append("  </tr>\n");
		buffer.append("  <tr style='height:25px;'>\n");
		buffer.append("    <td><input type='text' id='srchKey-n' onclick=\"onFDConditionClick(false, 'f-d-n-form', 'rflist-n', 'srchKey-n')\" placeholder='비교값으로 필터링' style='width:136px;'></td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='3' onclick=\"onFDConditionClick(false, 'f-d-n-form', 'rflist-n', 'srchKey-n')\">큰값만</td>\n");
		buffer.append("    <td><input type='radio' name='condition' value='4' onclick=\"onFDConditionClick(false, 'f-d-n-form', 'rflist-n', 'srchKey-n')\">작은값만</td>\n");
		buffer.append("  </tr>\n");
		buffer.append("</table>\n");
		buffer.append("</form>\n");
		buffer.append("</div>\n");
		
		writer.write(buffer.toString());
	}
	
	/**
	 * Converts 72-per-inch units to 96-dpi pixels with rounding. Example: 10 units become
	 * round(13.33) = 13.
	 */
	private int toPixel(float coord) {
		final float dpi = 96.0f;
		return Math.round(coord*dpi/72.0f);
	}
	
	private void writeHead() throws IOException {
		
		buffer.setLength(0);

		buffer.append("<!DOCTYPE html>\n");
        buffer.append("<html>\n<head>\n");
        buffer.append("<meta charset='utf-8'>\n");
        
        //	ie의 호환성 보기꺼버리기
        buffer.append("<meta http-equiv='X-UA-Compatible' content='IE=edge'>\n");

        buffer.append("<title>AIReport :: CrossTable 뷰어</title>\n");
        
		SpreadJSStyle xtabInfo =  styleInfo.getSpreadJSStyle();

        String uri = manager.server.viewerURI;
        
        int margin = 3;
        if(xtabInfo != null)
        	margin = xtabInfo.margin;
        
        // Fixed vertical space reserved outside the grid: both margins plus 2 px, plus 57 px for
        // the menubar. Example: margin 3 with a menubar gives 8 + 57 = 65.
        int staticHeight = margin*2+2;
        if(showMenubar)
        	staticHeight += 57;	//	menubar 높이
        
        final String useFullWidth_str = 
        		this.useFullWidth ?
        		"    var useFullWidth = true;\n":"";
        
		// xtabBinded hides the loading overlay and reveals root, which startBody leaves hidden.
		buffer.append("<script type='text/javascript'>\n")
				.append("    var installPath = '").append(uri).append("';\n")
				.append("    var staticHeight = ").append(staticHeight).append(";\n")
				.append(useFullWidth_str)
				.append("    var xz = null;\n").append("    var langScCd = 'ko';\n\n")	//	localize 부분 언어 코드 : 디폴트 한글
				
				.append("    function xtabBinded() {\n")
				.append("        document.getElementById('loading').style.display = 'none';\n")
				.append("        document.getElementById('root').style.display = 'block';\n")
				.append("    }\n")
				.append("</script>\n");
       
        String jsPath = uri + "common/js/";
        String cssPath = uri + "common/css/";
        String spreadPath = uri + "common/SpreadJS/";
        
		buffer.append("<link type='text/css' rel='stylesheet' charset='utf-8' href='");
		buffer.append(cssPath).append("AIXTab.css'>\n");
		
        buffer.append("<script type='text/javascript' src='").append(jsPath).append("jquery-3.4.1.min.js'></script>\n");
        buffer.append("<link type='text/css' rel='stylesheet' href='").append(cssPath).append("jquery-ui-1.12.1.min.css'>\n");
        buffer.append("<script type='text/javascript' src='").append(jsPath).append("jquery-ui-1.12.1.min.js'></script>\n");
        
        String splitCssPath;
        
        // A missing style or the "excel2007" theme uses the base stylesheet; any other theme name
        // is inserted into the file name.
        if(xtabInfo == null || xtabInfo.wijmoTheme.equals("excel2007"))
        	splitCssPath = "gc.spread.sheets";
        else
        	splitCssPath = "gc.spread.sheets."+xtabInfo.wijmoTheme;
        
        splitCssPath += ".13.1.3.css";
		buffer.append("<link type='text/css' rel='stylesheet' href='").append(spreadPath).append("css/");
        buffer.append(splitCssPath).append("'>\n");
        
        buffer.append("<script type='text/javascript' src='").append(spreadPath).append("scripts/gc.spread.sheets.all.13.1.3.min.js'></script>\n");
        buffer.append("<script type='text/javascript' src='").append(spreadPath).append("scripts/gc.spread.sheets.print.13.1.3.min.js'></script>\n");

        buffer.append("<script type='text/javascript' charset='utf-8' src='").append(jsPath).append("xtabBinder.js'></script>\n");
        buffer.append("<script type='text/javascript' charset='utf-8' src='").append(jsPath).append("xtabLoader.js'></script>\n");
        buffer.append("<link type='text/css' rel='stylesheet' href='").append(uri).append("common/contextMenu/jquery.contextMenu.min.css'>\n");
        buffer.append("<script type='text/javascript' src='").append(uri).append("common/contextMenu/jquery.contextMenu.min.js'></script>\n");

        buffer.append("<script type='text/javascript' src='").append(jsPath).append("chartjs-1.0.2.min.js'></script>\n");
        buffer.append("<script type='text/javascript' charset='utf-8' src='").append(jsPath).append("xtabChart.js'></script>\n");
        buffer.append("<script type='text/javascript' src='").append(jsPath).append("jquery.cookie.js'></script>\n");
        buffer.append("<script type='text/javascript' charset='utf-8' src='").append(jsPath).append("xtabMenu.js'></script>\n");

        buffer.append("</head>\n");
        
        writer.write(buffer.toString());
	}

	/**
	 * Opens the body with loading overlays, a hidden chart panel and a hidden root div. It then
	 * opens the report and subreport divs, which stay open for the page divs and are closed by
	 * writeFoot.
	 */
	private void startBody() throws IOException {
		
		writer.write("<body style='font-size:10px;'>\n");
		
		String imagePath = manager.server.viewerURI+"common/images/";
		
		buffer.setLength(0);
		buffer.append("<div id='loading' style='position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000;'>\n");
		buffer.append("<img src='").append(imagePath).append("loadingbar2.gif' alt='보고서 Loading중'>\n</div><!-- end of loading -->\n");
		buffer.append("<div id='loading3' style='position:fixed; top:50%; left:50%; margin-top:-10px; margin-left:-110px; z-index:10000; display:none;'>\n");
		buffer.append("<img src='").append(imagePath).append("loadingbar3.gif' alt='Excel 변환중'>\n</div><!-- end of loading3 -->\n");
		buffer.append("<div id='chartContainer' style='display:none;'><table><tr><td colspan='2'><div style='border:2px solid #BDB76B; margin:5px 0 10px 0; line-height:30px;'>");
		buffer.append("<input name='chartType' type='radio' value='1' tabindex='-1'>Line");
		buffer.append("<input name='chartType' type='radio' value='2' tabindex='-1'>Bar");
		buffer.append("<input name='chartType' type='radio' value='3' tabindex='-1'>Pie");
		buffer.append("<div style='display:inline-block; margin-left:30px;'><a id='switchDir' href='#' onclick='redrawChart(true);' tabindex='-1' style='text-decoration:none; color:#337ab7;'>행과 열 바꾸기</a>");
		buffer.append("</div></div></td></tr><tr><td><canvas id='chartCanvas' style='width:300px;'></canvas></td><td><div id='legendPanel' style='width:130px; max-height:250px; overflow-y:auto; margin-left:10px;'></div></td></tr></table></div>\n");
		buffer.append("<div id='root' style='display:none;'>\n");
		writer.write(buffer.toString());
		
		// The menubar sits inside root, above report, so it appears together with the grid.
		if(showMenubar)
			writeMenu();

		buffer.setLength(0);
		buffer.append("<div id='report'");
		if(standAlone)
			buffer.append(" class='top'");
		buffer.append(">\n");
		
		buffer.append("<div id='subreport'");
		if(standAlone)
			buffer.append(" class='top'");
		buffer.append(">\n");
		writer.write(buffer.toString());
	}

	private void writeMenu() throws IOException {
		buffer.setLength(0);
		String icon = manager.server.viewerURI+"common/images/KO/";
		// Standalone pages centre the 797 px menubar; embedded pages use a 3 px side margin.
		String margin = standAlone ? "auto" : "3px";
		buffer.append("<div id='menubar' style='width:797px; height:57px; margin:0 ").append(margin).append(";'>\n");
		buffer.append("<div id='menuWrap' style='position:absolute; overflow:hidden;'>\n<ul>\n");
		buffer.append("<li><input type='image' id='rowHD' src='").append(icon).append("rowHdHide.png");
		buffer.append("' style='position:absolute;left:35px;top:16px;' onclick='rowHdViewClicked()' title='행헤더 보이기/숨기기'></li>\n");
		buffer.append("<li><input type='image' id='colHD' src='").append(icon).append("colHdHide.png");
		buffer.append("' style='position:absolute;left:152px;top:16px;' onclick='colHdViewClicked()' title='열헤더 보이기/숨기기'></li>\n</ul>\n");
		buffer.append("<ul>\n");
		buffer.append("<li><input type='image' id='zoomOut' src='").append(icon).append("zoomout.png");
		buffer.append("' style='position:absolute;left:325px;top:16px;' onclick='zoomClicked(1)' title='축소하기'></li>\n");
		buffer.append("<li><select id='vSize' style='position:absolute;left:395px;top:16px;' onchange='zoomClicked(0)'>");
		// Zoom choices run from 50% to 150% in steps of 10, giving 11 options with 100%
		// preselected.
		int percent = 50;
		while(percent<=150)
		{
			buffer.append("<option value='").append(percent).append("'");
			if(percent == 100)
				buffer.append(" selected");
			buffer.append('>');
			buffer.append(percent).append("%</option>");
			percent += 10;
		}
		buffer.append("</select></li>\n");
		buffer.append("<li><input type='image' id='zoomIn' src='").append(icon).append("zoomin.png");
		buffer.append("' style='position:absolute;left:468px;top:16px;' onclick='zoomClicked(2)' title='확대하기'></li>\n</ul>\n");
		buffer.append("<ul>\n");
		buffer.append("<li><input type='image' id='print' src='").append(icon).append("print.png");
		buffer.append("' style='position:absolute;left:600px;top:16px;' onclick='handlePrint();' title='인쇄하기'></li>\n");
		buffer.append("<li><input type='image' id='excelConvert' src='").append(icon).append("excel.png");
		buffer.append("' style='position:absolute;left:675px;top:16px;' onclick='ExcelConvert()' title='엑셀로 저장'></li>\n</ul>\n");
		buffer.append("<img src='").append(icon).append("bar_xt.png");
		buffer.append("' width='797' height='57'>\n</div></div><!-- end of menubar -->\n");
		writer.write(buffer.toString());
	}

	/**
	 * Closes subreport, report and root in the reverse order startBody opened them. It then
	 * defines the print and export variables before aireport_xtab.js loads.
	 */
	private void writeFoot() throws Exception {
		buffer.setLength(0);
		buffer.append("</div><!-- end of subreport -->\n");
		buffer.append("</div><!-- end of report -->\n");
		buffer.append("</div><!-- end of root -->\n");
		
		buffer.append("<div id='pdfdiv' align='center' style='position:absolute;left:1pt;top:1pt;'>");
		buffer.append("</div>\n");
		buffer.append("<script type='text/javascript'>\n");
		buffer.append("var showPrintDialog = true;\n");

		String useServerSaving = manager.server.serverConfig.getProperty("AES128parameter");
		// Only the exact value "false" stores parameters in a server-side file; any other value,
		// including an absent one, embeds them in the page.
		if("false".equals(useServerSaving))
			writeServerSavingParamsFoot();
		else
			writeViewerParamsFoot();

		buffer.append("</script>\n");
		
		buffer.append("<script type='text/javascript' charset='utf-8' src='");
		buffer.append(manager.server.viewerURI);
		buffer.append("common/js/aireport_xtab.js'></script>\n");
		buffer.append("</body>\n");
		buffer.append("</html>\n");

		writer.write(buffer.toString());
	}
	
	// save parameters on Client Machine
	private void writeViewerParamsFoot() throws Exception {
		buffer.append("var AES128parameter = true;\n");
		buffer.append("var windowPrint = ").append(manager.reportParams.windowPrint).append(";\n");
		
		String rps = "";
		
        StringBuilder builder = new StringBuilder();

        for(Map.Entry<String, String> e:manager.parameterDecoder.getParameterMap().entrySet()) {
            String key = (String)e.getKey();
            if (key.equals("reportMode")) continue;
            if (key.equals("reportParams")) {
                rps = (String)e.getValue();
                continue;
            }
            builder.append(key).append('=').append((String)e.getValue());
            builder.append('&');
        }

        String parameterCipher = builder.toString();
        String serverURL = manager.server.serverJspPath(manager.request);

        String rpsParam = "";
		if(rps.isEmpty() == false)
			rpsParam = "reportParams="+rps;

		buffer.append("var printParameter = {\"AICipher\":\"").append(AICipherAES128.encrypt(parameterCipher+"reportMode=PDF&"+rpsParam)).append("\"};\n");
		
		buffer.append("function PDFConvert(){\n");
		buffer.append("var callParameter = {\"AICipher\":\"").append(AICipherAES128.encrypt(parameterCipher+"reportMode=PDF&reportParams="+rps)).append("\"};\n");
        buffer.append("callRequestUrl('").append(serverURL).append("', callParameter, 'POST');\n");
        buffer.append("}\n");
        
		String rps2 = "";
		// Print mode adds init_mode:print_dialog to the report parameters. Example: an empty rps
		// gives "reportParams=init_mode:print_dialog", and rps "y" gives
		// "reportParams=y,init_mode:print_dialog".
		if(rps.isEmpty())
		{
			rps2 = "reportParams=init_mode:print_dialog";
		}
		else
			rps2 = "reportParams="+rps+",init_mode:print_dialog";
        // The page size in report units is passed so the print output matches the last rendered
        // page.
        String pageSizeStr = String.format("AIpageWidth=%s&AIpageHeight=%s&", pageWidth, pageHeight);
		
		buffer.append("function PDFPrint(){\n");
		buffer.append("var callParameter = {\"AICipher\":\"").append(AICipherAES128.encrypt(parameterCipher+"reportMode=PDF&"+pageSizeStr+rps2)).append("\"};\n");
		buffer.append("directPrint(callParameter);\n");
		buffer.append("}\n");
        
		buffer.append("function ExcelConvert(){\n");
		buffer.append("var callParameter = {\"AICipher\":\"").append(AICipherAES128.encrypt(parameterCipher+"reportMode=EXCEL&"+rpsParam)).append("\"};\n");
        buffer.append("callRequestUrl('").append(serverURL).append("', callParameter, 'POST');\n");
        buffer.append("}\n");
    }
    
	// save parameters on the Server
    private void writeServerSavingParamsFoot() throws Exception {
        buffer.append("var AES128parameter = false;\n");
        buffer.append("var windowPrint = ").append(manager.reportParams.windowPrint).append(";\n");

        Properties p = new Properties();
        
	    for(Map.Entry<String, String> e:manager.parameterDecoder.getParameterMap().entrySet()) {
	    	String key = (String)e.getKey();
            if (key.equals("reportMode")) continue;
            
            String item = (String)e.getValue();
            p.setProperty("param_" + key, item);
        }
        p.setProperty("HttpParameterDecoder", "true");

        // save page-info parameter
	    if(manager.parameterDecoder.getParameterB("AIpageWidth").equals(""))
	    	p.setProperty("param_AIpageWidth", Integer.toString(pageWidth));
	    if(manager.parameterDecoder.getParameterB("AIpageHeight").equals(""))
	    	p.setProperty("param_AIpageHeight", Integer.toString(pageHeight));

	    
        String serverURL = manager.server.serverJspPath(manager.request);
        p.setProperty("url",getURL2()+serverURL);
        
        // The request method is replayed in the export calls; a null method falls back to GET.
        String method = manager.request.getMethod();
        
        if (method == null) {
        	method = "GET";
        } else {
            method = method.toUpperCase();
        }
        p.setProperty("parameterTranferMethod",method);

        if (manager.server.serverConfig.getProperty("charSetEncoding") == null)
        	p.setProperty("charSetEncoding","utf-8");
		else
			p.setProperty("charSetEncoding",manager.server.serverConfig.getProperty("charSetEncoding"));

        // A new file is created per rendering under a name from getPropertyName, in the server's
        // temp directory.
        File paramFile = new File(manager.server.tempDir,getPropertyName());
        FileOutputStream fos = new FileOutputStream(paramFile);
        p.store(fos, "AItoXTab");
        fos.close();

        String item = paramFile.getPath();
        String printParserParameter =  AICipherAES128.encrypt(item);
        
        //	PDF정보 및 Excel Export 변수
		buffer.append("var printParameter = {").append("\"brokerTask\":\"converter\", ")
			.append("\"reportMode\":\"WINDOWPRINT\", \"key\":\"")
			.append(printParserParameter).append("\", \"reportFlag\":\"")
			.append("pdfserversave").append("\"};\n");
		
		
		buffer.append("function PDFConvert(){\n");
		buffer.append("var callParameter = {\"reportMode\":\"PDF\", \"brokerTask\":\"converter\", \"key\":\"");
		buffer.append(printParserParameter).append("\"};\n");
        buffer.append("callRequestUrl('").append(getURL2()+serverURL).append("', callParameter, '").append(method).append("');\n");
        buffer.append("}\n");

		buffer.append("function PDFPrint(){\n");
		buffer.append("ajaxPdfPrintNew('");
		buffer.append(serverURL).append("?brokerTask=converter&nameTag='");
		buffer.append(',');
		buffer.append('\'').append(serverURL).append('\'');
		buffer.append(',');
		buffer.append('\'').append(method).append('\'');
		buffer.append(',');
		buffer.append("'brokerTask=converter&reportMode=PDF&key=").append(printParserParameter).append("&reportFlag=pdfserversave'");
		buffer.append(",");
		buffer.append(pageWidth);
		buffer.append(",");
		buffer.append(pageHeight);
		buffer.append(");\n");
        buffer.append("}\n");
        
		buffer.append("function ExcelConvert(){\n");
		buffer.append("var callParameter = {").append("\"reportMode\":\"")
			.append("EXCEL").append("\", \"key\":\"").append(printParserParameter).append("\", \"brokerTask\":\"converter\"").append("};\n");
        buffer.append("callRequestUrl(\'").append(getURL2()+serverURL).append("\', callParameter, '").append(method).append("');\n");
        buffer.append("}\n");
    }

    private String getURL() {
        StringBuffer url = manager.request.getRequestURL();
		if("true".equals(manager.server.serverConfig.getProperty("springMVC")))
			url = new StringBuffer( url.toString().replace(manager.server.serverConfig.getProperty("reportJSPPath"), manager.server.serverConfig.getProperty("springMVC.context")) );
        
		String[] list = url.toString().split("/");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            sb.append(list[i]).append("/");
        }
        url =sb;
        sb = new StringBuffer(url.substring(0,url.length()-1));
        
        return sb.toString();
    }

    private String getURL2() {
        String secureUrl = manager.server.serverConfig.getProperty("domainName");
        String items=null;
        if (secureUrl == null) {
             secureUrl = manager.server.serverConfig.getProperty("protocolSSL");
             items = getURL();
             if ((secureUrl!=null) && (secureUrl.equals("true"))) {
                 if (items.indexOf("https://")==-1) {
                     items = items.replace("http","https");
                     
                     items = items.replaceAll("//([^:]+):[^/]+", "//$1");
                 } else {
                     items = items.replaceAll("//([^:]+):[^/]+", "//$1");
                 }
             }
        } else {
             String ssl = manager.server.serverConfig.getProperty("protocolSSL");
             items = "http://"+secureUrl;
             if ((ssl!=null) && (ssl.equals("true"))) {
                 items = "https://"+secureUrl;
             }
         }
        return items;
    }

    /**
     * Builds "p", a random int (a negative one adds its own minus sign), "-", a millisecond
     * timestamp and ".prop", which makes repeated names unlikely.
     */
    private String getPropertyName() {
    	Random random = new Random();
    	int value = random.nextInt();
    	StringBuilder sb = new StringBuilder();
        FastDateFormat  format = FastDateFormat.getInstance("yyMMddHHmmssSSS", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        
        sb.append("p").append(String.format("%d", value)).append("-").append(format.format(c.getTime())).append(".prop");
        return sb.toString();	
    }
}
