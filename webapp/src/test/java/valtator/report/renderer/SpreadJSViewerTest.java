/*
 * Packs the compiled test report into the generated web app, then asks the server for its
 * spreadsheet view. The page is checked for the binder call, the table's size, cell texts and
 * values, a link cell and the filter setup. Every client file the page names under common/ is then
 * requested relative to the page and must answer 200, and the collected names must include the
 * expected set. packTestReport has to run before the request so the server finds the xtab report.
 */
package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.Test;

import aiuser.Report_xtab;
import valtator.report.ReportClassLoaderTest;
import valtator.server.TestServer;

/** The spreadsheet view (reportMode=XTAB) of a report with a spreadsheet table, with the client files it loads. */
class SpreadJSViewerTest {

	/**
	 * Matches only single-quoted src or href values whose path holds a common/ segment.
	 */
	private static final Pattern CLIENT_FILE = Pattern.compile("(?:src|href)='([^']*common/[^']+)'");

	@Test
	void xtabPageCarriesTheTableAndEveryFileItNamesIsServed() throws Exception {
		packTestReport();
		URI page = URI.create(TestServer.url() + "?reportID=xtab&aiPreview=true&reportMode=XTAB");
		String html = get(page);

		assertTrue(html.contains("aiXtabLoader.createBinder('xtab1', xtab1_meta, window.xtab1, config_xtab1);"), html);
		assertTrue(html.contains("rows: 3, cols: 3,"), "the table's size in its meta");
		// Number cells must carry both their shown text and their number, as in t:'1,200',v:1200.
		for (String cell : List.of("t:'Region'", "t:'Profit'", "t:'Seoul'", "t:'300'", "t:'150'", "t:'1,200',v:1200", "t:'800',v:800"))
			assertTrue(html.contains(cell), cell);
		// the link's type is a JS string: a bare word would stop the table's script
		assertTrue(html.contains("lk:['web',0,'Busan','http://localhost/busan']"), "the link cell");
		// Only column 1 filters, as a NUMBER column, and the page must also hold the number
		// filter's dialog.
		assertTrue(html.contains("filterOpt: {rowFields:0,indexes:[1],types:['NUMBER'],sumTexts:[[]]}"), "the filtering column");
		assertTrue(html.contains("id='filter-dialog-number'"), "its dialog");

		List<String> files = new ArrayList<>();
		Matcher m = CLIENT_FILE.matcher(html);
		while (m.find()) {
			// The name check uses the last path segment, while the request uses the full path
			// resolved against the page URI.
			files.add(m.group(1).substring(m.group(1).lastIndexOf('/') + 1));
			HttpURLConnection conn = (HttpURLConnection) page.resolve(m.group(1)).toURL().openConnection();
			assertEquals(200, conn.getResponseCode(), m.group(1));
			conn.disconnect();
		}
		// containsAll allows further files and any order.
		assertTrue(files.containsAll(List.of("gc.spread.sheets.all.13.1.3.min.js", "xtabLoader.js", "xtabBinder.js",
				"xtabMenu.js", "xtabChart.js", "xtabFunction.js", "aireport_xtab.js", "AIXTab.css")), files.toString());
	}

	/** the compiled test report aiuser.Report_xtab (and its inner classes) packed into WEB-INF/reports/xtab.clsz */
	private static void packTestReport() throws Exception {
		// The directory the test classes were loaded from, taken from Report_xtab's code source.
		File dir = new File(Report_xtab.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The prefix match takes Report_xtab.class and its inner classes, such as
		// Report_xtab$1.class.
		File[] classes = new File(dir, "aiuser").listFiles((d, name) -> name.startsWith("Report_xtab"));
		Map<String, byte[]> packed = new LinkedHashMap<>();
		// The top class goes in first; when the loop puts it again under the same key, the
		// LinkedHashMap keeps its first place.
		packed.put("aiuser.Report_xtab", Files.readAllBytes(new File(dir, "aiuser/Report_xtab.class").toPath()));
		for (File f : classes)
			packed.put("aiuser." + f.getName().replace(".class", ""), Files.readAllBytes(f.toPath()));
		File clsz = new File(TestServer.GENERATED, "WEB-INF/reports/xtab.clsz");
		clsz.getParentFile().mkdirs();
		clsz.deleteOnExit(); // not for the war
		ReportClassLoaderTest.writeClsz(clsz, packed);
	}

	private static String get(URI uri) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) uri.toURL().openConnection();
		assertEquals(200, conn.getResponseCode(), uri.toString());
		// the report's output comes deflated (ContentWriter), as browsers take it
		try (InputStream in = "deflate".equals(conn.getContentEncoding()) ? new InflaterInputStream(conn.getInputStream()) : conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			// Decodes the whole body as UTF-8 only after it has been fully read, so a multi-byte
			// character is never split.
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
