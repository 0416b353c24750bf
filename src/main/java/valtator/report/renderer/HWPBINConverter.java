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
import valtator.report.impl.ReportImpl;
import valtator.report.util.Function;
import valtator.report.util.ImgData;
import valtator.report.util.SystemVar;
import valtator.server.ContentWriter;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;
import valtator.server.util.FastDateFormat;

import ai.com.lowagie.text.Image;

import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bindata.BinData;
import kr.dogfoot.hwplib.object.bodytext.BodyText;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlColumnDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlField;
import kr.dogfoot.hwplib.object.bodytext.control.ControlSectionDefine;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ControlType;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderField;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.CtrlHeaderGso;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.GsoHeaderProperty;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.HeightCriterion;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.HorzRelTo;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.ObjectNumberSort;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.RelativeArrange;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.TextFlowMethod;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.TextHorzArrange;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.VertRelTo;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.gso.WidthCriterion;
import kr.dogfoot.hwplib.object.bodytext.control.ctrlheader.sectiondefine.TextDirection;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.ControlRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.GsoControlType;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.ShapeComponentNormal;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.lineinfo.LineInfo;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.lineinfo.LineType;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponent.lineinfo.OutlineStyle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentEllipse;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentLine;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentPicture;
import kr.dogfoot.hwplib.object.bodytext.control.gso.shapecomponenteach.ShapeComponentRectangle;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.LineChange;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.ListHeaderForTextBox;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.TextBox;
import kr.dogfoot.hwplib.object.bodytext.control.gso.textbox.TextVerticalAlignment;
import kr.dogfoot.hwplib.object.bodytext.control.sectiondefine.PaperDirection;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.ListHeaderPropertyForCell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Row;
import kr.dogfoot.hwplib.object.bodytext.control.table.Table;
import kr.dogfoot.hwplib.object.bodytext.control.table.TableProperty;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.object.bodytext.paragraph.ParagraphList;
import kr.dogfoot.hwplib.object.bodytext.paragraph.charshape.ParaCharShape;
import kr.dogfoot.hwplib.object.bodytext.paragraph.header.ParaHeader;
import kr.dogfoot.hwplib.object.bodytext.paragraph.lineseg.LineSegItem;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPChar;
import kr.dogfoot.hwplib.object.bodytext.paragraph.text.HWPCharNormal;
import kr.dogfoot.hwplib.object.docinfo.DocInfo;
import kr.dogfoot.hwplib.object.docinfo.FaceName;
import kr.dogfoot.hwplib.object.docinfo.bindata.BinDataCompress;
import kr.dogfoot.hwplib.object.docinfo.bindata.BinDataState;
import kr.dogfoot.hwplib.object.docinfo.bindata.BinDataType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderThickness;
import kr.dogfoot.hwplib.object.docinfo.borderfill.BorderType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.FillInfo;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternFill;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PatternType;
import kr.dogfoot.hwplib.object.docinfo.borderfill.fillinfo.PictureEffect;
import kr.dogfoot.hwplib.object.docinfo.charshape.CharShapeProperty;
import kr.dogfoot.hwplib.object.docinfo.charshape.UnderLineSort;
import kr.dogfoot.hwplib.object.docinfo.parashape.Alignment;
import kr.dogfoot.hwplib.object.docinfo.parashape.ParaShapeProperty1;
import kr.dogfoot.hwplib.object.fileheader.FileHeader;
import kr.dogfoot.hwplib.reader.HWPReader;
import kr.dogfoot.hwplib.tool.paragraphadder.ParagraphCopier;
import kr.dogfoot.hwplib.tool.paragraphadder.docinfo.DocInfoAdder;
import kr.dogfoot.hwplib.writer.HWPWriter;

public class HWPBINConverter extends Renderer {
	private final ReportImpl report;
	private final ContentWriter writer;
	private final ReportManager manager;
	private final AILogger logger;

	HWPFile hwpFile;
	FileHeader fileHeader;
	DocInfo docInfo;
	BodyText bodyText;
	BinData binData;

	Paragraph defaultParagraph;
	Paragraph currentParagraph;
	ControlTable defaultTable;
	ControlTable currentTable;

	ControlSectionDefine defaultSection;

	private int prevPaperInfoID = -1;

	private int sectionCnt = 0;

	private static final int unit = 100;

	private String filePath;

	private List<BorderFill> borderFillList;
	private List<HMLBinData> binDataList;

	public HWPBINConverter(ReportImpl report, ContentWriter writer, ReportManager manager) throws Exception {
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		logger = manager.server.getAILogger("HWPConverter");

		//초기 템플릿
		hwpFile = HWPReader.fromInputStream(this.getClass().getResourceAsStream("sample.hwp"));

		fileHeader = hwpFile.getFileHeader();

		fileHeader.getVersion().setVersion(0x05000304L);

		docInfo = hwpFile.getDocInfo();
		bodyText = hwpFile.getBodyText();
		binData = hwpFile.getBinData();

		//section과 table을 복사해서 쓸것임......
		defaultParagraph = bodyText.getSectionList().get(0).getParagraph(0);
		defaultSection = (ControlSectionDefine) defaultParagraph.getControlList().get(0);

		bodyText.getSectionList().clear();
		defaultTable = (ControlTable) defaultParagraph.getControlList().get(2);
	}

	//한번만 실행
	public void renderHeader() throws Exception {
		if (manager.reportParams.serverSave) {
			serverSaveRenderHeader();

			borderFillList = new ArrayList<>();
			binDataList = new ArrayList<>();

			return;
		}
		String saveFileName = manager.reportParams.saveFileName;

		if (!saveFileName.equals("")) {
			String[] saveFileNameArr = saveFileName.split("/");

			String set_fileName = "";
			if(manager.reportParams.getBrowser(manager.userAgent).indexOf("Firefox") != -1) {
				set_fileName = "attachment; filename=" + new String(saveFileNameArr[saveFileNameArr.length-1].getBytes(),"latin1");
			} else if(manager.reportParams.getBrowser(manager.userAgent).indexOf("Safari") != -1) {
				set_fileName = "attachment; filename=" + new String(saveFileNameArr[saveFileNameArr.length-1].getBytes(),"latin1");
			} else {
				set_fileName = "attachment; filename=" + URLEncoder.encode(saveFileNameArr[saveFileNameArr.length-1], "utf-8");
			}

			set_fileName = (set_fileName + ".hwp").replaceAll("\\+", " ");
			writer.setHeader("Content-Disposition", set_fileName);
		}else{
			String mrnId = manager.parameterDecoder.getParameter("MetaReportId");
			String rnId = manager.parameterDecoder.getParameter("reportID");

			if (rnId == null)
				rnId = "temporary";

			if (mrnId != null)
				rnId = "temporary";

			String set_fileName = "attachment; filename=" + rnId + ".hwp";
			writer.setHeader("Content-Disposition", set_fileName);
		}
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.setTextContentType("application/octet-stream", null);
		writer.initResponse();

		borderFillList = new ArrayList<>();
		binDataList = new ArrayList<>();
	}
	
	public void serverSaveRenderHeader() throws Exception {
		filePath = getServerFileName();
		FileOutputStream pw = null;
		try {
			pw = new FileOutputStream(filePath);
		} catch (Throwable e) {
			logger.error("PDFConverter.serverSaveRenderHeader", 1001, "failed", e);
			throw new Exception(e);
		}
		writer.setContentOutputStream(pw);
	}
	
	private String getServerFileName() {
		String dirChar = System.getProperty("file.separator");
		if(dirChar == null) dirChar = "/";
		
		String filePath = "";
		if(!manager.reportParams.saveFileName.equals("")) {
			if(manager.reportParams.saveFileName.indexOf("/") != -1)
				filePath = manager.server.tempDir + dirChar + new File(manager.reportParams.saveFileName).getName() + ".hwp";
			else
				filePath = manager.server.tempDir
				+ dirChar
				+ manager.reportParams.saveFileName+ ".hwp";
		} else {
			filePath = manager.server.tempDir
			+ dirChar
			+ getFilename();
		}
		
		File file = new File(filePath);
		
		String filename = filePath;
		if (file.exists()) {
			int len = filePath.indexOf(".hwp");
			for(int i = 1; i <= 100; i++) {
				filename = String.format("%s(%s)%s",
							filePath.substring(0, len),
							i, filePath.substring(len));
				file = new File(filename);
				
				if(!file.exists())
					break;
				
				if(i == 100)
					filename = manager.server.tempDir + dirChar + getFilename();
			}
		}
		return filename;
	}
	
	private String getFilename() {
		Random generator = new Random();
		int r = generator.nextInt();
		StringBuilder sb = new StringBuilder();
		sb.append("hwp").append(String.format("%d",r)).append("-").append(systemDate("yyMMddHHmmssSSS")).append(".hwp");
		
		return sb.toString();
	}
	
	private String systemDate(String format) {
		Calendar cal = Calendar.getInstance();

		Format formatter = FastDateFormat.getInstance(format, Locale.getDefault());

		return formatter.format(cal.getTime());
	}

	public void renderPage(Page page) throws Exception {
		page.calculateRenderingPos(report.style);

		PaperInfo paperInfo = ((ReportStyleImpl) report.style)
				.getPaperInfo(page.paperInfo);

		boolean bSection = true;

		if (page.bgTable != null) {
			if (page.bgTable.bgImgContainer != null) {
				ListIterator<RenderDraw> bgImgIter = page.bgTable.bgImgContainer.listIterator();

				while (bgImgIter.hasNext()) {
					if (bSection) {
						writeSectionTag(page.paperInfo,
								page.bgTable.getBoundaryTop());
						bSection = false;
					}
					RenderDraw rd = (RenderDraw) bgImgIter.next();

					handleDrawObjects(page.bgTable, rd);
				}
			}

			if (page.bgTable.drawContainer != null) {
				ListIterator<RenderDraw> rectIter = page.bgTable.drawContainer.listIterator();

				while (rectIter.hasNext()) {
					if (bSection) {
						writeSectionTag(page.paperInfo,
								page.bgTable.getBoundaryTop());
						bSection = false;
					}
					RenderDraw rd = (RenderDraw) rectIter.next();
					handleDrawObjects(page.bgTable, rd);
				}
			}
		}

		if (page.headerTable != null) {
			if (bSection) {
				writeSectionTag(page.paperInfo,
						page.headerTable.getBoundaryTop());
				bSection = false;
			}
			convertTable(page.headerTable);
		}

		int pCount = page.tableList.size();

		for (int j = 0; j < pCount; j++) {
			RenderTable renderTable = page.tableList.get(j);

			if (bSection) {
				writeSectionTag(page.paperInfo,
						renderTable.getBoundaryTop());
				bSection = false;
			}
			convertTable(renderTable);
		}

		if (page.footerTable != null) {
			if (bSection) {
				writeSectionTag(page.paperInfo,
						page.footerTable.getBoundaryTop());
				bSection = false;
			}
			convertTable(page.footerTable);
		}
	}

	public void renderTail() throws Exception {
		writeHeadTag();
		if(binDataList.size() > 0) { 
			writeTailTag();
		}
		HWPWriter.toStream(hwpFile, writer.getContentOutputStream()); 
	}

	public void close(boolean closeForException) throws Exception {
		try {
			renderTail(); 
		} finally { 
			writer.close();
			
			if (manager.reportParams.serverSave) {
				OutputStream os = manager.response.getOutputStream();
				manager.response.setContentType("text/html");
				if (manager.reportParams.crossDomain) {
					String callback = manager.parameterDecoder.getParameterB("callback");
					// only identifier characters may be echoed back as the callback name
					if (callback != null) {
						callback = callback.replaceAll("[^\\w$.]", "");
					}
				 
					String jsessionId = manager.request.getSession().getId();
					
					if (manager.response.containsHeader("SET-COOKIE")) {
						manager.response.setHeader("SET-COOKIE", "JSESSIONID=" + jsessionId + ";secure;HttpOnly");
					}
					os.write(String.format("%s([{\"targetURL\": \"%s\"}])", callback, jsonPath(filePath)).getBytes("UTF-8"));
				} else {
					os.write(("[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]").getBytes("UTF-8"));
				}
				os.flush();
				os.close();
			}
		}
	}

	public void renderTest(String message) throws Exception {
	}

	private void convertTable(RenderTable renderTable) throws Exception {

		List<RenderDraw> rectangleList = renderTable.drawContainer;
		List<List<RenderCell>> columnList = renderTable.cellContainer;
		List<Integer> colList = renderTable.colPos;
		List<Integer> rowList = renderTable.rowPos;

		if (renderTable.bgImgContainer != null
				&& renderTable.bgImgContainer.size() != 0) {
			rectangleList.addAll(0, renderTable.bgImgContainer);
		}

		int rListSize = rowList.size() - 1, cListSize = colList.size() - 1;

		this.currentParagraph.getText().addExtendCharForTable();
		currentTable = (ControlTable) this.currentParagraph.addNewControl(ControlType.Table);

		CtrlHeaderGso hValue = currentTable.getHeader();
		GsoHeaderProperty hvProperty = hValue.getProperty();
		Table tableTag = currentTable.getTable();
		TableProperty tableProperty = tableTag.getProperty();
		hvProperty.setValue(defaultTable.getHeader().getProperty().getValue());
		tableProperty.setValue(defaultTable.getTable().getProperty().getValue());

		hValue.setxOffset(renderTable.getBoundaryLeft() * unit);
		hValue.setyOffset(renderTable.getBoundaryTop() * unit);
		TreeMap<String, RenderDraw> map = new TreeMap<String, RenderDraw>();
		TreeMap<String, RenderDraw> exclude_map = new TreeMap<String, RenderDraw>();
		int newidx = 0;
		if (rectangleList != null) {
			ListIterator it = rectangleList.listIterator();
			while (it.hasNext()) {
				RenderDraw rd = (RenderDraw) it.next();

				if (rd.type == 5 && findMatchingCell(rd, columnList, rowList, colList)) {   
					continue;
				}
				
				newidx++;

				ObjectStyle objStyle = ((ReportStyleImpl) report.style).getObjectStyle(rd.style);

				int z = 0;

				if (rd.type == 5) {
					z = ((ImgStyle) objStyle).backGround ? -9 : 10;
				}
				else if (rd.type == 6) {
					z = 20;
				}
				else if (rd.type == 7) {
					z = 30;
				}
				else {
					z = 40;
				}

				String zIndexStr = getProperty("zIndex", rd.mapProperty);

				if (zIndexStr != null) {
					z = Function.atoi(zIndexStr);
				}

				if (z < 0) {
					exclude_map.put(String.format("%05d@%05d", 99999 + z, newidx), rd);
				} else {
					map.put(String.format("%05d@%05d", z, newidx), rd);
				}
			}
		}

		if(rListSize == 1 && cListSize ==1 && columnList.get(0).get(0)==null) {
			Iterator itt = exclude_map.keySet().iterator();

			while(itt.hasNext()) {
				String key = (String) itt.next();
				RenderDraw rd = (RenderDraw) exclude_map.get(key);
				handleDrawObjects(renderTable, rd);
			}

			itt = map.keySet().iterator();
			while(itt.hasNext()) {
				String key = (String) itt.next();
				RenderDraw rd = (RenderDraw) map.get(key);
				handleDrawObjects(renderTable, rd);
			}
			return;
		}

		if (rListSize == 0|| cListSize == 0) {
			Iterator itt = exclude_map.keySet().iterator();

			while(itt.hasNext()) {
				String key = (String) itt.next();
				RenderDraw rd = (RenderDraw) exclude_map.get(key);
				handleDrawObjects(renderTable, rd);
			}

			itt = map.keySet().iterator();
			while(itt.hasNext()) {
				String key = (String) itt.next();
				RenderDraw rd = (RenderDraw) map.get(key);
				handleDrawObjects(renderTable, rd);
			}

			return;
		}

		Iterator itt = exclude_map.keySet().iterator();

		while(itt.hasNext()) {
			String key = (String) itt.next();
			RenderDraw rd = (RenderDraw) exclude_map.get(key);
			handleDrawObjects(renderTable, rd);
		}

		int intValue_width = (Integer) colList.get(cListSize)
				- (Integer) colList.get(0);

		int intValue_height = (Integer) rowList.get(rListSize)
				- (Integer) rowList.get(0);

		hValue.setWidth(intValue_width * unit);
		hValue.setHeight(intValue_height * unit);
		tableTag.setRowCount(rListSize);
		tableTag.setColumnCount(cListSize);

		for (int i = 0; i < rListSize; i++) {
			List<RenderCell> blockList = columnList.get(i);

			Row rowTag = new Row();
			this.currentTable.getRowList().add(rowTag);

			int cCounter = 0;
			for (int j = 0; j < cListSize; j++) {
				RenderCell renderCell = (RenderCell) blockList.get(j);

				if (renderCell == null) {
					continue;
				}

				int _startX = (Integer) colList.get(j);
				int _startY = (Integer) rowList.get(i);
				int _colSpan = (Integer) colList.get(j + renderCell.colSpan)
						- _startX;
				int _rowSpan = (Integer) rowList.get(i + renderCell.rowSpan)
						- _startY;

				Cell cellTag = new Cell();
				rowTag.getCellList().add(cellTag);
				convertCell(renderCell, i, j, _colSpan, _rowSpan);

				cCounter++;
			}
			tableTag.getCellCountOfRowList().add(new Integer(cCounter));
		}

		itt = map.keySet().iterator();

		while(itt.hasNext()) {
			String key = (String) itt.next();
			RenderDraw rd = (RenderDraw) map.get(key);
			handleDrawObjects(renderTable, rd);
		}
	}

	private void convertCell(RenderCell renderCell, int arrySeqX, int arrySeqY,
			int width, int height) throws Exception {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;

		CellStyle cStyle = (CellStyle) reportStyle.getObjectStyle(renderCell.style);
		GeneralProperty gProp = reportStyle.getGeneralProperty(cStyle.generalProperty);
		CharShape cShape = reportStyle.getCharShape(cStyle.charShape);

		int borderFillID = getBorderFill(cStyle.leftBorder,
				cStyle.topBorder, cStyle.rightBorder, cStyle.bottomBorder,
				cStyle.slashBorder, cStyle.bslashBorder, gProp.fillColor);

		// 0 번은 default가 존재한다... 따라서 이 로직에서 +1을 해야지 1번부터 쓸수 있다.
		borderFillID += 1;

		ParaShape pShape = reportStyle.getParaShape(cStyle.paraShape);

		int style_width = width * unit;
		int style_height = height * unit;

		int rowCount = this.currentTable.getRowList().size();
		int cellCount = this.currentTable.getRowList().get(rowCount - 1).getCellList().size();
		Cell cellTag = this.currentTable.getRowList().get(rowCount - 1).getCellList().get(cellCount - 1);

		ListHeaderForCell lHeaderForCell = cellTag.getListHeader();
		ListHeaderPropertyForCell cellHeaderProperty = lHeaderForCell.getProperty();
		cellHeaderProperty.setApplyInnerMagin(true);
		cellHeaderProperty.setEditableAtFormMode(false);
		cellHeaderProperty.setLineChange(LineChange.Normal);
		cellHeaderProperty.setProtectCell(false);
		cellHeaderProperty.setTextDirection(TextDirection.Horizontal);
		
		if(cShape.rotation != 0) {
			if(pShape.align == 0)
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Bottom);
			else if(pShape.align == 1)
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Center);
			else
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Top);

			cellHeaderProperty.setTextDirection(TextDirection.VerticalWithEnglishStanding);
		} else {
			if(gProp.vertAlign == 0)
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Top);
			else if(gProp.vertAlign == 1)
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Center);
			else
				cellHeaderProperty.setTextVerticalAlignment(TextVerticalAlignment.Bottom);

			cellHeaderProperty.setTextDirection(TextDirection.Horizontal);
		}
		lHeaderForCell.setBorderFillId(borderFillID);

		lHeaderForCell.setColIndex(arrySeqY);
		lHeaderForCell.setColSpan(renderCell.colSpan);
		lHeaderForCell.setRowIndex(arrySeqX);
		lHeaderForCell.setRowSpan(renderCell.rowSpan);

		lHeaderForCell.setWidth(style_width);
		lHeaderForCell.setHeight(style_height);

		if(style_width >= 7*unit && style_height >= 4*unit) {
			lHeaderForCell.setLeftMargin(pShape.leftMargin * unit);
			lHeaderForCell.setTopMargin(pShape.topMargin * unit);
			lHeaderForCell.setRightMargin(pShape.rightMargin * unit);
			lHeaderForCell.setBottomMargin(pShape.bottomMargin * unit);
		} else {
			lHeaderForCell.setLeftMargin(0);
			lHeaderForCell.setTopMargin(0);
			lHeaderForCell.setRightMargin(0);
			lHeaderForCell.setBottomMargin(0);
		}
		if(renderCell.value instanceof ImgData)
			convertCellImage((ImgData) renderCell.value, cellTag, style_width / unit - pShape.leftMargin - pShape.rightMargin,
					style_height / unit - pShape.topMargin - pShape.bottomMargin, pShape.align);
		else
		composeParagraphTag(style_width, renderCell, cStyle.paraShape,
				cStyle.charShape, true, cellTag.getParagraphList(), gProp.vertAlign);
	}

	private int getBorderFill(int leftBorder, int topBorder, int rightBorder,
			int bottomBorder, int digonalBorder1, int digonalBorder2, int bgColor) {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;

		BorderFill borderFill = new BorderFill(reportStyle.getBorderShape(leftBorder),
				reportStyle.getBorderShape(rightBorder),
				reportStyle.getBorderShape(topBorder),
				reportStyle.getBorderShape(bottomBorder),
				reportStyle.getBorderShape(digonalBorder1),
				reportStyle.getBorderShape(digonalBorder2),
				bgColor);

		int bCnt = borderFillList.size();

		for (int i = 0; i < bCnt; i++) {
			BorderFill borderFill2 = borderFillList.get(i);

			if (borderFill.equals(borderFill2))
				return i;
		}

		borderFillList.add(borderFill);
		return borderFillList.size() - 1;
	}

	private void composeParagraphTag(int width, Object object, int pShapeID,
			int cShapeID, boolean cellObject, ParagraphList paraList, int vertAlign) throws Exception {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;

		CharShape cShape = reportStyle.getCharShape(cShapeID);
		ParaShape pShape = reportStyle.getParaShape(pShapeID);

		List lines = null;

		LinkInfo linkInfo = null;

		if (cellObject) {
			ObjectStyle objStyle = (ObjectStyle) reportStyle.getObjectStyle((((RenderCell) object).style));
			linkInfo = reportStyle.getLinkInfo(((CellStyle) objStyle).linkInfo);

			if (!objStyle.show) {
				return;
			}
			lines = ((RenderCell) object).getTextLineInfo();

			if (lines == null && ((RenderCell) object).value instanceof SystemVar) {
				lines = ((SystemVar) ((RenderCell) object).value).getPageFormat(width / unit, currentPage,
						totPage, objStyle, report.style);
			}
		} else {
			ObjectStyle objStyle = (ObjectStyle) reportStyle.getObjectStyle((((RenderDraw) object).style));
			if (!objStyle.show) {
				return;
			}
			lines = ((RenderDraw) object).getTextLineInfo();
			if (lines == null && ((RenderDraw) object).value instanceof SystemVar) {
				lines = ((SystemVar) ((RenderDraw) object).value).getPageFormat(((RenderDraw) object).width,
						currentPage, totPage, objStyle, report.style);
			}
			if (objStyle.type == 1) {
				linkInfo = reportStyle.getLinkInfo(((BoxStyle) objStyle).linkInfo);
			}
			else if (objStyle.type == 2) {
				linkInfo = reportStyle.getLinkInfo(((RoundBoxStyle) objStyle).linkInfo);
			}
			else if (objStyle.type == 3) {
				linkInfo = reportStyle.getLinkInfo(((CircleStyle) objStyle).linkInfo);
			}
		}

		if(lines == null || lines.isEmpty()) {
			Paragraph paragraph = paraList.addNewParagraph();
			ParaHeader pHeader = paragraph.getHeader();

			paragraph.createCharShape();
			ParaCharShape pCharShape = paragraph.getCharShape();

			pHeader.setLastInList(true);
			pHeader.setCharacterCount(1);
			pHeader.setParaShapeId(pShapeID);
			pHeader.setCharShapeCount(1);
			pHeader.setLineAlignCount(1);

			pCharShape.addParaCharShape(0, 0);

			paragraph.createLineSeg();

			LineSegItem lineSeg = paragraph.getLineSeg().addNewLineSegItem();

			lineSeg.setTextStartPosition(0);
			lineSeg.setLineVerticalPosition(0);
			lineSeg.setLineHeight(1000);
			lineSeg.setTextPartHeight(1000);
			lineSeg.setDistanceBaseLineToLineVerticalPosition(1000 * 85 / 100);
			lineSeg.setLineSpace(600);
			lineSeg.setStartPositionFromColumn(0);
			lineSeg.setSegmentWidth(width);
			lineSeg.getTag().setValue(0x00060000);	// 0x00060000
		} else {
			String url = getLinkURL(linkInfo);

			int length = 0;
			int line_cnt = 0;
			int charShapeCnt = 0;
			int lCounter = lines.size();

			for (int s = 0; s < lCounter; s++) {
				TextLineInfo tLine = (TextLineInfo) lines.get(s);

				line_cnt++;

				int ssz = tLine.getSpanInfoSize();

				for (int i = 0; i < ssz; i++) {
					TextSpanInfo tSpan = tLine.get(i);

					if(tSpan.getText() == null || tSpan.getText().isEmpty())
						continue;

					charShapeCnt++;

					length += tSpan.getText().length();
				}

				if (tLine.getLineFeed()) {
					length += 1;
				}
			}

			Paragraph paragraph = paraList.addNewParagraph();
			ParaHeader pHeader = paragraph.getHeader();

			pHeader.setLastInList(true);
			pHeader.setParaShapeId(pShapeID);

			if(cShape.rotation != 0) {
				ParaShape newPShape = new ParaShape(pShape);
				newPShape.align = vertAlign;

				pHeader.setParaShapeId(reportStyle.addParaShape(newPShape));
			}

			pHeader.setCharShapeCount(charShapeCnt);
			pHeader.setLineAlignCount(line_cnt);

			pHeader.setCharacterCount(length + 1);

			paragraph.createText();
			paragraph.createCharShape();
			paragraph.createLineSeg();
			LineSegItem lineSeg;
			ParaCharShape pCharShape = paragraph.getCharShape();
			int s_Position = 0;

			if(url != null) {
				pHeader.setCharacterCount((length + 8 * 2) + 1);
				pHeader.getControlMask().setHasFieldStart(true);
				pHeader.getControlMask().setHasFieldEnd(true);
				paragraph.getText().addExtendCharForHyperlinkStart();

				ControlField controlField = (ControlField) paragraph.addNewControl(ControlType.FIELD_HYPERLINK);

				CtrlHeaderField chField = controlField.getHeader();
				chField.getProperty().setValue(0x9000);

				chField.setInstanceId((long) ((Math.random() + 1) * 1000000000));
				chField.setCtrlId(0x25686C6B);
				chField.getCommand().fromUTF16LEString(String.format("%s;1;0;0;", url));

				s_Position += 8;
			}

			int y_position = 0;
			for (int s = 0; s < lCounter; s++) {
				TextLineInfo tLine = (TextLineInfo) lines.get(s);
				lineSeg = paragraph.getLineSeg().addNewLineSegItem();

				lineSeg.setTextStartPosition(s_Position);

				int lineHeight = 0;
				int ssz = tLine.getSpanInfoSize();
				for (int i = 0; i < ssz; i++) {
					TextSpanInfo tSpan = tLine.get(i);

					String text = tSpan.getText();
					if(text == null || text.isEmpty())
						continue;

					paragraph.getText().addString(text);
					int ss = tSpan.getCharShape();

					lineHeight = reportStyle.getCharShape(ss).height;

					if (url != null) {
						CharShape cs = reportStyle
								.getCharShape(ss);
						cs = new CharShape(cs);
						cs.underline = true;
						cs.fontColor = 0xFF0000;

						ss = reportStyle.addCharShape(cs);
					}

					pCharShape.addParaCharShape(s_Position, ss);
					s_Position += text.length();
				}

				int pTop = (int) ((tLine.getLineSpacing() * 100 - 100f) * lineHeight);

				lineSeg.setLineVerticalPosition(y_position);
				lineSeg.setLineHeight(lineHeight * unit);
				lineSeg.setTextPartHeight(lineHeight * unit);
				lineSeg.setDistanceBaseLineToLineVerticalPosition((lineHeight * unit) * 85 / 100);
				lineSeg.setLineSpace(pTop);
				lineSeg.setStartPositionFromColumn(0);
				lineSeg.setSegmentWidth(width);
				lineSeg.getTag().setValue(0x00060000);
				y_position += pTop + lineHeight * unit;

				if (tLine.getLineFeed()) {
					paragraph.getText().addString("\n");
					s_Position += 1;
				}
			}
			if(url != null) {
				paragraph.getText().addExtendCharForHyperlinkEnd();
			}
		}
	}

	private ArrayList<HWPChar> toHWPCharList(String string) {
		ArrayList<HWPChar> hwpcharList = new ArrayList<HWPChar>();

		int sz = string.length();

		for(int i=0; i<sz; i++) {
			HWPCharNormal hwpChar = new HWPCharNormal();
			hwpChar.setCode((short) string.codePointAt(i));
			hwpcharList.add(hwpChar);
		}

		return hwpcharList;
	}

	private String getLinkURL(LinkInfo linkInfo) {
		if (linkInfo == null) {
			return null;
		} else {
			String url = linkInfo.address;

			if (!"".equals(linkInfo.params)) {
				url = String.format("%s?%s", linkInfo.address,
						linkInfo.params);
			}

			if(url.equals(""))
				return null;

			return url;
		}
	}

	private static class BorderFill {
		private BorderShape left;
		private BorderShape right;
		private BorderShape top;
		private BorderShape bottom;
		private BorderShape diagonal;
		private byte diagonalType;
		private int fillBrush;

		private final static BorderFill def = new BorderFill(false);
		private final static BorderFill none = new BorderFill(true);

		private BorderFill(boolean none) {
			left = new BorderShape();
			right = new BorderShape();
			top = new BorderShape();
			bottom = new BorderShape();
			diagonal = new BorderShape();
			if (!none)
				left.type = right.type = top.type = bottom.type = 1;
			diagonalType = 0;
			fillBrush = -1;
		}

		private BorderFill(BorderShape left, BorderShape right,
				BorderShape top, BorderShape bottom, BorderShape diagonal,
				BorderShape diagonal2, int fillBrush) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
			this.diagonal = diagonal;

			this.fillBrush = fillBrush;

			if (diagonal.type != 0 && diagonal2.type != 0)
				diagonalType = 3;
			else if (diagonal.type != 0)
				diagonalType = 2;
			else if (diagonal2.type != 0) {
				diagonalType = 1;
				this.diagonal = diagonal2;
			} else
				diagonalType = 0;
		}

		private boolean equals(BorderFill bf) {
			return left.equals(bf.left) && right.equals(bf.right)
					&& top.equals(bf.top) && bottom.equals(bf.bottom)
					&& diagonal.equals(bf.diagonal)
					&& diagonalType == bf.diagonalType
					&& fillBrush == bf.fillBrush;
		}
	}

	private void writeHeadTag() throws IOException {  
		if(binDataList.size()>0) {
			writeBinDataListTag();
		}
		
		writeFaceNameListTag();
		writeBorderFillListTag();
		writeCharShapeListTag();

		ReportStyleImpl reportStyle = (ReportStyleImpl) this.report.style;
		kr.dogfoot.hwplib.object.docinfo.ParaShape pTag = docInfo.getParaShapeList().get(0);
		docInfo.getParaShapeList().clear();
		for (int i = 0; i < reportStyle.getParaShapeSize(); i++) {
			ParaShape pShape = reportStyle.getParaShape(i);

			kr.dogfoot.hwplib.object.docinfo.ParaShape p = new kr.dogfoot.hwplib.object.docinfo.ParaShape();

			ParaShapeProperty1 pProp1 = p.getProperty1();

			pProp1.setValue(pTag.getProperty1().getValue());

			if(pShape.align == 0)
				pProp1.setAlignment(Alignment.Left);
			else if(pShape.align == 1)
				pProp1.setAlignment(Alignment.Center);
			else
				pProp1.setAlignment(Alignment.Right);

			p.getProperty2().setValue(pTag.getProperty2().getValue());
			p.getProperty3().setValue(pTag.getProperty3().getValue());
			p.setLineSpace(pShape.lineSpacing);
			docInfo.getParaShapeList().add(p);
		}
	}
	
	private void writeTailTag() throws IOException {  
		int nCounter = binDataList.size();
		
		for (int i = 0; i < nCounter; i++) {

			
		}
	}

	private void writeSectionTag(int paperInfo, int top) throws Exception {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		PaperInfo pInfo = reportStyle.getPaperInfo(paperInfo);

		boolean bDefault = false;

		if (prevPaperInfoID != paperInfo) {
			bDefault = true;
			prevPaperInfoID = paperInfo;
		}
		ControlSectionDefine sectionDefine = null;
		ControlColumnDefine columnDefine = null;

		if (bDefault) {
			long paperWidth = (long) ((long) pInfo.getWidth(2, false) * unit * 72) / 254;
			long paperHeight = (long) ((long) pInfo.getHeight(2, false) * unit * 72) / 254;

			this.currentParagraph = bodyText.addNewSection().addNewParagraph();

			// section default        
			sectionDefine = (ControlSectionDefine) this.currentParagraph .addNewControl(ControlType.SectionDefine); 
			// column default
			columnDefine = (ControlColumnDefine) this.currentParagraph .addNewControl(ControlType.ColumnDefine);  
			//section, column control을 가진 paragraph로 copy.

			new ParagraphCopier(new DocInfoAdder(hwpFile, hwpFile)).copy(defaultParagraph, this.currentParagraph);

			this.currentParagraph.createText();
			this.currentParagraph.getText().addExtendCharForSectionDefine();
			this.currentParagraph.getText().addExtendCharForColumnDefine();

			this.currentParagraph.getHeader().setParaShapeId(0);

			sectionDefine.getPageDef().setPaperWidth((long) (paperWidth));
			sectionDefine.getPageDef().setPaperHeight((long) (paperHeight));
			if (pInfo.getLandScape())
				sectionDefine.getPageDef().getProperty().setPaperDirection(PaperDirection.Landscape);
			else
				sectionDefine.getPageDef().getProperty().setPaperDirection(PaperDirection.Portrait);
			sectionDefine.getPageDef().setLeftMargin(pInfo.getLeftMargin() * unit);
			sectionDefine.getPageDef().setRightMargin(pInfo.getRightMargin() * unit);
			sectionDefine.getPageDef().setTopMargin(pInfo.getTopMargin() * unit);
			sectionDefine.getPageDef().setBottomMargin(pInfo.getBottomMargin() * unit);
			sectionDefine.getPageDef().setHeaderMargin(pInfo.getHeaderMargin() * unit);
			sectionDefine.getPageDef().setFooterMargin(pInfo.getFooterMargin() * unit);
			sectionDefine.getFootNoteShape().getUserSymbol().fromUTF16LEString("\u0000");
	        sectionDefine.getFootNoteShape().getBeforeDecorativeLetter().fromUTF16LEString("\u0000");
	        sectionDefine.getFootNoteShape().getAfterDecorativeLetter().fromUTF16LEString(")");
	        sectionDefine.getFootNoteShape().setStartNumber(1);
	        sectionDefine.getFootNoteShape().setDivideLineLength(-1);
	        sectionDefine.getFootNoteShape().setDivideLineBottomMargin(850);
	        sectionDefine.getFootNoteShape().setDivideLineBottomMargin(567);
	        sectionDefine.getFootNoteShape().setBetweenNotesMargin(283);
	        sectionDefine.getFootNoteShape().getDivideLine().setType(BorderType.Solid);
	        sectionDefine.getFootNoteShape().getDivideLine().setThickness(BorderThickness.MM0_12);
	        sectionDefine.getFootNoteShape().getDivideLine().getColor().setValue(0);
	        sectionDefine.getFootNoteShape().setUnknown(0);

	        sectionDefine.getEndNoteShape().getUserSymbol().fromUTF16LEString("\u0000");
	        sectionDefine.getEndNoteShape().getBeforeDecorativeLetter().fromUTF16LEString("\u0000");
	        sectionDefine.getEndNoteShape().getAfterDecorativeLetter().fromUTF16LEString(")");
	        sectionDefine.getEndNoteShape().setStartNumber(1);
	        sectionDefine.getEndNoteShape().setDivideLineLength(14692344);
	        sectionDefine.getEndNoteShape().setDivideLineBottomMargin(850);
	        sectionDefine.getEndNoteShape().setDivideLineBottomMargin(567);
	        sectionDefine.getEndNoteShape().setBetweenNotesMargin(283);
	        sectionDefine.getEndNoteShape().getDivideLine().setType(BorderType.Solid);
	        sectionDefine.getEndNoteShape().getDivideLine().setThickness(BorderThickness.MM0_12);
	        sectionDefine.getEndNoteShape().getDivideLine().getColor().setValue(0);
	        sectionDefine.getEndNoteShape().setUnknown(0);

	        sectionDefine.getBothPageBorderFill().getProperty().setValue(1);
	        sectionDefine.getBothPageBorderFill().setLeftGap(1417);
	        sectionDefine.getBothPageBorderFill().setRightGap(1417);
	        sectionDefine.getBothPageBorderFill().setTopGap(1417);
	        sectionDefine.getBothPageBorderFill().setBottomGap(1417);
	        sectionDefine.getBothPageBorderFill().setBorderFillId(0);

	        sectionDefine.getEvenPageBorderFill().getProperty().setValue(1);
	        sectionDefine.getEvenPageBorderFill().setLeftGap(1417);
	        sectionDefine.getEvenPageBorderFill().setRightGap(1417);
	        sectionDefine.getEvenPageBorderFill().setTopGap(1417);
	        sectionDefine.getEvenPageBorderFill().setBottomGap(1417);
	        sectionDefine.getEvenPageBorderFill().setBorderFillId(0);

	        sectionDefine.getOddPageBorderFill().getProperty().setValue(1);
	        sectionDefine.getOddPageBorderFill().setLeftGap(1417);
	        sectionDefine.getOddPageBorderFill().setRightGap(1417);
	        sectionDefine.getOddPageBorderFill().setTopGap(1417);
	        sectionDefine.getOddPageBorderFill().setBottomGap(1417);
	        sectionDefine.getOddPageBorderFill().setBorderFillId(0);
	        
	        columnDefine.getHeader().getDivideLine().getColor().setValue(0);
	        columnDefine.getHeader().getProperty().setValue(4100);
	        columnDefine.getHeader().setProperty2(0);
	        columnDefine.getHeader().setGapBetweenColumn(0);
	        columnDefine.getHeader().getDivideLine().setType(BorderType.None);
	        columnDefine.getHeader().getDivideLine().setThickness(BorderThickness.MM0_1);
		} else { 
			this.currentParagraph = bodyText.getSectionList().get(
					bodyText.getSectionList().size() - 1).addNewParagraph();
			new ParagraphCopier(new DocInfoAdder(hwpFile, hwpFile)).copy(
					defaultParagraph, this.currentParagraph);
			this.currentParagraph.getHeader().getControlMask().setValue(0L);
			this.currentParagraph.getHeader().getControlMask().setHasGsoTable(true);
			this.currentParagraph.getHeader().getDivideSort().setDividePage(true);
			this.currentParagraph.getText().getCharList().clear();
		}
	}

	private void writeBinDataListTag() throws IOException {
		int nCounter = binDataList.size();
		for (int i = 0; i < nCounter; i++) {
			HMLBinData bitmap = binDataList.get(i);
			String fileName = "BIN" + String.format("%04X", (i + 1)) + "." + "png"; 
			hwpFile.getBinData().addNewEmbeddedBinaryData(fileName, bitmap.data, BinDataCompress.ByStorageDefault);
		}
	}

	private void writeFaceNameListTag() throws IOException {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;

		docInfo.getHangulFaceNameList().clear();
		docInfo.getEnglishFaceNameList().clear();
		docInfo.getHanjaFaceNameList().clear();
		docInfo.getJapaneseFaceNameList().clear();
		docInfo.getEtcFaceNameList().clear();
		docInfo.getSymbolFaceNameList().clear();
		docInfo.getUserFaceNameList().clear();

		int sz = reportStyle.getFontFaces().size();

		List<String> defaultList = reportStyle.getFontFaces();
		String fontName = null;

		for (int i = 0; i < sz; i++) {
			fontName = defaultList.get(i);
			Font font = new Font(fontName, Font.PLAIN, 10);
			FaceName fn = new FaceName();

			fn.getProperty().setValue((short) 0x61);

			fn.setName(fontName);  
			fn.getFontTypeInfo().setFontType((short) 2); 
			
			fn.setBaseFontName(font.getFontName(Locale.ENGLISH));

			docInfo.getHangulFaceNameList().add(fn);
			docInfo.getEnglishFaceNameList().add(fn);
			docInfo.getHanjaFaceNameList().add(fn);
			docInfo.getJapaneseFaceNameList().add(fn);
			docInfo.getEtcFaceNameList().add(fn);
			docInfo.getSymbolFaceNameList().add(fn);
			docInfo.getUserFaceNameList().add(fn);
		}
	}

	private void writeBorderFillListTag() throws IOException {
		docInfo.getBorderFillList().clear();
		for (BorderFill borderFill : borderFillList) {
			kr.dogfoot.hwplib.object.docinfo.BorderFill bf = new kr.dogfoot.hwplib.object.docinfo.BorderFill();

			bf.getProperty();

			bf.getLeftBorder().setType(formatBorderType(borderFill.left.type));
			bf.getLeftBorder().setThickness(formatBorderWidth(borderFill.left));
			bf.getLeftBorder().getColor().setValue(borderFill.left.lineColor);

			bf.getTopBorder().setType(formatBorderType(borderFill.top.type));
			bf.getTopBorder().setThickness(formatBorderWidth(borderFill.top));
			bf.getTopBorder().getColor().setValue(borderFill.top.lineColor);

			bf.getRightBorder().setType(formatBorderType(borderFill.right.type));
			bf.getRightBorder().setThickness(formatBorderWidth(borderFill.right));
			bf.getRightBorder().getColor().setValue(borderFill.right.lineColor);

			bf.getBottomBorder().setType(formatBorderType(borderFill.bottom.type));
			bf.getBottomBorder().setThickness(formatBorderWidth(borderFill.bottom));
			bf.getBottomBorder().getColor().setValue(borderFill.bottom.lineColor);

			bf.getDiagonalBorder().setType(BorderType.Solid);
			bf.getDiagonalBorder().setThickness(BorderThickness.MM0_1);
			bf.getDiagonalBorder().getColor().setValue(0x00000000);
			if(borderFill.fillBrush != -1) {
				FillInfo fType = bf.getFillInfo();
				fType.getType().setPatternFill(true);
				fType.createPatternFill();
				fType.getPatternFill().setPatternType(PatternType.None); // hwplib 1.1.10 writes no default pattern
				fType.getPatternFill().getBackColor().setValue((int) borderFill.fillBrush);
			}
			docInfo.getBorderFillList().add(bf);
		}
	}

	private BorderType formatBorderType(int type) {
		if (type == 0)
			return BorderType.None;
		else if (type == 1)
			return BorderType.Solid;
		else if (type == 2)
			return BorderType.Dash;
		else if (type == 3)
			return BorderType.Dot;
		else if (type == 4)
			return BorderType.Dash;  
		else if (type == 5)
			return BorderType.Dash; 
		else if (type == 8)
			return BorderType.Solid;
		return BorderType.None;
	}

	private BorderThickness formatBorderWidth(BorderShape border) {

		if (border.type == 0)
			return BorderThickness.MM0_1;
		else if (border.type == 8)
			return BorderThickness.MM0_7;

		if(border.width == 0)
			return BorderThickness.MM0_12;
		else if(border.width == 1)
			return BorderThickness.MM0_3;
		else if(border.width == 2)
			return BorderThickness.MM0_7;
		else if(border.width == 3)
			return BorderThickness.MM1_0;
		else 
			return BorderThickness.MM1_5;
	}

	private void writeCharShapeListTag() throws IOException {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		int nCounter = reportStyle.getCharShapeSize();

		List fontNameList = reportStyle.getFontFaces();

		docInfo.getCharShapeList().clear();

		if (nCounter <= 0)
			return;

		for (int i = 0; i < nCounter; i++) {
			CharShape charShape = reportStyle.getCharShape(i);
			int height = charShape.height * unit;

			kr.dogfoot.hwplib.object.docinfo.CharShape cTag = new kr.dogfoot.hwplib.object.docinfo.CharShape();
			cTag.setBaseSize(height);
			cTag.getCharColor().setValue(charShape.fontColor);

			int idx = fontNameList.indexOf(charShape.fontface);
  
			cTag.getFaceNameIds().setForAll(idx);
			cTag.getRatios().setForAll((short)100);
			cTag.getCharSpaces().setForAll(Byte.parseByte(manager.reportParams.hwpCharSpacing)); 
			cTag.getRelativeSizes().setForAll((short)100);
			cTag.getRelativeSizes().setForAll((short)100);
			cTag.getCharOffsets().setForAll((byte)0); 

			CharShapeProperty cProp = cTag.getProperty();

			if(charShape.fontScript == 1)
				cProp.setSubScript(true);
			else if(charShape.fontScript == 2)
				cProp.setSuperScript(true);

			if(charShape.italic)
				cProp.setItalic(true);
			if(charShape.bold)
				cProp.setBold(true);

			cTag.getUnderLineColor().setValue(0);
			cTag.getShadeColor().setValue(0xFFFFFFFF);
			cTag.getShadowColor().setValue(0X00B2B2B2); 
			cTag.getStrikeLineColor().setValue(0);
			cTag.setShadowGap1((byte)10); 
			cTag.setShadowGap2((byte)10);
			
			if(charShape.underline) {
				cProp.setUnderLineShape(kr.dogfoot.hwplib.object.docinfo.charshape.BorderType2.Solid);
				cProp.setUnderLineSort(UnderLineSort.Bottom);
				cTag.getUnderLineColor().setValue(charShape.fontColor);
			}
			docInfo.getCharShapeList().add(cTag);
		}
	}

	private void handleDrawObjects(RenderTable table, RenderDraw rectangle) {
		int type = rectangle.type;

		ObjectStyle objStyle = ((ReportStyleImpl) report.style).getObjectStyle(rectangle.style);

		int z = 0;

		if (rectangle.type == 5) {
			z = ((ImgStyle) objStyle).backGround ? -1000 : 10;
		}
		else if (rectangle.type == 6) {
			z = 20;
		}
		else if (rectangle.type == 7) {
			z = 30;
		}
		else {
			z = 40;
		}

		String zIndexStr = getProperty("zIndex", rectangle.mapProperty);

		if (zIndexStr != null) {
			z = Function.atoi(zIndexStr);

			if (z < 0) {
				z = -1000;
			}
		}
		try {
			if ((rectangle.type == 1) || (rectangle.type == 2))
				convertRectangle(rectangle, z);
			else if (rectangle.type == 4)
				convertLine(rectangle, z);
			else if (rectangle.type == 3)
				convertEllipse(rectangle, z);
			else
				convertImage(rectangle, type, z);
		} catch (Exception e) {
			logger.error("handleDrawObjects", 1009, "", e);
		}
	}

	private void convertCellImage(ImgData value, Cell cell, int x, int y, int align) throws Exception { 
		byte[] buffer = null;
		String extension = "png";
		int width = x;
		int height = y;


		if(value.getValue() == null) {
			return;
		}

		try { 
			if (value.getKind() == 0)
				buffer = report.server.imageManager.getWebSourceData(value
						.toString(), value.getProperties(), report.request);
			else if (value.getKind() == 1)
				buffer = report.server.imageManager.getFileSourceData(value
						.toString());
			else if (value.getKind() == 2) {
				buffer = Base64.decode(value.toString().getBytes("utf-8"));
			} else
				buffer = (byte[]) value.getValue();

			HMLBinData bitmap = new HMLBinData(value.toString(), extension,
					buffer);
			binDataList.add(bitmap);
		} catch (Throwable e) {
			logger.error("HWPConverter.convertCellImage", 30, "failed", e);
			return ;
		}

		int bin_data_id = binDataList.size(); 
		int itemID = addBinDataInDocInfo(bin_data_id);
		Paragraph paragraph = cell.getParagraphList().addNewParagraph();
		createPictureControl(paragraph, 0, 0, width, height, itemID, true, false, 10);
	}
	
	private void convertImage(RenderDraw rectangle, int type, int z) throws Exception {
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		ObjectStyle objStyle = reportStyle.getObjectStyle(rectangle.style);
		int x = rectangle.left;
		int y = rectangle.top;
		byte[] buffer = null;
		int bin_data_id = -1;
		String extension = "png";
		boolean isTop = false;
		int width = rectangle.width;
		int height = rectangle.height;  

		BorderShape rBorder = null;

		if (type == 5) {
			ImgStyle iStyle = (ImgStyle) objStyle;

			isTop = iStyle.backGround;

			buffer = null;

			ImgData value = (ImgData) rectangle.value;

			if (value.getKind() == 0)
				buffer = report.server.imageManager.getWebSourceData(value
						.toString(), value.getProperties(), report.request);
			else if (value.getKind() == 1)
				buffer = report.server.imageManager.getFileSourceData(value
						.toString());
			else if (value.getKind() == 2) {
				buffer = Base64.decode(value.toString().getBytes("utf-8"));
			} else
				buffer = (byte[]) value.getValue();
			
			
			if(iStyle.imgConstRate) {
				Image itext_img = Image.getInstance(buffer);

				double img_width = itext_img.getWidth();
				double img_height = itext_img.getHeight(); 

				img_width = (img_width * 72) / 96;
				img_height = (img_height * 72) / 96;

				double rate = getImageRate(rectangle, itext_img);

				width = (int) (img_width * rate);
				height = (int) (img_height * rate);

				String aStyle = getImageAlign(iStyle.imgAlign);
				String[] aSplit = aStyle.split("[,]");
				int h_align = Integer.parseInt(aSplit[0]);
				int v_align = Integer.parseInt(aSplit[1]);

				if (h_align == 0) {
					// left
				} else if (h_align == 1) {
					x += (rectangle.width - width) / 2;
				} else {
					x += rectangle.width - width;
				}

				if (v_align == 0) {
					// top
				} else if (v_align == 1) {
					y += (rectangle.height - height) / 2;
				} else {
					y += rectangle.height - height;
				}
			}

			HMLBinData bitmap = new HMLBinData(rectangle.name, extension,
					buffer);
			binDataList.add(bitmap);

			bin_data_id = binDataList.size();
			rBorder = reportStyle.getBorderShape(iStyle.border);
		} else if (type == 6) {
			ChartStyle cStyle = (ChartStyle) objStyle;
			HMLBinData bitmap = new HMLBinData(rectangle.name, "png",
					(byte[])rectangle.value);
			binDataList.add(bitmap);
			bin_data_id = binDataList.size();
		} else if (type == 7) {
			BarcodeStyle bStyle = (BarcodeStyle) objStyle;

			HMLBinData bitmap = new HMLBinData(rectangle.name, "png",
					(byte[]) rectangle.value);
			binDataList.add(bitmap);
			bin_data_id = binDataList.size();
		}
		int itemID = addBinDataInDocInfo(bin_data_id); 
		createPictureControl(null, x, y, width, height, itemID, false, isTop, z);
		
		if (rBorder != null && rBorder.type != 0) {

			drawImageBorder(rectangle, rBorder, false);

		}
	}

	private int addBinDataInDocInfo(int binDataId) { 
		kr.dogfoot.hwplib.object.docinfo.BinData data = new kr.dogfoot.hwplib.object.docinfo.BinData();
		
		data.getProperty().setType(BinDataType.Embedding);
		data.getProperty().setCompress(BinDataCompress.ByStorageDefault);
		data.getProperty().setState(BinDataState.NotAccess);
		data.setBinDataID(binDataId);
		data.setExtensionForEmbedding("png");

		hwpFile.getDocInfo().getBinDataList().add(data);

		return hwpFile.getDocInfo().getBinDataList().size();
	}

	private void createPictureControl(Paragraph paragraph, int x, int y, int width, int height, int itemID, boolean bFlow, boolean isTop, int top) {
		ControlPicture controlPicture = null;
		
		if(paragraph != null && bFlow) {  
			paragraph.createText();
			paragraph.getText().addExtendCharForGSO(); 
			controlPicture = (ControlPicture) paragraph.addNewGsoControl(GsoControlType.Picture);
			ParaHeader pHeader = paragraph.getHeader();
			
			pHeader.setLastInList(true);
	        pHeader.setParaShapeId(0);
	        pHeader.setStyleId((short)0);
	        pHeader.getControlMask().setHasFieldStart(true);
	        pHeader.getControlMask().setHasFieldEnd(true);
	        pHeader.setCharShapeCount(1);
	        pHeader.setLineAlignCount(1); 
	        paragraph.createCharShape();
	        paragraph.getCharShape().addParaCharShape(0, 0); 
	        paragraph.createLineSeg();
	        paragraph.getLineSeg().addNewLineSegItem();
	        LineSegItem lineSegItem = (LineSegItem) paragraph.getLineSeg().getLineSegItemList().get(0);
	        lineSegItem.setStartPositionFromColumn(0);
	        lineSegItem.setLineVerticalPosition(0);
	        lineSegItem.setLineHeight(height * unit);
	        lineSegItem.setTextPartHeight(height * unit);
	        lineSegItem.setDistanceBaseLineToLineVerticalPosition(height * unit / 100 * 85); 
	        lineSegItem.setSegmentWidth(width * unit);
	        lineSegItem.getTag().setValue(0x00060000);
		} else {
			this.currentParagraph.getText().addExtendCharForGSO();
			controlPicture = (ControlPicture) this.currentParagraph.addNewGsoControl(GsoControlType.Picture);
		}

		
		CtrlHeaderGso gso = controlPicture.getHeader();
		GsoHeaderProperty gProperty = gso.getProperty();
		gProperty.setLikeWord(false);
		if(bFlow) {
			gProperty.setLikeWord(true);
		}
		gProperty.setApplyLineSpace(false);
		gProperty.setVertRelTo(VertRelTo.Paper);
		gProperty.setVertRelativeArrange(RelativeArrange.TopOrLeft); 
		gProperty.setHorzRelTo(HorzRelTo.Paper);
		gProperty.setHorzRelativeArrange(RelativeArrange.TopOrLeft);
		gProperty.setVertRelToParaLimit(true);
		gProperty.setAllowOverlap(true);
		gProperty.setWidthCriterion(WidthCriterion.Absolute);
		gProperty.setHeightCriterion(HeightCriterion.Absolute);
		gProperty.setProtectSize(false);
		gProperty.setTextFlowMethod(TextFlowMethod.TakePlace);
		
		if(isTop || top < 0) {
			gProperty.setTextFlowMethod(TextFlowMethod.BehindText);
		}
		gProperty.setTextHorzArrange(TextHorzArrange.BothSides);
		gProperty.setObjectNumberSort(ObjectNumberSort.Figure); 
		gso.setyOffset(y * unit);
		gso.setxOffset(x * unit);
		gso.setWidth(width * unit);
		gso.setHeight(height * unit);
		gso.setzOrder(top);
		

		gso.setOutterMarginLeft(0);
		gso.setOutterMarginRight(0);
		gso.setOutterMarginTop(0);
		gso.setOutterMarginBottom(0);
		
		gso.setInstanceId((long) ((Math.random() + 1) * 1000000000));
		gso.setPreventPageDivide(false);	    
		gso.getExplanation().fromUTF16LEString("그림입니다");
		

		setShapeComponent(controlPicture, width, height, null, null, false, bFlow);
		
		setShapeComponentPicture(controlPicture, width, height, itemID);
	}

	private void setShapeComponent(Control control, int width, int height, BorderShape rBorder, GeneralProperty gProp, boolean bFlag, boolean bFlow) {
		ShapeComponentNormal shape = null;
		
		if(control instanceof ControlPicture) {
			shape = (ShapeComponentNormal) ((ControlPicture) control).getShapeComponent();

	        shape.getProperty().setValue(0x24080000);
	        shape.setGsoId(0x24706963);
		} else if(control instanceof ControlRectangle) {
			shape = (ShapeComponentNormal) ((ControlRectangle) control).getShapeComponent();
			
			//텍스트 있음
			if(bFlag)
				shape.getProperty().setValue(0x01080000);
			else
				shape.getProperty().setValue(0x00080000);
			
			shape.setGsoId(0x24726563);
		} else if(control instanceof ControlLine) {
			shape = (ShapeComponentNormal) ((ControlLine) control).getShapeComponent();
			
			shape.getProperty().setValue(0x00080000);
			shape.setGsoId(0x246C696E);
		} else if(control instanceof ControlEllipse) {
			shape = (ShapeComponentNormal) ((ControlEllipse) control).getShapeComponent();
			
			if(bFlag)
				shape.getProperty().setValue(0x01080000);
			else
				shape.getProperty().setValue(0x00080000);
			
			shape.setGsoId(0x24656C6C);
		}
		
		shape.setOffsetX(0);
		shape.setOffsetY(0); 
		shape.setGroupingCount(0); 
		shape.setLocalFileVersion(1); 
		// 너비
		shape.setWidthAtCreate(width * unit);
		shape.setHeightAtCreate(height * unit);
		if(width == 0 || height == 0) {
			shape.setWidthAtCreate(100);
			shape.setHeightAtCreate(100);
		}
		shape.setWidthAtCurrent(width * unit);
		shape.setHeightAtCurrent(height * unit);
		shape.setRotateAngle(0);
		shape.setRotateXCenter(width * unit / 2);
		shape.setRotateYCenter(height * unit / 2);
		shape.setMatrixsNormal();
		
		if(bFlow) {
			return;
		}
		if(rBorder != null) {
			
			shape.createLineInfo();
			
			LineInfo lineInfo = shape.getLineInfo();
			lineInfo.setThickness(rBorder.width * unit);
			lineInfo.getColor().setValue(rBorder.lineColor);
			//위와 같이 선의 속성을 미리 계산해서 넣어주는 구조와 달리 아래의 필드들은 코드를 참고해서 설정해야 합니다.
			lineInfo.getProperty().setValue(0xD1000041); 
			lineInfo.getProperty().setLineType(LineType.Solid);
			lineInfo.setOutlineStyle(OutlineStyle.Normal);
		}

		if (gProp != null) {
			
			shape.createFillInfo();
			
			FillInfo fType = shape.getFillInfo();
			fType.getType().setPatternFill(true);
			fType.createPatternFill();
			
			PatternFill pFill = fType.getPatternFill();  
			pFill.setPatternType(PatternType.None);
  
			if(gProp != null && gProp.fillColor != -1) {
				pFill.getBackColor().setValue(gProp.fillColor);  
			} else {
				fType.getType().setPatternFill(false);
				pFill.getBackColor().setValue(0);

			}
		}
		
	}

	private void setShapeComponentPicture(ControlPicture controlPicture, int width, int height, int itemID) {
		ShapeComponentPicture pic = controlPicture.getShapeComponentPicture(); 

		pic.getLeftTop().setX(0);
		pic.getLeftTop().setY(0);

		pic.getRightTop().setX(width * unit);
		pic.getRightTop().setY(0);

		pic.getLeftBottom().setX(0);
		pic.getLeftBottom().setY(height * unit);

		pic.getRightBottom().setX(width * unit);
		pic.getRightBottom().setY(height * unit);
		 
		pic.setLeftAfterCutting(0);
		pic.setTopAfterCutting(0);
		pic.setRightAfterCutting(width * unit);
		pic.setBottomAfterCutting(height * unit);

		pic.getInnerMargin().setLeft(0);
		pic.getInnerMargin().setRight(0);
		pic.getInnerMargin().setTop(0);
		pic.getInnerMargin().setBottom(0);
		
		pic.getPictureInfo().setBinItemID(itemID);
		pic.getPictureInfo().setEffect(PictureEffect.RealPicture);

		pic.setImageWidth(width * unit);
		pic.setImageHeight(height * unit);
	}

	private void createEllipseControl(RenderDraw rectangle, BorderShape rShape, ParaShape pShape,
			GeneralProperty ggProp, int g, int z) throws Exception {

		this.currentParagraph.getText().addExtendCharForGSO();
		
		ControlEllipse ellipse = (ControlEllipse) this.currentParagraph.addNewGsoControl(GsoControlType.Ellipse);

		CtrlHeaderGso gso = ellipse.getHeader();
		GsoHeaderProperty gProperty = gso.getProperty();

		//text flow
		gProperty.setLikeWord(false);
		gProperty.setApplyLineSpace(false);
		gProperty.setVertRelTo(VertRelTo.Paper);
		gProperty.setVertRelativeArrange(RelativeArrange.TopOrLeft);
		gProperty.setHorzRelTo(HorzRelTo.Paper);
		gProperty.setHorzRelativeArrange(RelativeArrange.TopOrLeft);

		gProperty.setVertRelToParaLimit(true);
		gProperty.setAllowOverlap(true);
		gProperty.setWidthCriterion(WidthCriterion.Absolute);
		gProperty.setHeightCriterion(HeightCriterion.Absolute);
		gProperty.setProtectSize(false);
		gProperty.setTextFlowMethod(TextFlowMethod.TakePlace);
		
		if(z < 0) {
			gProperty.setTextFlowMethod(TextFlowMethod.BehindText);
		}
		gProperty.setTextHorzArrange(TextHorzArrange.BothSides);
		gProperty.setObjectNumberSort(ObjectNumberSort.Figure);

		gso.setyOffset(rectangle.top * unit);
		gso.setxOffset(rectangle.left * unit);
		
		gso.setWidth(rectangle.width * unit);
		gso.setHeight(rectangle.height * unit);
		
		gso.setzOrder(z);

		gso.setOutterMarginLeft(0);
		gso.setOutterMarginRight(0);
		gso.setOutterMarginTop(0);
		gso.setOutterMarginBottom(0);

		//id
		gso.setInstanceId((long) ((Math.random() + 1) * 1000000000));
		gso.setPreventPageDivide(false);
		gso.getExplanation().fromUTF16LEString("타원입니다");

		setShapeComponentEllipse(ellipse, rectangle.width, rectangle.height, g, 1);

		//text box
		boolean text_flag = false;

		if(rectangle.getTextLineInfo() != null && rectangle.getTextLineInfo().size() != 0) { 
			text_flag = true;

			//여기도 문단 만들고
			ellipse.createTextBox();

			TextBox textBox = ellipse.getTextBox();
			ListHeaderForTextBox lHeader = textBox.getListHeader();
			lHeader.setParaCount(1);
			lHeader.getProperty().setValue(0x00000020);
			lHeader.getProperty().setTextDirection(TextDirection.Horizontal);
			
			lHeader.setLeftMargin(283); 
			lHeader.setTopMargin(283);
			lHeader.setRightMargin(283);
			lHeader.setBottomMargin(283);

			lHeader.setTextWidth(rectangle.width * unit);
			lHeader.setEditableAtFormMode(false);
  
			ObjectStyle objStyle = ((ReportStyleImpl) report.style).getObjectStyle(rectangle.style);

			CharShape cShape = ((ReportStyleImpl) report.style).getCharShape(((CircleStyle)objStyle).charShape);
			
			if(cShape.rotation != 0) {
				if(pShape.align == 0)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Bottom);
				else if(pShape.align == 1)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Center);
				else
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Top);
				
				lHeader.getProperty().setTextDirection(TextDirection.VerticalWithEnglishStanding);
			} else {
				if(ggProp.vertAlign == 0)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Top);
				else if(ggProp.vertAlign == 1)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Center);
				else
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Bottom);
					
				lHeader.getProperty().setTextDirection(TextDirection.Horizontal);
			}

			composeParagraphTag(rectangle.width * unit, rectangle, ((CircleStyle) objStyle).paraShape,
					((CircleStyle) objStyle).charShape, false, textBox.getParagraphList(), ggProp.vertAlign);
		}
		
		setShapeComponent(ellipse, rectangle.width, rectangle.height, rShape, ggProp, text_flag, false);
	}

	private void createRectangleControl(RenderDraw rectangle, BorderShape rShape, ParaShape pShape,
			GeneralProperty ggProp, int g, int z) throws Exception {

		this.currentParagraph.getText().addExtendCharForGSO();
		
		ControlRectangle rectangle_control = (ControlRectangle) this.currentParagraph.addNewGsoControl(GsoControlType.Rectangle);
		rectangle_control.createCtrlData(); 

		CtrlHeaderGso gso = rectangle_control.getHeader();
		GsoHeaderProperty gProperty = gso.getProperty();

		//text flow
		gProperty.setLikeWord(false);
		gProperty.setApplyLineSpace(false);
		gProperty.setVertRelTo(VertRelTo.Paper);
		gProperty.setVertRelativeArrange(RelativeArrange.TopOrLeft);
		gProperty.setHorzRelTo(HorzRelTo.Paper);
		gProperty.setHorzRelativeArrange(RelativeArrange.TopOrLeft);

		gProperty.setVertRelToParaLimit(true);
		gProperty.setAllowOverlap(true);
		gProperty.setWidthCriterion(WidthCriterion.Absolute);
		gProperty.setHeightCriterion(HeightCriterion.Absolute);
		gProperty.setProtectSize(false);
		gProperty.setTextFlowMethod(TextFlowMethod.TakePlace);
		
		if(z < 0) {
			gProperty.setTextFlowMethod(TextFlowMethod.BehindText);
		}
		gProperty.setTextHorzArrange(TextHorzArrange.BothSides);
		gProperty.setObjectNumberSort(ObjectNumberSort.Figure);

		gso.setyOffset(rectangle.top * unit);
		gso.setxOffset(rectangle.left * unit);
		
		gso.setWidth(rectangle.width * unit);
		gso.setHeight(rectangle.height * unit);
		
		gso.setzOrder(z);

		gso.setOutterMarginLeft(0);
		gso.setOutterMarginRight(0);
		gso.setOutterMarginTop(0);
		gso.setOutterMarginBottom(0);

		//id
		gso.setInstanceId((long) ((Math.random() + 1) * 1000000000));
		gso.setPreventPageDivide(false);
		gso.getExplanation().fromUTF16LEString("사각형입니다");

		setShapeComponentRectangle(rectangle_control, rectangle.width, rectangle.height, g, 1);

		boolean text_flag = false;
		//text box
		 
		if(rectangle.getTextLineInfo() != null && rectangle.getTextLineInfo().size() != 0) { 
			text_flag = true; 
			//여기도 문단 만들고
			rectangle_control.createTextBox();

			TextBox textBox = rectangle_control.getTextBox();
			ListHeaderForTextBox lHeader = textBox.getListHeader();
			lHeader.setParaCount(1);
			lHeader.getProperty().setValue(0x00000020);
			
			lHeader.setLeftMargin(283);
			lHeader.setTopMargin(283);
			lHeader.setRightMargin(283);
			lHeader.setBottomMargin(283);

			lHeader.setTextWidth(rectangle.width * unit);
			lHeader.setEditableAtFormMode(false);

			ObjectStyle objStyle = ((ReportStyleImpl) report.style).getObjectStyle(rectangle.style);
			CharShape cShape = null;
			
			if(rectangle.type == 1) {
				cShape = ((ReportStyleImpl) report.style).getCharShape(((BoxStyle)objStyle).charShape);
			} else {
				cShape = ((ReportStyleImpl) report.style).getCharShape(((RoundBoxStyle)objStyle).charShape);
			}
			
			if(cShape.rotation != 0) {
				if(pShape.align == 0)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Bottom);
				else if(pShape.align == 1)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Center);
				else
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Top);
				
				lHeader.getProperty().setTextDirection(TextDirection.VerticalWithEnglishStanding);
			} else {
				if(ggProp.vertAlign == 0)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Top);
				
				else if(ggProp.vertAlign == 1)
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Center);
					
				else
					lHeader.getProperty().setTextVerticalAlignment(TextVerticalAlignment.Bottom);
				
				lHeader.getProperty().setTextDirection(TextDirection.Horizontal);
			}

			if(rectangle.type == 1) {
				composeParagraphTag(rectangle.width * unit, rectangle, ((BoxStyle) objStyle).paraShape,
						((BoxStyle) objStyle).charShape, false, textBox.getParagraphList(), ggProp.vertAlign);				
			} else {
				composeParagraphTag(rectangle.width * unit, rectangle, ((RoundBoxStyle) objStyle).paraShape,
						((RoundBoxStyle) objStyle).charShape, false, textBox.getParagraphList(), ggProp.vertAlign);		
			}
		} 
		
		setShapeComponent(rectangle_control, rectangle.width, rectangle.height, rShape, ggProp, text_flag, false);
	}

	private void createLineControl(RenderDraw rectangle, BorderShape borderShape, boolean turn, int z) {

		this.currentParagraph.getText().addExtendCharForGSO();
		
		ControlLine line = (ControlLine) this.currentParagraph.addNewGsoControl(GsoControlType.Line);
		CtrlHeaderGso gso = line.getHeader();
		GsoHeaderProperty gProperty = gso.getProperty();

		//text flow
		gProperty.setLikeWord(false);
		gProperty.setApplyLineSpace(false);
		gProperty.setVertRelTo(VertRelTo.Paper);
		gProperty.setVertRelativeArrange(RelativeArrange.TopOrLeft);
		gProperty.setHorzRelTo(HorzRelTo.Paper);
		gProperty.setHorzRelativeArrange(RelativeArrange.TopOrLeft);
		gProperty.setVertRelToParaLimit(true);
		gProperty.setAllowOverlap(true);
		gProperty.setWidthCriterion(WidthCriterion.Absolute);
		gProperty.setHeightCriterion(HeightCriterion.Absolute);
		gProperty.setProtectSize(false);
		gProperty.setTextFlowMethod(TextFlowMethod.TakePlace);
		
		if(z < 0) {
			gProperty.setTextFlowMethod(TextFlowMethod.BehindText);
		}
		gProperty.setTextHorzArrange(TextHorzArrange.BothSides);
		gProperty.setObjectNumberSort(ObjectNumberSort.Figure);

		gso.setyOffset(rectangle.top * unit);
		gso.setxOffset(rectangle.left * unit);
		
		gso.setWidth(rectangle.width * unit);
		gso.setHeight(rectangle.height * unit);
		

		gso.setzOrder(z);
		

		gso.setOutterMarginLeft(0);
		gso.setOutterMarginRight(0);
		gso.setOutterMarginTop(0);
		gso.setOutterMarginBottom(0);
		
		//id
		gso.setInstanceId((long) ((Math.random() + 1) * 1000000000));
		gso.setPreventPageDivide(false);
		gso.getExplanation().fromUTF16LEString("선입니다");
		

		setShapeComponent(line, rectangle.width, rectangle.height, borderShape, null, false, false);
		
		setShapeComponentLine(line, rectangle.width, rectangle.height, turn, 1);

	}

	private void setShapeComponentRectangle(ControlRectangle rectangle, int width, int height, int g, int dummy) {
		ShapeComponentRectangle shape = rectangle.getShapeComponentRectangle();
		shape.setRoundRate((byte) g);
		shape.setX1(0);
		shape.setY1(0);
		shape.setX2(width * unit);
		shape.setY2(0);
		
		shape.setX3(width * unit);
		shape.setY3(height * unit);
		
		shape.setX4(0);
		shape.setY4(height * unit);
	}

	private void setShapeComponentEllipse(ControlEllipse ellipse, int width, int height, int g, int dummy) {
		ShapeComponentEllipse shape = ellipse.getShapeComponentEllipse();
		
		shape.setCenterX(width * unit / 2);
		shape.setCenterY(height * unit / 2);
  
		shape.setAxis1X(width * unit);
		shape.setAxis1Y(height * unit / 2);
		
		shape.setAxis2X(width * unit / 2);
		shape.setAxis2Y(0);
		
		shape.setStartX(0); 
		shape.setStartY(0);
		shape.setEndX(7);
		shape.setEndY(0);  
		shape.setStartX2(0);
		shape.setStartY2(7536640);
		shape.setEndX2(7143521);
		shape.setEndY2(0);
		
	}
	
	private void setShapeComponentLine(ControlLine shape, int width, int height, boolean turn, int dummy) {
		ShapeComponentLine pTag = shape.getShapeComponentLine();

		if(turn) {
			pTag.setStartX(width * unit);
			pTag.setStartY(0);

			pTag.setEndX(0);
			pTag.setEndY(height * unit);
		} else {
			pTag.setStartX(0);
			pTag.setStartY(0);

			pTag.setEndX(width * unit);
			pTag.setEndY(height * unit);
		}

		if(height == 0) {
			pTag.setStartX(0);
			pTag.setStartY(0);

			pTag.setEndX(100);
			pTag.setEndY(100);
		}

		if(width == 0) {
			pTag.setStartX(0);
			pTag.setStartY(0);

			pTag.setEndX(100);
			pTag.setEndY(100);
		}

	}

	private void drawImageBorder(RenderDraw rectangle, BorderShape borderShape,
			boolean isCell) throws Exception {
		createRectangleControl(rectangle, borderShape, null, null, 0, 1);
	}

	private double getImageRate(RenderDraw rectangle, Image itext_img) {
		double img_width = itext_img.getWidth();
		double img_height = itext_img.getHeight(); 

		img_width = (img_width * 72) / 96;
		img_height = (img_height * 72) / 96;

		double rate1 = (double) rectangle.width / img_width;
		double rate2 = (double) rectangle.height / img_height;

		double rate = 0f;

		if (rate1 < rate2)
			rate = rate1;
		else
			rate = rate2;

		return rate;
	}

	private String getImageAlign(int align) {
		String ret = "";

		if (align == 0) {
			ret = "0,0";
		} else if (align == 1) {
			ret = "0,1";
		} else if (align == 2) {
			ret = "0,2";
		} else if (align == 3) {
			ret = "1,0";
		} else if (align == 4) {
			ret = "1,1";
		} else if (align == 5) {
			ret = "1,2";
		} else if (align == 6) {
			ret = "2,0";
		} else if (align == 7) {
			ret = "2,1";
		} else if (align == 8) {
			ret = "2,2";
		} else {
			ret = "1,1";
		}

		return ret;
	}

	private int getBinDataID(String name, int type) {
		int binDataCnt = binDataList.size();
		for (int c = 0; c < binDataCnt; c++) {
			HMLBinData bitmap = binDataList.get(c);

			if (name.equals(bitmap.name)) {
				return c + 1;
			}
		}

		return -1;
	}

	private void convertLine(RenderDraw rectangle, int z) throws IOException {

		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		ObjectStyle objStyle = reportStyle.getObjectStyle(rectangle.style);

		LineStyle lStyle = (LineStyle) objStyle;

		BorderShape borderShape = reportStyle.getBorderShape(lStyle.border);

		createLineControl(rectangle, borderShape, lStyle.slash, z);
	}

	private void convertRectangle(RenderDraw rectangle, int z)
			throws Exception {

		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		ObjectStyle objStyle = reportStyle.getObjectStyle(rectangle.style);

		int width = rectangle.width;
		int height = rectangle.height;

		int g = 0;

		if(rectangle.type == 2) {
			g = ((RoundBoxStyle)objStyle).arcSize;
		}

		BorderShape borderShape = null;
		GeneralProperty ggProp = null;
		ParaShape pShape = null;
		CharShape cShape = null;

		if(rectangle.type == 1) {
			borderShape = reportStyle.getBorderShape(((BoxStyle)objStyle).border);
			ggProp = reportStyle.getGeneralProperty(((BoxStyle)objStyle).generalProperty);
			pShape = reportStyle.getParaShape(((BoxStyle)objStyle).paraShape);
			cShape = reportStyle.getCharShape(((BoxStyle)objStyle).charShape);
		} else {
			borderShape = reportStyle.getBorderShape(((RoundBoxStyle)objStyle).border);
			ggProp = reportStyle.getGeneralProperty(((RoundBoxStyle)objStyle).generalProperty);
			pShape = reportStyle.getParaShape(((RoundBoxStyle)objStyle).paraShape);
			cShape = reportStyle.getCharShape(((RoundBoxStyle)objStyle).charShape);
		}

		createRectangleControl(rectangle, borderShape, pShape, ggProp, g, z);
	}

	private void convertEllipse(RenderDraw rectangle, int z)
			throws Exception {
		//ellipse 사용
		
		ReportStyleImpl reportStyle = (ReportStyleImpl) report.style;
		ObjectStyle objStyle = reportStyle.getObjectStyle(rectangle.style);

		int width = rectangle.width * unit;
		int height = rectangle.height * unit;

		int g = 0;

		GeneralProperty ggProp = reportStyle.getGeneralProperty(((CircleStyle)objStyle).generalProperty);
		BorderShape borderShape = reportStyle.getBorderShape(((CircleStyle)objStyle).border);
		ParaShape pShape = reportStyle.getParaShape(((CircleStyle)objStyle).paraShape);
		CharShape cShape = reportStyle.getCharShape(((CircleStyle)objStyle).charShape);

		createEllipseControl(rectangle, borderShape, pShape, ggProp, g, z);
	}

	private String getProperty(String key, Map mapProperty) {
		if ((mapProperty == null) || (mapProperty.isEmpty()))
			return null;

		key = (String) mapProperty.get(key);
		if (key == null) {
			return null;
		}

		return key;
	}

	private static class HMLBinData {
		private final String name;
		private final String format;
		private final byte data[];

		private HMLBinData(String name, String format, byte data[]) {
			this.name = name;
			this.format = format;
			this.data = data;
		}
	}
}
