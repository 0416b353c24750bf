package valtator.report.util;

import aireport57.SummaryFunct;

import java.math.BigDecimal;

/**
 * 테이블에서 행 범위에 대한 값들의 합계를 구한다.
 *
 */
public class Sum extends SummaryFunct
{
	/**
	 * 생성자
	 * @param cellType
	 */
	public Sum(int cellType)
	{
		super(cellType);
	}
	/**
	 * 생성자
	 * @param orign
	 */
	public Sum(SummaryFunct orign)
	{
		super(orign);
	}
	/**
	 *
	 * area의 합계를 구한다.<br>
	 * 합계를 구할수 없는 경우는 null이 리턴된다.
	 * @return 합계(Long 혹은 Double).
	 */
	public Object calculate()
	{
		int count = values.size();
		if( count == 0 ) return null;	// "(SumAll) 값이 하나도 없습니다.";
		BigDecimal result = new BigDecimal(0);
		BigDecimal tmp = null;
		Object value;
		int cellCount = 0;

		for( int i = 0; i < count; i++ )
		{
			value = values.get(i);
			if( value instanceof Number )
			{
				try {
					// Going through toString keeps decimal text exact, e.g. 0.1 + 0.2 sums to 0.3.
					// NaN and Infinity fail to parse and are skipped.
					tmp = new BigDecimal(value.toString());
				} catch (Exception ex) {
					continue; // Number -> BigDecimal 변환 실패
				}
			} else if( value instanceof String )
			{
				try {
					tmp = new BigDecimal((String)value);
				} catch (Exception ex) {
					continue; // String -> BigDecimal 변환 실패
				}
			} else
				continue; // not Number / String
			cellCount++;
			result = result.add(tmp);
		}
		// No convertible value gives null, distinct from a sum of 0.
		if( cellCount == 0 )
			return null;
		// longValue truncates the fraction, e.g. 2.7 gives 2.
		if( returnType == 0 )
			return result.longValue();
		else // DOUBLE
			return result.doubleValue();
	}
}
