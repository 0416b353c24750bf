/*
 * Tests the barcode cell two ways. The sample report, served in preview, must place a red image
 * where its barcode goes. DrawBarcode, given a style whose binForm is a serialised BarcodeObject,
 * must return a barcode object that, drawn to a bitmap, decodes back to the value it was given.
 * The second test registers its styles on the reportStyle of ChartEnginesTest.
 */
package valtator.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.report.binder.BarcodeStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.server.TestServer;

import ai.com.google.zxing.BinaryBitmap;
import ai.com.google.zxing.MultiFormatReader;
import ai.com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import ai.com.google.zxing.client.j2se.MatrixToImageWriter;
import ai.com.google.zxing.common.BitMatrix;
import ai.com.google.zxing.common.HybridBinarizer;
import ai.org.krysalis.barcode4j.BarcodeGenerator;
import ai.org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

import com.valtator.barcode.BarcodeObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DrawBarcodeTest {

	@Test
	void withTheRefusingLicenceTheBarcodeCellShowsTheInvalidLicenseImage() throws Exception {
		String html;
		try (InputStream in = new URL(TestServer.url() + "?reportID=sample&aiPreview=true").openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// barcode draws (RenderDraw type 7) are written with z-index 30
		Matcher m = Pattern.compile("<img src='data:image/png;base64,([^']+)'[^>]*width:(\\d+)pt;height:(\\d+)pt;z-index:30'").matcher(html);
		assertTrue(m.find(), "barcode image in the page");
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1))));
		// A width in points gives pixels at 96 dpi: 150 pt must give 200 pixels.
		assertEquals(Integer.parseInt(m.group(2)) * 96 / 72, image.getWidth());
		// The pixel two in from the top-left corner must be opaque pure red.
		assertEquals(Color.RED.getRGB(), image.getRGB(2, 2));
	}

	/** behind the licence check: DrawBarcode reads the style's binForm and sets up the code; drawn as prepareRendering draws it */
	@ParameterizedTest
	@CsvSource({ "1, AIR-2026-0042", "6, 4006381333931", "12, https://example.com/aireport?id=42" })
	void behindTheCheckTheCodeComesOutAsAnImageThatDecodesBack(int kind, String value) throws Exception {
		// Only the kind is set; every other setting keeps BarcodeObject's defaults.
		BarcodeObject settings = new BarcodeObject();
		settings.kindOfBarcode = kind;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(settings);
		}
		ReportStyleImpl reportStyle = ChartEnginesTest.reportStyle;
		// java.util.Base64 is imported, so the project's encoder is named in full; each kind gets
		// its own binForm name, barcode1, barcode6 or barcode12.
		reportStyle.addBinForm("barcode" + kind, new String(valtator.server.util.Base64.encode(bytes.toByteArray()), StandardCharsets.US_ASCII));
		DrawBarcode draw = new DrawBarcode(reportStyle.addObjectStyle(new BarcodeStyle(true, 0, "barcode" + kind)));
		draw.setValue(value);
		// The result is either a BitMatrix or a barcode generator, and the branch below draws each
		// kind.
		Object barcode = draw.getComponent(200, 60, reportStyle);

		BufferedImage image;
		if (barcode instanceof BitMatrix)
			image = MatrixToImageWriter.toBufferedImage((BitMatrix) barcode);
		else {
			// 96 dpi, one bit per pixel, no antialiasing, no rotation; finish() must run before
			// getBufferedImage.
			BitmapCanvasProvider cp = new BitmapCanvasProvider(96, BufferedImage.TYPE_BYTE_BINARY, false, 0);
			((BarcodeGenerator) barcode).generateBarcode(cp, value);
			cp.finish();
			image = cp.getBufferedImage();
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
		// decode throws when it finds no code, so an unreadable image fails the test before any
		// comparison.
		assertEquals(value, new MultiFormatReader().decode(bitmap).getText());
	}
}
