/*
 * Part of the GroupDocs.Conversion stand-in (see ConversionHandler, README "Stand-ins in
 * stubs/"): Word and Excel files, which no served package lays out, as plain text pages.
 * The text is what POI's extractors read from the file (the relocated POI: .docx, .xls,
 * .xlsx, and .doc through HWPF from poi-scratchpad); it is set in
 * lines of 10 points on A4 pages with one-inch margins.
 */
package com.groupdocs.conversion.handler;

import ai2.org.apache.poi.extractor.POITextExtractor;
import ai2.org.apache.poi.ooxml.extractor.ExtractorFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TextDocument extends ConvertedDocument {

	private static final int WIDTH = px(595), HEIGHT = px(842), MARGIN = px(72);
	private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, px(10));

	private final List<String> lines = new ArrayList<String>();
	private final int lineHeight;
	private final int linesPerPage;

	TextDocument(File file) throws IOException {
		String text;
		try (POITextExtractor extractor = ExtractorFactory.createExtractor(file)) {
			if (extractor == null)
				throw new IOException("No text extractor for " + file.getName());
			text = extractor.getText();
		}
		catch (IOException e) {
			throw e;
		}
		catch (Exception e) {
			throw new IOException(e);
		}

		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		FontMetrics fm = g.getFontMetrics(FONT);
		g.dispose();
		lineHeight = fm.getHeight();
		linesPerPage = Math.max(1, (HEIGHT - 2 * MARGIN) / lineHeight);
		for (String line : text.replace("\r", "").replace("\t", "    ").split("\n", -1))
			wrap(line, fm);
	}

	/** breaks a line into pieces that fit between the margins */
	private void wrap(String line, FontMetrics fm) {
		int width = WIDTH - 2 * MARGIN;
		while (fm.stringWidth(line) > width) {
			int end = 1;
			while (end < line.length() && fm.stringWidth(line.substring(0, end + 1)) <= width)
				end++;
			int space = line.lastIndexOf(' ', end);
			if (space > 0)
				end = space + 1;
			lines.add(line.substring(0, end));
			line = line.substring(end);
		}
		lines.add(line);
	}

	@Override
	public int getPageCount() {
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	@Override
	BufferedImage drawPage(int page) {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setPaint(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setPaint(Color.BLACK);
		g.setFont(FONT);
		int ascent = g.getFontMetrics().getAscent();
		int first = (page - 1) * linesPerPage;
		for (int i = first; i < Math.min(lines.size(), first + linesPerPage); i++)
			g.drawString(lines.get(i), MARGIN, MARGIN + (i - first) * lineHeight + ascent);
		g.dispose();
		return image;
	}

	@Override
	public void dispose() {
	}

	/** points to pixels at 96 dpi */
	private static int px(int points) {
		return Math.round(points * DPI / 72);
	}
}
