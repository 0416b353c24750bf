package valtator.data;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 리포트 데이터셋: JDBC 결과(ResultSet) 위의 커서.
 * 리포트의 데이터셋 클래스(aiuser.DataSet_<reportID>_<name>)가 이 클래스를 상속하여
 * 생성자에서 질의를 실행하고 그 결과를 넘긴다. 열 번호는 JDBC처럼 1부터 센다.
 */
public class DataSet
{
	protected ResultSet resultSet;

	public DataSet(ResultSet resultSet)
	{
		this.resultSet = resultSet;
	}

	public boolean next() throws Exception
	{
		return resultSet.next();
	}

	public String getString(int column) throws Exception
	{
		return resultSet.getString(column);
	}

	/** 현재 행 번호 (첫 행 앞이면 0) */
	public int getRow() throws Exception
	{
		return resultSet.getRow();
	}

	public boolean absolute(int row) throws Exception
	{
		return resultSet.absolute(row);
	}

	public void beforeFirst() throws Exception
	{
		resultSet.beforeFirst();
	}

	public void close() throws Exception
	{
		Statement stmt = resultSet.getStatement();
		resultSet.close();
		if (stmt != null)
			stmt.close();
	}
}
