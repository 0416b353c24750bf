package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.impl.ReportImpl;
import valtator.server.ContentWriter;

import java.io.IOException;

/**
 * 부분보기(reportMode=PARTVIEW): 첫 요청은 머리, 1 페이지, 꼬리를 보내고
 * 나머지 페이지는 보고서 파일(fname)에서 한 페이지씩 읽어 보낸다
 * (brokerTask=partView&reportMode=PARTVIEW&fname=<보고서 파일>&page=N, PartViewReportImpl).
 * ReportManager.render 가 displaySequence(보낼 페이지 번호)를 정하고 꼬리는 첫 페이지 뒤에만 쓴다.
 */
public class HTML5PartViewer extends HTML5Viewer {

	public HTML5PartViewer(ReportImpl report, ContentWriter writer, ReportManager manager) throws IOException {
		super(report, writer, manager);
	}

	@Override
	public void renderTail() throws Exception {
		// 뷰어 스크립트(aireport_ie9.js)는 fname 이 있으면 부분보기로 알고 N 페이지를 이 파일에서 가져온다
		writer.write("<script type=\"text/javascript\" >\r\n");
		writer.write(String.format("var fname = \"%s\";\r\n", report.reportFilename));
		writer.write("</script>\r\n");

		super.renderTail();
	}

	/**
	 * 꼬리는 ReportManager.render 가 첫 페이지 뒤에만 쓴다; 뒤 페이지 요청은 페이지 조각만 보낸다.
	 */
	@Override
	public void close(boolean error) throws Exception {
		writer.close();
	}
}
