/*
 * Orders table rows, each a list of column values, by their first size columns in turn, stopping
 * at the first column that differs. Each column has a direction in orders and an optional value
 * ranking in customOrders; a null direction leaves the plain comparison of that column at zero.
 * Nulls sort first when ascending and last when descending.
 */
package valtator.report.util;

import java.util.Comparator;
import java.util.List;

/**
 * Sort be data 항목 정렬순서 저장.<br>
 *
 * ascending, descending 차순 과 Custom sort order 도 가지고 있는다.<br>
 *
 */
public class SortData implements Comparator<List<Object>>
{
	/**
	 * Number of leading columns compared; orders, customOrders and every row must have at least
	 * this many entries.
	 */
	private int size;
	private List<Boolean> orders;
	/**
	 * Per column, either null or empty for plain comparison, or values in the rank they should
	 * take; an empty string at the head or tail marks where unlisted values go.
	 */
	private List<List<String>> customOrders;

	/**
	 * dbdata 정렬을 위한 생성자이다.<br>
	 *
	 * 정렬할 data개수와 차순에 대한 정보로 생성한다.
	 * @param size sort by 항목수
	 * @param orders ascending, descending
	 * @param customOrders custom sort
	 */
	public SortData(int size, List<Boolean> orders, List<List<String>> customOrders)
	{
		this.size = size;
		this.orders = orders;
		this.customOrders = customOrders;
	}

	/**
	 *
	 * Interface Comparator 구현
	 * @param list1 비교할 값1
	 * @param list2 비교할 값2
	 * @return compare 값
	 *
	 */
	public int compare(List<Object> list1, List<Object> list2)
	{
		int ret = 0;
		boolean normalCompare = true;
		int size = this.size;
		Boolean asc;
		List<String> customOrder;
		Object valueOrder1, valueOrder2;

		for( int i = 0; i < size; i++ )
		{
			asc = orders.get(i);
			customOrder  = customOrders.get(i);
			valueOrder1 = list1.get(i);
			valueOrder2 = list2.get(i);

			// 둘중 하나라도 null인 경우
			if( valueOrder1 == null || valueOrder2 == null )
			{
				// With two nulls, or no direction, the column counts as equal and the next column
				// decides.
				if( (valueOrder1 == null && valueOrder2 == null) || asc == null  )
					ret = 0;
				else
				{
					if( asc == true )
					{
						if( valueOrder1 == null )
							ret = -1;
						else
							ret = 1;
					}
					else
					{
						if( valueOrder1 == null )
							ret = 1;
						else
							ret = -1;
					}
				}
				if( ret != 0 )
					break;
				else if( i < size-1 )
					continue;
				else
					return ret;
			}
			normalCompare = true;

			if( customOrder != null && !customOrder.isEmpty() ) // customOrder가 있는 경우
			{
				int index1 = customOrder.indexOf(valueOrder1.toString());
				int index2 = customOrder.indexOf(valueOrder2.toString());
				if( index1 != -1 || index2 != -1 )
				{
					if( index1 != -1 && index2 != -1 ) // custom order가 모두 있는 경우
					{
						// Ranking position decides: with ["B","A"], "A" vs "B" gives indexes 1 and
						// 0, so ret is 1 and "B" sorts first; a descending column flips it to -1,
						// a null direction keeps it.
						if( index1 < index2 )
							ret = -1;
						else if( index1 > index2 )
							ret = 1;
						else
							ret = 0;

						// Equal ranks on a column before the last move on to the next column; on
						// the last column 0 is returned.
						if( ret != 0 || i >= size-1 )
						{
							if( asc != null && !asc )
								if( ret == -1 )
									ret = 1;
								else if( ret == 1 )
									ret = -1;

							return ret;
						}
						continue;
					}
					else // 한쪽만 custom order가 있는 경우
					{
						int tempIndex = 0;
						// A leading empty entry sends unlisted values first: the listed side
						// compares greater, then descending flips it.
						if( ((String)customOrder.get(0)).equals("") )
						{
							// 첫번째 값일때 ascending
							if( index1 != -1 )
								ret = 1;
							else
								ret = -1;

							if( asc != null && !asc )
								if( ret == -1 )
									ret = 1;
								else
									ret = -1;

							return ret;
						}
						else if( ((String)customOrder.get(customOrder.size()-1)).equals("") )
						{
							// A trailing empty entry sends unlisted values last: the listed side
							// compares smaller.
							if( index1 != -1 )
								ret = -1;
							else
								ret = 1;

							if( asc != null && !asc )
								if( ret == -1 )
									ret = 1;
								else
									ret = -1;

							return ret;
						}
						else
						{
							// custom order에 있는 값은 custom order의 마지막 값으로 바꾸어 비교한다.
							tempIndex = customOrder.size();
							Object tempValue;

							// Otherwise the listed value is replaced by the last ranking entry,
							// converted to valueOrder1's type, and the plain comparison follows:
							// with ["X","Z"], "X" vs "Y" becomes "Z" vs "Y" and sorts after.
							if( valueOrder1 instanceof String )
							{
								tempValue = customOrder.get(tempIndex-1);
							}
							else if( valueOrder1 instanceof Integer )
							{
								tempValue = Integer.parseInt(customOrder.get(tempIndex-1));
							}
							else if( valueOrder1 instanceof Long )
							{
								tempValue = Long.parseLong(customOrder.get(tempIndex-1));
							}
							else if( valueOrder1 instanceof Double )
							{
								tempValue = Double.parseDouble(customOrder.get(tempIndex-1));
							}
							else if( valueOrder1 instanceof Float )
							{
								tempValue = Float.parseFloat(customOrder.get(tempIndex-1));
							}
							else
							{
								tempValue = customOrder.get(tempIndex-1).toString();
							}

							if( index1 != -1 )
							{
								valueOrder1 = tempValue;
							}
							else
							{
								valueOrder2 = tempValue;
							}
						}
					}
				}
				else
				{
					normalCompare = true;
				}
			}

			if( normalCompare )	// customOrders가 없는 경우이거나 두값중 어디에도 없는 경우 일반적인  compare
			{
				if( asc != null )
				{
					// valueOrder2 is cast to valueOrder1's class, so a column must hold one type;
					// other classes compare by toString.
					if( valueOrder1 instanceof String )
					{
						if( asc )
							ret = ((String)valueOrder1).compareTo((String)valueOrder2);
						else
							ret = ((String)valueOrder2).compareTo((String)valueOrder1);
					}
					else if( valueOrder1 instanceof Integer )
					{
						if( asc )
							ret = ((Integer)valueOrder1).compareTo((Integer)valueOrder2);
						else
							ret = ((Integer)valueOrder2).compareTo((Integer)valueOrder1);
					}
					else if( valueOrder1 instanceof Long )
					{
						if( asc )
							ret = ((Long)valueOrder1).compareTo((Long)valueOrder2);
						else
							ret = ((Long)valueOrder2).compareTo((Long)valueOrder1);
					}
					else if( valueOrder1 instanceof Double )
					{
						if( asc )
							ret = ((Double)valueOrder1).compareTo((Double)valueOrder2);
						else
							ret = ((Double)valueOrder2).compareTo((Double)valueOrder1);
					}
					else if( valueOrder1 instanceof Float )
					{
						if( asc )
							ret = ((Float)valueOrder1).compareTo((Float)valueOrder2);
						else
							ret = ((Float)valueOrder2).compareTo((Float)valueOrder1);
					}
					else
					{
						if( asc )
							ret = valueOrder1.toString().compareTo(valueOrder2.toString());
						else
							ret = valueOrder2.toString().compareTo(valueOrder1.toString());
					}
					if( ret != 0 )
						break;
					else if( i < size-1 )
						continue;
				}

			}
		}
		// Reached after a break with a nonzero result, or when every column tied or had no
		// direction, giving 0 then.
		return ret;
	}
}
