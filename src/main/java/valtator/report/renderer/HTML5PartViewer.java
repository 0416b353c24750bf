package valtator.report.renderer;

import valtator.report.ReportManager;
import valtator.report.impl.ReportImpl;
import valtator.server.ContentWriter;

import java.io.IOException;
import java.net.URLEncoder;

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
		// 다음 페이지를 가져올 주소: 보고서 파일 이름과 페이지 번호로 broker 에 묻는다
		String partViewURL = manager.server.serverJspPath(manager.request)
				+ "?brokerTask=partView&reportMode=PARTVIEW&fname=" + URLEncoder.encode(report.reportFilename, "utf-8");

		writer.write("<script type=\"text/javascript\" >\r\n");
		writer.write(String.format("var partViewURL = \"%s\";\r\n", partViewURL));
		writer.write("var partViewLoaded = 1;\r\n");
		writer.write("function loadPartViewPage(pageNo) {\r\n");
		writer.write("\tif (pageNo <= partViewLoaded || pageNo > endPage) return;\r\n");
		writer.write("\tvar xhr = new XMLHttpRequest();\r\n");
		writer.write("\txhr.open('GET', partViewURL + '&page=' + pageNo, false);\r\n");
		writer.write("\txhr.send();\r\n");
		writer.write("\tif (xhr.status != 200) return;\r\n");
		writer.write("\tdocument.getElementById('subreport').insertAdjacentHTML('beforeend', xhr.responseText);\r\n");
		writer.write("\tpartViewLoaded = pageNo;\r\n");
		writer.write("}\r\n");
		writer.write("window.addEventListener('scroll', function() {\r\n");
		writer.write("\tif (window.innerHeight + window.pageYOffset >= document.body.offsetHeight - 10) loadPartViewPage(partViewLoaded + 1);\r\n");
		writer.write("});\r\n");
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
