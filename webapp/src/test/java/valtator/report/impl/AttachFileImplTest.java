package valtator.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.groupdocs.conversion.config.ConversionConfig;
import com.groupdocs.conversion.handler.ConversionHandler;
import com.groupdocs.conversion.handler.ConvertedDocument;
import com.groupdocs.conversion.options.save.ImageSaveOptions;
import com.groupdocs.conversion.options.save.SaveOptions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttachFileImplTest {

	@TempDir
	Path dir;

	/** behind the licence check: the conversion as AttachFileImpl.doExecute makes it, page by page */
	@Test
	void behindTheCheckATwoPagePdfYieldsTwoPagesOfItsSize() throws Exception {
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage(new PDRectangle(300, 420)));
			pdf.addPage(new PDPage(new PDRectangle(420, 300)));
			pdf.save(dir.resolve("two.pdf").toFile());
		}
		String targetDir = dir.toString();
		ConversionConfig config = new ConversionConfig();
		config.setStoragePath(targetDir);
		config.setOutputPath(targetDir);
		config.setCachePath(targetDir);
		config.setUseCache(false);
		SaveOptions options = new ImageSaveOptions();
		options.setConvertFileType(31L);
		ConvertedDocument cd = new ConversionHandler(config).convert("two.pdf", options);

		assertEquals(2, cd.getPageCount());
		int[][] sizes = { { 300, 420 }, { 420, 300 } };
		for (int pageNum = 1; pageNum <= 2; pageNum++) {
			String targetFileName = targetDir + "/toimg" + pageNum + ".jpg";
			cd.save(targetFileName, pageNum);
			BufferedImage image = ImageIO.read(new File(targetFileName));
			// pixel (96 dpi) to point (72 dpi), as AttachFileImpl reads it
			assertEquals(sizes[pageNum - 1][0], image.getWidth() * 72 / 96);
			assertEquals(sizes[pageNum - 1][1], image.getHeight() * 72 / 96);
		}
		cd.dispose();
	}
}
