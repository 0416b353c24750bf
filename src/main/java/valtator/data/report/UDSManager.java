package valtator.data.report;

/**
 * 리포트의 사용자 데이터 소스(UDS) 관리자 (ReportInitializer가 만든다).
 */
public class UDSManager
{
	public UDSManager()
	{
	}
}
