/*
 * Requests the example report from TestServer over HTTP in each output mode. Each reply is parsed
 * with PDFBox or POI to check its text, page count and sheet or slide names. get and sample build
 * the request and undo gzip or deflate encoding, while assertListPages holds the expected figures
 * for the three PDF pages. One test checks where server-saved files land; the last checks a broken
 * report file and a zero timeout.
 */
package valtator.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import ai2.org.apache.poi.ss.usermodel.Cell;
import ai2.org.apache.poi.ss.usermodel.DataFormatter;
import ai2.org.apache.poi.ss.usermodel.Row;
import ai2.org.apache.poi.ss.usermodel.Sheet;
import ai2.org.apache.poi.xslf.usermodel.XMLSlideShow;
import ai2.org.apache.poi.xslf.usermodel.XSLFShape;
import ai2.org.apache.poi.xslf.usermodel.XSLFSlide;
import ai2.org.apache.poi.xslf.usermodel.XSLFTable;
import ai2.org.apache.poi.xslf.usermodel.XSLFTableCell;
import ai2.org.apache.poi.xslf.usermodel.XSLFTableRow;
import ai2.org.apache.poi.xslf.usermodel.XSLFTextShape;
import ai2.org.apache.poi.xssf.usermodel.XSSFWorkbook;
import valtator.server.TestServer;

/**
 * The example report (reportID=sample, packed by the build) run from the start, one test a job.
 * Sheet List: 32 rows of 4 regions over two pages, a subtotal per region, a total per page;
 * sheet Charts: one page. Designer preview, since the licence refuses.
 */
class SampleReportTest {

	/**
	 * One HTTP reply: its status, its content type, and its body with transfer compression undone.
	 */
	static final class Reply {
		int status;
		String type;
		byte[] body;

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	static Reply get(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "?" + query).openConnection();
		Reply r = new Reply();
		r.status = c.getResponseCode();
		r.type = c.getContentType();
		// Error replies are read from the error stream so their body can still be checked, as with
		// the 500 reply below.
		InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
		// Content-Encoding picks the decompressing wrapper; any other value is read as is.
		if ("gzip".equals(c.getContentEncoding()))
			in = new GZIPInputStream(in);
		else if ("deflate".equals(c.getContentEncoding()))
			in = new InflaterInputStream(in);
		try (InputStream body = in) {
			r.body = body.readAllBytes();
		}
		return r;
	}

	static Reply sample(String reportMode, String reportParams) throws Exception {
		// aiPreview=true is always added; reportParams goes into the query unencoded, so callers
		// pass values that need no escaping.
		return get("reportID=sample&aiPreview=true&reportMode=" + reportMode
				+ (reportParams == null ? "" : "&reportParams=" + reportParams));
	}

	static List<String> pdfPages(byte[] pdf) throws Exception {
		List<String> pages = new ArrayList<String>();
		try (PDDocument doc = PDDocument.load(pdf)) {
			PDFTextStripper stripper = new PDFTextStripper();
			// Setting the start and end page to the same 1-based index extracts one page's text at
			// a time.
			for (int i = 1; i <= doc.getNumberOfPages(); i++) {
				stripper.setStartPage(i);
				stripper.setEndPage(i);
				pages.add(stripper.getText(doc));
			}
		}
		return pages;
	}

	static void assertHolds(String text, String... parts) {
		// Each part must appear as a substring; the failure message shows the whole text.
		for (String part : parts)
			assertTrue(text.contains(part), "missing \"" + part + "\" in:\n" + text);
	}

	/** rows, formats, group and page summaries and page numbers of both list pages */
	static void assertListPages(List<String> pages) {
		// Two list pages plus the chart page; the date line expects the server and the test to
		// share today's date.
		assertEquals(3, pages.size());
		assertHolds(pages.get(0), "Sales by Region", "Printed " + LocalDate.now(), "1 2026/01/01 East Pencil L 8 120 960",
				"East subtotal 8 L P K L P K L P 475.00 24,760", "East qty / min / max amount 52 800 13,500",
				"North subtotal 8 L P K L P K L P 475.00 23,590", "28 2026/02/24 West Folder L 2 200 400",
				"Page total 192 81,870", "1 / 3");
		assertHolds(pages.get(1), "29 2026/02/26 West Scissors P 9 900 8,100", "West subtotal 8 L P K L P K L P 475.00 23,540",
				"West qty / min / max amount 44 80 8,100", "Page total 26 18,960", "2 / 3");
		assertHolds(pages.get(2), "JFreeChart ChartDirector AIChart", "(동부, 북부, 남부, 서부)", "3 / 3");
	}

	@Test
	void pdf() throws Exception {
		Reply r = sample("PDF", null);
		assertEquals("application/pdf", r.type);
		assertListPages(pdfPages(r.body));
	}

	/** a save file name with folders is saved by its name in tempDir (aireport.properties) */
	@Test
	void serverSaveKeepsTheFileInTempDir() throws Exception {
		// This folder must not exist afterwards, since only the last segment of savefilename is
		// used.
		String folder = new File("target/saved").getAbsolutePath();
		String[][] modes = {{"PDF", "pdf"}, {"EXCEL", "xlsx"}, {"HWP", "hwp"}, {"HWPBIN", "hwp"}, {"MSWORD", "docx"}, {"POWERPOINT", "pptx"}};
		for (String[] mode : modes) {
			String reply = sample(mode[0], "serversave:true,savefilename:" + folder + "/q1_" + mode[0]).text();
			// The saved path is taken from the targetURL field of the JSON reply.
			File saved = new File(reply.replaceAll("(?s).*\"targetURL\": \"([^\"]+)\".*", "$1"));
			assertEquals(new File("/tmp/aireport"), saved.getParentFile(), reply);
			// startsWith lets a counter suffix through, e.g. q1_MSWORD(1).docx when q1_MSWORD.docx
			// already exists; the delete must succeed so later runs start without leftovers.
			assertTrue(saved.getName().startsWith("q1_" + mode[0]) && saved.getName().endsWith("." + mode[1]) && saved.delete(), reply);
		}
		assertFalse(new File(folder).exists());
	}

	@Test
	void reportFileSavedAndReadBack() throws Exception {
		assertListPages(pdfPages(sample("PDF", "useReportFile:true").body));
	}

	@Test
	void hwp() throws Exception {
		String hwpml = sample("HWP", null).text();
		assertHolds(hwpml, "<HWPML", "Stapler", "East subtotal", "24,760", "West subtotal", "23,540");
	}

	@Test
	void excelDefaultSheetAndPage() throws Exception {
		// Expected sheet names per option: default gives one sheet, sheet gives one per report
		// sheet, and page gives one per page.
		String[][] sheetNames = {{"sheet1"}, {"List", "Charts"}, {"sheet1", "sheet2", "sheet3"}};
		String[] options = {"default", "sheet", "page"};
		for (int o = 0; o < options.length; o++) {
			try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(sample("EXCEL", "excelConvertOption:" + options[o]).body))) {
				String[] names = new String[book.getNumberOfSheets()];
				for (int i = 0; i < names.length; i++)
					names[i] = book.getSheetName(i);
				assertArrayEquals(sheetNames[o], names, options[o]);
				String cells = cells(book.getSheetAt(0));
				assertHolds(cells, "Pencil", "East subtotal", "24,760");
				// With the page option the first sheet holds only page 1, so the West subtotal
				// from page 2 is checked only for the other two options.
				if (o < 2)
					assertHolds(cells, "West subtotal", "23,540");
			}
		}
	}

	static String cells(Sheet sheet) {
		// DataFormatter yields each cell's displayed text, so numbers are compared as formatted,
		// e.g. 24,760.
		DataFormatter format = new DataFormatter();
		StringBuilder text = new StringBuilder();
		for (Row row : sheet)
			for (Cell cell : row)
				text.append(format.formatCellValue(cell)).append('\n');
		return text.toString();
	}

	@Test
	void powerPointHasASlideAPage() throws Exception {
		try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(sample("POWERPOINT", null).body))) {
			List<XSLFSlide> slides = show.getSlides();
			// One slide per page, three in all.
			assertEquals(3, slides.size());
			assertHolds(slideText(slides.get(0)), "Pencil", "East subtotal", "24,760");
			assertHolds(slideText(slides.get(1)), "West subtotal", "23,540");
		}
	}

	static String slideText(XSLFSlide slide) {
		StringBuilder text = new StringBuilder();
		// Only table cells and text shapes are collected; other shapes add nothing.
		for (XSLFShape shape : slide.getShapes())
			if (shape instanceof XSLFTable)
				for (XSLFTableRow row : (XSLFTable) shape)
					for (XSLFTableCell cell : row)
						text.append(cell.getText()).append('\n');
			else if (shape instanceof XSLFTextShape)
				text.append(((XSLFTextShape) shape).getText()).append('\n');
		return text.toString();
	}

	@Test
	void windowPrintHasAnSvgAPage() throws Exception {
		String html = sample("WINDOWPRINT", null).text();
		// Splitting with limit -1 keeps trailing pieces, so the piece count minus one counts every
		// "<svg", one per page.
		assertEquals(3, html.split("<svg", -1).length - 1);
		assertHolds(html, "24,760", "81,870", "23,540", "18,960");
	}

	@Test
	void serverFileAndBase64ImagesInThePage() throws Exception {
		String html = sample("HTML", null).text();
		byte[] png = Files.readAllBytes(new File("src/main/webapp/images/sample.png").toPath());
		// The PNG from the webapp images folder must appear inline as Base64, and so must a
		// second, fixed Base64 string.
		assertHolds(html, "base64," + Base64.getEncoder().encodeToString(png), "base64,iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2j");
	}

	@Test
	void brokenClszAndTimeoutAreErrors() throws Exception {
		File reports = new File(TestServer.GENERATED, "WEB-INF/reports");
		reports.mkdirs();
		File brokenFile = new File(reports, "broken.clsz");
		// A five-byte file the server must reject; it is removed in finally even if the request
		// fails.
		Files.write(brokenFile.toPath(), new byte[] {0, 0, 0, 1, 0});
		Reply broken;
		try {
			broken = get("reportID=broken&aiPreview=true");
		} finally {
			brokenFile.delete();
		}
		assertEquals(500, broken.status);
		assertHolds(broken.text(), "broken");

		List<LogRecord> logged = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The handler on the "aireport" logger records everything logged during the timed-out
		// request and is removed afterwards.
		Logger log = Logger.getLogger("aireport");
		log.addHandler(handler);
		try {
			// aiTimeOutSec=0 must stop the run before any list rows reach the reply.
			Reply late = get("reportID=sample&aiPreview=true&reportMode=HWP&aiTimeOutSec=0");
			assertFalse(late.text().contains("Pencil"));
		} finally {
			log.removeHandler(handler);
		}
		// String.valueOf keeps a null exception message from throwing.
		assertTrue(logged.stream().anyMatch(r -> r.getLevel() == Level.SEVERE && r.getThrown() != null
				&& String.valueOf(r.getThrown().getMessage()).contains("Exceeded timeOutSec limit")));
	}
}
