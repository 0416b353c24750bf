package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.server.TestServer;
import valtator.server.util.AIEncryptor;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class AR5WriterTest {

	@Test
	void ar5IsTheHeaderAndTheEncryptedReportXml() throws Exception {
		byte[] ar5;
		try (InputStream in = new URL(TestServer.url() + "?reportID=sample&aiPreview=true&reportMode=AR5").openStream()) {
			ar5 = in.readAllBytes();
		}
		ByteBuffer in = ByteBuffer.wrap(ar5).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(100104, in.getInt());
		in.position(in.position() + in.getInt() + 260);	// encrypted key, viewer parameter
		in.position(in.position() + in.getInt() + 260);	// report parameters, encrypted data file name
		byte[] body = new byte[in.getInt()];				// the plain length
		in.get(body);
		assertFalse(in.hasRemaining());

		// counter mode: the same call turns it back
		String xml = new String(new AIEncryptor(0).encrypt(body), StandardCharsets.UTF_8);
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AIDocument>\n<AIReport "), xml);
		assertTrue(xml.contains("Sales by Region"));
		assertTrue(xml.endsWith("</AIReport>\n</AIDocument>\n"));
	}
}
