package valtator.report.impl.attach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.tool.blankfilemaker.BlankFileMaker;
import kr.dogfoot.hwplib.writer.HWPWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valtator.report.ReportManager;
import valtator.report.impl.AttachFileImpl;
import valtator.report.impl.ChartEnginesTest;

/** Attaching a .hwp document (brokerTask=attachFile): the converter behind the licence check (AttachFileImplTest tests the refusal). */
class HwpAttachTest {

	@TempDir
	Path dir;

	@Test
	void aHwpDocumentBecomesPageImages() throws Exception {
		HWPFile doc = BlankFileMaker.make();
		Paragraph p = doc.getBodyText().getSectionList().get(0).getParagraph(0);
		p.getText().addString("Attached HWP document");
		// The paragraph header's character count is set to match the text just added.
		p.getHeader().setCharacterCount(p.getText().getCharList().size());
		File hwp = dir.resolve("doc.hwp").toFile();
		HWPWriter.toFile(doc, hwp.getPath());

		ReportManager manager = ChartEnginesTest.reportStyle.getReportManager();
		AttachFileImpl report = new AttachFileImpl("attachFile", hwp.getName(), manager);
		HwpAttach attach = new HwpAttach(manager, hwp.getPath(), report.style, 2);
		attach.createPages();
		// A one-paragraph document gives a single page.
		assertEquals(1, attach.getPageCount());

		File png = dir.resolve("page1.png").toFile();
		// Page numbers start at 1.
		attach.createImage(png.getPath(), 1);
		attach.close();
		BufferedImage image = ImageIO.read(png);
		assertTrue(image.getHeight() > image.getWidth(), "an A4 portrait page");
		assertTrue(hasInk(image), "the text is drawn");
	}

	private static boolean hasInk(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xFF) < 128)
					return true;
		return false;
	}
}
