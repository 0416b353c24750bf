/*
 * Turns a report element into a barcode image. The element's style names a Base64-encoded,
 * serialized BarcodeObject definition, which getBarcode decodes, deserializes through a
 * class-restricted stream and hands to one of thirteen builders; each builder configures a
 * Barcode4J bean or produces a ZXing QR BitMatrix. prepareRendering draws that object into image
 * bytes stored in value, or stores a licence placeholder image instead, and createRenderDraw
 * places the element using its anchors and offsets. Properties added through addProperty are
 * grouped into named maps that the sizing, placement and style code read. Once object is set,
 * later getBarcode calls reuse it, and the builders read the width, height, dpi and logger fields
 * that getBarcode sets first.
 */
package valtator.report.impl;

import valtator.report.ReportManager;
import valtator.report.binder.BarcodeStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.renderer.RenderDraw;
import valtator.report.util.Function;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;

import ai.com.google.zxing.BarcodeFormat;
import ai.com.google.zxing.client.j2se.MatrixToImageWriter;
import ai.com.google.zxing.common.BitMatrix;
import ai.com.google.zxing.qrcode.QRCodeWriter;
import ai.org.krysalis.barcode4j.BaselineAlignment;
import ai.org.krysalis.barcode4j.ChecksumMode;
import ai.org.krysalis.barcode4j.HumanReadablePlacement;
import ai.org.krysalis.barcode4j.impl.codabar.CodabarBean;
import ai.org.krysalis.barcode4j.impl.code128.Code128Bean;
import ai.org.krysalis.barcode4j.impl.code128.EAN128Bean;
import ai.org.krysalis.barcode4j.impl.code39.Code39Bean;
import ai.org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import ai.org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint;
import ai.org.krysalis.barcode4j.impl.int2of5.Interleaved2Of5Bean;
import ai.org.krysalis.barcode4j.impl.pdf417.PDF417Bean;
import ai.org.krysalis.barcode4j.impl.postnet.POSTNETBean;
import ai.org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import ai.org.krysalis.barcode4j.impl.upcean.EAN8Bean;
import ai.org.krysalis.barcode4j.impl.upcean.UPCABean;
import ai.org.krysalis.barcode4j.impl.upcean.UPCEBean;
import ai.org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import ai.org.krysalis.barcode4j.tools.UnitConv;

import aireport57.ReportStyle;

import com.valtator.barcode.BarcodeObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Drawing element for one barcode. Its per-instance state is the cached definition, the data, the
 * box size and the built barcode.
 */
public class DrawBarcode extends DrawBase
{
	/**
	 * Logger used by getBarcode and the builders for their error reports. It is assigned on every
	 * getBarcode call, so any make method called before getBarcode has no logger to report a
	 * failure to.
	 */
	private AILogger	logger;

	/**
	 * Definition deserialized from the style's binForm. Its string fields hold either a setting or
	 * the marker "<Default>", which means the bean's own value is kept.
	 */
	private BarcodeObject	barcodeobject;
	/**
	 * Text encoded into the barcode, taken from getText when the barcode is first built.
	 */
	private String		barcodeData;
	/**
	 * Box size used by the builders for bar height (via pt2mm) and by the QR builder for its pixel
	 * size, captured from the first build after any position overrides.
	 */
	private int			width;
	private int			height;
	/**
	 * Resolution in dots per inch. It sets the default one-pixel module width and the bitmap
	 * canvas resolution; makeDataMatrix raises it to 300.
	 */
	private int			dpi	= 96;
	/**
	 * Cached barcode: a Barcode4J bean, or a ZXing BitMatrix for QR codes. It stays null until a
	 * build succeeds, and a null value makes getBarcode rebuild.
	 */
	private Object		object;

	/**
	 * Creates an element bound to the report object-style index given by style.
	 */
	public DrawBarcode(int style)
	{
		this.style = style;
	}

	/**
	 * Copy constructor. It carries the style index, data, size, dpi, property maps, value and
	 * definition, but not the cached object, so the copy rebuilds its barcode on first use.
	 */
	public DrawBarcode(DrawBarcode from)
	{
		this.style = from.style;
		this.barcodeData = from.barcodeData;
		this.width = from.width;
		this.height = from.height;
		this.dpi = from.dpi;

		// Each inner property map is copied into a new HashMap so edits to one element's groups do
		// not reach the other. Null or empty groups are dropped rather than copied.
		if(from.mapProperty != null) {
			mapProperty = new HashMap<String, Map<String, String>>(1);
			for(String key : from.mapProperty.keySet()) {
				Map<String, String> map = from.mapProperty.get(key);
				if(map != null && !map.isEmpty())
					mapProperty.put(key, new HashMap<String, String>(map));
			}
		}

		// Value is passed through setValue rather than assigned, so any handling the base class
		// does on assignment also applies to the copy.
		if(from.value != null) {
			setValue(from.value);
		}

		// The definition instance is shared by reference, not duplicated. makeQRCode writes to its
		// code field, so both elements see that change.
		if(from.barcodeobject != null) {
			barcodeobject = from.barcodeobject;
		}
	}

	/**
	 * Builds the render record for this element. It resolves the style, computes the box from the
	 * anchor lists indexed by the reference arrays plus offsets, applies "position" overrides,
	 * then attaches the value and "renderProperty" map.
	 */
	@Override
	public RenderDraw createRenderDraw(List<Integer> xAnchors, List<Integer> yAnchors, ReportStyle rs)
	{
		getStyle(rs);
		// Each edge is an anchor coordinate plus an offset. For example, a left anchor of 100 with
		// leftOffset 5 gives x = 105, and a right anchor of 300 with rightOffset -5 gives width =
		// 295 - 105 = 190.
		int x = (Integer)(xAnchors.get(leftAnchorRef[0])) + leftOffset;
		int y = (Integer)(yAnchors.get(topAnchorRef[0])) + topOffset;
		int width = (Integer)(xAnchors.get(rightAnchorRef[0])) + rightOffset - x;
		int height = (Integer)(yAnchors.get(bottomAnchorRef[0])) + bottomOffset - y;

		// mx and my shift the drawn position only. The anchored x and y and the computed width and
		// height are left as they are.
		int mx = 0;
		int my = 0;
		if(mapProperty != null) {
			Map<String, String> map;
			String str = null;
			map = mapProperty.get("position");
			if(map != null) {
				str = map.get("width");
				if(str != null && !str.equals(""))
					width = Function.atoi(str);
				str = map.get("height");
				if(str != null && !str.equals(""))
					height = Function.atoi(str);
				// moveOffset is "dx,dy". For example, "3,4" moves the element 3 right and 4 down.
				// A value without a comma throws ArrayIndexOutOfBoundsException at strArray[1].
				str = map.get("moveOffset");
				if(str != null && !str.equals("")) {
					String[] strArray = str.split(",");
					mx = Function.atoi(strArray[0]);
					my = Function.atoi(strArray[1]);
				}
			}
		}

		// Width and height here are the overridden values when "position" supplies them. The shift
		// is added to the anchored corner.
		RenderDraw render = new RenderDraw(7, style, x + mx, y + my, width, height);
		render.setValue(value);
		if(mapProperty != null) {
			Map<String, String> map = mapProperty.get("renderProperty");
			if(map != null)
				render.setProperty(map);
		}
		// With precedenceSummary set, the record is kept in renderDraw so a later prepareRendering
		// can push the final style and image into it. This only works if createRenderDraw runs
		// first.
		if(precedenceSummary) {
			renderDraw = render;
			render.setPrecedenceSummary(precedenceSummary);
		}

		return render;
	}

	/**
	 * Returns the built barcode object, building it on the first call. Any failure is swallowed
	 * and object is returned as it stands, which is null when no build has succeeded yet.
	 */
	@Override
	public Object getComponent(int width, int height, ReportStyle rs)
	{
		try {
			object = getBarcode(width,height,rs);
		} catch (Throwable e) {
		}
		return object;
	}

	/**
	 * Builds and caches the barcode. It reads the data and size, decodes and deserializes the
	 * definition named by the style's binForm, then dispatches on kindOfBarcode. A kind outside 0
	 * to 12 leaves object null, so the next call tries again.
	 */
	private Object getBarcode(int width, int height, ReportStyle rs) throws Exception
	{
		ReportManager reportManager = ((ReportStyleImpl)rs).getReportManager();
		BarcodeStyle s = (BarcodeStyle)getStyle(rs);
		logger = reportManager.server.getAILogger("DrawBarcode");
		// Only the first successful build reads the data and size. Once object is set, later calls
		// with another width or height return the cached object unchanged.
		if(object == null) {
			barcodeData = getText();
			if(mapProperty != null) {
				Map<String, String> map;
				String str = null;
				map = mapProperty.get("position");
				if(map != null) {
					str = map.get("width");
					if(str != null && !str.equals(""))
						width = Function.atoi(str);
					str = map.get("height");
					if(str != null && !str.equals(""))
						height = Function.atoi(str);
				}
			}
			// The builders read these fields rather than parameters, so they must be assigned
			// before the switch below.
			this.width = width;
			this.height = height;

			// The report style resolves the binForm name into Base64 text. Newlines are stripped
			// before decoding so wrapped text decodes as one block.
			String bf = ((ReportStyleImpl)rs).getBinForm(s.binForm);
			ByteArrayInputStream is;
			try {
				// Decode failures are logged with code 1 and rethrown carrying only the message.
				// Deserialization failures below use code 2 in the same way.
				byte[] script = Base64.decode(bf.replaceAll("\n", "").getBytes());
				is = new ByteArrayInputStream(script);
			}
			catch(Throwable e)
			{
				logger.error("AIBarcode.getScript", 1, "failed", e);
				throw new Exception(e.getMessage());
			}
			try {
				// The stream is restricted by openBarcodeStream, so a payload naming any other
				// class fails here with InvalidClassException and is logged as code 2.
				ObjectInputStream in = openBarcodeStream(is);
				barcodeobject = ( BarcodeObject ) in.readObject();
			}
			catch(Throwable e)
			{
				logger.error("AIBarcode.getScript", 2, "failed", e);
				throw new Exception(e.getMessage());
			}
			// kindOfBarcode selects the builder: 0 Codabar, 1 Code128, 2 Code39, 3 Interleaved 2
			// of 5, 4 POSTNET, 5 EAN-128, 6 EAN-13, 7 EAN-8, 8 UPC-A, 9 UPC-E, 10 PDF417, 11
			// DataMatrix, 12 QR code.
			switch(barcodeobject.kindOfBarcode)
			{
			case 0:
				object = makeCodabar();
				break;
			case 1:
				object = makeCode128();
				break;
			case 2:
				object = makeCode39();
				break;
			case 3:
				object = makeInt2of5();
				break;
			case 4:
				object = makePostNet();
				break;
			case 5:
				object = makeEan128();
				break;
			case 6:
				object = makeEan13();
				break;
			case 7:
				object = makeEan8();
				break;
			case 8:
				object = makeUpca();
				break;
			case 9:
				object = makeUpce();
				break;
			case 10:
				object = makePdf417();
				break;
			case 11:
				object = makeDataMatrix();
				break;
			case 12:
				object = makeQRCode();
				break;
			}
		}
		return object;
	}

	/**
	 * Wraps the input in an ObjectInputStream whose resolveClass accepts only BarcodeObject, its
	 * nested classes, java.lang classes and array descriptors. Any other class name throws
	 * InvalidClassException before the class is loaded.
	 */
	private static ObjectInputStream openBarcodeStream(InputStream is) throws IOException
	{
		final String barcodeClass = BarcodeObject.class.getName();
		return new ObjectInputStream(is) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				// Nested classes are matched by the "$" suffix on BarcodeObject's binary name.
				// Array descriptors start with "[".
				if(!name.equals(barcodeClass) && !name.startsWith(barcodeClass + "$")
						&& !name.startsWith("java.lang.") && !name.startsWith("["))
					throw new InvalidClassException(name, "unexpected class in barcode definition");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Produces the image bytes in value. It applies position overrides to the size, and when the
	 * licence allows barcodes and a value exists, it builds the barcode and draws it. Otherwise it
	 * stores a placeholder image, then updates any pending render record from createRenderDraw.
	 */
	@Override
	public void prepareRendering(int width, int height, ReportStyle rs) throws Exception
	{
		getStyle(rs);
		if (mapProperty != null) {
			Map<String, String> map = null;
			String str = null;
			map = mapProperty.get("position");
			if (map != null) {
				str = map.get("width");
				if (str != null && !str.equals(""))
					width = Function.atoi(str);
				str = map.get("height");
				if (str != null && !str.equals(""))
					height = Function.atoi(str);
			}
		}
		// When barcodes are licensed but value is null, nothing is built and value stays null.
		if(((ReportStyleImpl)rs).getReportManager().server.license.getBarcode()) {
			if (value != null) {
				Object barcode;
				BitmapCanvasProvider cp;
				BufferedImage bi;
				ByteArrayOutputStream output;

				// The size passed here only matters if no barcode is cached yet; otherwise the
				// cached object from an earlier build is used.
				barcode = getBarcode(width, height, rs);
				output = new ByteArrayOutputStream();

				// A BitMatrix comes only from makeQRCode. It is converted with MatrixToImageWriter
				// and the encoded image bytes are written into output.
				if ( barcode instanceof BitMatrix )
				{
					bi = MatrixToImageWriter.toBufferedImage ( ( ( BitMatrix ) barcode ) );
					try
					{
						ImageIO.write(bi, "jpg", output);
					}
					catch(IOException   ee)
					{
						ee.printStackTrace();
					}
					ImageIO.write(bi, "png", output);
				}
				else
				{
					// The definition's orientation maps to a canvas rotation in degrees: "Left" is
					// 90, "Right" is -90 and "Upside Down" is 180. "<Default>" and any other text
					// give 0.
					int orient = 0;
					if ( !barcodeobject.orientation.equals("<Default>") )
					{
						if ( barcodeobject.orientation.equals("Left") ) 
							orient = 90;
						else
							if ( barcodeobject.orientation.equals("Right") ) 
								orient = -90;
							else
								if ( barcodeobject.orientation.equals("Upside Down") ) 
									orient = 180;
					}
					// The canvas writes a one-bit-per-pixel image at the current dpi with
					// antialiasing off. dpi is read after the builders have run, so a DataMatrix
					// build renders at 300.
					cp = new BitmapCanvasProvider ( output, "image/jpeg", dpi, 
							BufferedImage.TYPE_BYTE_BINARY, false, orient );
					// Each bean type draws barcodeData on the canvas. EAN-8 and UPC-E receive only
					// the first seven characters, so "12345670" is drawn as "1234567", and data
					// shorter than seven characters throws StringIndexOutOfBoundsException.
					if ( barcode instanceof CodabarBean )
						( ( CodabarBean ) barcode ).generateBarcode ( cp, barcodeData );
					else
						if ( barcode instanceof Code128Bean )
							( ( Code128Bean ) barcode ).generateBarcode ( cp, barcodeData );
						else
							if ( barcode instanceof Code39Bean )
							( ( Code39Bean ) barcode ).generateBarcode ( cp, barcodeData );
						else
							if ( barcode instanceof Interleaved2Of5Bean )
								( ( Interleaved2Of5Bean ) barcode ).generateBarcode ( cp, barcodeData );
							else
								if ( barcode instanceof POSTNETBean )
									( ( POSTNETBean ) barcode ).generateBarcode ( cp, barcodeData );
								else
									if ( barcode instanceof EAN128Bean )
										( ( EAN128Bean ) barcode ).generateBarcode ( cp, barcodeData );
									else
										if ( barcode instanceof EAN13Bean )
											( ( EAN13Bean ) barcode ).generateBarcode ( cp, barcodeData );
										else
											if ( barcode instanceof EAN8Bean )
												( ( EAN8Bean ) barcode ).generateBarcode ( cp, barcodeData.substring(0,7) );
											else
												if ( barcode instanceof UPCABean )
													( ( UPCABean ) barcode ).generateBarcode ( cp, barcodeData );
												else
													if ( barcode instanceof UPCEBean )
														( ( UPCEBean ) barcode ).generateBarcode ( cp, barcodeData.substring ( 0, 7 ) );
													else
														if ( barcode instanceof PDF417Bean )
															( ( PDF417Bean ) barcode ).generateBarcode ( cp, barcodeData );
														else
															( ( DataMatrixBean ) barcode ).generateBarcode ( cp, barcodeData );

					// The rendered image is taken from the canvas before finish is called, and is
					// then encoded as JPEG into output.
					bi = cp.getBufferedImage ( );

					cp.finish ( );

					ImageIO.write ( bi, "jpeg", output );

				}
				// value now holds the encoded image bytes that createRenderDraw and the pending
				// render record pass on.
				value = output.toByteArray();
			}
		}
		else {
			// The size is converted from points to pixels at 96 per 72. For example, a 72 by 36
			// box gives a 96 by 48 placeholder image.
			value = getInvalidLicenseImage( width * 96 / 72, height * 96 / 72);
		}
		// Pushes the style index, which getStyle may have changed, and the new image into the
		// record saved by createRenderDraw. The reference is then cleared so the record is updated
		// only once.
		if(precedenceSummary && (renderDraw != null)) {
			renderDraw.setStyle(style);
			if(value != null) {
				renderDraw.setValue(value);
			}
			renderDraw = null;
		}
	}

	/**
	 * Configures a Codabar bean from the definition. Every setting except "<Default>" is parsed
	 * and applied, and any parse or setter failure is logged and rethrown as a plain Exception
	 * with the original message.
	 */
	public Object makeCodabar ( ) throws Exception
	{
		CodabarBean CodabarBeanObject;

		CodabarBeanObject = new CodabarBean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				CodabarBeanObject.setBarHeight (Double.parseDouble(barcodeobject.barheight));
			// Only the four listed checksum names are applied. Any other text leaves the bean's
			// own checksum mode.
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					CodabarBeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						CodabarBeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							CodabarBeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								CodabarBeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				CodabarBeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				CodabarBeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				CodabarBeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				CodabarBeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				// The default module width is one pixel at dpi, in millimetres. At 96 dpi, 25.4 /
				// 96 is about 0.265 mm.
				double d = UnitConv.in2mm(1.0/dpi);
				CodabarBeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					CodabarBeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						CodabarBeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							CodabarBeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				CodabarBeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				CodabarBeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				CodabarBeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			if ( !barcodeobject.wideFactor.equals("<Default>") )
				CodabarBeanObject.setWideFactor(Double.parseDouble(barcodeobject.wideFactor));
			CodabarBeanObject.doQuietZone(true);
			// The final setHeight overrides any height set from the definition above. When the
			// symbol is rotated to Left or Right, the box width becomes the bar length, so 144
			// points gives 50.8 mm.
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				CodabarBeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				CodabarBeanObject.setHeight(UnitConv.pt2mm(height));

			return CodabarBeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeCodabar", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a Code 128 bean the same way as makeCodabar. It has no checksum or wide-factor
	 * settings, and failures are logged and rethrown.
	 */
	public Object makeCode128 ( ) throws Exception
	{
		Code128Bean Code128BeanObject;

		Code128BeanObject = new Code128Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				Code128BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.fontName.equals("<Default>") )
				Code128BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				Code128BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				Code128BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				Code128BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				UnitConv.pt2mm(width);
				// With no module width in the definition, one pixel at dpi is used. At 96 dpi that
				// is about 0.265 mm.
				double d = UnitConv.in2mm(1.0/dpi);
				Code128BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					Code128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						Code128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							Code128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				Code128BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				Code128BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				Code128BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			Code128BeanObject.doQuietZone(true);
			// Height comes from the box. For example, an unrotated 72-point-high box gives 25.4
			// mm, and Left or Right rotation uses the width instead.
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right") )
				Code128BeanObject.setHeight(UnitConv.pt2mm(width));
			else
				Code128BeanObject.setHeight(UnitConv.pt2mm(height));

			return Code128BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeCode128", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a Code 39 bean. It differs from the other builders in its checksum fallback, its
	 * fixed default module width, and three flags that are on only for the exact text "true".
	 */
	public Object makeCode39 ( ) throws Exception
	{
		Code39Bean Code39BeanObject;

		Code39BeanObject = new Code39Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				Code39BeanObject.setBarHeight (Double.parseDouble(barcodeobject.barheight));
			// Unlike the other builders, "<Default>" and any unrecognised checksum name both set
			// CP_IGNORE explicitly.
			if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
				Code39BeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
			else
				if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
					Code39BeanObject.setChecksumMode(ChecksumMode.CP_ADD);
				else
					if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
						Code39BeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
					else
						if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
							Code39BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
						else
							Code39BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			if ( !barcodeobject.fontName.equals("<Default>") )
				Code39BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				Code39BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				Code39BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			// The intercharacter gap is set to the same width as a module. With no width given,
			// both are 0.4 mm regardless of dpi.
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
			{
				double d = Double.parseDouble(barcodeobject.moduleWidth);
				Code39BeanObject.setModuleWidth(d);
				Code39BeanObject.setIntercharGapWidth(d);
			}
			else
			{
				Code39BeanObject.setModuleWidth(0.4);
				Code39BeanObject.setIntercharGapWidth(0.4);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					Code39BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						Code39BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							Code39BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				Code39BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				Code39BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				Code39BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			if ( !barcodeobject.wideFactor.equals("<Default>") )
				Code39BeanObject.setWideFactor(Double.parseDouble(barcodeobject.wideFactor));
			// Each flag is on only for the exact lowercase text "true". "True", "yes" or
			// "<Default>" all turn it off.
			if ( barcodeobject.displayChecksum.equals("true") ) 
				Code39BeanObject.setDisplayChecksum(true);
			else
				Code39BeanObject.setDisplayChecksum(false);
			if ( barcodeobject.displayStartStop.equals("true") ) 
				Code39BeanObject.setDisplayStartStop(true);
			else
				Code39BeanObject.setDisplayStartStop(false);
			if ( barcodeobject.CharSetEnable.equals("true") ) 
				Code39BeanObject.setExtendedCharSetEnabled(true);
			else
				Code39BeanObject.setExtendedCharSetEnabled(false);

			Code39BeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				Code39BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				Code39BeanObject.setHeight(UnitConv.pt2mm(height));

			return Code39BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeCode39", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a DataMatrix bean. It raises the shared dpi to 300 before anything else, uses a 1
	 * mm module by default and switches the quiet zone off.
	 */
	public Object makeDataMatrix ( ) throws Exception
	{
		DataMatrixBean DataMatrixBeanObject;

		// dpi is an instance field, so this also changes the canvas resolution in prepareRendering
		// and any later default module widths built by this element.
		dpi = 300;
		DataMatrixBeanObject = new DataMatrixBean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				DataMatrixBeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.fontName.equals("<Default>") )
				DataMatrixBeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				DataMatrixBeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				DataMatrixBeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				DataMatrixBeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				// The default module is a fixed 1 mm, not derived from dpi.
				double d = 1.0;
				DataMatrixBeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					DataMatrixBeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						DataMatrixBeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							DataMatrixBeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				DataMatrixBeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				DataMatrixBeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				DataMatrixBeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// "Rectangular" forces a rectangular symbol. Any other value except "<Default>" forces
			// a square one.
			if ( !barcodeobject.shape.equals("<Default>") )
			{
				if ( barcodeobject.shape.equals("Rectangular") )
					DataMatrixBeanObject.setShape(SymbolShapeHint.FORCE_RECTANGLE);
				else
					DataMatrixBeanObject.setShape(SymbolShapeHint.FORCE_SQUARE);
			}
			// Unlike the linear builders, the quiet zone is switched off.
			DataMatrixBeanObject.doQuietZone(false);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				DataMatrixBeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				DataMatrixBeanObject.setHeight(UnitConv.pt2mm(height));


			return DataMatrixBeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeDataMatrix", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures an EAN-128 bean. It follows makeCodabar's pattern plus the omitBrackets flag;
	 * failures are logged and rethrown.
	 */
	public Object makeEan128 ( ) throws Exception
	{
		EAN128Bean EAN128BeanObject;

		EAN128BeanObject = new EAN128Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				EAN128BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					EAN128BeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						EAN128BeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							EAN128BeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								EAN128BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				EAN128BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				EAN128BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				EAN128BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				EAN128BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				EAN128BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					EAN128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						EAN128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							EAN128BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				EAN128BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				EAN128BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				EAN128BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// Any value other than "true" and "<Default>" sets omitBrackets to false.
			if ( !barcodeobject.omitBrackets.equals("<Default>") )
			{
				if ( barcodeobject.omitBrackets.equals("true") )
					EAN128BeanObject.setOmitBrackets(true);
				else
					EAN128BeanObject.setOmitBrackets(false);
			}
			EAN128BeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				EAN128BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				EAN128BeanObject.setHeight(UnitConv.pt2mm(height));

			return EAN128BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeEan128", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures an EAN-13 bean in the same pattern as the other linear builders. Failures are
	 * logged and rethrown.
	 */
	public Object makeEan13 ( ) throws Exception
	{
		EAN13Bean EAN13BeanObject;

		EAN13BeanObject = new EAN13Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				EAN13BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					EAN13BeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						EAN13BeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							EAN13BeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								EAN13BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				EAN13BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				EAN13BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				EAN13BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			// With no module width given, one pixel at dpi is used, about 0.265 mm at 96 dpi.
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				EAN13BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				EAN13BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					EAN13BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						EAN13BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							EAN13BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				EAN13BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				EAN13BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				EAN13BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			EAN13BeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				EAN13BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				EAN13BeanObject.setHeight(UnitConv.pt2mm(height));

			return EAN13BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeEan128", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures an EAN-8 bean in the same pattern as EAN-13. prepareRendering passes only the
	 * first seven data characters to it.
	 */
	public Object makeEan8 ( ) throws Exception
	{
		EAN8Bean EAN8BeanObject;

		EAN8BeanObject = new EAN8Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				EAN8BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					EAN8BeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						EAN8BeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							EAN8BeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								EAN8BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				EAN8BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				EAN8BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				EAN8BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				EAN8BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				EAN8BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					EAN8BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						EAN8BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							EAN8BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				EAN8BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				EAN8BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				EAN8BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			EAN8BeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				EAN8BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				EAN8BeanObject.setHeight(UnitConv.pt2mm(height));

			return EAN8BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeEan8", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures an Interleaved 2 of 5 bean. It adds a wide factor and a displayChecksum flag that
	 * is on only for the exact text "true".
	 */
	public Object makeInt2of5 ( ) throws Exception
	{
		Interleaved2Of5Bean Interleaved2Of5BeanObject;

		Interleaved2Of5BeanObject = new Interleaved2Of5Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				Interleaved2Of5BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					Interleaved2Of5BeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						Interleaved2Of5BeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							Interleaved2Of5BeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								Interleaved2Of5BeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				Interleaved2Of5BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				Interleaved2Of5BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				Interleaved2Of5BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				Interleaved2Of5BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				Interleaved2Of5BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					Interleaved2Of5BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						Interleaved2Of5BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							Interleaved2Of5BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				Interleaved2Of5BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				Interleaved2Of5BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				Interleaved2Of5BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// The wide factor is parsed as a double, so "2.5" works, while text that is not a
			// number fails with NumberFormatException and is logged and rethrown.
			if ( !barcodeobject.wideFactor.equals("<Default>") )
				Interleaved2Of5BeanObject.setWideFactor(Double.parseDouble(barcodeobject.wideFactor));
			if ( barcodeobject.displayChecksum.equals("true") ) 
				Interleaved2Of5BeanObject.setDisplayChecksum(true);
			else
				Interleaved2Of5BeanObject.setDisplayChecksum(false);
			Interleaved2Of5BeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				Interleaved2Of5BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				Interleaved2Of5BeanObject.setHeight(UnitConv.pt2mm(height));

			return Interleaved2Of5BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeInt2of5", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a PDF417 bean. The layout settings are parsed as integers, and no quiet-zone call
	 * is made, so the bean's default applies.
	 */
	public Object makePdf417 ( ) throws Exception
	{
		PDF417Bean PDF417BeanObject;

		PDF417BeanObject = new PDF417Bean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				PDF417BeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.fontName.equals("<Default>") )
				PDF417BeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				PDF417BeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				PDF417BeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				PDF417BeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				PDF417BeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					PDF417BeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						PDF417BeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							PDF417BeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				PDF417BeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				PDF417BeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				PDF417BeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// Each of these values goes through Integer.parseInt, so a decimal such as "1.5"
			// throws NumberFormatException, which is logged and rethrown.
			if ( !barcodeobject.minCols.equals("<Default>") )
				PDF417BeanObject.setMinCols(Integer.parseInt(barcodeobject.minCols));
			if ( !barcodeobject.maxCols.equals("<Default>") )
				PDF417BeanObject.setMaxCols(Integer.parseInt(barcodeobject.maxCols));
			if ( !barcodeobject.minRows.equals("<Default>") )
				PDF417BeanObject.setMinRows(Integer.parseInt(barcodeobject.minRows));
			if ( !barcodeobject.maxRows.equals("<Default>") )
				PDF417BeanObject.setMaxRows(Integer.parseInt(barcodeobject.maxRows));
			if ( !barcodeobject.errorCorrectionLevel.equals("<Default>") )
				PDF417BeanObject.setErrorCorrectionLevel(Integer.parseInt(barcodeobject.errorCorrectionLevel));
			if ( !barcodeobject.widthToHeightRatio.equals("<Default>") )
				PDF417BeanObject.setWidthToHeightRatio(Integer.parseInt(barcodeobject.widthToHeightRatio));
			if ( !barcodeobject.columns.equals("<Default>") )
				PDF417BeanObject.setColumns(Integer.parseInt(barcodeobject.columns));
			if ( !barcodeobject.rowHeight.equals("<Default>") )
				PDF417BeanObject.setRowHeight(Integer.parseInt(barcodeobject.rowHeight));
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				PDF417BeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				PDF417BeanObject.setHeight(UnitConv.pt2mm(height));

			return PDF417BeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makePdf417", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a POSTNET bean. It adds the intercharacter gap, the checksum display flag, the
	 * baseline alignment and the short bar height.
	 */
	public Object makePostNet ( ) throws Exception
	{
		POSTNETBean POSTNETBeanObject;

		POSTNETBeanObject = new POSTNETBean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				POSTNETBeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					POSTNETBeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						POSTNETBeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							POSTNETBeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								POSTNETBeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				POSTNETBeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				POSTNETBeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				POSTNETBeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				POSTNETBeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				POSTNETBeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					POSTNETBeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						POSTNETBeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							POSTNETBeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				POSTNETBeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				POSTNETBeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				POSTNETBeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// The gap is applied only when given; otherwise the bean's own gap is kept.
			if ( !barcodeobject.intercharGapWidth.equals("<Default>") )
				POSTNETBeanObject.setIntercharGapWidth(Double.parseDouble(barcodeobject.intercharGapWidth));
			if ( barcodeobject.displayChecksum.equals("true") ) 
				POSTNETBeanObject.setDisplayChecksum(true);
			else
				POSTNETBeanObject.setDisplayChecksum(false);
			// "Bottom" and "Top" map to the bean's baseline alignments. Any other value leaves the
			// bean's default.
			if ( !barcodeobject.baselinePosition.equals("<Default>") )
			{
				if ( barcodeobject.baselinePosition.equals("Bottom") ) 
					POSTNETBeanObject.setBaselinePosition(BaselineAlignment.ALIGN_BOTTOM);
				else
					if ( barcodeobject.baselinePosition.equals("Top") ) 
						POSTNETBeanObject.setBaselinePosition(BaselineAlignment.ALIGN_TOP);
			}
			if ( !barcodeobject.shortBarHeight.equals("<Default>") )
				POSTNETBeanObject.setShortBarHeight(Double.parseDouble(barcodeobject.shortBarHeight));
			POSTNETBeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				POSTNETBeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				POSTNETBeanObject.setHeight(UnitConv.pt2mm(height));

			return POSTNETBeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makePostNet", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a UPC-A bean in the same pattern as EAN-13, without a doQuietZone call. Failures
	 * are logged and rethrown.
	 */
	public Object makeUpca ( ) throws Exception
	{
		UPCABean UPCABeanObject;

		UPCABeanObject = new UPCABean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				UPCABeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					UPCABeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						UPCABeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							UPCABeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								UPCABeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				UPCABeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				UPCABeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				UPCABeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				UPCABeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				UPCABeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					UPCABeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						UPCABeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							UPCABeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				UPCABeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				UPCABeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				UPCABeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			// Height comes from the box: the width under Left or Right rotation, otherwise the
			// height, both converted from points to millimetres.
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				UPCABeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				UPCABeanObject.setHeight(UnitConv.pt2mm(height));

			return UPCABeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeUpca", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Configures a UPC-E bean in the same pattern as EAN-8. prepareRendering passes only the first
	 * seven data characters to it.
	 */
	public Object makeUpce ( ) throws Exception
	{
		UPCEBean UPCEBeanObject;

		UPCEBeanObject = new UPCEBean();
		try
		{
			if ( !barcodeobject.barheight.equals("<Default>") )
				UPCEBeanObject.setBarHeight(Double.parseDouble(barcodeobject.barheight));
			if ( !barcodeobject.checksumMode.equals("<Default>") )
			{
				if ( barcodeobject.checksumMode.equals("CP_AUTO") ) 
					UPCEBeanObject.setChecksumMode(ChecksumMode.CP_AUTO);
				else
					if ( barcodeobject.checksumMode.equals("CP_ADD") ) 
						UPCEBeanObject.setChecksumMode(ChecksumMode.CP_ADD);
					else
						if ( barcodeobject.checksumMode.equals("CP_CHECK") ) 
							UPCEBeanObject.setChecksumMode(ChecksumMode.CP_CHECK);
						else
							if ( barcodeobject.checksumMode.equals("CP_IGNORE") ) 
								UPCEBeanObject.setChecksumMode(ChecksumMode.CP_IGNORE);
			}
			if ( !barcodeobject.fontName.equals("<Default>") )
				UPCEBeanObject.setFontName(barcodeobject.fontName);
			if ( !barcodeobject.fontSize.equals("<Default>") )
				UPCEBeanObject.setFontSize(Double.parseDouble(barcodeobject.fontSize));
			if ( !barcodeobject.height.equals("<Default>") )
				UPCEBeanObject.setHeight(Double.parseDouble(barcodeobject.height));
			if ( !barcodeobject.moduleWidth.equals("<Default>") )
				UPCEBeanObject.setModuleWidth(Double.parseDouble(barcodeobject.moduleWidth));
			else
			{
				double d = UnitConv.in2mm(1.0/dpi);
				UPCEBeanObject.setModuleWidth(d);
			}
			if ( !barcodeobject.textPosition.equals("<Default>") )
			{
				if ( barcodeobject.textPosition.equals("Bottom") ) 
					UPCEBeanObject.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
				else
					if ( barcodeobject.textPosition.equals("Top") ) 
						UPCEBeanObject.setMsgPosition(HumanReadablePlacement.HRP_TOP);
					else
						if ( barcodeobject.textPosition.equals("None") ) 
							UPCEBeanObject.setMsgPosition(HumanReadablePlacement.HRP_NONE);
			}
			if ( !barcodeobject.pattern.equals("<Default>") )
				UPCEBeanObject.setPattern(barcodeobject.pattern);
			if ( !barcodeobject.quietZone.equals("<Default>") )
				UPCEBeanObject.setQuietZone(Double.parseDouble(barcodeobject.quietZone));
			if ( !barcodeobject.verticalquietzone.equals("<Default>") )
				UPCEBeanObject.setVerticalQuietZone(Double.parseDouble(barcodeobject.verticalquietzone));
			UPCEBeanObject.doQuietZone(true);
			if ( barcodeobject.orientation.equals("Left") || barcodeobject.orientation.equals("Right"))
			{
				UPCEBeanObject.setHeight(UnitConv.pt2mm(width));
			}
			else
				UPCEBeanObject.setHeight(UnitConv.pt2mm(height));

			return UPCEBeanObject;
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeUpce", 1, "failed", e);
			throw new Exception(e.getMessage());
		}

	}
	/**
	 * Builds a square QR BitMatrix with ZXing from the optional pattern prefix plus the data. Only
	 * the encode step is wrapped so that its failures are logged and rethrown.
	 */
	public Object makeQRCode ( ) throws Exception
	{
		// the UTF-8 bytes are carried through the writer as ISO-8859-1 characters
		try {
			// UTF-8 and ISO-8859-1 are required of every Java runtime, so this conversion does not
			// throw in practice.
			barcodeobject.code = new String(barcodeData.getBytes("UTF-8"), "ISO-8859-1");
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		QRCodeWriter QRCodeWriterObject;
		int size;
		String data;

		QRCodeWriterObject = new QRCodeWriter();
		// The side is either the definition's qrcodeSize in pixels or 1.45 times the box height,
		// truncated. For example, a height of 100 gives 145.
		if ( !barcodeobject.qrcodeSize.equals("<Default>") )
			size = Integer.parseInt(barcodeobject.qrcodeSize);
		else
			size = (int) (height * 1.45);

		String pat = "";
		if ( !barcodeobject.pattern.equals("<Default>") )
			pat = barcodeobject.pattern;
		// A pattern other than "<Default>" is prepended to the data, so the prefix is encoded as
		// part of the QR content.
		data = pat + barcodeobject.code;

		try
		{
			return QRCodeWriterObject.encode ( data, BarcodeFormat.QR_CODE, size, size );
		}
		catch(Throwable e)
		{
			logger.error("AIBarcode.makeQRCode", 1, "failed", e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Routes a named property into a group map. "link_" names go to linkInfo, show, binForm and
	 * anchorState go to drawStyle, width, height and moveOffset go to position, zIndex goes to
	 * renderProperty, and "barcode_" names go to barcodeComStyle. Any other name is dropped.
	 */
	@Override
	public void addProperty(String name, String value)
	{
		if(mapProperty == null) {
			mapProperty = new HashMap<String, Map<String, String>>(1);
		}
		// The prefix test uses indexOf(...) == 0, so a name matches only when it starts with
		// "link_" or "barcode_".
		if(name.indexOf("link_") == 0)
			addProperty("linkInfo", name, value);
		else if(name.equals("show") || name.equals("binForm") || name.equals("anchorState"))
			addProperty("drawStyle", name, value);
		else if(name.equals("width") || name.equals("height") || name.equals("moveOffset"))
			addProperty("position", name, value);
		else if(name.equals("zIndex"))
			addProperty("renderProperty", name, value);
		else if(name.indexOf("barcode_") == 0) {
 			addProperty("barcodeComStyle", name, value);
		}
	}

	/**
	 * Adds one entry to a group, creating the group on first use. A repeated name overwrites the
	 * earlier value. It assumes mapProperty already exists, which the public addProperty
	 * guarantees.
	 */
	private void addProperty(String styleName, String name, String value)
	{
		Map<String, String> map = mapProperty.get(styleName);
		if(map == null) {
			map = new HashMap<String, String>();
			mapProperty.put(styleName, map);
		}
		map.put(name, value);
	}

	/**
	 * Builds a BarcodeStyle from the report's object style at the current index. When properties
	 * exist, it applies the drawStyle and linkInfo groups, registers the result with the report
	 * and stores the returned index in style.
	 */
	public ObjectStyle getStyle(ReportStyle rs)
	{
		ReportStyleImpl reportStyle = ((ReportStyleImpl)rs);
		BarcodeStyle barcodeStyle = new BarcodeStyle(reportStyle.getObjectStyle(style));
		// Without properties the base style is returned unregistered, and style keeps its index.
		if(mapProperty == null || mapProperty.isEmpty())
			return barcodeStyle;

		applyStyle(barcodeStyle, reportStyle);
		applyProperty(barcodeStyle, reportStyle);
		// style now points at the registered entry. A later getStyle starts from that entry, so
		// the changes build on each other rather than on the original style.
		style = reportStyle.addObjectStyle(barcodeStyle);    
		// When the returned index is the last one, the style was just appended. The caller then
		// gets a new BarcodeStyle built from it rather than the registered instance.
		if(style == (reportStyle.getObjectStyleSize() - 1)) {
			barcodeStyle = new BarcodeStyle(barcodeStyle);
		}
		return barcodeStyle;
	}

	/**
	 * Copies the drawStyle group into the style. linkInfo and anchorState are parsed as integers,
	 * so non-numeric text throws NumberFormatException. binForm is copied as is.
	 */
	private void applyStyle(BarcodeStyle style, ReportStyle reportStyle)
	{
		Map<String, String> map;
		if((mapProperty == null) || mapProperty.isEmpty())
			return;
		map = mapProperty.get("drawStyle");
		if(map == null)
			return;
		
		String str = null;
		if((str = map.get("linkInfo")) != null)
			style.linkInfo = Integer.parseInt(str);
		// Only "y" or "n", in either case, change show. Any other text leaves it as it was.
		if((str = map.get("show")) != null) {
			if(str.compareToIgnoreCase("y") == 0)
				style.show = true;
			else if(str.compareToIgnoreCase("n") == 0)
				style.show = false;
		}
		if((str = map.get("binForm")) != null) {
			style.binForm = str;
		}
		if((str = map.get("anchorState")) != null)
			style.anchorState = Integer.parseInt(str);
		
		// The group is removed once applied, so later getStyle calls do not apply it to the
		// already-registered style again.
		mapProperty.remove("drawStyle"); 
	}

	/**
	 * Merges the linkInfo group, built from "link_" properties, into the style through the
	 * report's setLinkInfo, which returns the link index to store.
	 */
	private void applyProperty(BarcodeStyle style, ReportStyleImpl reportStyle)
	{
		Map<String, String> map;
		if((mapProperty == null) || mapProperty.isEmpty()) {
			return;
		}

		map = mapProperty.get("linkInfo");
		if(map != null) {
			// The group is removed after the merge, so repeated getStyle calls register the link
			// information once.
			style.linkInfo = reportStyle.setLinkInfo(style.linkInfo, map);
			mapProperty.remove("linkInfo"); 
		}
	}
}
