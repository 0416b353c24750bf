/*
 * Stand-in for ChartDirector's BaseChart (commercial chart library, served by no registry).
 * It keeps the chart's size, colours, texts and legend but draws nothing of its own:
 * makeImage() returns an image of the chart's size filled with the background colour.
 */
package ChartDirector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class BaseChart {
	protected int width;
	protected int height;
	/** ChartDirector colour 0xAARRGGBB, AA = transparency (0 opaque) */
	protected int background = 0xffffff;
	protected int border = 0xff000000;
	protected LegendBox legend;
	protected List<TextBox> texts = new ArrayList<TextBox>();

	protected BaseChart(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setBackground(int color) {
		background = color;
	}

	public void setBorder(int color) {
		border = color;
	}

	public void setColors2(int paletteEntry, int[] colors) {
	}

	public void setDropShadow(int color, int offsetX, int offsetY) {
	}

	public void setRoundedFrame(int extColor, int r1, int r2, int r3, int r4) {
	}

	/** a pattern of pixel colours; the stand-in uses its first colour */
	public int patternColor(int[] colors, int height) {
		return colors.length > 0 ? colors[0] : background;
	}

	public LegendBox addLegend(int x, int y, boolean vertical, String font, int fontSize) {
		legend = new LegendBox();
		legend.setPos(x, y);
		return legend;
	}

	public LegendBox getLegend() {
		if (legend == null)
			legend = new LegendBox();
		return legend;
	}

	/**
	 * All arguments are ignored and an empty box is kept; ChartDirector shows the title text.
	 */
	public TextBox addTitle(int alignment, String text, String font, double fontSize, int fontColor) {
		return addText(new TextBox());
	}

	public TextBox addText(int x, int y, String text, String font, double fontSize) {
		TextBox box = addText(new TextBox());
		box.setPos(x, y);
		return box;
	}

	public TextBox addText(int x, int y, String text, String font, int fontSize, int fontColor,
			int alignment, int angle, boolean vertical) {
		TextBox box = addText(x, y, text, font, fontSize);
		box.setFontColor(fontColor);
		box.setAlignment(alignment);
		box.setFontAngle(angle);
		return box;
	}

	private TextBox addText(TextBox box) {
		texts.add(box);
		return box;
	}

	/** an image of the chart's size in its background colour */
	public Image makeImage() {
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(new Color(background & 0xffffff | (255 - (background >>> 24)) << 24, true));
		g2.fillRect(0, 0, width, height);
		g2.dispose();
		return image;
	}
}
