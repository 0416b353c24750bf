package aiuser;

import valtator.data.DataSet;
import valtator.report.impl.ReportImpl;

import java.sql.ResultSet;

/**
 * 데이터셋 sales: 지역별 판매 목록 (데이터 소스 sample).
 * 열: 1 id, 2 sale_date, 3 region, 4 item, 5 rep, 6 qty, 7 price, 8 amount
 */
public class DataSet_sample_sales extends DataSet
{
	static final String QUERY = "SELECT id, sale_date, region, item, rep, qty, price, qty * price AS amount"
			+ " FROM sales ORDER BY region, id";

	public static void onBeforeCreate(ReportImpl report) throws Exception
	{
	}

	public DataSet_sample_sales(ReportImpl report) throws Exception
	{
		super(report.getDBMSConnection("sample", 0)
				.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				.executeQuery(QUERY));
	}
}
