/*
 * Part of the GroupDocs.Conversion stand-in (see ConversionHandler, README "Stand-ins in
 * stubs/"): a presentation's slides, drawn by POI's slide drawing (the relocated POI).
 * .pptx is drawn through XSLF, .ppt through HSLF (poi-scratchpad).
 */
package com.groupdocs.conversion.handler;

import ai2.org.apache.poi.sl.usermodel.Slide;
import ai2.org.apache.poi.sl.usermodel.SlideShow;
import ai2.org.apache.poi.sl.usermodel.SlideShowFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

class SlideDocument extends ConvertedDocument {

	private final SlideShow<?, ?> slideShow;

	SlideDocument(File file) throws IOException {
		slideShow = SlideShowFactory.create(file, null, true);
	}

	@Override
	public int getPageCount() {
		return slideShow.getSlides().size();
	}

	@Override
	BufferedImage drawPage(int page) throws IOException {
		Dimension size = slideShow.getPageSize();
		double scale = DPI / 72;
		BufferedImage image = new BufferedImage((int) Math.round(size.width * scale),
				(int) Math.round(size.height * scale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setPaint(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.scale(scale, scale);
		List<? extends Slide<?, ?>> slides = slideShow.getSlides();
		slides.get(page - 1).draw(g);
		g.dispose();
		return image;
	}

	@Override
	public void dispose() {
		try {
			slideShow.close();
		}
		catch (IOException e) {
			// nothing left to release
		}
	}
}
