package aireport57;

import javax.servlet.http.HttpServletRequest;

/**
 * 리포트 스크립트 API: 리포트.
 * 리포트 클래스(aiuser.Report_ID)는 valtator.report.impl.ReportImpl 을 통해 이를 구현한다.
 */
public abstract class Report {

	protected String title;
	public HttpServletRequest request;

	protected Report(String sessionId, HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * 리포트 템플릿의 이름에 해당하는 밴드를 생성하여 반환한다.
	 */
	public abstract BandChunk createChunk(String name);
}
