package valtator.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.report.binder.PaperInfo;
import valtator.report.binder.ReportStyleImpl;
import valtator.server.TestServer;

import com.groupdocs.conversion.config.ConversionConfig;
import com.groupdocs.conversion.handler.ConversionHandler;
import com.groupdocs.conversion.handler.ConvertedDocument;
import com.groupdocs.conversion.options.save.ImageSaveOptions;
import com.groupdocs.conversion.options.save.SaveOptions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttachFileImplTest {

	@TempDir
	Path dir;

	@Test
	void withTheRefusingLicenceTheAttachIsRefusedWithTheCodesMessage() throws Exception {
		List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			// getMessage gives the raw message, so the check below compares that text whole.
			@Override public void publish(LogRecord record) { log.add(record.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		};
		Logger logger = Logger.getLogger("aireport");
		logger.addHandler(handler);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.url() + "?brokerTask=attachFile&file=two.pdf&aiPreview=true").openConnection();
			// Even the refused attach answers 200.
			assertEquals(200, conn.getResponseCode());
			try (InputStream in = conn.getInputStream()) {
				assertEquals(0, in.readAllBytes().length);	// no page, not even an empty document
			}
		}
		finally {
			logger.removeHandler(handler);
		}
		// contains on a list needs the whole message to match, code 1010 included.
		assertTrue(log.contains("[AttachFileImpl.doExecute] 1010: 문서첨부 license invalid..."), log.toString());
	}

	/** behind the licence check: the conversion as AttachFileImpl.doExecute makes it, and its pages */
	@Test
	void behindTheCheckATwoPagePdfYieldsTwoReportPagesOfItsSize() throws Exception {
		try (PDDocument pdf = new PDDocument()) {
			// The pages are 300 x 420 points portrait, then 420 x 300 landscape, so swapped width
			// and height would not pass.
			pdf.addPage(new PDPage(new PDRectangle(300, 420)));
			pdf.addPage(new PDPage(new PDRectangle(420, 300)));
			pdf.save(dir.resolve("two.pdf").toFile());
		}
		AttachFileImpl attach = new AttachFileImpl("attachFile", "two.pdf", ChartEnginesTest.reportStyle.getReportManager());
		String targetDir = dir.toString();
		// These are the settings AttachFileImpl.doExecute makes. No locales path is set, so the
		// handler registers no fonts.
		ConversionConfig config = new ConversionConfig();
		config.setStoragePath(targetDir);
		config.setOutputPath(targetDir);
		config.setCachePath(targetDir);
		config.setUseCache(false);
		SaveOptions options = new ImageSaveOptions();
		options.setConvertFileType(31L);
		ConvertedDocument cd = new ConversionHandler(config).convert("two.pdf", options);
		// Pages are 1-based, from 1 to getPageCount.
		for (int pageNum = 1; pageNum < cd.getPageCount() + 1; pageNum++) {
			// The name is absolute, so save writes it as is rather than under the output path. The
			// .jpg extension picks the image format.
			String targetFileName = targetDir + "/toimg" + pageNum + ".jpg";
			cd.save(targetFileName, pageNum);
			BufferedImage image = ImageIO.read(new File(targetFileName));
			// Pixels go back to points at 96 dpi: 400 x 560 pixels give 300 x 420. The integer
			// division rounds down.
			int imgWidth = image.getWidth() * 72 / 96, imgHeight = image.getHeight() * 72 / 96;
			attach.createPage(attach.createTable(targetFileName, imgWidth, imgHeight), imgWidth, imgHeight);
		}
		// This closes the PDF once every page is saved.
		cd.dispose();

		// There is one report page per PDF page, each with paper sized like its image in points.
		assertEquals(2, attach.sheetPage.size());
		int[][] sizes = { { 300, 420 }, { 420, 300 } };
		for (int i = 0; i < 2; i++) {
			PaperInfo paper = ((ReportStyleImpl) attach.style).getPaperInfo(attach.sheetPage.get(i).getPaperInfo());
			assertEquals(sizes[i][0], paper.getWidth(1, true));
			assertEquals(sizes[i][1], paper.getHeight(1, true));
		}
	}
}
