/*
 * Renders the sample report as PDF through the server, inflating the body when it comes deflated,
 * and checks with PDFBox that the report's HTML cell came out as extractable text.
 */
package valtator.report.impl.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.InflaterInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import valtator.server.TestServer;

class HtmlCellTest {

	@Test
	void htmlDataIsLaidOutAsTextInThePdf() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "?reportID=sample&reportMode=PDF&aiPreview=true").openConnection();
		assertEquals(200, c.getResponseCode());
		String text;
		try (InputStream in = "deflate".equals(c.getContentEncoding()) ? new InflaterInputStream(c.getInputStream()) : c.getInputStream();
				PDDocument pdf = PDDocument.load(in)) {
			text = new PDFTextStripper().getText(pdf);
		}
		// the paragraph with its bold run, and the table's cells side by side
		assertTrue(text.contains("Sales of four regions in the first quarter of 2026"), text);
		// (?s) lets .* run across line breaks, and \s+ accepts whatever space or line break the
		// extraction puts between the two table cells.
		assertTrue(text.matches("(?s).*East\\s+120.*"), text);
	}
}
