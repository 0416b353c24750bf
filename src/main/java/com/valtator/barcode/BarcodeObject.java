package com.valtator.barcode;

import java.io.Serializable;

/**
 * 바코드 설정 (the designer's barcode settings). The designer stores it serialized and
 * Base64-encoded in the barcode style's binForm; impl/DrawBarcode reads it back and sets up
 * the barcode4j bean or the zxing QR writer from its fields.
 * Every String option holds "&lt;Default&gt;" while it is unset.
 */
public class BarcodeObject implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/** 0 Codabar, 1 Code128, 2 Code39, 3 Interleaved 2 of 5, 4 POSTNET, 5 EAN-128, 6 EAN-13,
	 *  7 EAN-8, 8 UPC-A, 9 UPC-E, 10 PDF417, 11 DataMatrix, 12 QR code */
	public int		kindOfBarcode;

	/** the encoded value (QR code: set from the cell's text before encoding) */
	public String	code					= "";

	// common options (mm, pt, or names as barcode4j takes them)
	public String	barheight				= "<Default>";
	public String	checksumMode			= "<Default>";	// CP_AUTO, CP_ADD, CP_CHECK, CP_IGNORE
	public String	fontName				= "<Default>";
	public String	fontSize				= "<Default>";
	public String	height					= "<Default>";
	public String	moduleWidth				= "<Default>";
	public String	textPosition			= "<Default>";	// Bottom, Top, None
	public String	pattern					= "<Default>";
	public String	quietZone				= "<Default>";
	public String	verticalquietzone		= "<Default>";
	public String	orientation				= "<Default>";	// Left, Right, Upside Down
	public String	wideFactor				= "<Default>";

	// Code39, Interleaved 2 of 5, POSTNET ("true" / "false")
	public String	displayChecksum			= "<Default>";
	public String	displayStartStop		= "<Default>";
	public String	CharSetEnable			= "<Default>";
	public String	intercharGapWidth		= "<Default>";

	// POSTNET
	public String	baselinePosition		= "<Default>";	// Bottom, Top
	public String	shortBarHeight			= "<Default>";

	// EAN-128
	public String	omitBrackets			= "<Default>";

	// PDF417
	public String	minCols					= "<Default>";
	public String	maxCols					= "<Default>";
	public String	minRows					= "<Default>";
	public String	maxRows					= "<Default>";
	public String	errorCorrectionLevel	= "<Default>";
	public String	widthToHeightRatio		= "<Default>";
	public String	columns					= "<Default>";
	public String	rowHeight				= "<Default>";

	// DataMatrix
	public String	shape					= "<Default>";	// Square, Rectangular

	// QR code
	public String	qrcodeSize				= "<Default>";
}
