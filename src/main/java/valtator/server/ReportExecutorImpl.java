package valtator.server;

import valtator.report.ReportClassLoader;
import valtator.report.ReportExecutor;
import valtator.report.ReportInitializer;

/**
 * 한 보고서(reportID)의 실행기: 보고서 클래스와 그 데이터셋 클래스를 읽은 로더를 가진다.
 */
public class ReportExecutorImpl extends ReportExecutor {

	public ReportExecutorImpl(String reportID, Class reportClass, ReportClassLoader reportLoader) {
		super(reportID, reportClass, reportLoader);
	}

	@Override
	protected ReportInitializer initReport() {
		return new ReportInitializer(reportID, classLoader, 0, 0);
	}
}
