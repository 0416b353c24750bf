/*
 * Part of the GroupDocs.Conversion stand-in (see ConversionHandler, README "Stand-ins in
 * stubs/"): a PDF's pages, drawn by PDFBox.
 */
package com.groupdocs.conversion.handler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

class PdfDocument extends ConvertedDocument {

	private final PDDocument document;
	private final PDFRenderer renderer;

	PdfDocument(File file) throws IOException {
		document = PDDocument.load(file);
		renderer = new PDFRenderer(document);
	}

	@Override
	public int getPageCount() {
		return document.getNumberOfPages();
	}

	@Override
	BufferedImage drawPage(int page) throws IOException {
		return renderer.renderImageWithDPI(page - 1, DPI, ImageType.RGB);
	}

	@Override
	public void dispose() {
		try {
			document.close();
		}
		catch (IOException e) {
			// nothing left to release
		}
	}
}
