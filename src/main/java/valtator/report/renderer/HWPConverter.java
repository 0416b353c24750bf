/*
 * Turns laid-out report pages into one HWPML text document, sent either to the HTTP response as a
 * .hwp download or to a file under the server temp directory. The renderer lifecycle drives it:
 * renderHeader or serverSaveRenderHeader writes the prologue and seeds the shared lists.
 * renderPage is then called once per page and writes sections, tables, cells and floating shapes
 * into the body. close runs renderTail, which appends the HEAD mapping tables and, when images
 * exist, the TAIL binary storage after the body. The HEAD comes last because border fills,
 * character shapes, paragraph shapes and embedded binaries are collected while pages render and
 * are referenced by number: border fill position + 1, bin data position + 1, char shape index + 4,
 * and paragraph shape list position. A single StringBuilder field is reused as scratch, so writers
 * reset it before use and helper methods append into it.
 */
package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.binder.BandInfo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

// HWP파일 변환 하는 함수
public class HWPConverter extends Renderer{

	/**
	 * Source of every style lookup, through a cast of its style to ReportStyleImpl, and of the
	 * server and request used to load image bytes; new char shapes created during rendering are
	 * added to that same style object.
	 */
	private final ReportImpl report;
	/**
	 * All output bytes go through this writer; in server-save mode its content stream is
	 * redirected to a file before anything is written.
	 */
	private final ContentWriter writer;
	/**
	 * Supplies the request options read throughout (serverSave, hwpTableProtect, saveFileName,
	 * crossDomain, hwpCharSpacing), the parameter decoder, the HTTP request and response, and the
	 * server temp directory.
	 */
	private final ReportManager manager;
	private final AILogger logger;
	/**
	 * Every coordinate and size is multiplied by this before it is written, so a width of 50
	 * becomes 5000, a left offset of 12 becomes 1200, and a char shape height of 10 becomes 1000.
	 */
	private static final int unit = 100; // HWP 변환 배율(1px - unit/100px)
	private BandInfo bandInfo;	
	
	/**
	 * Deduplicated border fills; the entry at position i is written as BORDERFILL Id i+1, so the
	 * two entries seeded in renderHeader become Ids 1 and 2 and cell styles start at Id 3 and up.
	 */
	private List<BorderFill> borderFillList; // BorderFill 리스트
	/**
	 * Embedded images, charts and barcodes in the order they were first needed; position i is
	 * written as BINITEM and BINDATA Id i+1, which is the value returned as idbin/idBin after each
	 * add.
	 */
	private List<HMLBinData> binDataList; // binDataid를 저장하고 있는 리스 트

	/**
	 * Starts at -1 so the first writeSectionTag opens a SECTION without closing a previous one;
	 * any later change of paper info closes the open section and starts a new one.
	 */
	private int prevPaperInfoID = - 1; // 이전 paperinfoid
	/**
	 * Serves both as the Id of the next SECTION and, once rendering ends, as the SecCnt written in
	 * HEAD.
	 */
	private int sectionCnt = 0; // 현재 섹션 수
	/**
	 * Feeds both InstId and ZOrder of each table and shape and is incremented once per use, so
	 * each object gets a distinct id and later objects get a higher z-order.
	 */
	private int instanceID = 1; // 그리기 객체 ID (1부터 시작)
	/**
	 * Shared scratch buffer created in renderHeader; most writers call setLength(0) before using
	 * it, and helpers such as addDrawsShapeObjectTag, addLineShapeTag and AItoHwpUtil's tag
	 * builders append into whatever it already holds.
	 */
	private StringBuilder buf; 

	private boolean waterMarkforeGround = false;

	/**
	 * Default paragraph shapes, referenced by array position Ids 0 to 16: entries 11, 12 and 13
	 * are Left, Center and Right at LineSpacing 140 and are chosen as align + 11; entry 14 (150)
	 * is the filler paragraph of insertEmptyParaTag; entry 15 (100) and entry 16 (LineSpacing 0)
	 * wrap tables and section starts in unprotected and protected mode respectively.
	 */
	private String[] parashapeStr = {
    	"      <PARASHAPE Id=\"0\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"1\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
		"        <PARAMARGIN Indent=\"-2624\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"130\"/>\r\n" +
		"        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
		"      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"2\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"20\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"3\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"1\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"4\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"2\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"5\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"3\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
		"        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\"  LineSpacing=\"160\"/>\r\n" +
		"        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
		"      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"6\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"4\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"7\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"5\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"8\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"Outline\" Heading=\"0\" Level=\"6\" TabDef=\"1\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"9\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"20\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"3000\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"160\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"10\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"2\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"false\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"150\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"11\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"12\" Align=\"Center\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"13\" Align=\"Right\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
   	    "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"140\"/>\r\n" +
   	    "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
   	    "      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"14\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
		"        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"150\"/>\r\n" +
		"        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
		"      </PARASHAPE>\r\n",
        "      <PARASHAPE Id=\"15\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
		"        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"100\"/>\r\n" +
		"        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
		"      </PARASHAPE>\r\n",
		"      <PARASHAPE Id=\"16\" Align=\"Left\" VerAlign=\"Baseline\" HeadingType=\"None\" Heading=\"0\" Level=\"0\" TabDef=\"0\" BreakLatinWord=\"KeepWord\" BreakNonLatinWord=\"true\" Condense=\"0\" WidowOrphan=\"false\" KeepWithNext=\"false\" KeepLines=\"false\" PageBreakBefore=\"false\" FontLineHeight=\"false\" SnapToGrid=\"true\">\r\n" +
        "        <PARAMARGIN Indent=\"0\" Left=\"0\" Right=\"0\" Prev=\"0\" Next=\"0\" LineSpacingType=\"Percent\" LineSpacing=\"0\"/>\r\n" +
        "        <PARABORDER BorderFill=\"0\" OffsetLeft=\"0\" OffsetRight=\"0\" OffsetTop=\"0\" OffsetBottom=\"0\" Connect=\"false\" IgnoreMargin=\"false\"/>\r\n" +
        "      </PARASHAPE>\r\n"
	};
    
    /**
     * Working copy of parashapeStr plus variants appended during rendering; a paragraph refers to
     * an entry by its list position, and writeHeadTag writes the whole list with its size as
     * Count, so it must only grow and never be reordered.
     */
    private List<String> parashapeStrList;

    /**
     * Only set in server-save mode; close reports this path back to the client as targetURL.
     */
    private String filePath;

	/**
	 * Only stores collaborators and creates an empty paragraph-shape list; the buffers, border
	 * fill and bin data lists and the default paragraph shapes appear only in renderHeader, so
	 * that must run before any page is rendered.
	 */
	public HWPConverter(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException {
		this.report = report;
		this.writer = writer;
		this.manager = manager;
		// All later error logging, including per-object conversion failures, goes through this
		// named logger.
		this.logger = manager.server.getAILogger("HWPConverter");
		parashapeStrList = new ArrayList<String>();
	}

	@Override
	public void renderHeader() throws Exception {
		
		// Server-save mode writes to a file instead of the response, so it skips every HTTP header
		// below and uses its own setup.
		if (manager.reportParams.serverSave){
			serverSaveRenderHeader();
			return;
		}
		
        // The defaults are copied into the working list here rather than in the constructor, so
        // positions 0 to 16 hold the defaults and every added variant gets a position from 17
        // upward.
        for (String s : parashapeStr) {
            parashapeStrList.add(s); 
        }
		
		String saveFileName = manager.reportParams.saveFileName;
		// A non-empty saveFileName gives the download name; only the part after the last "/" is
		// used, so "monthly/sales" becomes "sales.hwp".
		if(!saveFileName.equals("") ) {
			String[] tempStr = saveFileName.split("/");
			String test;
			
			// For Firefox and Safari the name's bytes in the platform default charset are
			// reinterpreted as latin1, so the raw bytes go into the header unescaped.
			if(manager.reportParams.getBrowser(manager.userAgent).indexOf("Firefox") != -1){
				test = "attachment; filename="+ new String(tempStr[tempStr.length-1].getBytes(), "latin1");
			}else if(manager.reportParams.getBrowser(manager.userAgent).indexOf("Safari") != -1){
				test = "attachment; filename="+ new String(tempStr[tempStr.length-1].getBytes(), "latin1");
			}else{
				// Other browsers receive the name percent-encoded as UTF-8.
				test = "attachment; filename="+ URLEncoder.encode(tempStr[tempStr.length-1], "utf-8");
			}
			test += ".hwp";
			// URLEncoder turns spaces into '+', so they are turned back: "Q1 report" is encoded as
			// "Q1+report" and leaves here as "Q1 report.hwp".
			test = test.replaceAll("\\+", " ");

			writer.setHeader("Content-Disposition", test);

		}
		else{
			// Without a saveFileName, the name comes from the reportID request parameter, falling
			// back to "temporary".
			String metaReportId = manager.parameterDecoder.getParameter("MetaReportId");//MetaReport 여부 확인
			String reportID = manager.parameterDecoder.getParameter("reportID");//리포트 save 명
			
			if(reportID == null){
				reportID = "temporary";
			}
			
			// The presence of MetaReportId alone forces the name "temporary", even when reportID
			// was also given.
			if(metaReportId != null){ //metaReport 일 경 우
				reportID="temporary";
			}

			String test = "attachment; filename="+reportID+".hwp";
			writer.setHeader("Content-Disposition", test);
		}
		
		// The cookie, content type and initResponse all come before the first write, since headers
		// cannot change once the body has started.
		writer.setHeader("Set-Cookie", "fileDownloadToken=success; Path=/");
		writer.setTextContentType("application/octet-stream", null);
		writer.initResponse();
		buf = new StringBuilder();
		// The fixed prologue is written first; every page section follows it, and HEAD and TAIL
		// come only at close.
		writer.write(AItoHwpUtil.VER_2002);
		borderFillList = new ArrayList<BorderFill>();
		// Order matters: def (four single lines) becomes BorderFill Id 1, which every TABLE
		// element names, and none becomes Id 2, which filler cells of empty rows name.
		borderFillList.add(BorderFill.def);
		borderFillList.add(BorderFill.none);
		binDataList = new ArrayList<HMLBinData>();
	}
	
	/**
	 * Same setup as renderHeader minus all HTTP headers: the document goes to a file whose path
	 * close later returns as JSON.
	 */
	public void serverSaveRenderHeader() throws Exception {
		filePath = getServerFileName();

		FileOutputStream fStream;
		try {
			// Any failure to open the target file is logged and rethrown as a checked Exception,
			// stopping rendering before anything is written.
			fStream = new FileOutputStream(filePath);
		} catch (Throwable t) {
			logger.error("PDFConverter.serverSaveRenderHeader", 1001, "failed", t);
			throw new Exception(t);
		}

		// From here on every writer.write goes into the file.
		writer.setContentOutputStream(fStream);
		
	    for (String s : parashapeStr) {
	    	parashapeStrList.add(s); 
	    }
		
		buf = new StringBuilder();
		writer.write(AItoHwpUtil.VER_2002);
		borderFillList = new ArrayList<BorderFill>();
		borderFillList.add(BorderFill.def);
		borderFillList.add(BorderFill.none);
		binDataList = new ArrayList<HMLBinData>();
	}

	/**
	 * Builds a path under the server temp directory, ending in ".hwp", that does not exist yet.
	 */
	private String getServerFileName() {
		String fileName;
		String fileSeparator = System.getProperty("file.separator");
		String filePath;

		if (fileSeparator == null)
			fileSeparator = "/";
		// 지정된 이름이 있으면 사용, tempDir 하위에 생성 (지정한 이름에 경로('/')가 있으면 파일 이름만)

		if (!manager.reportParams.saveFileName.equals("")) {
			// A name containing "/" is reduced to its last segment through File.getName, so the
			// file always lands directly in tempDir: "a/b/report" gives tempDir/report.hwp.
			if (manager.reportParams.saveFileName.indexOf("/") != -1) {
				fileName = manager.reportParams.saveFileName;
				filePath = manager.server.tempDir + fileSeparator + new File(fileName).getName() + ".hwp";
			} else {
				filePath = manager.server.tempDir + fileSeparator + manager.reportParams.saveFileName + ".hwp";
			}

		} else {
			// Without a requested name a random one from getFilename is used.
			filePath = manager.server.tempDir + fileSeparator + getFilename();
		}

		// 파일 이름 중복 처리
		File file = new File(filePath);
		// The first candidate is used as is when no file of that name exists.
		if (!file.exists())
			return filePath;

		// Position at which a counter is inserted, taken from the first ".hwp" in the path.
		int idx = filePath.indexOf(".hwp");
		int duplicateCount = 100;
		for (int i = 1; i <= duplicateCount; i++) {
			// With tempDir/report.hwp taken, the loop tries report(1).hwp, report(2).hwp and so on
			// up to report(100).hwp and returns the first free one.
			String targetPath = String.format("%s(%s)%s", filePath.substring(0, idx), i, filePath.substring(idx));
			file = new File(targetPath);

			if (!file.exists())
				return targetPath;
		}

		// 파일 이름이 중복될 경우 임시 파일명을 생성
		return manager.server.tempDir + fileSeparator + getFilename();
	}

	/**
	 * Builds "hwp" + a random int (which can be negative, giving e.g. "hwp-42-") + "-" + a
	 * yyMMddHHmmssSSS timestamp + ".hwp", so two calls in the same millisecond still differ by the
	 * random part.
	 */
	private String getFilename() {
		Random random = new Random();
		int rand = random.nextInt();
		StringBuilder name = new StringBuilder();

		name.append("hwp").append(String.format("%d",rand)).append("-").append(systemDate("yyMMddHHmmssSSS")).append(".hwp");

		return name.toString();
	}

	/**
	 * Formats the current time with the given pattern in the default locale.
	 */
	private String systemDate(String format) {
		Calendar date = Calendar.getInstance();
		Format y = FastDateFormat.getInstance(format, Locale.getDefault());

		return y.format(date.getTime());
	}

	@Override
	public void renderPage(Page page) throws Exception {
		// Has to run before any boundary is read, because getBoundaryTop and getBoundaryBottom
		// below rely on the positions it computes.
		page.calculateRenderingPos(report.style); // 렌더링에 첫번에 설정 되어야 하는 값들을 설정한다. 

		PaperInfo paperinfo = ((ReportStyleImpl)report.style).getPaperInfo(page.paperInfo); 

		// writeSectionTag must precede the page's first output and run only once per page;
		// whichever part comes first (background, header, table or footer) passes its top so the
		// section start can pad down to it.
		boolean first = true;
		// Bottom of the previously written table, used to size the blank gap before the next one.
		int last = 0;
		// Stays true until the header or the first table is written, so no gap is inserted before
		// the first body table; the section start has already padded that distance.
		boolean bodyRender = true;
		
		//Background 이미지 출력
		if (page.bgTable != null) {
			
			// Page background images are written as floating shapes before any table so they come
			// first in the page's output.
			if (page.bgTable.bgImgContainer != null) { //BackGround Image
			
				for (ListIterator <RenderDraw>itr = page.bgTable.bgImgContainer.listIterator(); itr.hasNext(); ) {
					if (first) {
						writeSectionTag(page.paperInfo, page.bgTable.getBoundaryTop());
						first = false;
					}

					RenderDraw drawObject = itr.next();
					handleDrawObjects(page.bgTable, drawObject);
				
				}
			}
			
			// Other background drawing objects follow the background images, in list order.
			if (page.bgTable.drawContainer != null) {//BackGround Object
			
				for (ListIterator <RenderDraw>itr = page.bgTable.drawContainer.listIterator(); itr.hasNext(); ) {
					if (first) {
						writeSectionTag(page.paperInfo, page.bgTable.getBoundaryTop());
						first = false;
					}

					RenderDraw drawObject = itr.next();
					handleDrawObjects(page.bgTable, drawObject);
				
				}
			}
		}
		
		// The header table is written before the body tables and sets last to its bottom so the
		// gap before the first table can be measured from it.
		if (page.headerTable != null) {  
			if (first) {
				writeSectionTag(page.paperInfo, page.headerTable.getBoundaryTop());
				first = false;
			}
			convertTable(page.headerTable);
			if(!manager.reportParams.hwpTableProtect){
				if(!bodyRender){
					insertEmptyParaTag((page.headerTable.getBoundaryTop()-last) * unit);
				}
			}
			// Recorded after the header is written, because later gaps are measured from its
			// bottom edge.
			last = page.headerTable.getBoundaryBottom();
			bodyRender = false;

		}
		   
		// 테이블 출력
		waterMarkforeGround = false;
		// Tables are written in list order, each preceded in unprotected mode by blank paragraphs
		// filling the distance from the previous table's bottom.
		int tSize = page.tableList.size();
		RenderTable other;
		for (int i = 0; i < tSize; i++) {
			other = page.tableList.get(i);
			if (first) {
				writeSectionTag(page.paperInfo, other.getBoundaryTop());
				first = false;
			}

			// Unprotected tables flow with the text, so vertical spacing must be made with blank
			// paragraphs: with last = 300 and a table top of 340 the gap is 40 × 100 = 4000, which
			// insertEmptyParaTag writes as one paragraph of height 10 plus two filler paragraphs.
			if(!manager.reportParams.hwpTableProtect){
				if(!bodyRender){
					insertEmptyParaTag((other.getBoundaryTop()-last) * unit);
				}
			}
			last = other.getBoundaryBottom();
			bodyRender = false;
			
			// Written after the gap so the table starts where the paragraphs leave off.
			convertTable(other);
		}

		// The footer table is written without a preceding gap.
		if (page.footerTable != null) {
			if (first) {
				writeSectionTag(page.paperInfo, page.footerTable.getBoundaryTop());
				first = false;
			}
			convertTable(page.footerTable);  
		}

	}

	@Override
	public void renderTail() throws Exception {

		// Closes the last open section and the body; every page appended to them before this
		// point.
		writer.write("  </SECTION>\r\n</BODY>\r\n".getBytes("UTF-8"));

		// HEAD is written after the body because the border fill, char shape, paragraph shape and
		// bin data lists it contains are only complete once all pages have been rendered.
		writeHeadTag();
		// TAIL holds only embedded binary data, so it is left out when nothing was embedded.
		if (binDataList.size() > 0) {
			writeTailTag();
		}
		writer.write("</HWPML>".getBytes("UTF-8"));

	}

	/**
	 * The finally block closes the writer even when renderTail fails, and in server-save mode
	 * always answers the HTTP request with the saved file's location.
	 */
	@Override
	public void close(boolean sendedLastPiece) throws Exception {
		try {
			renderTail();
		} finally {
			
			writer.close();
			if (manager.reportParams.serverSave){
				OutputStream out = (OutputStream) manager.response.getOutputStream();
				manager.response.setContentType("text/html");
				
				if(manager.reportParams.crossDomain){
					// The JSONP callback keeps only word characters, '$' and '.', so "my.cb(1)"
					// becomes "my.cb1".
					String callBackResult = manager.parameterDecoder.getParameterB("callback");
					if (callBackResult != null)
						callBackResult = callBackResult.replaceAll("[^\\w$.]", "");
					String sessionId = manager.request.getSession().getId();
					
					// The session cookie header is rewritten with secure and HttpOnly only when
					// the response already carries one.
					if(manager.response.containsHeader("SET-COOKIE"))
						manager.response.setHeader("SET-COOKIE", "JSESSIONID=" + sessionId + ";secure;HttpOnly");
					
					// JSONP form, e.g. cb([{"targetURL": "<path>"}]), for cross-domain callers;
					// the plain form below is the same array without a callback.
					String result = String.format("%s([{\"targetURL\": \"%s\"}])", callBackResult, jsonPath(filePath));
					out.write(result.getBytes("UTF-8"));
				}else{
					String result = "[{\"targetURL\": \"" + jsonPath(filePath) + "\"}]";
					out.write(result.getBytes("UTF-8"));
				}

				out.flush();
				out.close();
			}
		}
	}

	@Override
	public void renderTest(String content) throws Exception {
		// Writes the given text straight to the output without any conversion.
		writer.write(content);
	}

	/**
	 * Writes one rendered table: floating objects are split into layers behind and in front of the
	 * table, then the table itself is written as a TABLE element with one CELL per non-null cell,
	 * and the front layer is written last so it stays on top.
	 */
	private void convertTable(RenderTable table) throws Exception {
		List<RenderDraw> drawContainer = table.drawContainer;
		List<List<RenderCell>> cellObjects = table.cellContainer;
		List<Integer> renderColPos = table.colPos;
		List<Integer> renderRowPos = table.rowPos;
		if (table.bgImgContainer != null && table.bgImgContainer.size() != 0) { 
			// Background images are prepended to the table's own drawing list, so they receive the
			// lowest sequence numbers and sort first among objects with the same z value.
			drawContainer.addAll(0, table.bgImgContainer);
		}
		// Counts come from boundary positions: rowPos [0, 20, 40] means two rows and colPos [0,
		// 30, 80, 100] means three columns.
		int rowSize = renderRowPos.size() - 1;
		int colSize = renderColPos.size() - 1;

		// 전면과 배경 객체를 분리한다
		TreeMap<String, RenderDraw> frontLayer = new TreeMap<String, RenderDraw>();
  	 	TreeMap<String, RenderDraw> backLayer = new TreeMap<String, RenderDraw>();
		RenderDraw renderObj;
		int idx = 0;
		if (drawContainer != null) {
			ListIterator<RenderDraw> itr = drawContainer.listIterator();
  	 	 		while (itr.hasNext()) {
  	 	 			renderObj = itr.next();

  	 	 			// 셀과 일치하는 이미지는 건너뛴다
  	 	 			if (renderObj.type == 5) {
  	 	 				// An image for which findMatchingCell reports a match is left out of both
  	 	 				// layers.
  	 	 				if (findMatchingCell(renderObj, cellObjects, renderRowPos, renderColPos))
  	 	 					continue;
  	 	 			}
  	 	 			// The sequence number is taken only after the skip, so keys number the kept
  	 	 			// objects in list order and break ties between equal z values.
  	 	 			idx++;
  	 	 			ObjectStyle objStyle = ((ReportStyleImpl)report.style).getObjectStyle(renderObj.style);
  	 	 			int zIndex;
  	 	 			if (renderObj.type == 5) {
  	 	 				// Default z values by type: images at 10 or -9 when flagged as background,
  	 	 				// charts at 20, barcodes at 30, everything else at 40.
  	 	 				zIndex = ((ImgStyle)objStyle).backGround ? -9 : 10;
  	 	 			} else if (renderObj.type == 6) {
  	 	 				zIndex = 20;
  	 	 			} else if (renderObj.type == 7) {
  	 	 				zIndex = 30;
  	 	 			} else 
  	 	 				zIndex = 40;

  	 	 			// zIndex 속성이 설정되어 있으면 우선 적용, 음수면 배경 객체로 처리
  	 	 			String property = getProperty("zIndex", renderObj.mapProperty);
  	 	 			// A zIndex entry in the object's properties replaces the default z value, and
  	 	 			// a negative value moves the object behind the table.
  	 	 			if (property != null) {
  	 	 				zIndex = Function.atoi(property);
  	 	 			}
  	 	 			// Keys are zero-padded "z@seq" strings so the TreeMap's text order equals
  	 	 			// numeric order; negative z is stored as 99999 + z, so -9 gives "99990@00003"
  	 	 			// and -1 gives "99998@...", placing more negative values first.
  	 	 			if (zIndex < 0) {
  	 	 				backLayer.put(String.format("%05d@%05d", 99999 + zIndex, idx), renderObj);
  	 	 			} else
  	 	 				frontLayer.put(String.format("%05d@%05d", zIndex, idx), renderObj);
  	 		}
		}

		// if emtpy elements
		if (rowSize == 1 && colSize == 1 && cellObjects.get(0).get(0) == null) {
			// no multi-cell table 
			for (String z : backLayer.keySet()) {
				// A one-by-one table whose only cell is null has no visible table, so only its
				// floating objects are written, back layer first.
				handleDrawObjects(table, backLayer.get(z));
			}
			for (String z : frontLayer.keySet()) {
				handleDrawObjects(table, frontLayer.get(z));
			}
		} else if (rowSize == 0 || colSize == 0) {
			// no table
			for (String z : backLayer.keySet()) {
				// With no rows or no columns there is no table element at all, and only the
				// layered objects are written.
				handleDrawObjects(table, backLayer.get(z));
			}
			for (String z : frontLayer.keySet()) {
				handleDrawObjects(table, frontLayer.get(z));
			}
		} else {
			// 배경 객체 쓰기
			for (String z : backLayer.keySet()) {
				// Background-layer objects go out before the TABLE element so they come before it
				// in the output.
				handleDrawObjects(table, backLayer.get(z));
			} 

			// Table size is the span between the first and last boundary, e.g. colPos [0, 30, 80,
			// 100] gives width 100, written as 10000.
			int width = (int) renderColPos.get(colSize) - (int) renderColPos.get(0);
			int height = (int) renderRowPos.get(rowSize) - (int) renderRowPos.get(0);

			// The buffer is cleared here because it may still hold output from the layered objects
			// written above.
			buf.setLength(0);
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				// Protected mode wraps the table in paragraph shape 16 (LineSpacing 0);
				// unprotected mode uses shape 15 (LineSpacing 100).
				buf.append("\r\n    <P ParaShape=\"16\">\r\n      <TEXT CharShape=\"0\">\r\n");
			}else{
				buf.append("\r\n    <P ParaShape=\"15\">\r\n      <TEXT CharShape=\"0\">\r\n");
			}

			// BorderFill 1 is the def entry seeded first in borderFillList, i.e. single lines on
			// all four sides.
			buf.append("        <TABLE PageBreak=\"Cell\" RepeatHeader=\"true\" ");
			buf.append("RowCount=\"").append(rowSize).append("\" ");
			buf.append("ColCount=\"").append(colSize).append("\" ");
			buf.append("CellSpacing=\"0\" BorderFill=\"1\">\r\n");

			// One counter value serves as both instance id and z-order, and the increment keeps it
			// unique for the next object.
			buf.append("          <SHAPEOBJECT InstId=\"").append(instanceID);
			buf.append("\" ZOrder=\"").append(instanceID++); /*z-index*/ 
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				// Protected tables float in front of text and are locked; unprotected tables sit
				// between paragraphs with top-and-bottom wrapping and stay editable.
				buf.append("\" NumberingType=\"Table\" TextWrap=\"InFrontOfText\" Lock=\"true\">\r\n");
			}else{
				buf.append("\" NumberingType=\"Table\" TextWrap=\"TopAndBottom\" Lock=\"false\">\r\n");
			}
			
			
			buf.append("            <SIZE Width=\"").append(width * unit);
			buf.append("\" Height=\"").append(height * unit);
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				buf.append("\" WidthRelTo=\"Absolute\" HeightRelTo=\"Absolute\" Protect=\"true\"/>\r\n");
			}else{
				buf.append("\" WidthRelTo=\"Absolute\" HeightRelTo=\"Absolute\" Protect=\"false\"/>\r\n");
			}
			
			// The header part is flushed before POSITION is built, because the buffer is cleared
			// and refilled next.
			writer.write(buf.toString().getBytes("UTF-8"));
			buf.setLength(0);
			
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				// Protected tables are placed at an absolute offset from the top of the paper,
				// e.g. boundary top 120 gives VertOffset 12000.
				int vertOffset = table.getBoundaryTop() * unit;
				buf.append("            <POSITION TreatAsChar=\"false\" VertRelTo=\"Paper\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\""
						+ vertOffset + "\" HorzOffset=\"");
			}else{
				// Unprotected tables are placed at the top of their own paragraph, so their
				// vertical position comes from the blank paragraphs written before them.
				buf.append("            <POSITION TreatAsChar=\"false\" VertRelTo=\"Para\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\"0\" HorzOffset=\"");
			}
			
			// Both modes take the horizontal offset from the paper's left edge.
			buf.append(table.getBoundaryLeft() * unit);

			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				buf.append("\" AllowOverlap=\"true\"/>\r\n");
			}else{
				buf.append("\" FlowWithText=\"false\" AllowOverlap=\"false\"/>\r\n");
			}
			
			buf.append("            <OUTSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
			buf.append("          </SHAPEOBJECT>\r\n");
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				buf.append("          <INSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
			}else{
				// Unprotected tables get a 200-unit inside margin on each side; protected ones get
				// none.
				buf.append("          <INSIDEMARGIN Left=\"200\" Right=\"200\" Top=\"200\" Bottom=\"200\"/>\r\n");
			}
			
			writer.write(buf.toString().getBytes("UTF-8"));

			// The cell grid has one list per row; positions covered by a span hold null and are
			// skipped, because the spanning cell already covers them.
			for (int i = 0; i < rowSize; i++) {
				List<RenderCell> line = cellObjects.get(i);
				writer.write("          <ROW>\r\n".getBytes("UTF-8"));
				int k = 0;
				int cSize;
				for (int j = 0; j < colSize; j++) {
					RenderCell rCell = line.get(j);
					if (rCell == null)
						continue;
					// Span counts index the boundary lists, so a cell's size runs from its own
					// boundary to the boundary span positions further on.
					cSize = rCell.colSpan;
					int left = renderColPos.get(j);
					int top = renderRowPos.get(i);

					// Width and height are spanned distances: at j = 0 with colSpan 2 and colPos
					// [0, 30, 80, 100] the width is 80 - 0 = 80 source units.
					convertCell(rCell, i, j, renderColPos.get(j + cSize) - left, renderRowPos.get(i + rCell.rowSpan) - top);
					// k sums the column spans written in this row; zero means every slot was
					// covered by spans from rows above.
					k += rCell.colSpan;
				}

				// not enough cell for row
				if (k == 0) {
					// A row with no cells of its own still gets one zero-height filler cell
					// spanning all columns with BorderFill 2 (the none entry), so the ROW element
					// is not left empty.
					buf.setLength(0);
					buf.append("<CELL RowAddr=\"").append(i);									/* 셀이 위치할 row 주소 */
					buf.append("\" ColAddr=\"").append(0);										/* 셀이 위치할 col 주소 */
					buf.append("\" RowSpan=\"").append(1);           							/* 세로로 병합된 셀의 형태 */ 
					buf.append("\" ColSpan=\"").append(colSize);								/* 가로로 병합된 셀의 형태 */
					buf.append("\" Width=\"").append(width * unit);								/* 셀의 너비 */
					buf.append("\" Height=\"").append(0);										/* 셀의 높이 */
					buf.append("\" BorderFill=\"").append(2).append("\">");						/* 셀에 적용할 BorderFill */
					buf.append("<PARALIST><P/></PARALIST></CELL>\r\n");
					writer.write(buf.toString().getBytes("UTF-8"));
				}
				writer.write("          </ROW>\r\n".getBytes("UTF-8"));
			}
			// Closes the table and the paragraph that holds it.
			writer.write("        </TABLE>\r\n      </TEXT>\r\n    </P>\r\n".getBytes("UTF-8"));


			// 전면 객체 처리
			for (String z : frontLayer.keySet()) {
				// Front-layer objects are written after the table, in ascending z order.
				handleDrawObjects(table, frontLayer.get(z));
			}    
		}
	}

	/**
	 * Writes one CELL element: looks up the cell's styles, reserves a border fill, builds the
	 * paragraph content (picture or text), then appends margins and content into the shared buffer
	 * and writes it.
	 */
	private void convertCell(RenderCell rCell, int row, int col, int w, int h) throws Exception {
		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;
		CellStyle cellStyle = (CellStyle)report_pdf.getObjectStyle(rCell.style);
		GeneralProperty gp = report_pdf.getGeneralProperty(cellStyle.generalProperty);
		CharShape charShape = report_pdf.getCharShape(cellStyle.charShape);
		// Returns the border fill's position in borderFillList, adding a new entry only when no
		// equal combination exists yet.
		int borderFillIdx = getBorderFill(cellStyle.leftBorder, cellStyle.topBorder, 
				cellStyle.rightBorder, cellStyle.bottomBorder, 
				cellStyle.slashBorder, cellStyle.bslashBorder, 
				gp.fillColor);
		// Converts the list position to the written Id: position 2, the first style-derived entry,
		// becomes BorderFill 3.
		borderFillIdx += 1;

		String paragraphTag;
		ParaShape pRef = report_pdf.getParaShape(cellStyle.paraShape);

		// Protected mode writes one paragraph per text line; unprotected mode writes a single
		// paragraph with line breaks via composeParagraphTagNolineWrap.
		if(manager.reportParams.hwpTableProtect){
			
			if (rCell.value instanceof RenderDraw) {
				// A drawing stored as the cell value is embedded as an inline picture.
				paragraphTag = convertCellImage((RenderDraw) rCell.value, pRef.align);
			} else if (rCell.value instanceof ImgData) {
				// An image value is sized to the cell minus its paragraph margins: a width of 100
				// with margins 5 and 5 gives 90.
				paragraphTag = convertCellImage((ImgData) rCell.value, rCell, w - pRef.leftMargin - pRef.rightMargin, h - pRef.topMargin - pRef.bottomMargin, pRef.align);
			} else 
				paragraphTag = composeParagraphTag(w, rCell, pRef, cellStyle.charShape, true, gp.vertAlign);
			
		}else{
			
			if (rCell.value instanceof RenderDraw) {
				paragraphTag = convertCellImage((RenderDraw) rCell.value, pRef.align);
			} else if (rCell.value instanceof ImgData) {
				paragraphTag = convertCellImage((ImgData) rCell.value, rCell, w - pRef.leftMargin - pRef.rightMargin, h - pRef.topMargin - pRef.bottomMargin, pRef.align);
			} else 
				paragraphTag = composeParagraphTagNolineWrap(w, rCell, pRef, cellStyle.charShape, true, gp.vertAlign);
			
		}

		// Scaling happens only after the paragraph content is built, since the text layout and
		// image sizing above expect source units.
		w *= unit;
		h *= unit;

		// The buffer is cleared only now because convertCellImage also builds its result in it;
		// that result was copied to a String before this point.
		buf.setLength(0);
		buf.append("<CELL RowAddr=\"").append(row); 												/* 셀이 위치할 row 주소 */ 
		buf.append("\" ColAddr=\"").append(col);													/* 셀이 위치할 col 주소 */
		buf.append("\" RowSpan=\"").append(rCell.rowSpan);           								/* 세로로 병합된 셀의 형태 */ 
		buf.append("\" ColSpan=\"").append(rCell.colSpan);										/* 가로로 병합된 셀의 형태 */
		buf.append("\" Width=\"").append(w);               											/* 셀의 너비 */ 
		buf.append("\" Height=\"").append(h);														/* 셀의 높이 */
		buf.append("\" BorderFill=\"").append(borderFillIdx).append("\"");							/* 셀에 적용할 BorderFill */
		// Cells smaller than 700 by 400 in output units (7 by 4 source units) get zero margins so
		// the style margins do not take up the whole cell.
		if (w < 700 || h < 400) {
			buf.append(" HasMargin=\"true\">\r\n");
			buf.append("              <CELLMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		} else {
			buf.append(" HasMargin=\"true\">\r\n");
			// Larger cells use the paragraph shape's margins, scaled like every other size.
			buf.append("              <CELLMARGIN Left=\"").append(pRef.leftMargin * unit);
			buf.append("\" Right=\"").append(pRef.rightMargin * unit);
			buf.append("\" Top=\"").append(pRef.topMargin * unit);
			buf.append("\" Bottom=\"").append(pRef.bottomMargin * unit).append("\"/>\r\n");
		}

		/* 빈 paragraph는 출력 할 수 없으므로
		 				   paragraphTag가 null인 경우 빈 paragraph로 출력 */
		if( paragraphTag == null ){
			// A cell with nothing to show still needs a paragraph; protected mode writes a bare
			// empty one.
			if( manager.reportParams.hwpTableProtect ){
				buf.append("<PARALIST><P/></PARALIST>\r\n");
			}
			else{
				// Unprotected mode opens the paragraph list with the cell's wrap, vertical
				// alignment and rotation settings so an empty cell keeps the same layout as one
				// with text.
				AItoHwpUtil.addParaListTag(gp.lineWrap, gp.vertAlign, pRef.align, charShape.rotation, buf);
				
				// 기본 class 파일에 ParaShape 중 Id =11 이 pRef.align 에따라 출력을 달리함. 
				if(pRef.lineSpacing != 140) {
					// A spacing other than 140 is written as a copy of entry align + 11 with the
					// LineSpacing replaced, appended to the list and referenced by its new
					// position; a new entry is added for every such paragraph.
					String newStr = parashapeStrList.get(pRef.align + 11).replace("LineSpacing=\"140\"", String.format("LineSpacing=\"%d\"", pRef.lineSpacing));
					parashapeStrList.add(newStr);
					buf.append("<P ParaShape=\"").append(parashapeStrList.size()-1).append("\">");
				}
				else
					buf.append(String.format("<P ParaShape=\"%d\">\r\n", pRef.align + 11));
				
				// Char shape ids start after the four default char shapes, so style index 0 is
				// written as 4.
				buf.append(String.format("<TEXT CharShape=\"%d\"><CHAR></CHAR></TEXT>\r\n", cellStyle.charShape + 4));
				buf.append("</P>\r\n");
				buf.append("</PARALIST>\r\n");
			}
		} else {
			// Non-empty content goes into the same paragraph list opener as above, followed by the
			// prepared paragraph string.
			AItoHwpUtil.addParaListTag(gp.lineWrap, gp.vertAlign, pRef.align, charShape.rotation, buf);
			buf.append(paragraphTag);
			buf.append("</PARALIST>\r\n");
		}
		buf.append("</CELL>\r\n");
		writer.write(buf.toString().getBytes("UTF-8"));
	}

	/**
	 * Builds a BorderFill from the six border shape ids and the fill color and returns its
	 * position in borderFillList, appending it when no equal entry exists; callers add 1 to get
	 * the written Id.
	 */
	private int getBorderFill(int left, int top, int right, int bottom, int slash, int bslash, int fillColor) {

		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;
		// The parameter order here is left, right, top, bottom, slash, backslash; the slash shape
		// becomes the diagonal, and the constructor works out which diagonal lines are present.
		BorderFill buf = new BorderFill(	report_pdf.getBorderShape(left),
				report_pdf.getBorderShape(right),
				report_pdf.getBorderShape(top),
				report_pdf.getBorderShape(bottom),
				report_pdf.getBorderShape(slash),
				report_pdf.getBorderShape(bslash),
				fillColor );

		// Linear search with BorderFill's own equals, so a repeated style combination reuses its
		// earlier Id instead of adding a duplicate entry.
		int size = borderFillList.size();
		for (int i = 0; i < size; i++) {
			if (buf.equals(borderFillList.get(i)))
				return i;
		}
		//buf 유일한 fill이므로 리스트에 추가
		borderFillList.add(buf);
		// A new combination gets the next position; the first style-derived entry lands at 2
		// because def and none hold 0 and 1.
		return borderFillList.size() - 1;
	}

	/**
	 * Builds text paragraphs for a cell or a drawing, one P element per laid-out line; returns
	 * null for a hidden or empty cell and "<P/>" for a hidden or empty drawing, so callers can
	 * tell a missing cell text from an empty shape.
	 */
	private String composeParagraphTag(int w, Object obj, ParaShape pRef, int charShape, boolean cell, int vertAlign) throws Exception {

		List<TextLineInfo> lines = null;
		int align;
		LinkInfo linkInfo = null;

		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;

		// Cells read their link and alignment from CellStyle; drawings read them from box, round
		// box or circle styles chosen by style type.
		if (cell) {
			ObjectStyle objstyle = report_pdf.getObjectStyle(((RenderCell) obj).style);
			linkInfo = report_pdf.getLinkInfo(((CellStyle) objstyle).linkInfo);
			// A hidden cell produces no paragraph, so convertCell writes its empty placeholder.
			if (!objstyle.show)
				return null;
			// Text already laid out is used as is; a SystemVar value without layout is formatted
			// now with the current and total page numbers so page-dependent fields come out per
			// page.
			lines = ((RenderCell) obj).getTextLineInfo();
			if (lines == null) {
				if (((RenderCell) obj).value instanceof SystemVar) {
					SystemVar vString = (SystemVar) ((RenderCell) obj).value;
					lines = vString.getPageFormat(w, currentPage, totPage, objstyle, report.style);
				}
			}
			// Rotated text takes its alignment from the vertical alignment, because after rotation
			// that axis runs along the line.
			if (report_pdf.getCharShape(((CellStyle) objstyle).charShape).rotation != 0) 
				align = vertAlign;
			else 
				align = pRef.align;
		} else {
			ObjectStyle objstyle = report_pdf.getObjectStyle(((RenderDraw) obj).style);		
			// A hidden drawing still yields an empty paragraph, since its shape is written anyway.
			if (!objstyle.show)
				return "<P/>\r\n";
			lines = ((RenderDraw) obj).getTextLineInfo();
			if (lines == null) {
				if (((RenderDraw) obj).value instanceof SystemVar) {
					SystemVar vString = (SystemVar) ((RenderDraw) obj).value;
					lines = vString.getPageFormat(((RenderDraw) obj).width, currentPage, totPage, objstyle, report.style);
				}
			}
			// Types 1, 2 and 3 carry box, round box and circle styles, each with its own char
			// shape and link; any other type uses the paragraph alignment with no link.
			if (objstyle.type == 1) {
				CharShape cRef = report_pdf.getCharShape(((BoxStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((BoxStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else if (objstyle.type == 2) {
				CharShape cRef = report_pdf.getCharShape(((RoundBoxStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((RoundBoxStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else if (objstyle.type == 3) {
				CharShape cRef = report_pdf.getCharShape(((CircleStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((CircleStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else 
				align = pRef.align;
		}

		// Lines that are null or empty fall through to the empty results described above.
		if (lines != null && !lines.isEmpty()) {
			CharShape charShapeRef = report_pdf.getCharShape(charShape);
			// A non-null URL makes the first line open a hyperlink field and the last line close
			// it, so the link covers the whole text.
			String urlStr = AItoHwpUtil.getLinkURL(linkInfo);
			TextSpanInfo span;
			String spanText;

			// A local builder with the same name as the shared field keeps this method from
			// clearing the buffer its callers may still be filling.
			StringBuilder buf = new StringBuilder();

			int lineSize = lines.size();
			for (int i = 0; i < lineSize; i++) {

				// 기본 class 파일에 ParaShape 중 Id =11 이 pRef.align 에따라 출력을 달리함. 
				if(pRef.lineSpacing != 140) {
					// Same per-spacing copy as in convertCell, made for each line here, so a
					// four-line text with spacing 160 appends four entries.
					String newStr = parashapeStrList.get(align + 11).replace("LineSpacing=\"140\"", String.format("LineSpacing=\"%d\"", pRef.lineSpacing));
					parashapeStrList.add(newStr);
					buf.append("<P ParaShape=\"").append(parashapeStrList.size()-1).append("\">");
				}
				else
					buf.append("<P ParaShape=\"").append(align + 11).append("\">");
				
				// The link uses a copy of the text's char shape recolored to blue with underline,
				// registered as a new char shape so the original style stays unchanged.
				if (i == 0 && urlStr != null) {
					CharShape charShapeTmp = new CharShape(charShapeRef);
					charShapeTmp.fontColor = Function.getColorValue("RGB[0,0,255]");
					charShapeTmp.underline = true;
					// charShape now holds the link shape's index, so the closing field on the last
					// line uses the same shape.
					charShape = report_pdf.addCharShape(charShapeTmp);
					buf.append("<TEXT CharShape=\"" + (charShape + 4) + "\">");
					buf.append("<FIELDBEGIN Type=\"Hyperlink\" InstId=\"1273709490\" Editable=\"false\" Dirty=\"true\" Property=\"0\" Command=\"");
					buf.append(urlStr).append(";1;0;0;\"/></TEXT>");
				}
				TextLineInfo lineRef = lines.get(i);
				int spanSize = lineRef.getSpanInfoSize();
				// Each span becomes its own TEXT run with its own char shape, so mixed fonts
				// within a line are kept.
				for (int j = 0; j < spanSize; j++) {
					span = lineRef.get(j);
					spanText = span.getText();
					// A null span text is written as empty; non-empty text passes through
					// replaceIllegalXMLTextContent before it goes into the XML.
					if (null == spanText) {
						spanText = "";
					}
					else if (spanText.length() > 0) {
						spanText = AItoHwpUtil.replaceIllegalXMLTextContent(spanText);
					}
					int charShapeIdx = span.getCharShape();
					charShapeRef = report_pdf.getCharShape(charShapeIdx);
					// Span char shapes are shifted by the four default shapes, like every other
					// char shape reference.
					buf.append("<TEXT CharShape=\"").append(charShapeIdx + 4).append("\"><CHAR>");
					// A background color other than -1 is written as a marker-pen range around the
					// span text.
					if (charShapeRef.fontBkColor != -1)
						buf.append( "<MARKPENBEGIN Color=\"").append(charShapeRef.fontBkColor).append("\"/>" );
					buf.append(spanText);
					if (charShapeRef.fontBkColor != -1)
						buf.append( "<MARKPENEND/>" );
					buf.append("</CHAR></TEXT>");
				}

				// Closes the hyperlink field on the last line, with the same char shape used when
				// it was opened.
				if (urlStr != null && i == lineSize - 1) {
					buf.append("<TEXT CharShape=\"" + (charShape + 4) + "\">");
					buf.append("<FIELDEND Type=\"Hyperlink\" Editable=\"false\" Property=\"0\"/></TEXT>");
				}
				buf.append("</P>\r\n");
			}
			return buf.toString();
		} else {
			if (cell)
				return null;
			else
				return "<P/>\r\n";
		}
	}
	
	// HwpTableProtect = false 경우 object 출력
	private String composeParagraphTagNolineWrap(int w, Object obj, ParaShape pRef, int charShape, boolean cell, int vertAlign) throws Exception {

		// Unprotected-mode variant of composeParagraphTag: all lines go into a single P element,
		// separated by LINEBREAK where a line ends with a line feed; the empty and hidden cases
		// return the same values.
		List<TextLineInfo> lines = null;
		int align;
		LinkInfo linkInfo = null;

		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;

		if (cell) {
			// Here visibility is checked before the link is looked up; a hidden cell returns null.
			ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(((RenderCell) obj).style);
			if (!objstyle.show) return null;
			lines = ((RenderCell) obj).getTextLineInfo();
			if (lines == null) {
				if (((RenderCell) obj).value instanceof SystemVar) {
					SystemVar vString = (SystemVar) ((RenderCell) obj).value;
					lines = vString.getPageFormat(w, currentPage, totPage, objstyle, report.style);
				}
			}
			// Cells always read rotation and link from CellStyle, and rotated text is aligned by
			// its vertical alignment.
			CharShape cRef = report_pdf.getCharShape(((CellStyle) objstyle).charShape);
			linkInfo = report_pdf.getLinkInfo(((CellStyle) objstyle).linkInfo);
			if (cRef.rotation != 0) align = vertAlign;
			else align = pRef.align;

		} else {
			ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(((RenderDraw) obj).style);
			if (!objstyle.show) return "<P/>\r\n";
			lines = ((RenderDraw) obj).getTextLineInfo();
			if (lines == null) {
				if (((RenderDraw) obj).value instanceof SystemVar) {
					SystemVar vString = (SystemVar) ((RenderDraw) obj).value;
					lines = vString.getPageFormat(((RenderDraw) obj).width, currentPage, totPage, objstyle, report.style);
				}
			}
			if (objstyle.type == 1) {
				CharShape cRef = report_pdf.getCharShape(((BoxStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((BoxStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else if (objstyle.type == 2) {
				CharShape cRef = report_pdf.getCharShape(((RoundBoxStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((RoundBoxStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else if (objstyle.type == 3) {
				CharShape cRef = report_pdf.getCharShape(((CircleStyle) objstyle).charShape);
				linkInfo = report_pdf.getLinkInfo(((CircleStyle) objstyle).linkInfo);
				if (cRef.rotation != 0) align = vertAlign;
				else align = pRef.align;
			} else 
				align = pRef.align;
		}

		// The single paragraph is opened once before the line loop, so one spacing variant is
		// appended per text, not per line.
		if (lines != null && !lines.isEmpty()) {			
			CharShape charShapeRef = report_pdf.getCharShape(charShape);
			String urlStr = AItoHwpUtil.getLinkURL(linkInfo);
			TextSpanInfo span;
			String spanText;

			// Local builder, as in composeParagraphTag, so the shared buffer is left untouched.
			StringBuilder buf = new StringBuilder();
			
			// 기본 class 파일에 ParaShape 중 Id =11 이 pRef.align 에따라 출력을 달리함. 
			if(pRef.lineSpacing != 140) {
				String newStr = parashapeStrList.get(align + 11).replace("LineSpacing=\"140\"", String.format("LineSpacing=\"%d\"", pRef.lineSpacing));
				parashapeStrList.add(newStr);
				buf.append("<P ParaShape=\"").append(parashapeStrList.size()-1).append("\">");
			}
			else
				buf.append("<P ParaShape=\"").append(align + 11).append("\">");
			
			int lineSize = lines.size();
			for (int i = 0; i < lineSize; i++) {

				// The hyperlink field opens before the first line's spans and closes after the
				// last line's spans, covering the whole paragraph.
				if (i == 0 && urlStr != null) {
					CharShape charShapeTmp = new CharShape(charShapeRef);
					charShapeTmp.fontColor = Function.getColorValue("RGB[0,0,255]");
					charShapeTmp.underline = true;
					charShape = report_pdf.addCharShape(charShapeTmp);
					buf.append("<TEXT CharShape=\"" + (charShape + 4) + "\">");
					buf.append("<FIELDBEGIN Type=\"Hyperlink\" InstId=\"1273709490\" Editable=\"false\" Dirty=\"true\" Property=\"0\" Command=\"");
					buf.append(urlStr).append(";1;0;1;\"/></TEXT>");
				}
				TextLineInfo lineRef = (TextLineInfo)lines.get(i);
				int spanSize = lineRef.getSpanInfoSize();
				for (int j = 0; j < spanSize; j++) {
					span = lineRef.get(j);
					spanText = span.getText();
					if (null == spanText) {
						spanText = "";
					} else if (spanText.length() > 0) {
						spanText = AItoHwpUtil.replaceIllegalXMLTextContent(spanText);
					}
					int charShapeIdx = span.getCharShape();
					charShapeRef = report_pdf.getCharShape(charShapeIdx);
					buf.append("<TEXT CharShape=\"").append(charShapeIdx + 4).append("\"><CHAR>");
					if (charShapeRef.fontBkColor != -1)
						buf.append( "<MARKPENBEGIN Color=\"").append(charShapeRef.fontBkColor).append("\"/>" );
					buf.append(spanText);
					if (charShapeRef.fontBkColor != -1)
						buf.append( "<MARKPENEND/>" );
					// A line flagged with lineFeed ends in a LINEBREAK after its last span, which
					// takes the place of a paragraph break; a line without it runs on into the
					// next.
					if (j == spanSize-1 && lineRef.lineFeed)
						buf.append("<LINEBREAK/>");
					buf.append("</CHAR></TEXT>");
				}

				if (urlStr != null && i == lineSize - 1) {
					buf.append("<TEXT CharShape=\"" + (charShape + 4) + "\">");
					buf.append("<FIELDEND Type=\"Hyperlink\" Editable=\"false\" Property=\"0\"/></TEXT>");
				}
			}
			// One closing tag for the whole text, in contrast to the per-line closing in
			// composeParagraphTag.
			buf.append("</P>\r\n");
			return buf.toString();
		} else {
			if (cell)
				return null;
			else
				return "<P/>\r\n";
		}
	}

	/**
	 * Writes HEAD: section count, summary and settings, then the mapping tables in fixed order:
	 * bin data list (when present), face names, border fills, char shapes, the default tab and
	 * numbering blocks, and the paragraph shapes collected during rendering.
	 */
	private void writeHeadTag() throws IOException {
		buf.setLength(0);
		// sectionCnt at this point equals the number of SECTION elements opened by
		// writeSectionTag.
		buf.append("<HEAD SecCnt=\"");
		buf.append(sectionCnt);
		buf.append("\">\r\n");
		buf.append("  <DOCSUMMARY><DATE>" + AItoHwpUtil.currDateStr() + "</DATE></DOCSUMMARY>\r\n");
		buf.append("  <DOCSETTING>\r\n    <BEGINNUMBER Page=\"1\" Footnote=\"1\" Endnote=\"1\" Picture=\"1\" Table=\"1\" Equation=\"1\"/>");
		buf.append("<CARETPOS List=\"0\" Para=\"0\" Pos=\"0\"/>\r\n");
		buf.append("  </DOCSETTING>\r\n");
		buf.append("  <MAPPINGTABLE>\r\n");

		writer.write(buf.toString().getBytes("UTF-8"));

		// BINDATALIST is written only when something was embedded, matching the optional TAIL.
		if (binDataList.size() > 0) {
			writeBinDataListTag();
		}
		writeFaceNameListTag();
		writeBorderFillListTag();
		writeCharShapeListTag();
		writer.write(AItoHwpUtil.DEF_TAB);
		writer.write(AItoHwpUtil.DEF_NUM);
		
		// The count covers the defaults plus every variant appended during rendering, so it
		// matches the entries written below.
		writer.write(String.format("    <PARASHAPELIST Count=\"%d\">\n", parashapeStrList.size()).getBytes());
    	
    	for (String s : parashapeStrList) {
    		writer.write(s.getBytes());
    	}

		writer.write("    </PARASHAPELIST>\r\n".getBytes());

		buf.setLength(0);
		buf.append("  </MAPPINGTABLE>\r\n");
		buf.append("</HEAD>\r\n");
		writer.write(buf.toString().getBytes("UTF-8"));

	}

	/**
	 * Writes each embedded item as Base64 text in the order of binDataList, numbered from 1 to
	 * match the BINITEM ids and the BinItem values in PICTURE elements.
	 */
	private void writeTailTag() throws IOException {
		writer.write("<TAIL>\r\n  <BINDATASTORAGE>\r\n".getBytes("UTF-8"));
		int idx = 1;
		byte[] image;
		HMLBinData binData;
		int size = binDataList.size();
		int length;
		for (int i = 0; i < size; i++) {
			binData = (HMLBinData) binDataList.get(i);
			// Size is the byte length of the Base64 text itself, not of the decoded image.
			image = binData.data.getBytes("UTF-8");
			length = image.length;
			writer.write(("    <BINDATA Size=\"" + length + "\" Encoding=\"Base64\" Compress=\"false\" Id=\"" + (idx++) + "\">").getBytes("UTF-8"));
			writer.write(image);
			writer.write("</BINDATA>\r\n".getBytes("UTF-8"));
		}
		writer.write("  </BINDATASTORAGE>\r\n</TAIL>\r\n".getBytes("UTF-8"));
	}

	/**
	 * Starts the page's output: closes and opens a SECTION when the paper info differs from the
	 * previous page, otherwise starts a paragraph with a page break; then pads from the top margin
	 * down to the first content.
	 */
	private void writeSectionTag(int paperinfoid, int top) throws IOException {

		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;

		PaperInfo pRef = report_pdf.getPaperInfo(paperinfoid);
		boolean newSection = false;
		boolean sectionEnd = false;
		// A change of paper info starts a new section; the first section has nothing to close.
		if (prevPaperInfoID != paperinfoid) {
			// 새 섹션 시작
			newSection = true;
			if (prevPaperInfoID != -1) {
				// not first
				sectionEnd = true;
			}
			prevPaperInfoID = paperinfoid;
		}
		buf.setLength(0);
		if (sectionEnd) {
			buf.append("  </SECTION>\r\n");
		}
		
		if (newSection) {
			buf.append("  <SECTION Id=\"");
			buf.append(sectionCnt++);
			buf.append("\">\r\n");
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				buf.append("    <P ParaShape=\"16\">\r\n");
			}
			else{
				buf.append("    <P ParaShape=\"15\">\r\n");
			}
		} else{
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				// Pages that keep the same paper info stay in the current section and start with a
				// page-break paragraph.
				buf.append("\r\n    <P ParaShape=\"16\" PageBreak=\"true\">\r\n");
			}
			else{
				buf.append("\r\n    <P ParaShape=\"15\" PageBreak=\"true\">\r\n");
			}
		}
		

		// A throwaway char shape is registered per page; its height takes up part of the distance
		// before the first content.
		CharShape charShape = new CharShape();

		// Example: top 100, top margin 40 and header margin 20 give 40; 40 % 15 = 10 becomes the
		// char height, leaving 30 to pad; a remainder of 0 would use height 5 instead.
		int emptySpace = top - pRef.getTopMargin() - pRef.getHeaderMargin();
		int v = emptySpace % 15;
		charShape.height = v == 0 ? 5 : v;
		emptySpace -= charShape.height;
		// The returned index is shifted by 4 when written, like all char shapes.
		int charIdx = report_pdf.addCharShape(charShape);

		if (newSection) {
			PaperInfo paperInfo = pRef;

			// 용지크기
			long width = paperInfo.getWidth(2, false) * (long) unit * 72 / 254 ;
			// Paper size is scaled by unit × 72 / 254 in long arithmetic, so the product cannot
			// overflow int before the division.
			long height = paperInfo.getHeight(2, false) * (long) unit * 72 / 254 ;

			buf.append("      <TEXT CharShape=\"");
			buf.append(charIdx + 4);
			buf.append("\">\r\n");
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				buf.append("        <SECDEF TabStop=\"8000\" OutlineShape=\"1\">\r\n");
			}
			else{
				buf.append("        <SECDEF SpaceColumns=\"1134\" TabStop=\"8000\" OutlineShape=\"1\">\r\n");
			}
			buf.append("          <STARTNUMBER PageStartsOn=\"Both\" Page=\"0\" Figure=\"0\" Table=\"0\" Equation=\"0\"/>\r\n");
			buf.append("          <PAGEDEF Landscape=\"");                                             /* 용지방향 */
			// Landscape is written as 1 or 0.
			if (paperInfo.getLandScape()) {
				buf.append("1\" Width=\"");
			} else {
				buf.append("0\" Width=\"");
			}
			buf.append(width);
			buf.append("\" Height=\"");
			buf.append(height);

			int top_left = paperInfo.getTopMargin() * unit;
			// Half of the bottom margin is used, with integer division before scaling: a bottom
			// margin of 25 gives 12 × 100 = 1200.
			int bottom_left = (paperInfo.getBottomMargin() / 2) * unit;
			
			/*hwp table 셀 보호*/
			if( manager.reportParams.hwpTableProtect ){
				
				// Protected mode writes zero header and footer margins and no footnote, endnote or
				// page border blocks.
				buf.append("\" GutterType=\"LeftOnly\">\r\n");
				buf.append("            <PAGEMARGIN Left=\"");
				buf.append(paperInfo.getLeftMargin() * unit);
				buf.append("\" Right=\"");
				buf.append(paperInfo.getRightMargin() * unit);
				buf.append("\" Top=\"");
				buf.append(top_left);
				buf.append("\" Bottom=\"");
				buf.append(bottom_left);
				buf.append("\" Header=\"0\" Footer=\"0\" Gutter=\"0\"/>\r\n");
				buf.append("          </PAGEDEF>\r\n");
				
			}
			else{
				
				// Unprotected mode also writes header margin and half the footer margin, followed
				// by fixed footnote, endnote and page border settings.
				buf.append("\" GutterType=\"LeftOnly\">\r\n");
				buf.append("            <PAGEMARGIN Left=\"");
				buf.append(paperInfo.getLeftMargin() * unit);
				buf.append("\" Right=\"");
				buf.append(paperInfo.getRightMargin() * unit);
				buf.append("\" Top=\"");
				buf.append(paperInfo.getTopMargin() * unit);
				buf.append("\" Bottom=\"");
				buf.append((paperInfo.getBottomMargin() / 2) * unit);
				buf.append("\" Header=\"");
				buf.append(paperInfo.getHeaderMargin() * unit);
				buf.append("\" Footer=\"");
				buf.append((paperInfo.getFooterMargin() / 2) * unit);
				buf.append("\" Gutter=\"0\"/>\r\n");
				buf.append("          </PAGEDEF>\r\n");
				
				// Footnote
				buf.append("         <FOOTNOTESHAPE>\r\n");
				// These note and page-border blocks are constant text and do not depend on the
				// report.
				buf.append("            <AUTONUMFORMAT Type=\"Digit\" SuffixChar=\")\" Superscript=\"false\"/>\r\n");
				buf.append("            <NOTELINE Length=\"5cm\" Type=\"Solid\" Width=\"0.1mm\" Color=\"0\"/>\r\n");
				buf.append("            <NOTESPACING AboveLine=\"567\" BelowLine=\"567\" BetweenNotes=\"850\"/>\r\n");
				buf.append("            <NOTENUMBERING Type=\"Continuous\"/>\r\n");
				buf.append("            <NOTEPLACEMENT Place=\"EachColumn\" BeneathText=\"false\"/>\r\n");
				buf.append("          </FOOTNOTESHAPE>\r\n");
				
				//Endnote
				buf.append("         <ENDNOTESHAPE>\r\n");
				buf.append("            <AUTONUMFORMAT Type=\"Digit\" SuffixChar=\")\" Superscript=\"false\"/>\r\n");
				buf.append("            <NOTELINE Length=\"5cm\" Type=\"Solid\" Width=\"0.1mm\" Color=\"0\"/>\r\n");
				buf.append("            <NOTESPACING AboveLine=\"567\" BelowLine=\"567\" BetweenNotes=\"850\"/>\r\n");
				buf.append("            <NOTENUMBERING Type=\"Continuous\"/>\r\n");
				buf.append("            <NOTEPLACEMENT Place=\"EndOfDocument\" BeneathText=\"false\"/>\r\n");
				buf.append("          </ENDNOTESHAPE>\r\n");
				
				//Pageboder Fill
				buf.append("         <PAGEBORDERFILL Type=\"Both\" BorferFill=\"0\" TextBorder=\"true\" HeaderInside=\"false\" FooterInside=\"false\" FillArea=\"Paper\">\r\n");
				buf.append("            <PAGEOFFSET Left=\"1417\" Right=\"1417\" Top=\"1417\" Bottom=\"1417\"/>\r\n");
				buf.append("          </PAGEBORDERFILL>\r\n");
				
				buf.append("          <PAGEBORDERFILL Type=\"Even\" BorferFill=\"0\" TextBorder=\"true\" HeaderInside=\"false\" FooterInside=\"false\" FillArea=\"Paper\">\r\n");
				buf.append("            <PAGEOFFSET Left=\"1417\" Right=\"1417\" Top=\"1417\" Bottom=\"1417\"/>\r\n");
				buf.append("          </PAGEBORDERFILL>\r\n");
				
				buf.append("          <PAGEBORDERFILL Type=\"Odd\" BorferFill=\"0\" TextBorder=\"true\" HeaderInside=\"false\" FooterInside=\"false\" FillArea=\"Paper\">\r\n");
				buf.append("            <PAGEOFFSET Left=\"1417\" Right=\"1417\" Top=\"1417\" Bottom=\"1417\"/>\r\n");
				buf.append("          </PAGEBORDERFILL>\r\n");
				
			}
			
			// The section definition is flushed before AItoHwpUtil.DEF_SECTION so that block
			// follows it directly; the paragraph closing is built afterwards.
			writer.write(buf.toString().getBytes("UTF-8"));
			writer.write(AItoHwpUtil.DEF_SECTION);
			buf.setLength(0);
			// Closes the character run, text and paragraph that held the section definition.
			buf.append("        <CHAR></CHAR>\r\n      </TEXT>\r\n    </P>\r\n\r\n");
		} else {
			// A page within the current section just gets the padding char shape and closes its
			// page-break paragraph.
			buf.append("      <TEXT CharShape=\"" + (charIdx + 4));
			buf.append("\"><CHAR></CHAR></TEXT>\r\n    </P>\r\n\r\n");
		}
		writer.write(buf.toString().getBytes("UTF-8"));
		/*hwp table 셀 보호*/
		if(!manager.reportParams.hwpTableProtect){
			// Only unprotected mode pads with blank paragraphs; protected tables are placed at
			// absolute paper offsets and need no padding.
			if (emptySpace != 0)
				insertEmptyParaTag(emptySpace * unit);
		}
	}

	/**
	 * Fills a vertical distance in output units with blank paragraphs: one paragraph whose char
	 * height is the remainder below 1500, then one filler paragraph (shape 14, char shape 0) per
	 * full 1500.
	 */
	private void insertEmptyParaTag(int empty) throws IOException {

		ReportStyleImpl report_pdf = (ReportStyleImpl)report.style;
		StringBuilder b = new StringBuilder();
		// Example: 3700 gives remainder 700, a paragraph with char height 7, then 3700 / 1500 = 2
		// filler paragraphs; 3000 gives no remainder paragraph and two fillers.
		int s = empty % 1500;
		if (s != 0) {
			CharShape charShape = new CharShape();
			// The remainder is turned back into source units, since writeCharShapeListTag
			// multiplies heights by unit again.
			charShape.height = s / 100;
			int charShapeIdx = report_pdf.addCharShape(charShape);
			b.append(String.format("    <P ParaShape=\"15\"><TEXT CharShape=\"%d\"/></P>\r\n", charShapeIdx + 4));
		}

		int length = empty / 1500;
		for (int i = 0; i < length; i++) {
			b.append("    <P ParaShape=\"14\"><TEXT CharShape=\"0\"/></P>\r\n");
		}
		writer.write(b.toString().getBytes("UTF-8"));
	}

	/**
	 * One embedded binary: name is the lookup key for reuse, type separates images (6) from charts
	 * (1) and barcodes (2), format is written as the BINITEM Format, and data is the Base64 text
	 * written into TAIL.
	 */
	private static class HMLBinData {

		private final String name;
		private final int type;
		private final String format;
		private final String data;

		private HMLBinData(String name, int type, String format, String data) {
			this.name = name;
			this.type = type;
			this.format = format;
			this.data = data;
		}

	}

	/**
	 * Lists each embedded item with Ids from 1, in the same order writeTailTag uses for the data.
	 */
	private void writeBinDataListTag() throws IOException {
		int size = binDataList.size();
		int id = 1;

		writer.write(("    <BINDATALIST Count=\"" + size + "\">\r\n").getBytes("UTF-8"));
		for (int i = 0; i < size; i++) {
			HMLBinData binData = (HMLBinData) binDataList.get(i);
			writer.write(("      <BINITEM Type=\"Embedding\" BinData=\"" + (id++) + "\" Format=\"" + binData.format + "\"/>\r\n").getBytes("UTF-8"));
		}

		writer.write("    </BINDATALIST>\r\n".getBytes("UTF-8"));
	}

	/**
	 * Writes one FONT entry per face from the style's font list and repeats the whole block under
	 * each language group, so a face's position is its id in every group.
	 */
	private void writeFaceNameListTag() throws IOException {
		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;
		StringBuilder b = new StringBuilder();
		List<String> fonts = report_pdf.getFontFaces();

		// FaceName 데이터 생성
		for (int i = 0; i < fonts.size(); i++) {
			String s = fonts.get(i); 
			b.append("        <FONT Id=\"").append(i);
			b.append("\" Type=\"ttf\" Name=\"").append(s);
			b.append("\">\r\n");
			b.append("          <TYPEINFO FamilyType=\"2\" SerifStyle=\"3\" Weight=\"6\" Proportion=\"0\" Contrast=\"0\" StrokeVariation=\"1\" ArmStyle=\"1\" Letterform=\"1\" Midline=\"1\" XHeight=\"1\"/>\r\n");
			b.append("        </FONT>\r\n");
		}
		byte[] fontNames = b.toString().getBytes("UTF-8");
		writer.write("    <FACENAMELIST>\r\n".getBytes("UTF-8"));

		// The same font ids must resolve in every group, because writeCharShapeListTag writes one
		// index for all seven.
		String[] fontKind = { "Hangul", "Latin", "Hanja", "Japanese", "Other", "Symbol", "User" };
		for (String lang : fontKind) {
			buf.setLength(0);
			buf.append("      <FONTFACE Lang=\"").append(lang);
			buf.append("\" Count=\"").append(fonts.size());
			buf.append("\">\r\n");
			writer.write(buf.toString().getBytes("UTF-8"));
			writer.write(fontNames);
			writer.write("      </FONTFACE>\r\n".getBytes("UTF-8"));
		}
		writer.write("    </FACENAMELIST>\r\n".getBytes("UTF-8"));
	}

	/**
	 * Writes each border fill in list order with Ids from 1, matching the +1 applied in
	 * convertCell.
	 */
	private void writeBorderFillListTag() throws IOException {
		int size = borderFillList.size();
		buf.setLength(0);
		buf.append("    <BORDERFILLLIST Count=\"").append(size);
		buf.append("\">\r\n");
		writer.write(buf.toString().getBytes("UTF-8"));
		int borderFillIdx = 1;
		for (BorderFill border : borderFillList) {

			// Diagonal type 1 sets only BackSlash, 2 only Slash, and 3 both; 0 leaves both at 0
			// and writes no DIAGONAL element.
			int slash=0, backslash=0;
			if( border.diagonalType==1 )
				backslash = 2; 
			else if( border.diagonalType==2 )
				slash = 2; 
			else if( border.diagonalType==3 )
				slash = backslash = 2;

			buf.setLength(0);
			buf.append("      <BORDERFILL Id=\"").append(borderFillIdx++);
			buf.append("\" ThreeD=\"false\" Shadow=\"false\" Slash=\"").append(slash);
			buf.append("\" BackSlash=\"").append(backslash);
			buf.append("\" CrookedSlash=\"0\">\r\n");
			buf.append("        <LEFTBORDER Type=\"").append(AItoHwpUtil.formatBorderType(border.left.type));
			buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border.left, false));
			buf.append("\" Color=\"").append(border.left.lineColor).append("\"/>\r\n");
			buf.append("        <RIGHTBORDER Type=\"").append(AItoHwpUtil.formatBorderType(border.right.type));
			buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border.right, false));
			buf.append("\" Color=\"").append(border.right.lineColor).append("\"/>\r\n");
			buf.append("        <TOPBORDER Type=\"").append(AItoHwpUtil.formatBorderType(border.top.type));
			buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border.top, false));
			buf.append("\" Color=\"").append(border.top.lineColor).append("\"/>\r\n");
			buf.append("        <BOTTOMBORDER Type=\"").append(AItoHwpUtil.formatBorderType(border.bottom.type));
			buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border.bottom, false));
			buf.append("\" Color=\"").append(border.bottom.lineColor).append("\"/>\r\n");

			if( border.diagonalType!=0 ){
				buf.append("        <DIAGONAL Type=\"").append(AItoHwpUtil.formatBorderType(border.diagonal.type));
				buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border.diagonal, false));
				buf.append("\" Color=\"").append(border.diagonal.lineColor).append("\"/>\r\n");
			}

			// A fill of -1 means no background, so FILLBRUSH is left out.
			if (border.fillBrush != -1) {
				buf.append("        <FILLBRUSH><WINDOWBRUSH FaceColor=\"");
				buf.append(border.fillBrush).append("\" HatchColor=\"0\"/></FILLBRUSH>\r\n");				
			}
			buf.append("      </BORDERFILL>\r\n");
			writer.write(buf.toString().getBytes("UTF-8"));
		}
		writer.write("    </BORDERFILLLIST>\r\n".getBytes("UTF-8"));
	}

	/**
	 * Writes the char shapes with Ids from 4, after the four default shapes in
	 * AItoHwpUtil.DEF_CHAR, so Id = style index + 4 everywhere else in the document.
	 */
	private void writeCharShapeListTag() throws IOException {

		ReportStyleImpl report_pdf = (ReportStyleImpl) report.style;
		int size = report_pdf.getCharShapeSize();
		List<String> fontface_list = report_pdf.getFontFaces();

		buf.setLength(0);
		buf.append("    <CHARSHAPELIST Count=\"");
		// The count has to include the four defaults written just below.
		buf.append(size + 4); // 기본 CHARSHAPE 4개 포함
		buf.append("\">\r\n");
		writer.write(buf.toString().getBytes("UTF-8"));

		writer.write(AItoHwpUtil.DEF_CHAR);

		CharShape ref;
		String offset, relsize;
		if (size > 0) {
			int index = 4;
			for (int i = 0; i < size; i++) {
				ref = report_pdf.getCharShape(i);

				// 글자 크기에 unit 배율 적용
				int height = ref.height * unit;

				buf.setLength(0);

				buf.append("      <CHARSHAPE Id=\"").append(index++);
				buf.append("\" Height=\"").append(height);             /* 글자크기 */
				buf.append("\" TextColor=\"").append(ref.fontColor);               /* 글자색상 */
				buf.append("\" ShadeColor=\"4294967295\" UseFontSpace=\"false\" UseKerning=\"false\" SymMark=\"0\">\r\n");

				int fontIdx;
				// The face's position in the font list is used for all seven language groups,
				// matching the layout of writeFaceNameListTag.
				fontIdx = fontface_list.indexOf(ref.fontface);
				buf.append("        <FONTID Hangul=\"").append(fontIdx);
				buf.append("\" Latin=\"").append(fontIdx);
				buf.append("\" Hanja=\"").append(fontIdx);
				buf.append("\" Japanese=\"").append(fontIdx);
				buf.append("\" Other=\"").append(fontIdx);
				buf.append("\" Symbol=\"").append(fontIdx);
				buf.append("\" User=\"").append(fontIdx);
				buf.append("\"/>\r\n");
				writer.write(buf.toString().getBytes("UTF-8"));

				// fontScript 1 gives relative size 70 with offset 25, 2 gives 70 with offset -50,
				// anything else 100 with offset 0.
				if (ref.fontScript == 1) {
					relsize = "70";
					offset = "25";
				} else if (ref.fontScript == 2) {
					relsize = "70";
					offset = "-50";
				} else {
					relsize = "100";
					offset = "0";
				}

				// Character spacing comes from the hwpCharSpacing request option and is the same
				// for all groups and all shapes.
				String rowData = String.format("        <RATIO Hangul=\"100\" Latin=\"100\" Hanja=\"100\" Japanese=\"100\" Other=\"100\" Symbol=\"100\" User=\"100\"/>\r\n"
						+ "        <CHARSPACING Hangul=\"%s\" Latin=\"%s\" Hanja=\"%s\" Japanese=\"%s\" Other=\"%s\" Symbol=\"%s\" User=\"%s\"/>\r\n"
						+ "        <RELSIZE Hangul=\"%s\" Latin=\"%s\" Hanja=\"%s\" Japanese=\"%s\" Other=\"%s\" Symbol=\"%s\" User=\"%s\"/>\r\n"
						+ "        <CHAROFFSET Hangul=\"%s\" Latin=\"%s\" Hanja=\"%s\" Japanese=\"%s\" Other=\"%s\" Symbol=\"%s\" User=\"%s\"/>\r\n",
						manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing, manager.reportParams.hwpCharSpacing,
						relsize, relsize, relsize, relsize, relsize, relsize, relsize, offset, offset, offset, offset, offset, offset, offset);
				writer.write(rowData.getBytes("UTF-8"));
				buf.setLength(0);

				if (ref.italic) {
					buf.append("        <ITALIC/>\r\n");
				}
				if (ref.bold) {
					buf.append("        <BOLD/>\r\n");
				}

				// 밑줄은 모두 Bottom 속성 사용
				if (ref.underline) {
					// Underlines always use the text's own color and the bottom position.
					buf.append("        <UNDERLINE Type=\"Bottom\" Shape=\"Solid\" Color=\"");
					buf.append(ref.fontColor).append("\"/>\r\n");
				}
				buf.append("      </CHARSHAPE>\r\n");
				writer.write(buf.toString().getBytes("UTF-8"));
			}
		}
		writer.write("    </CHARSHAPELIST>\r\n".getBytes("UTF-8"));
	}

	/**
	 * Dispatches one floating object by type: 1 and 2 to rectangles, 3 to ellipses, 4 to lines,
	 * anything else to pictures; a failure is logged and swallowed so the rest of the page still
	 * renders.
	 */
	private void handleDrawObjects(RenderTable table, RenderDraw drawObjects) {
		int type = drawObjects.type;
		try {
			if( type == 1 || type == 2){
				convertRectangle(drawObjects);
			} else if (type == 4) {
				convertLine(drawObjects);
			} else if (type == 3) {
				convertEllipse(drawObjects);
			} else {
				convertImage(drawObjects, type, table);
			}
		} catch (Exception exception) {
			logger.error("handleDrawObjects", 1009, "", exception);
		}
	}

	/**
	 * List form of the dispatcher; failed objects are skipped without logging.
	 */
	private void handleDrawObjects(RenderTable table, List<RenderDraw> drawObjectsList) {

		ListIterator<RenderDraw> itr = drawObjectsList.listIterator();
		RenderDraw drawObjects;
		int type ;

		while (itr.hasNext()) {

			drawObjects = itr.next();
			type = drawObjects.type; 
			try {
				if( type == 1 || type == 2){
					convertRectangle(drawObjects);
				} else if (type == 4) {
					convertLine(drawObjects);
				} else if (type == 3) {
					convertEllipse(drawObjects);
				} else {
					convertImage(drawObjects, type, table);
				}
			} catch (Exception exception) {
				// 변환에 실패한 객체는 건너뛴다
			}
		}    
	}

	/**
	 * Builds an inline picture paragraph for a drawing stored as a cell value and returns it as
	 * text instead of writing it; returns null when the image bytes cannot be loaded, so the cell
	 * gets an empty paragraph.
	 */
	private String convertCellImage(RenderDraw drawObjects, int align) throws Exception {

		ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		LinkInfo linkInfo = null;

		int w = drawObjects.width;
		int h = drawObjects.height;
		int idbin = -1;
		String fileID = "png";
		boolean backGround = false;
		int width = drawObjects.width;
		int height = drawObjects.height;
		BorderShape border = null;
		if (drawObjects.type == 5) {
			ImgStyle iStyle = (ImgStyle) objstyle;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(iStyle.linkInfo);
			if (iStyle.backGround) {
				backGround = true;
			}
			ImgData image = (ImgData) drawObjects.value;

			// With a constant aspect ratio, the source bytes are loaded to read the image's own
			// size: kind 0 from the web source, 1 from a file, 2 as Base64 text, anything else as
			// a raw byte array.
			if(iStyle.imgConstRate){
				//이미지가 원본 크기를 유지하는 경우 원본 크기를 구해야 함. 
				byte[] src;
    			try {
    				if (image.getKind() == 0) {
    					src = report.server.imageManager.getWebSourceData(image.toString(), image.getProperties(), report.request);
    				} else if (image.getKind() == 1) {
    					src = report.server.imageManager.getFileSourceData(image.toString());
    				} else if (image.getKind() == 2) {
    					src = Base64.decode(image.toString().getBytes("utf-8"));
    				} else {
    					src = (byte[]) image.getValue();
    				}
    			} catch (Throwable t) {
    				logger.error("HWPConverter.convertCellImage", 10, "failed", t);
    				return null;
    			}

				// The imported Image class reads the size, which is treated as pixels and
				// converted to points by 72/96.
				Image box = Image.getInstance(src);
				double _width = box.getWidth() * 72.0 / 96.0;
				double _height = box.getHeight() * 72.0 / 96.0;

				//어울리게 가로 세로 비율 유지 해서 지정하기
				double zoom = getImageRate(drawObjects, box);
				// Scaled by the fit factor, so the picture keeps its proportions inside the
				// drawing's box.
				width = (int) (_width * zoom);
    			height = (int) (_height * zoom);
			}

			// 이미지 데이터를 bin 데이터에 등록
			try {
				if (image.getKind() == 0) {
					String key = image.toString();
					idbin = getBinDataID(key, 6);
					// URL and file images are reused by key, but constant-ratio images are always
					// added as a new entry.
					if (idbin == -1 || iStyle.imgConstRate) { //아직 등록되지 않았거나 이미지가 비율을 유지해야하는 경우
						byte[] src = report.server.imageManager.getWebSourceData(key, image.getProperties(), report.request);
						String data = new String(Base64.encode(src), "UTF-8");
						binDataList.add(new HMLBinData(key, 6, fileID, data));
						idbin = binDataList.size();
					}
				} else if (image.getKind() == 1) {
					String key = image.toString();
					idbin = getBinDataID(key, 6);
					if (idbin == -1 || iStyle.imgConstRate) { //아직 등록되지 않았거나 이미지가 비율을 유지하는 경우(중복 이미지 허용) 
						byte[] src = report.server.imageManager.getFileSourceData(key);
						String data = new String(Base64.encode(src), "UTF-8");
						binDataList.add(new HMLBinData(key, 6, fileID, data));
						idbin = binDataList.size();
					}
				} else if (image.getKind() == 2) {
					// Kind 2 holds Base64 text already, so it is stored as is without encoding.
					binDataList.add(new HMLBinData(drawObjects.name, 6, fileID, image.toString()));
					idbin = binDataList.size();
				} else {
					String data = new String(Base64.encode((byte[]) image.getValue()), "UTF-8");
					binDataList.add(new HMLBinData(drawObjects.name, 6, fileID, data));
					idbin = binDataList.size();
				}
				// The image's border shape is kept so a border rectangle can be appended after the
				// picture.
				border = ((ReportStyleImpl) report.style).getBorderShape(iStyle.border);
			} catch (Throwable t) {
				logger.error("HWPConverter.convertCellImage", 20, "failed", t);
				return null;
			}
		} else if (drawObjects.type == 6) {
			ChartStyle cStyle = (ChartStyle) objstyle;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(cStyle.linkInfo);
			// Charts and barcodes carry raw image bytes, which are encoded and always added as new
			// entries without a reuse lookup.
			String data = new String(Base64.encode((byte[]) drawObjects.value), "UTF-8");
			binDataList.add(new HMLBinData(drawObjects.name, 1, "png", data));
			idbin = binDataList.size();
		} else if (drawObjects.type == 7) {
			BarcodeStyle cStyle = (BarcodeStyle) objstyle;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(cStyle.linkInfo);
			String data = new String(Base64.encode((byte[]) drawObjects.value), "UTF-8");
			binDataList.add(new HMLBinData(drawObjects.name, 2, "png", data));
			idbin = binDataList.size();
		}

		w *= unit;
		h *= unit;

		buf.setLength(0);
		// align + 11 picks the Left, Center or Right default paragraph shape.
		buf.append("<P ParaShape=\"").append(align + 11).append("\">");
		buf.append("<TEXT>\r\n");
		buf.append("        <PICTURE>\r\n");
		// TreatAsChar places the picture inline in the cell's text; its size is the possibly
		// ratio-adjusted width and height.
		addDrawsShapeObjectTag(0, 0, width, height, backGround, true);

		// The shape component uses the drawing's own size and carries the link URL when there is
		// one.
		AItoHwpUtil.addShapeComponentTag(w, h, AItoHwpUtil.getLinkURL(linkInfo), buf, false);

		buf.append("          <IMAGERECT X0=\"0\" Y0=\"0\" X1=\"").append(w);
		buf.append("\" Y1=\"0\" X2=\"").append(w).append("\" Y2=\"");
		buf.append(h).append("\" X3=\"0\" Y3=\"").append(h).append("\"/>\r\n"); 
		buf.append("          <IMAGECLIP Left=\"0\" Top=\"0\" Right=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <INSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <IMAGE Bright=\"0\" Contrast=\"0\" Effect=\"RealPic\" BinItem=\"");
		buf.append(idbin).append("\"/>\r\n");
		buf.append("        </PICTURE>\r\n");
		buf.append("    </TEXT></P>\r\n"); 

		//이미지 border 실행
		if (border != null && border.type != 0) {
			// With backList true the border rectangle is appended to the same buffer, so it
			// becomes part of the returned paragraph text.
			drawImageBorder(drawObjects, border, true);
		}

		return buf.toString(); 

	}

	/**
	 * Inline picture for an image value stored directly in a cell, sized to the cell minus
	 * margins; returns null when the image has no value or loading fails, and carries no link or
	 * border.
	 */
	private String convertCellImage(ImgData image, RenderCell rCell, int w, int h, int align) throws Exception {
		if (image.getValue() == null)
			return null;

		int idBin = -1;
		String fileId = "png";
		boolean backGround = false;
		int width = w;
		int height = h;

		try {
			if (image.getKind() == 0) {
				String key = image.toString();
				idBin = getBinDataID(key, 6);
				// URL and file images are reused by key whenever already registered.
				if (idBin == -1) {
					byte[] src = report.server.imageManager.getWebSourceData(key, image.getProperties(), report.request);
					String data = new String(Base64.encode(src), "UTF-8");
					binDataList.add(new HMLBinData(key, 6, fileId, data));
					idBin = binDataList.size();
				}
			} else if (image.getKind() == 1) {
				String key = image.toString();
				idBin = getBinDataID(key, 6);
				if (idBin == -1) {
					byte[] src = report.server.imageManager.getFileSourceData(key);
					String data = new String(Base64.encode(src), "UTF-8");
					binDataList.add(new HMLBinData(key, 6, fileId, data));
					idBin = binDataList.size();
				}
			} else if (image.getKind() == 2) {
				binDataList.add(new HMLBinData(rCell.name, 6, fileId, image.toString()));
				idBin = binDataList.size();
			} else {
				String data = new String(Base64.encode((byte[]) image.getValue()), "UTF-8");
				binDataList.add(new HMLBinData(rCell.name, 6, fileId, data));
				idBin = binDataList.size();
			}
		} catch (Throwable t) {
			logger.error("HWPConverter.convertCellImage", 30, "failed", t);
			return null;
		}

		w *= unit;
		h *= unit;

		buf.setLength(0);
		buf.append("<P ParaShape=\"").append(align + 11).append("\">");
		buf.append("<TEXT>\r\n");
		buf.append("        <PICTURE>\r\n");
		// The picture's SIZE comes from the cell dimensions received above.
		addDrawsShapeObjectTag(0, 0, width, height, backGround, true);
		AItoHwpUtil.addShapeComponentTag(w, h, null, buf, false);

		buf.append("          <IMAGERECT X0=\"0\" Y0=\"0\" X1=\"").append(w);
		buf.append("\" Y1=\"0\" X2=\"").append(w).append("\" Y2=\"");
		buf.append(h).append("\" X3=\"0\" Y3=\"").append(h).append("\"/>\r\n"); 

		buf.append("          <IMAGECLIP Left=\"0\" Top=\"0\" Right=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <INSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <IMAGE Bright=\"0\" Contrast=\"0\" Effect=\"RealPic\" BinItem=\"");
		buf.append(idBin).append("\"/>\r\n");
		buf.append("        </PICTURE>\r\n");
		buf.append("    </TEXT></P>\r\n"); 

		return buf.toString(); 
	}

	/**
	 * Writes a floating picture for an image, chart or barcode placed on the paper; constant-ratio
	 * images are shrunk to fit and aligned inside their box before the position is written.
	 */
	private void convertImage(RenderDraw drawObjects, int type, RenderTable table) throws Exception {

		ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		LinkInfo linkInfo = null;

		int left = drawObjects.left;
		int top = drawObjects.top;
		int w = drawObjects.width;
		int h = drawObjects.height;
		int idBin = -1;
		String fileId = "png";
		boolean backGround = false;
		boolean imgConstRate = false; 
		int width = drawObjects.width;
		int height = drawObjects.height;
		BorderShape border = null;
		// Unlike convertCellImage, a failure to load image bytes is thrown here and caught by
		// handleDrawObjects.
		if (type == 5) {
			ImgStyle iStyle = (ImgStyle) objstyle;
			imgConstRate = iStyle.imgConstRate;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(iStyle.linkInfo);
			if (iStyle.backGround) {
				backGround = true;
			}
			ImgData image = (ImgData) drawObjects.value;

			// The image's real size and the fit factor come from getImageRate, as in
			// convertCellImage.
			if(iStyle.imgConstRate){
				//이미지가 원본 크기를 유지하는 경우 원본 크기를 구해야 함. 
				byte[] src;
    			if (image.getKind() == 0) {
    				src = report.server.imageManager.getWebSourceData(image.toString(), image.getProperties(), report.request);
    			} else if (image.getKind() == 1) {
    				src = report.server.imageManager.getFileSourceData(image.toString());
    			} else if (image.getKind() == 2) {
    				src = Base64.decode(image.toString().getBytes("utf-8"));
    			} else {
    				src = (byte[]) image.getValue();
    			}

				Image box = Image.getInstance(src);
				double _width = box.getWidth() * 72.0 / 96.0;
				double _height = box.getHeight() * 72.0 / 96.0;

				//어울리게 가로 세로 비율 유지 해서 지정하기
				double zoom = getImageRate(drawObjects, box);
				width = (int) (_width * zoom);
    			height = (int) (_height * zoom);

				//이미지 정렬 지원
				String align = getImageAlign(iStyle.imgAlign);
				// The alignment code is "X,Y" text: the digit before the comma picks horizontal
				// and the one after it picks vertical alignment.
				int indexX = Integer.parseInt(align.substring(0, 1));
				int indexY = Integer.parseInt(align.substring(2));
				// 0 keeps the box's left, 1 centers, 2 pushes right: a 150-wide box holding a
				// 100-wide picture moves left by 25 when centered or by 50 when right-aligned.
				if (indexX == 0) {
					/**
					 * 좌측으로 정렬은 pos x, y 디폴트
					 */
				} else if (indexX == 1) {
					/**
					 * 가운데 정렬
					 */
					left = left + (drawObjects.width - width) / 2;
				} else {
					/**
					 * 우측으로 정렬
					 */
					left = left + (drawObjects.width - width); 
				}

				// Same rule vertically: a 150-high box holding a 75-high picture moves down 37
				// when centered (integer division) or 75 when bottom-aligned.
				if (indexY == 0) {
					/**
					 * 상단 정렬은 pos x, y 디폴트
					 */
				} else if (indexY == 1) {
					/**
					 * 가운데 정렬
					 */
					top = top + (drawObjects.height - height) / 2;
				} else {
					/**
					 * 하단으로 정렬
					 */
					top = top + (drawObjects.height - height);
				}

			}

			// 이미지 데이터를 bin 데이터에 등록
			if (image.getKind() == 0) {
				String key = image.toString();
				idBin = getBinDataID(key, 6);
				// Reuse by key unless the ratio is fixed, matching convertCellImage.
				if (idBin == -1 || iStyle.imgConstRate) { //아직 등록되지 않았거나 이미지가 비율을 유지해야하는 경우
					byte[] src = report.server.imageManager.getWebSourceData(key, image.getProperties(), report.request);
					String data = new String(Base64.encode(src), "UTF-8");
					binDataList.add(new HMLBinData(key, 6, fileId, data));
					idBin = binDataList.size();
				}
			} else if (image.getKind() == 1) {
				String key = image.toString();
				idBin = getBinDataID(key, 6);
				if (idBin == -1 || iStyle.imgConstRate) { //아직 등록되지 않았거나 이미지가 비율을 유지하는 경우(중복 이미지 허용) 
					byte[] src = report.server.imageManager.getFileSourceData(key);
					String data = new String(Base64.encode(src), "UTF-8");
					binDataList.add(new HMLBinData(key, 6, fileId, data));
					idBin = binDataList.size();
				}
			} else if (image.getKind() == 2) {
				binDataList.add(new HMLBinData(drawObjects.name, 6, fileId, image.toString()));
				idBin = binDataList.size();
			} else {
				String data = new String(Base64.encode((byte[]) image.getValue()), "UTF-8");
				binDataList.add(new HMLBinData(drawObjects.name, 6, fileId, data));
				idBin = binDataList.size();
			}
			// The border is read only for images; charts and barcodes get none.
			border = ((ReportStyleImpl) report.style).getBorderShape(iStyle.border);
		} else if (type == 6) {
			ChartStyle cStyle = (ChartStyle) objstyle;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(cStyle.linkInfo);
			String data = new String(Base64.encode((byte[]) drawObjects.value), "UTF-8");
			binDataList.add(new HMLBinData(drawObjects.name, 1, "png", data));
			idBin = binDataList.size();
		} else if (type == 7) {
			BarcodeStyle cStyle = (BarcodeStyle) objstyle;
			linkInfo = ((ReportStyleImpl) report.style).getLinkInfo(cStyle.linkInfo);
			String data = new String(Base64.encode((byte[]) drawObjects.value), "UTF-8");
			binDataList.add(new HMLBinData(drawObjects.name, 2, "png", data));
			idBin = binDataList.size();
		}

		w *= unit;
		h *= unit;

		buf.setLength(0);
		buf.append("    <P><TEXT>\r\n");
		buf.append("        <PICTURE>\r\n");
		// A constant-ratio image is positioned by its adjusted offsets and size; other objects use
		// the drawing's own box.
		if (imgConstRate) {
			addDrawsShapeObjectTag(left, top, width, height, backGround, false);
		}else{
			addDrawsShapeObjectTag(drawObjects, backGround, false);
		}

		// Written in pieces; the buffer is cleared between them because each helper appends to it.
		writer.write(buf.toString().getBytes("UTF-8"));

		String urlStr = AItoHwpUtil.getLinkURL(linkInfo);
		buf.setLength(0);
		AItoHwpUtil.addShapeComponentTag(w, h, urlStr, buf, false);

		writer.write(buf.toString().getBytes("UTF-8"));
		buf.setLength(0);
		buf.append("          <IMAGERECT X0=\"0\" Y0=\"0\" X1=\"").append(w);
		buf.append("\" Y1=\"0\" X2=\"").append(w).append("\" Y2=\"");
		buf.append(h).append("\" X3=\"0\" Y3=\"").append(h).append("\"/>\r\n"); 
		buf.append("          <IMAGECLIP Left=\"0\" Top=\"0\" Right=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <INSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          <IMAGE Bright=\"0\" Contrast=\"0\" Effect=\"RealPic\" BinItem=\"");
		buf.append(idBin).append("\"/>\r\n");
		buf.append("        </PICTURE>\r\n");
		buf.append("    </TEXT></P>\r\n"); 
		writer.write(buf.toString().getBytes("UTF-8"));

		//이미지 border 실행
		if (border != null && border.type != 0) {
			// With backList false the border rectangle is written to the output directly as a
			// separate shape.
			drawImageBorder(drawObjects, border, false);
		}

	}

	/**
	 * Draws a border rectangle over the object's box; backList true keeps everything in the shared
	 * buffer for the caller to return, while false writes and clears the buffer piece by piece.
	 */
	private void drawImageBorder(RenderDraw drawObjects, BorderShape border, boolean backList) throws IOException {

		((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		
		int width = drawObjects.width;
		int height = drawObjects.height;
		int ratio = 0;

		// Only the writing mode starts from an empty buffer; the appending mode keeps the picture
		// paragraph already in it.
		if (!backList) {
			buf.setLength(0);
		}

		buf.append("    <P><TEXT>\r\n");
		buf.append("        <RECTANGLE Ratio=\"").append(ratio); 
		buf.append("\" X0=\"0\" Y0=\"0\" X1=\"").append(width * unit);
		buf.append("\" Y1=\"0\" X2=\"").append(width * unit);
		buf.append("\" Y2=\"").append(height * unit);
		buf.append("\" X3=\"0\" Y3=\"").append(height * unit).append("\">\r\n");

		// The rectangle reuses the drawing's position and size and is never placed behind text.
		addDrawsShapeObjectTag(drawObjects, false, false);

		if (!backList) {
			writer.write(buf.toString().getBytes("UTF-8"));
			buf.setLength(0);
		}

		buf.append("          <DRAWINGOBJECT>\r\n");
		AItoHwpUtil.addShapeComponentTag(width * unit, height * unit, null, buf, false);
		addLineShapeTag(border);

		if (!backList) {
			writer.write(buf.toString().getBytes("UTF-8"));
			buf.setLength(0);
		}

		buf.append("          </DRAWINGOBJECT>\r\n");
		buf.append("        </RECTANGLE>\r\n");
		buf.append("    </TEXT></P>\r\n");

		if (!backList) {
			writer.write(buf.toString().getBytes("UTF-8"));
			buf.setLength(0);
		}
	}

	/**
	 * Returns the largest scale at which the image, converted from pixels to points, fits inside
	 * the drawing's box without cropping.
	 */
	private double getImageRate(RenderDraw drawObjects, Image box) {

		double zoom;
		double width1 = box.getWidth();
		double height1 = box.getHeight();
		/*
		 * 픽셀 좌표계 pt좌표계로 변환
		 * Unit ratio				1 px = 1/96 inch
		 * Unit ratio				1 pt = 1/72 inch
		 * Transfer multiplication 	72/96 or x*72/96
		 */
		width1 = width1 * 72 / 96;
		height1 = height1 * 72 / 96;

		// Example: a 400 × 200 image is 300 × 150 points; in a 150 × 150 box zoomX is 0.5 and
		// zoomY 1.0.
		double zoomX = (drawObjects.width) / width1;
		double zoomY = (drawObjects.height) / height1;

		// 지정된 영역을 한번에 꽉끼게 채우도록 zoom값을 설정한다.
		if (zoomX < zoomY) {
			// The smaller factor wins, here 0.5, giving 150 × 75, so both sides fit.
			zoom = zoomX;
		} else {
			zoom = zoomY;
		}

		return zoom;
	}

	/**
	 * Turns an alignment code 0 to 8 into "X,Y" text, where X is code / 3 and Y is code % 3; any
	 * other code gives "1,1" (centered both ways).
	 */
	private String getImageAlign(int imgAlign) {
		String imageAlign = "";
		//열이 먼저, X(0~2) 다음에, Y(0~2) 순서로
		switch (imgAlign) {
		case 0:
			imageAlign = "0,0";
			break;
		case 1:
			imageAlign = "0,1";
			break;
		case 2:
			imageAlign = "0,2";
			break;
		case 3:
			imageAlign = "1,0";
			break;
		case 4:
			imageAlign = "1,1";
			break;
		case 5:
			imageAlign = "1,2";
			break;
		case 6:
			imageAlign = "2,0";
			break;
		case 7:
			imageAlign = "2,1";
			break;
		case 8:
			imageAlign = "2,2";
			break;
		default:
			imageAlign = "1,1";
		}

		return imageAlign;

	}

	/**
	 * Finds the 1-based id of a registered binary with the same type and name, or -1 when there is
	 * none.
	 */
	private int getBinDataID(String key, int type) {
		// 같은 타입, 같은 키로 이미 등록된 데이터 검색
		int size = binDataList.size();
		HMLBinData binData;
		for (int i = 0; i < size; i++) {
			binData = (HMLBinData) binDataList.get(i);
			if (type != binData.type) {
				continue;
			}
			if (key.equals(binData.name)) {
				// Returns position + 1 to match the ids written in BINDATALIST and BINDATASTORAGE.
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Writes a line shape across the object's box; a slash line runs from the top right to the
	 * bottom left, otherwise from top left to bottom right.
	 */
	private void convertLine(RenderDraw drawObjects) throws IOException  {

		int w, h;
		w = (int) drawObjects.width;
		h = (int) drawObjects.height;
		LineStyle lStyle = (LineStyle) ((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		BorderShape border = null;
		border = ((ReportStyleImpl) report.style).getBorderShape(lStyle.border);

		boolean slash = lStyle.slash;
		int xAxis0, xAxis1, yAxis0, yAxis1;
		// Slash swaps the x ends: a 40-wide line starts at 4000 and ends at 0.
		if (slash) {
			xAxis0 = w * unit;
		} else {
			xAxis0 = 0;
		}
		yAxis0 = 0;
		if (slash) {
			xAxis1 = 0;
		} else {
			xAxis1 = w * unit;
		}
		yAxis1 = h * unit;

		/* point, line으로 상자그림 그렸을 때 선이 보이지 않는 문제가 있어, 한글에서 라인일 경우에는 가로와 세로 폭이 있어야 그림을 그람 */
		boolean zeroTag = false;
		// A zero width or height forces both end coordinates to 100 and sets zeroTag for the shape
		// component, so a flat line still has extent.
		if( w == 0 || h == 0 ) {
			zeroTag = true;
			yAxis1 = 100;
			xAxis1 = 100;
		}

		buf.setLength(0);

		buf.append("    <P><TEXT>\r\n");
		buf.append("        <LINE StartX=\"").append(xAxis0);
		buf.append("\" StartY=\"0\" EndX=\"").append(xAxis1);
		buf.append("\" EndY=\"").append(yAxis1);
		buf.append("\" IsReverseHV=\"false\">\r\n");
		addDrawsShapeObjectTag(drawObjects, false, false);

		writer.write(buf.toString().getBytes("UTF-8"));
		buf.setLength(0);

		buf.append("          <DRAWINGOBJECT>\r\n");
		// The shape component uses the object size in output units; the zero flag comes from the
		// check above.
		AItoHwpUtil.addShapeComponentTag(w * unit, h * unit, null, buf, zeroTag );
		addLineShapeTag(border);

		buf.append("          </DRAWINGOBJECT>\r\n");
		buf.append("        </LINE>\r\n");
		buf.append("    </TEXT></P>\r\n");

		writer.write(buf.toString().getBytes("UTF-8"));
	}

	/**
	 * Appends the line color, width and style of a border shape to the shared buffer; callers
	 * supply the surrounding tags.
	 */
	private void addLineShapeTag(BorderShape border) {

		buf.append("            <LINESHAPE Color=\"").append(border.lineColor);
		buf.append("\" Width=\"").append(AItoHwpUtil.formatBorderWidth(border, true)); 
		buf.append("\" Style=\"").append(AItoHwpUtil.formatBorderType(border.type)); 
		buf.append("\" EndCap=\"Flat\"/>\r\n");

	}

	/**
	 * Writes a box or round box with its border, fill and text; the text is built first, before
	 * the buffer is cleared for the shape.
	 */
	private void convertRectangle(RenderDraw drawObjects) throws Exception {
		ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		int w = 0;
		int h = 0;
		String text = null;
		w = (int) drawObjects.width;
		h = (int) drawObjects.height;

		int charShape, paraShape, genShape;
		// Type 1 reads a BoxStyle and everything else here a RoundBoxStyle.
		if (drawObjects.type == 1) {
			charShape = ((BoxStyle) objstyle).charShape;
			paraShape = ((BoxStyle) objstyle).paraShape;
			genShape = ((BoxStyle) objstyle).generalProperty;
		} else {
			charShape = ((RoundBoxStyle) objstyle).charShape;
			paraShape = ((RoundBoxStyle) objstyle).paraShape;
			genShape = ((RoundBoxStyle) objstyle).generalProperty;
		}

		ParaShape pStyle = ((ReportStyleImpl) report.style).getParaShape(paraShape);
		GeneralProperty gStyle = ((ReportStyleImpl) report.style).getGeneralProperty(genShape);

		// Protected mode lays out the text as one paragraph per line, unprotected mode as one
		// paragraph with line breaks.
		if(manager.reportParams.hwpTableProtect){
			text = composeParagraphTag(w, drawObjects, pStyle, charShape, false, gStyle.vertAlign);
		}else{
			text = composeParagraphTagNolineWrap(w, drawObjects, pStyle, charShape, false, gStyle.vertAlign);
		}

		int roundRate = 0;
		if (drawObjects.type == 2) {
			// 둥근 모서리 비율 계산 (최대 50)
			roundRate = (((RoundBoxStyle) objstyle).arcSize) * unit;
			// Corner ratio is arc size × 100 divided by twice the width when the box is taller
			// than wide, otherwise by the height: arc 10 on 100 × 50 gives 1000 / 50 = 20, on 40 ×
			// 80 gives 1000 / 80 = 12.
			roundRate = w < h ? roundRate / (w * 2) : roundRate / h;

			// Capped at 50.
			if (roundRate > 50) roundRate = 50;
		}

		buf.setLength(0);
		buf.append("    <P><TEXT>\r\n");
		buf.append("        <RECTANGLE Ratio=\"").append(roundRate);
		buf.append("\" X0=\"0\" Y0=\"0\" X1=\"").append(w * unit);
		buf.append("\" Y1=\"0\" X2=\"").append(w * unit);
		buf.append("\" Y2=\"").append(h * unit);
		buf.append("\" X3=\"0\" Y3=\"").append(h * unit).append("\">\r\n");

		addDrawsShapeObjectTag(drawObjects, false, false);

		// The shape header is written before the drawing object part is built.
		writer.write(buf.toString().getBytes("UTF-8"));

		buf.setLength(0);
		buf.append("          <DRAWINGOBJECT>\r\n");
		AItoHwpUtil.addShapeComponentTag(w * unit, h * unit, null, buf, false);

		BorderShape border;
		GeneralProperty gp ;
		ParaShape pRef ;
		CharShape cRef ;
		if (drawObjects.type == 1) {
			border = ((ReportStyleImpl) report.style).getBorderShape(((BoxStyle) objstyle).border);
			gp = ((ReportStyleImpl) report.style).getGeneralProperty(((BoxStyle) objstyle).generalProperty);
			pRef = ((ReportStyleImpl) report.style).getParaShape(((BoxStyle) objstyle).paraShape);
			cRef = ((ReportStyleImpl) report.style).getCharShape(((BoxStyle) objstyle).charShape);
		} else {
			border = ((ReportStyleImpl) report.style).getBorderShape(((RoundBoxStyle) objstyle).border);
			gp = ((ReportStyleImpl) report.style).getGeneralProperty(((RoundBoxStyle) objstyle).generalProperty);
			pRef = ((ReportStyleImpl) report.style).getParaShape(((RoundBoxStyle) objstyle).paraShape);
			cRef = ((ReportStyleImpl) report.style).getCharShape(((RoundBoxStyle) objstyle).charShape);
		}

		addLineShapeTag(border);

		writer.write(buf.toString().getBytes("UTF-8"));
		buf.setLength(0);
		// A fill color of -1 means no fill brush.
		if (gp.fillColor != -1) {
			buf.append("            <FILLBRUSH><WINDOWBRUSH FaceColor=\"");
			buf.append(gp.fillColor).append("\" HatchColor=\"0\"/></FILLBRUSH>\r\n");
		}

		// Text appears only when the builder returned something; for drawings that is at least
		// "<P/>".
		if (text != null) {
			buf.append("            <DRAWTEXT LastWidth=\"");
			// The text area width matches the shape's width in output units.
			buf.append(w*unit).append("\">\r\n");
			buf.append("              <TEXTMARGIN Left=\"200\" Right=\"200\" Top=\"141\" Bottom=\"141\"/>\r\n");
			AItoHwpUtil.addParaListTag(gp.lineWrap, gp.vertAlign, pRef.align, cRef.rotation, buf);
			buf.append(text);
			buf.append("              </PARALIST>\r\n");
			buf.append("            </DRAWTEXT>\r\n");
		}
		buf.append("          </DRAWINGOBJECT>\r\n");
		buf.append("        </RECTANGLE>\r\n");
		buf.append("    </TEXT></P>\r\n");

		writer.write(buf.toString().getBytes("UTF-8"));
	}

	/**
	 * Writes an ellipse with border, fill and optional text; text is built only when the value is
	 * non-empty.
	 */
	private void convertEllipse(RenderDraw drawObjects) throws Exception {

		ObjectStyle objstyle = ((ReportStyleImpl) report.style).getObjectStyle(drawObjects.style);
		// Width and height are already in output units here, unlike the other shape writers.
		int w = (int) drawObjects.width * unit;
		int h = (int) drawObjects.height * unit;
		GeneralProperty gp = ((ReportStyleImpl) report.style).getGeneralProperty(((CircleStyle) objstyle).generalProperty);
		String text = null;

		if (drawObjects.value != null && drawObjects.value.toString().length() > 0) {
			ParaShape pStyle = ((ReportStyleImpl) report.style).getParaShape(((CircleStyle) objstyle).paraShape);
			if(manager.reportParams.hwpTableProtect){
				text = composeParagraphTag(w, drawObjects, pStyle,((CircleStyle) objstyle).charShape, false, gp.vertAlign);
			}else{
				text = composeParagraphTagNolineWrap(w, drawObjects, pStyle,((CircleStyle) objstyle).charShape, false, gp.vertAlign);
			}
		}

		buf.setLength(0);
		buf.append("    <P><TEXT>\r\n");
		// Center and axes come from the box: 2000 × 1000 gives center (1000, 500), first axis at
		// (2000, 500) and second axis at (1000, 0).
		buf.append("        <ELLIPSE IntervalDirty=\"false\" HasArcProperty=\"false\" ArcType=\"Normal\" CenterX=\"").append(w / 2);
		buf.append("\" CenterY=\"").append(h / 2).append("\" Axis1X=\"").append(w);
		buf.append("\" Axis1Y=\"").append(h / 2).append("\" Axis2X=\"").append(w / 2);
		buf.append("\" Axis2Y=\"0\" Start1X=\"0\" Start1Y=\"0\" End1X=\"0\" End1Y=\"0\" Start2X=\"0\" Start2Y=\"0\" End2X=\"0\" End2Y=\"0\">\r\n");

		writer.write(buf.toString().getBytes("UTF-8"));
		buf.setLength(0);
		addDrawsShapeObjectTag(drawObjects, false, false);

		writer.write(buf.toString().getBytes("UTF-8"));

		BorderShape border = ((ReportStyleImpl) report.style).getBorderShape(((CircleStyle) objstyle).border);

		buf.setLength(0);
		buf.append("          <DRAWINGOBJECT>\r\n");
		AItoHwpUtil.addShapeComponentTag(w, h, null, buf, false);
		addLineShapeTag(border);
		writer.write(buf.toString().getBytes("UTF-8"));

		ParaShape pRef = ((ReportStyleImpl) report.style).getParaShape(((CircleStyle) objstyle).paraShape);
		CharShape cRef = ((ReportStyleImpl) report.style).getCharShape(((CircleStyle) objstyle).charShape);

		buf.setLength(0);
		// Same fill rule as rectangles: -1 writes no fill brush.
		if (gp.fillColor != -1) {
			buf.append("            <FILLBRUSH><WINDOWBRUSH FaceColor=\"");
			buf.append(gp.fillColor).append("\" HatchColor=\"0\"/></FILLBRUSH>\r\n");
		}

		if (text != null) {
			buf.append("            <DRAWTEXT LastWidth=\"");
			buf.append(w).append("\">\r\n");
			buf.append("              <TEXTMARGIN Left=\"200\" Right=\"200\" Top=\"141\" Bottom=\"141\"/>\r\n");
			AItoHwpUtil.addParaListTag(gp.lineWrap, gp.vertAlign, pRef.align, cRef.rotation, buf);
			buf.append(text);
			buf.append("              </PARALIST>\r\n");
			buf.append("            </DRAWTEXT>\r\n");
		}

		buf.append("          </DRAWINGOBJECT>\r\n");
		buf.append("        </ELLIPSE>\r\n");
		buf.append("    </TEXT></P>\r\n");

		writer.write(buf.toString().getBytes("UTF-8"));

	}

	/**
	 * Appends the common object header for a drawing: wrap behind or in front of text, locked and
	 * protected in protected mode, and an absolute position from the paper's top-left in output
	 * units.
	 */
	private void addDrawsShapeObjectTag(RenderDraw drawObjects, boolean backGround, boolean treatAsChar) {

		String textWrapStyle;
		
		if(backGround){
			textWrapStyle = "BehindText";
		}else{
			textWrapStyle = "InFrontOfText";
		}
		
		// The same counter value becomes instance id and z-order, then moves on, so objects
		// written later stack above earlier ones.
		buf.append("          <SHAPEOBJECT InstId=\"").append(instanceID);
		buf.append("\" ZOrder=\"").append(instanceID++);
		/*hwp table 셀 보호*/
		if( manager.reportParams.hwpTableProtect ){
			// Only protected mode locks the object.
			buf.append("\" NumberingType=\"Figure\" TextWrap=\""+textWrapStyle+"\" Lock=\"true\">\r\n");
		}else{
			buf.append("\" NumberingType=\"Figure\" TextWrap=\""+textWrapStyle+"\" Lock=\"false\">\r\n");
		}
		
		buf.append("            <SIZE Width=\"").append(drawObjects.width * unit);
		buf.append("\" Height=\"").append(drawObjects.height * unit);
		/*hwp table 셀 보호*/
		if( manager.reportParams.hwpTableProtect ){
			buf.append("\" WidthRelTo=\"Absolute\" HeightRelTo=\"Absolute\" Protect=\"true\"/>\r\n");
		}else{
			buf.append("\" WidthRelTo=\"Absolute\" HeightRelTo=\"Absolute\" Protect=\"false\"/>\r\n");
		}
		// TreatAsChar is set for pictures placed inside cell text and cleared for floating shapes.
		if( treatAsChar ){
			buf.append("            <POSITION TreatAsChar=\"true\" VertRelTo=\"Paper\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\"");
		}
		else{
			buf.append("            <POSITION TreatAsChar=\"false\" VertRelTo=\"Paper\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\"");
		}

		buf.append(drawObjects.top * unit);
		buf.append("\" HorzOffset=\"").append(drawObjects.left * unit);
		buf.append("\" AllowOverlap=\"true\"/>\r\n");

		buf.append("            <OUTSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          </SHAPEOBJECT>\r\n");
	}
	
	/**
	 * Variant taking position and size directly, used for ratio-adjusted images and cell pictures;
	 * it always locks and protects the object regardless of mode.
	 */
	private void addDrawsShapeObjectTag(int left, int top, int width, int height, boolean backGround, boolean treatAsChar) {
		
		// 이미지의 좌표값을 직접 받는 루틴
		String textWrapStyle;
		
		if(backGround){
			textWrapStyle = "BehindText";
		}else{
			textWrapStyle = "InFrontOfText";
		}
		
		buf.append("          <SHAPEOBJECT InstId=\"").append(instanceID);
		buf.append("\" ZOrder=\"").append(instanceID++);
		// Lock and Protect are fixed to true here, unlike the drawing variant.
		buf.append("\" NumberingType=\"Figure\" TextWrap=\""+textWrapStyle+"\" Lock=\"true\">\r\n");
		buf.append("            <SIZE Width=\"").append(width * unit);
		buf.append("\" Height=\"").append(height * unit);
		buf.append("\" WidthRelTo=\"Absolute\" HeightRelTo=\"Absolute\" Protect=\"true\"/>\r\n");
		
		if( treatAsChar ){
			buf.append("            <POSITION TreatAsChar=\"true\" VertRelTo=\"Paper\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\"");
		}else{
			buf.append("            <POSITION TreatAsChar=\"false\" VertRelTo=\"Paper\" HorzRelTo=\"Paper\" VertAlign=\"Top\" HorzAlign=\"Left\" VertOffset=\"");
		}

		buf.append(top * unit);
		buf.append("\" HorzOffset=\"").append(left * unit);
		buf.append("\" AllowOverlap=\"true\"/>\r\n");

		buf.append("            <OUTSIDEMARGIN Left=\"0\" Right=\"0\" Top=\"0\" Bottom=\"0\"/>\r\n");
		buf.append("          </SHAPEOBJECT>\r\n");
	}

	/**
	 * Returns the value for key, or null when the map is null, empty or has no such entry.
	 */
	private String getProperty(String key, Map<String, String> map) {
		if (map == null || map.isEmpty())
			return null;
		String value = (String) map.get(key);
		if (value == null)
			return null;

		return value.toString();
	}

	/**
	 * 테두리 정보를 가지고 있는 클래스
	 */
	private static class BorderFill {

		/**
		 * Four sides plus one diagonal shape; when only the backslash is set, the diagonal holds
		 * the backslash shape.
		 */
		private BorderShape left, right, top, bottom, diagonal ;

		/**
		 * 0 none, 1 backslash only, 2 slash only, 3 both; writeBorderFillListTag maps these to the
		 * Slash and BackSlash attributes.
		 */
		private byte diagonalType; 
		/**
		 * A color, or -1 for no fill brush.
		 */
		private int fillBrush;

		/**
		 * def draws all four sides with line type 1; none leaves every side at the BorderShape
		 * default; renderHeader puts them at Ids 1 and 2.
		 */
		private static final BorderFill def = new BorderFill(false);
		private static final BorderFill none = new BorderFill(true);

		/**
		 * false sets all four sides to line type 1; true leaves them at the default.
		 */
		private BorderFill(boolean type) {
			left = new BorderShape();
			right = new BorderShape();
			top = new BorderShape();
			bottom = new BorderShape();
			diagonal = new BorderShape();            
			if( !type ){	/* 기본 테두리: 네 변 모두 선 설정 */
				left.type = right.type = top.type = bottom.type = 1;
			}
			diagonalType =0;

			fillBrush = -1;
		}

		/**
		 * Works out the diagonal type from the slash and backslash shapes: both set gives 3, slash
		 * only 2, backslash only 1 with the backslash kept as the diagonal, neither 0.
		 */
		private BorderFill(BorderShape left, BorderShape right, BorderShape top, BorderShape bottom, BorderShape diagonal, BorderShape back, int fillBrush) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
			this.diagonal = diagonal;
			this.fillBrush = fillBrush;
			if(diagonal.type!=0 && back.type!=0){
				this.diagonalType = 3;        	
			}else if(diagonal.type!=0){
				this.diagonalType = 2;
			}else if( back.type!=0 ){
				this.diagonalType = 1;
				// The diagonal field holds the backslash shape here, so its line style is what
				// gets written.
				this.diagonal = back;
			}else{
				this.diagonalType = 0;
			}    	
		}

		/**
		 * Overload used by getBorderFill's search: two fills match when all five shapes are equal
		 * by BorderShape.equals and the diagonal type and fill match.
		 */
		private boolean equals(BorderFill ref) {
			return this.left.equals(ref.left) && this.right.equals(ref.right) && this.top.equals(ref.top) && this.bottom.equals(ref.bottom) && this.diagonal.equals(ref.diagonal) && this.diagonalType==ref.diagonalType && (this.fillBrush == ref.fillBrush);
		}

	}



}
