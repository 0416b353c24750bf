/*
 * Stand-in for GroupDocs.Conversion's ConversionHandler (commercial, served by no registry;
 * see README, "Stand-ins in stubs/"): convert(file, options) as impl/AttachFileImpl calls it.
 * It opens the file from the storage path and hands it by its extension to what the served
 * libraries can draw: PDFs to PDFBox, slides to POI's slide drawing, and Word and Excel files
 * (which no served package lays out) to POI's text extractors, laid out as plain text pages.
 */
package com.groupdocs.conversion.handler;

import com.groupdocs.conversion.config.ConversionConfig;
import com.groupdocs.conversion.options.save.SaveOptions;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class ConversionHandler {

	private final ConversionConfig config;

	public ConversionHandler(ConversionConfig config) {
		this.config = config;
		registerFonts(config.getLocalesPath());
	}

	public ConvertedDocument convert(String fileName, SaveOptions options) throws IOException {
		File source = new File(config.getStoragePath(), fileName);
		String name = fileName.toLowerCase();
		ConvertedDocument document;
		if (name.endsWith(".pdf"))
			document = new PdfDocument(source);
		else if (name.endsWith(".ppt") || name.endsWith(".pptx"))
			document = new SlideDocument(source);
		else
			document = new TextDocument(source);
		document.outputPath = config.getOutputPath();
		return document;
	}

	/** the fonts of the given folder become available to the page drawing */
	private static void registerFonts(String fontDir) {
		File[] files = fontDir == null ? null : new File(fontDir).listFiles();
		if (files == null)
			return;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (!name.endsWith(".ttf") && !name.endsWith(".otf"))
				continue;
			try {
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, file));
			}
			catch (Exception e) {
				// not a usable font file: the page drawing falls back on the others
			}
		}
	}
}
