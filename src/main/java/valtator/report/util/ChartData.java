/*
 * Holds chart input as series names, one label per row and a list of string values per row. Rows
 * come from a DataSet, from tab-separated text or from addValue. The getters return the live
 * lists, not copies.
 */
package valtator.report.util;

import valtator.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData
{

	protected List<String>				seriesName;
	protected List<String>				labelName;
	protected List<List<String>>	seriesData;

	public ChartData(String... name)
	{
		this.seriesName = new ArrayList<String>();
		for (int i = 0; i < name.length; i++)
		{
			this.seriesName.add(name[i]);
		}

		init();
	}

	public ChartData(ChartData chartData)
	{
		// Copies each inner row list as well, so editing the copy's rows leaves the source
		// unchanged.
		this.seriesName = new ArrayList<String>(chartData.seriesName);
		this.labelName = new ArrayList<String>(chartData.labelName);

		this.seriesData = new ArrayList<List<String>>( );
		int size = chartData.seriesData.size( );
		for ( int i = 0; i < size; i++ )
		{
			this.seriesData.add( new ArrayList<String>( chartData.seriesData.get( i ) ) );
		}
	}

	public void init()
	{
		this.labelName = new ArrayList<String>();
		this.seriesData = new ArrayList<List<String>>();
	}

	public void setValues(DataSet data, int... aix) throws Exception
	{
		// Saves the cursor position so it can be restored after the full scan. When no row is
		// current, the DataSet is rewound instead.
		int row = data.getRow();
		if (row > 0)
		{
			data.beforeFirst();
		}

		this.labelName.clear();
		this.seriesData.clear();
		List<String> dataList = null;
		while (data.next())
		{
			// Column aix[0] gives the label, and the rest of aix gives the row's values in order.
			this.labelName.add(data.getString(aix[0]));

			dataList = new ArrayList<String>();
			for (int i = 1; i < aix.length; i++)
			{
				dataList.add(data.getString(aix[i]));
			}
			this.seriesData.add(dataList);
		}

		if (row > 0)
		{
			data.absolute(row);
		}
		else
		{
			data.beforeFirst();
		}
	}

	public void setValues(String data)
	{
		this.labelName.clear();
		this.seriesData.clear();
		List<String> result = new ArrayList<String>();
		// A tab splits fields and is dropped. A newline is kept as its own token to mark the end
		// of a row. Quote characters group text, and a backslash escapes the next character.
		Function.tokenizer(data, 0, data.length(), result, "	", "\n", "", "\"'", "\\", true);
		int l = result.size();

		List<String> dataList = null;
		String str = null;
		for (int i = 0; i < l; i++)
		{
			// The first token of each line is the label, and i++ moves to that line's values. For
			// example, "a\t1\t2\nb\t3" gives labels [a, b] and rows [[1, 2], [3]].
			this.labelName.add(result.get(i++));

			dataList = new ArrayList<String>();
			for (; i < l; i++)
			{
				str = result.get(i);
				// A newline token ends the row, and the outer loop's i++ then steps past it.
				if (str.equals("\n"))
				{
					break;
				}
				dataList.add(str);
			}
			this.seriesData.add(dataList);
		}
	}

	public void addValue(Object labelName, Object... seriesData)
	{
		// A null label or value is stored as "" so that each row keeps its positions.
		if (labelName != null)
		{
			this.labelName.add(labelName.toString());
		}
		else
		{
			this.labelName.add("");
		}

		List<String> dataList = new ArrayList<String>();
		for (int i = 0; i < seriesData.length; i++)
		{
			if (seriesData[i] != null)
			{
				dataList.add(seriesData[i].toString());
			}
			else
			{
				dataList.add("");
			}
		}
		this.seriesData.add(dataList);
	}

	public List<String> getSeriesName()
	{
		return seriesName;
	}


	public List<String> getLabelName()
	{
		return labelName;
	}

	public List<List<String>> getSeriesData()
	{
		return seriesData;
	}

}
