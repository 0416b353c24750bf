/*
 * Fetches the sample report as AR5 and walks its little-endian layout. The layout is a leading
 * int, then two length-prefixed blocks each followed by 260 fixed bytes, then the plain length and
 * the body, which must end the stream. Running the body through the same encryptor call gives back
 * the report XML. The second test asks the server to save the AR5 and finds the new file in the
 * temp directory by comparing its listing before and after.
 */
package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.server.TestServer;
import valtator.server.util.AIEncryptor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.Test;

class AR5WriterTest {

	@Test
	void ar5IsTheHeaderAndTheEncryptedReportXml() throws Exception {
		byte[] ar5;
		URLConnection conn = new URL(TestServer.url() + "?reportID=sample&aiPreview=true&reportMode=AR5").openConnection();
		try (InputStream in = new InflaterInputStream(conn.getInputStream())) {	// ContentWriter deflates
			assertEquals("deflate", conn.getContentEncoding());
			ar5 = in.readAllBytes();
		}
		ByteBuffer in = ByteBuffer.wrap(ar5).order(ByteOrder.LITTLE_ENDIAN);
		// Each getInt advances the position, so the reads below must keep this order.
		assertEquals(100104, in.getInt());
		// Reads a length int and then skips that many bytes plus 260 more: a length of 16 moves
		// the position 276 bytes past the int.
		skip(in, in.getInt() + 260);						// encrypted key, viewer parameter
		skip(in, in.getInt() + 260);						// report parameters, encrypted data file name
		byte[] body = new byte[in.getInt()];				// the plain length
		// get throws BufferUnderflowException if fewer bytes remain than the stated length, and
		// hasRemaining then rules out trailing bytes.
		in.get(body);
		assertFalse(in.hasRemaining());

		// counter mode: the same call turns it back
		String xml = new String(new AIEncryptor(0).encrypt(body), StandardCharsets.UTF_8);
		// The text must open with the XML declaration and the AIDocument and AIReport tags and
		// close with their end tags, each line ended by a newline.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AIDocument>\n<AIReport "), xml);
		assertTrue(xml.contains("Sales by Region"));
		assertTrue(xml.endsWith("</AIReport>\n</AIDocument>\n"));
	}

	@Test
	void serverSaveWritesTheAr5IntoItsFileInTempDir() throws Exception {
		File tempDir = new File("/tmp/aireport");	// tempDir in aireport.properties
		// Creating the directory first means listFiles returns an array even before the first
		// save.
		tempDir.mkdirs();
		// Only a file that appears during this request counts.
		Set<File> before = new HashSet<File>(Arrays.asList(tempDir.listFiles()));
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.url() + "?reportID=sample&aiPreview=true&reportMode=AR5&serverSave=true").openConnection();
		assertEquals(200, conn.getResponseCode());
		File saved = null;
		// If several new .ar5 files appear, the last one listed is kept; only its leading int is
		// checked.
		for (File file : tempDir.listFiles())
			if (!before.contains(file) && file.getName().endsWith(".ar5"))
				saved = file;
		ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(saved.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(100104, in.getInt());
	}

	private static void skip(ByteBuffer in, int n) {
		in.position(in.position() + n);
	}
}
