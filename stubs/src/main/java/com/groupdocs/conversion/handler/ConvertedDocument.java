/*
 * Stand-in for GroupDocs.Conversion's ConvertedDocument (commercial, served by no registry;
 * see README, "Stand-ins in stubs/"): the pages of a converted document, with the members
 * impl/AttachFileImpl calls. save(target, page) draws the page (1-based) at 96 dpi, so that a
 * page of w x h points becomes an image of w*96/72 x h*96/72 pixels, and writes it in the
 * image format of the target's extension (a relative target goes into the output path).
 */
package com.groupdocs.conversion.handler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class ConvertedDocument {

	static final float DPI = 96f;

	String outputPath;

	public abstract int getPageCount();

	/** the page (1-based) drawn at 96 dpi on an opaque RGB image */
	abstract BufferedImage drawPage(int page) throws IOException;

	public abstract void dispose();

	public void save(String target, int page) throws IOException {
		File file = new File(target);
		if (!file.isAbsolute() && outputPath != null)
			file = new File(outputPath, target);
		String name = file.getName();
		String format = name.substring(name.lastIndexOf('.') + 1);
		if (!ImageIO.write(drawPage(page), format, file))
			throw new IOException("No image writer for " + format);
	}
}
