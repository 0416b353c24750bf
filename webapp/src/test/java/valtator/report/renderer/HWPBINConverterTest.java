package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.InflaterInputStream;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.reader.HWPReader;
import kr.dogfoot.hwplib.tool.textextractor.TextExtractMethod;
import kr.dogfoot.hwplib.tool.textextractor.TextExtractor;

import org.junit.jupiter.api.Test;

import valtator.server.TestServer;

class HWPBINConverterTest {

	@Test
	void binaryHwpReadsBackWithTheReportsText() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "?reportID=sample&reportMode=HWPBIN&aiPreview=true").openConnection();
		assertEquals(200, c.getResponseCode());
		HWPFile hwp;
		try (InputStream in = "deflate".equals(c.getContentEncoding()) ? new InflaterInputStream(c.getInputStream()) : c.getInputStream()) {
			hwp = HWPReader.fromInputStream(in);
		}
		String text = TextExtractor.extract(hwp, TextExtractMethod.InsertControlTextBetweenParagraphText);
		assertTrue(text.contains("Sales by Region"), text);
	}
}
