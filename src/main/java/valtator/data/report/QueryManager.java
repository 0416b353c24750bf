package valtator.data.report;

/**
 * 리포트의 질의 수와 사용자 데이터 소스(UDS) 수를 갖는다 (ReportInitializer가 만든다).
 */
public class QueryManager
{
	public final int queryCount;
	public final int udsCount;

	public QueryManager(int queryCount, int udsCount)
	{
		this.queryCount = queryCount;
		this.udsCount = udsCount;
	}
}
