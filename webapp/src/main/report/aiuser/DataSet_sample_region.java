/*
 * Runs a GROUP BY query on data source "sample" and passes its scrollable, read-only ResultSet to
 * DataSet, giving one row per region with its summed qty × price. Report_sample's chart band reads
 * these as columns 1 and 2.
 */
package aiuser;

import valtator.data.DataSet;
import valtator.report.impl.ReportImpl;

import java.sql.ResultSet;

/**
 * 데이터셋 region: 지역별 판매 합계 (데이터 소스 sample). 열: 1 region, 2 amount
 */
public class DataSet_sample_region extends DataSet
{
	static final String QUERY = "SELECT region, SUM(qty * price) AS amount FROM sales GROUP BY region ORDER BY region";

	public static void onBeforeCreate(ReportImpl report) throws Exception
	{
	}

	public DataSet_sample_region(ReportImpl report) throws Exception
	{
		super(report.getDBMSConnection("sample", 0)
				.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				.executeQuery(QUERY));
	}
}
