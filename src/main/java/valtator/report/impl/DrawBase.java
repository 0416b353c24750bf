/*
 * Shared base for report drawing objects. It holds the value, anchor references, offsets, style
 * index and categorized properties that subclasses turn into a RenderDraw through createRenderDraw
 * and prepareRendering. setValue decides, by value type and subclass, whether to store a new
 * object built from the value or the value itself. Two helpers render red PNG placeholder images
 * for license and data failures.
 */
package valtator.report.impl;

import valtator.report.renderer.RenderDraw;
import valtator.report.util.Avg;
import valtator.report.util.ChartData;
import valtator.report.util.Count;
import valtator.report.util.ImgData;
import valtator.report.util.Max;
import valtator.report.util.Min;
import valtator.report.util.Sum;
import valtator.report.util.SystemVar;
import valtator.server.AIServer;

import aireport57.Draw;
import aireport57.ReportStyle;
import aireport57.SummaryFunct;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public abstract class DrawBase implements Draw {

	protected Object value;
	/**
	 * Each anchor is a one-element array read at index 0; setAnchor stores the caller's arrays
	 * themselves, so later writes to them are seen here.
	 */
	protected int[] leftAnchorRef, topAnchorRef, rightAnchorRef, bottomAnchorRef;
	protected int leftOffset, topOffset, rightOffset, bottomOffset;
	protected int style = 0;
	/**
	 * Maps a category name to its key/value map; it stays null until a subclass addProperty
	 * override creates it.
	 */
	protected Map<String, Map<String, String>> mapProperty;

	/**
	 * When set, a subclass's createRenderDraw keeps its RenderDraw in renderDraw so
	 * prepareRendering can update it later.
	 */
	protected boolean precedenceSummary = false;
	protected RenderDraw renderDraw = null;
	
	abstract public void prepareRendering( int width, int height, ReportStyle style) throws Exception;
	
	abstract public RenderDraw createRenderDraw( List<Integer> horizontalAnchors, List<Integer> verticalAnchors, ReportStyle style);
	
	public int getStyleIndex() {
		return style;
	}

	/**
	 * SystemVar and summary values are rebuilt only for DrawRect and DrawBarcode, ChartData only
	 * for the three chart drawings, and ImgData for any subclass; everything else, including null,
	 * is stored as given.
	 */
	public void setValue(Object value) {
		if( value instanceof SystemVar && (this instanceof DrawRect || this instanceof DrawBarcode)) this.value = new SystemVar( (SystemVar)value);
		else if( value instanceof SummaryFunct && (this instanceof DrawRect || this instanceof DrawBarcode)) {
			if( value instanceof Sum) this.value = new Sum( (SummaryFunct)value);
			else if( value instanceof Avg) this.value = new Avg( (SummaryFunct)value);
			else if( value instanceof Max) this.value = new Max( (SummaryFunct)value);
			else if( value instanceof Min) this.value = new Min( (SummaryFunct)value);
			else this.value = new Count( (SummaryFunct)value);
		} else if( value instanceof ChartData && (this instanceof DrawChartDirector || this instanceof DrawJFreeChart || this instanceof DrawAIChart)) {
			this.value = new ChartData( (ChartData)value);
		} else if( value instanceof ImgData) {
			this.value = new ImgData( (ImgData)value);
		} else this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getText() {
		if( value != null) return value.toString();
		else return "";
	}

	public void setAnchor( int[] left, int[] top, int[] right, int[] bottom) {
		this.leftAnchorRef = left;
		this.topAnchorRef = top;
		this.rightAnchorRef = right;
		this.bottomAnchorRef = bottom;
	}

	public int getLeftAnchor() {
		return leftAnchorRef[0];
	}
	
	public int getTopAnchor() {
		return topAnchorRef[0];
	}
	
	public int getRightAnchor() {
		return rightAnchorRef[0];
	}
	
	public int getBottomAnchor() {
		return bottomAnchorRef[0];
	}
	
	public void setOffset( int left, int top, int right, int bottom) {
		leftOffset = left;
		topOffset = top;
		rightOffset = right;
		bottomOffset = bottom;
	}

	public int getLeftOffset() {
		return leftOffset;
	}
	
	public int getTopOffset() {
		return topOffset;
	}
	
	public int getRightOffset() {
		return rightOffset;
	}
	
	public int getBottomOffset() {
		return bottomOffset;
	}

	/**
	 * Does nothing here, so a subclass that does not override it ignores all properties.
	 */
	public void addProperty(String key, String value) {
	}
	
	public void addProperty( Map<String, String> map) {
		for ( String key : map.keySet()) {
			String value = map.get( key);
			// Null values are skipped and never reach addProperty(key, value).
			if( value != null) addProperty( key, value);
		}
	}

	public Object getComponent(int x2, int y2, ReportStyle vos) {
		return null;
	}
	
	/**
	 * Draws a red box with black bold 20-point text in the server's default font and encodes it as
	 * PNG. The text baseline sits at y2 / 2 + 10, for example 210 for a height of 400. Width and
	 * height must be positive, or the BufferedImage constructor throws.
	 */
	public byte[] getInvalidLicenseImage( int x2, int y2) throws Exception {
		BufferedImage errImage = new BufferedImage( x2, y2, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D graphics2D = errImage.createGraphics();
		
		graphics2D.setPaint(Color.RED);
		graphics2D.fillRect( 0, 0, x2 - 1, y2 - 1);

		String errMsg = "invalid Licensed";
		graphics2D.setPaint(Color.black);
		graphics2D.setFont(new Font( AIServer.getFontManager().getDefaultFontName(), Font.BOLD, 20));
		graphics2D.drawString(errMsg, 5, ( y2 / 2) + 10);
		graphics2D.dispose();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write( errImage, "png", baos);
		
		return baos.toByteArray();
	}

	/**
	 * Same layout as getInvalidLicenseImage, with a different message.
	 */
	public byte[] getInvalidDataImage( int x2, int y2) throws Exception {
		BufferedImage errImage2 = new BufferedImage( x2, y2, BufferedImage.TYPE_4BYTE_ABGR);
		
		Graphics2D graphics2D = errImage2.createGraphics();
		
		graphics2D.setPaint(Color.RED);
		graphics2D.fillRect( 0, 0, x2 - 1, y2 - 1);
		
		String errMsg = "invalid data";
		graphics2D.setPaint(Color.black);
		graphics2D.setFont(new Font( AIServer.getFontManager().getDefaultFontName(), Font.BOLD, 20));
		graphics2D.drawString(errMsg, 5, ( y2 / 2) + 10);
		graphics2D.dispose();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(errImage2,"png",baos);
		
		return baos.toByteArray();
	}
	
}
