package valtator.report.impl.attach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.paragraph.Paragraph;
import kr.dogfoot.hwplib.tool.blankfilemaker.BlankFileMaker;
import kr.dogfoot.hwplib.writer.HWPWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valtator.report.ReportManager;
import valtator.report.impl.AttachFileImpl;
import valtator.server.AIServer;

/** Attaching a .hwp document (brokerTask=attachFile): the converter behind the licence check (AttachFileImplTest tests the refusal). */
class HwpAttachTest {

	@TempDir
	Path dir;

	@Test
	void aHwpDocumentBecomesPageImages() throws Exception {
		HWPFile doc = BlankFileMaker.make();
		Paragraph p = doc.getBodyText().getSectionList().get(0).getParagraph(0);
		p.getText().addString("Attached HWP document");
		p.getHeader().setCharacterCount(p.getText().getCharList().size());
		File hwp = dir.resolve("doc.hwp").toFile();
		HWPWriter.toFile(doc, hwp.getPath());

		ReportManager manager = previewManager();
		AttachFileImpl report = new AttachFileImpl("attachFile", hwp.getName(), manager);
		HwpAttach attach = new HwpAttach(manager, hwp.getPath(), report.style, 2);
		attach.createPages();
		assertEquals(1, attach.getPageCount());

		File png = dir.resolve("page1.png").toFile();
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

	/** the server and a designer-preview request, as the servlet would hand them over */
	private ReportManager previewManager() throws Exception {
		File webapp = new File("src/main/webapp");
		ServletContext context = proxy(ServletContext.class, (name, args) -> {
			switch (name) {
			case "getResourceAsStream": return new FileInputStream(new File(webapp, (String) args[0]));
			case "getRealPath": return new File(webapp, (String) args[0]).getPath();
			case "getContextPath": return "";
			case "getAttribute": return ServletContext.TEMPDIR.equals(args[0]) ? dir.toFile() : null;
			default: return null;
			}
		});
		HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> {
			switch (name) {
			case "getParameterNames": return Collections.enumeration(Collections.singleton("aiPreview"));
			case "getParameter": return "aiPreview".equals(args[0]) ? "true" : null;
			case "getCharacterEncoding": return "UTF-8";
			case "getMethod": return "GET";
			default: return null;
			}
		});
		return new ReportManager(null, null, request, null, new AIServer(context));
	}

	interface Answer {
		Object answer(String method, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer.answer(m.getName(), a));
	}
}
