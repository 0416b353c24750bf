/*
 * Downloads the sample report as a binary HWP file, with character spacing set through
 * reportParams, and saves it into a JUnit temporary directory. hwplib reads it back, and the test
 * checks its text, the first character shape's spacing and the fill of the "No" column head. The
 * saved file is then opened through HwpAttach, with the ReportManager of ChartEnginesTest, and its
 * pages are counted.
 */
package valtator.report.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.InflaterInputStream;

import kr.dogfoot.hwplib.object.HWPFile;
import kr.dogfoot.hwplib.object.bodytext.control.Control;
import kr.dogfoot.hwplib.object.bodytext.control.ControlTable;
import kr.dogfoot.hwplib.object.bodytext.control.ControlType;
import kr.dogfoot.hwplib.object.bodytext.control.table.Cell;
import kr.dogfoot.hwplib.object.bodytext.control.table.Row;
import kr.dogfoot.hwplib.reader.HWPReader;
import kr.dogfoot.hwplib.tool.objectfinder.ControlFinder;
import kr.dogfoot.hwplib.tool.textextractor.TextExtractMethod;
import kr.dogfoot.hwplib.tool.textextractor.TextExtractor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valtator.report.ReportManager;
import valtator.report.impl.AttachFileImpl;
import valtator.report.impl.ChartEnginesTest;
import valtator.report.impl.attach.HwpAttach;
import valtator.server.TestServer;

class HWPBINConverterTest {

	/**
	 * JUnit creates a fresh directory for each test and removes it afterwards, so Files.copy never
	 * meets an existing file.
	 */
	@TempDir
	Path dir;

	@Test
	void binaryHwpReadsBackWithTheReportsTextPagesAndFills() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "?reportID=sample&reportMode=HWPBIN&aiPreview=true&reportParams=hwpCharSpacing:5").openConnection();
		assertEquals(200, c.getResponseCode());
		File file = dir.resolve("sample.hwp").toFile();
		try (InputStream in = "deflate".equals(c.getContentEncoding()) ? new InflaterInputStream(c.getInputStream()) : c.getInputStream()) {
			Files.copy(in, file.toPath());
		}
		HWPFile hwp = HWPReader.fromFile(file.getPath());
		// Control text is placed between paragraph text, so the text inside tables is included.
		String text = TextExtractor.extract(hwp, TextExtractMethod.InsertControlTextBetweenParagraphText);
		assertTrue(text.contains("Sales by Region"), text);
		assertEquals(5, hwp.getDocInfo().getCharShapeList().get(0).getCharSpaces().getHangul());	// hwpCharSpacing

		// the column head "No" is filled light grey (0xD9D9D9) as its back colour
		Cell no = null;
		// Walks every cell of every table and keeps the first whose first paragraph reads exactly
		// "No".
		for (Control table : ControlFinder.find(hwp, (control, paragraph, section) -> control.getType() == ControlType.Table))
			for (Row row : ((ControlTable) table).getRowList())
				for (Cell cell : row.getCellList())
					if (no == null && "No".equals(cell.getParagraphList().getParagraph(0).getNormalString()))
						no = cell;
		// Border-fill ids count from 1 and the list from 0, so id 3 reads entry 2.
		int fill = no.getListHeader().getBorderFillId() - 1;
		assertEquals(0xD9D9D9, hwp.getDocInfo().getBorderFillList().get(fill).getFillInfo().getPatternFill().getBackColor().getValue());

		ReportManager manager = ChartEnginesTest.reportStyle.getReportManager();
		HwpAttach attach = new HwpAttach(manager, file.getPath(), new AttachFileImpl("attachFile", file.getName(), manager).style, 2);
		// createPages must run before getPageCount; the saved sample must give 3 pages before
		// close.
		attach.createPages();
		assertEquals(3, attach.getPageCount());
		attach.close();
	}
}
