package valtator.report.util;

import aireport57.SummaryFunct;

/**
 * 테이블에서 행 범위에 대한 값들의 최소값을 구한다.
 *
 */
public class Min extends SummaryFunct
{
	/**
	 * 생성자
	 * @param cellType
	 */
	public Min(int cellType)
	{
		super(cellType);
	}
	/**
	 * 생성자
	 * @param orign
	 */
	public Min(SummaryFunct orign)
	{
		super(orign);
	}
	/**
	 * 테이블에서 행 범위에 대한 값들의 최소값을 구한다.
	 *
	 * 숫자형 데이터들만 지정해 주어야 한다.
	 * @return 제일 작은 수.
	 */
	public Object calculate()
	{
		int count = values.size();
		if( count == 0 )
			return null; // SummaryFunct -> 값이 하나도 없습니다.
		
		double result = 0, tmp = 0;
		Object value;
		int cellCount = 0;
		for( int i = 0; i < count; i++ )
		{
			value = values.get(i);
			// Strings that parse as doubles count as well. Anything else is skipped without
			// touching cellCount.
			if( value instanceof Number )
			{
				tmp = ((Number)value).doubleValue();
			}
			else if( value instanceof String )
			{
				try {
					tmp = Double.parseDouble((String)value);
				} catch (Exception ex)
				{
					continue; // String -> double 변환 실패
				}
			} else
				continue; // not Number / String
			
			cellCount++;
			
			// The first converted value seeds result, so all-positive inputs are not pinned to the
			// initial 0.
			if( cellCount == 1 )
				result = tmp;
			else if( result > tmp )
				result = tmp;
		}
		
		if( cellCount == 0 )
			return null; // 지정된 영역의 모든 값들이 Number, String -> double 변환 실패임. 
		
		// returnType 0 truncates toward zero, e.g. -1.5 gives -1.
		if( returnType == 0 )
			return (long)result;
		else	// DOUBLE
			return result;
	}
}
