package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.Test;

import ai2.org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import ai2.org.apache.poi.xwpf.usermodel.XWPFDocument;

import valtator.server.TestServer;

/** Word export, page-by-page view, chain view and the view's PDF call, from the servlet with the sample report. */
class ReportOutputsTest {

	private static final String SAMPLE = "?reportID=sample&aiPreview=true";
	private static final String PAGE_END = "<!--End of Page div-->";

	@Test
	void wordExportIsAWordDocumentWithTheReportText() throws Exception {
		byte[] docx = get(TestServer.url() + SAMPLE + "&reportMode=MSWORD");
		try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(docx));
				XWPFWordExtractor extractor = new XWPFWordExtractor(doc)) {
			String text = extractor.getText();
			assertTrue(text.contains("Sales by Region") && text.contains("West subtotal"), text); // pages 1 and 2
		}
	}

	@Test
	void partViewServesPageOneThenPageTwoThroughTheBroker() throws Exception {
		String first = text(TestServer.url() + SAMPLE + "&reportMode=PARTVIEW");
		assertTrue(first.contains("<div id=\"p1\"") && !first.contains("<div id=\"p2\""), "page 1 only");
		Matcher fname = Pattern.compile("var fname = \"([^\"]+)\"").matcher(first);
		assertTrue(fname.find(), "the page names its report file");

		String second = text(TestServer.url() + SAMPLE + "&brokerTask=partView&reportMode=PARTVIEW&fname=" + fname.group(1) + "&page=2");
		assertTrue(second.contains("<div id=\"p2\"") && !second.contains("</html>"), second);
	}

	@Test
	void chainViewGivesOneOutputWithThePagesOfBothReports() throws Exception {
		int pages = count(text(TestServer.url() + SAMPLE), PAGE_END);
		String ids = URLEncoder.encode("sample!@aiPreview=true|sample!@aiPreview=true", "UTF-8");
		String chain = text(TestServer.url() + "?brokerTask=chainView&reportIDS=" + ids);
		assertEquals(2 * pages, count(chain, PAGE_END));
	}

	@Test
	void pdfCallThatTheHtmlViewWritesReturnsTheReportAsPdf() throws Exception {
		String html = text(TestServer.url() + SAMPLE);
		Matcher cipher = Pattern.compile("function PDFConvert\\(\\)\\{\\s*var callParameter = \\{ \"AICipher\":\"([^\"]+)\"").matcher(html);
		assertTrue(cipher.find(), "the view writes its PDF call");
		byte[] pdf = get(TestServer.url() + "?AICipher=" + cipher.group(1));
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	private static String text(String url) throws Exception {
		return new String(get(url), StandardCharsets.UTF_8);
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode(), url);
		// the server deflates its answers unless the renderer turns it off
		try (InputStream in = "deflate".equals(conn.getContentEncoding()) ? new InflaterInputStream(conn.getInputStream()) : conn.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
