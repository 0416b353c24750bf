package valtator.report.util;

import aireport57.SummaryFunct;

/**
 * 테이블에서 행 범위에 대한 값들의 최대값을 구한다.
 *
 */
public class Max extends SummaryFunct
{
	public Max(int cellType)
	{
		super(cellType);
	}
	public Max(SummaryFunct orign)
	{
		super(orign);
	}
	/**
	 * area의 최대값을 구한다.<br>
	 * 최대값을 구할수 없는 경우는 null이 리턴된다.
	 * @return 가장큰 수(Long 혹은 Double).
	 */
	public Object calculate()
	{
		int count = values.size();
		if( count == 0 )
			return null; // SummaryFunct -> 값이 하나도 없습니다.

		// The first value that converts seeds result, so all-negative inputs are not clamped by
		// the initial 0.
		double result = 0, tmp = 0;
		Object value;
		int cellCount = 0;
		for( int i = 0; i < count; i++ )
		{
			value = values.get(i);
			if( value instanceof Number )
			{
				tmp = ((Number)value).doubleValue();
			}
			else if( value instanceof String )
			{
				// Strings that do not parse are skipped and not counted.
				try {
					tmp = Double.parseDouble((String)value);
				} catch (Exception ex)
				{
					continue; // String -> double 변환 실패
				}
			} else
				continue; // not Number / String

			cellCount++;

			if( cellCount == 1 )
				result = tmp;
			else if( result < tmp )
				result = tmp;
		}

		if( cellCount == 0 )
			return null; // 지정된 영역의 모든 값들이 Number, String -> double 변환 실패임.

		// returnType 0 truncates toward zero, e.g. 3.9 gives 3 and -2.5 gives -2.
		if( returnType == 0 )
			return (long)result;
		else	// DOUBLE
			return result;
	}
}
