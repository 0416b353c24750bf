package valtator.report.renderer;

import aireport57.ReportStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 연결출력(chain view): 여러 보고서를 차례로 실행하여 하나의 출력으로 만든다.
 * BrokerJspTasker.chainView 가 만들어 ServletContext 에 MetaReportId 로 두고,
 * 각 보고서(ReportImpl)는 이 객체의 reportContainer 에 자기 페이지를 더한다.
 * jobContinue 가 false 인 마지막 보고서가 모인 페이지 전체를 출력한다.
 */
public class MetaReport {

	public String reportIDS;
	public boolean jobContinue;
	public String reportMode;
	public String reportParams;
	public List<ReportPage> reportContainer;
	public ReportFile reportFile;
	public ReportStyle styleContainer;

	public MetaReport(String reportIDS, String reportMode, String reportParams, boolean jobContinue) {
		this.reportIDS = reportIDS;
		this.reportMode = reportMode;
		this.reportParams = reportParams;
		this.jobContinue = jobContinue;
		this.reportContainer = new ArrayList<ReportPage>();
	}
}
