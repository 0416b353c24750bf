package valtator.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.io.InputStream;
import java.lang.reflect.Field;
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
		assertEquals(Integer.parseInt(m.group(2)) * 96 / 72, image.getWidth());
		assertEquals(Color.RED.getRGB(), image.getRGB(2, 2));
	}

	/** behind the licence check: DrawBarcode sets up the code from its BarcodeObject, drawn as prepareRendering draws it */
	@ParameterizedTest
	@CsvSource({ "1, AIR-2026-0042", "6, 4006381333931", "12, https://example.com/aireport?id=42" })
	void behindTheCheckTheCodeComesOutAsAnImageThatDecodesBack(int kind, String value) throws Exception {
		BarcodeObject settings = new BarcodeObject();
		settings.kindOfBarcode = kind;
		DrawBarcode draw = new DrawBarcode(0);
		set(draw, "barcodeobject", settings);
		set(draw, "barcodeData", value);
		set(draw, "width", 200);
		set(draw, "height", 60);
		Object barcode = kind == 1 ? draw.makeCode128() : kind == 6 ? draw.makeEan13() : draw.makeQRCode();

		BufferedImage image;
		if (barcode instanceof BitMatrix)
			image = MatrixToImageWriter.toBufferedImage((BitMatrix) barcode);
		else {
			BitmapCanvasProvider cp = new BitmapCanvasProvider(96, BufferedImage.TYPE_BYTE_BINARY, false, 0);
			((BarcodeGenerator) barcode).generateBarcode(cp, value);
			cp.finish();
			image = cp.getBufferedImage();
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
		assertEquals(value, new MultiFormatReader().decode(bitmap).getText());
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = DrawBarcode.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
