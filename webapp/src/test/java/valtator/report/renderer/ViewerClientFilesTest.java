/*
 * Loads the sample report through the server in three views: the HTML view, the part view and
 * window print. For each it checks the exact ordered list of script file names, that every file it
 * names under common/ answers 200, and signs of how its pages are delivered. The part view test
 * also asks for page 2 on its own, using the report file name that the first page gives.
 */
package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import valtator.server.TestServer;

/** The pages of the HTML view, the page-by-page view and window print, with the client files they load. */
class ViewerClientFilesTest {

	/**
	 * Matches only double-quoted src attributes of script tags, kept in page order.
	 */
	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*\\ssrc=\"([^\"]+)\"");
	/**
	 * Accepts either quote style in any tag, as long as the path holds a common/ segment.
	 */
	private static final Pattern CLIENT_FILE = Pattern.compile("(?:src|href)=[\"']([^\"']*common/[^\"']+)[\"']");

	@Test
	void htmlViewLoadsItsScriptsAndShowsItsPages() throws Exception {
		URI page = URI.create(TestServer.url() + "?reportID=sample&aiPreview=true");
		String html = get(page);
		// The list must match exactly, so an added, missing or reordered script fails.
		assertEquals(List.of("jquery-3.4.1.min.js", "mousewheel.js", "AIDrawing2.js", "jquery.cookie.js", "aireport_ie9.js"),
				scriptNames(html));
		assertServed(page, html);
		assertTrue(html.contains("<div id=\"p1\"") && html.contains("<div id=\"p2\""), "every page in the view");
		assertTrue(html.contains("<div id=\"root\" style=\"display:none;\">"), "pages wait in #root for aireport_ie9.js");
	}

	@Test
	void partViewInAFrameLoadsItsScriptsAndNamesItsReportFile() throws Exception {
		URI page = URI.create(TestServer.url() + "?reportID=sample&aiPreview=true&reportMode=PARTVIEW&reportParams=showMenuBar:false");
		String html = get(page);
		assertEquals(List.of("jquery-3.4.1.min.js", "mousewheel.js", "AIDrawing2.js", "jquery.cookie.js", "aireportFrame_ie9.js", "XDomain.js"),
				scriptNames(html));
		assertServed(page, html);
		assertTrue(html.contains("<div id=\"p1\"") && !html.contains("<div id=\"p2\""), "page 1 only");
		// aireport_ie9.js fetches page N with the page's own parameters and its report file
		Matcher fname = Pattern.compile("var fname\\s*=\\s*\"([^\"]+)\"").matcher(html);
		assertTrue(fname.find(), "the page names its report file");
		// Appending to the same query keeps the report ID and preview flag; the answer must be a
		// page fragment, not a whole document.
		String page2 = get(URI.create(page + "&brokerTask=partView&fname=" + fname.group(1) + "&page=2"));
		assertTrue(page2.contains("<div id=\"p2\"") && !page2.contains("</html>"), page2);
	}

	@Test
	void windowPrintReachesTheBrowserWhole() throws Exception {
		URI page = URI.create(TestServer.url() + "?reportID=sample&aiPreview=true&reportMode=WINDOWPRINT");
		String html = get(page);
		// Window print loads a different jQuery and drawing script than the other two views.
		assertEquals(List.of("jquery-1.9.1.min.js", "AIDrawing.js"), scriptNames(html));
		assertServed(page, html);
		// trim() lets trailing whitespace after the closing tag pass.
		assertTrue(html.trim().endsWith("</html>"), "the tail is written");
	}

	private static List<String> scriptNames(String html) {
		List<String> names = new ArrayList<>();
		Matcher m = SCRIPT.matcher(html);
		while (m.find()) names.add(m.group(1).substring(m.group(1).lastIndexOf('/') + 1));
		return names;
	}

	/** every script, style sheet and image the page names under common/ answers 200 */
	private static void assertServed(URI page, String html) throws Exception {
		Matcher m = CLIENT_FILE.matcher(html);
		int count = 0;
		while (m.find()) {
			// Paths resolve against the page URI, so relative and absolute ones both work.
			HttpURLConnection conn = (HttpURLConnection) page.resolve(m.group(1)).toURL().openConnection();
			assertEquals(200, conn.getResponseCode(), m.group(1));
			conn.disconnect();
			count++;
		}
		// At least one file must be found, so a page where the pattern matches nothing does not
		// pass.
		assertTrue(count > 0);
	}

	private static String get(URI uri) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
		assertEquals(200, conn.getResponseCode(), uri.toString());
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
