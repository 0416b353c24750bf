/*
 * Starts the report servlet in an embedded web server and checks three outcomes over HTTP GET. An
 * unknown report id returns an error text. A request without aiPreview is refused with a licence
 * message. A parameter x, sent plain or inside a ciphered query, shows up in the output. Before
 * any test, packReport compiles a one-class report whose onBeginExecute passes "[x=<value>]" to
 * manager.addScriptTest, and stores it as servlettest.clsz.
 */
package valtator.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.report.ReportClassLoaderTest;
import valtator.report.renderer.AICipherAES128;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The report servlet in Jetty, with a tiny report of its own (aiuser.Report_servlettest) that prints a parameter. */
class ReportServletTest {

	@BeforeAll
	static void packReport() throws Exception {
		Map<String, byte[]> classes = ReportClassLoaderTest.compile("aiuser.Report_servlettest",
				"package aiuser; public class Report_servlettest extends valtator.report.impl.ReportImpl {"
				+ " public Report_servlettest(valtator.report.ReportManager m) { super(\"servlettest\", null, m);"
				+ " valtator.report.binder.ReportStyleImpl rs = new valtator.report.binder.ReportStyleImpl(this); setReportStyle(rs); rs.addPaperInfo(new valtator.report.binder.PaperInfo()); }"
				+ " public boolean onBeginExecute() throws Exception { manager.addScriptTest(\"[x=\" + getParameter(\"x\") + \"]\"); return false; } }");
		// The report goes into the generated overlay that TestServer serves. mkdirs also covers a
		// fresh target folder.
		File dir = new File(TestServer.GENERATED, "WEB-INF/reports");
		dir.mkdirs();
		// deleteOnExit acts only on normal JVM exit, so a run that crashes leaves the file behind.
		new File(dir, "servlettest.clsz").deleteOnExit(); // not for the war
		ReportClassLoaderTest.writeClsz(new File(dir, "servlettest.clsz"), classes);
	}

	@Test
	void anUnknownReportIdAnswersTheErrorText() throws Exception {
		assertEquals("#1002 report not found: nosuch", get("reportID=nosuch&aiPreview=true"));
	}

	@Test
	void aRunWithoutPreviewIsRefusedWithTheLicenceMessage() throws Exception {
		assertTrue(get("reportID=servlettest&x=1").contains("AIReport license violation: #1010 no license key"));
	}

	@Test
	void plainAndCipheredParametersReachTheReport() throws Exception {
		// The value has a space and non-ASCII text, so this checks that the servlet decodes UTF-8
		// percent escapes and '+'.
		assertTrue(get("reportID=servlettest&aiPreview=true&x=" + URLEncoder.encode("값 1", StandardCharsets.UTF_8)).contains("[x=값 1]"));
		// The whole query, trailing '&' included, becomes one AICipher value. It is URL-encoded so
		// any query-special characters in the cipher text survive.
		String cipher = AICipherAES128.encrypt("reportID=servlettest&aiPreview=true&x=secret&");
		assertTrue(get("AICipher=" + URLEncoder.encode(cipher, StandardCharsets.UTF_8)).contains("[x=secret]"));
	}

	private static String get(String query) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.url() + "?" + query).openConnection();
		// Below 400 the body is read from the input stream. From 400 up, getInputStream throws, so
		// the error stream is read instead, which lets error bodies be compared.
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
