/*
 * Averages the collected values with BigDecimal, using only Numbers and strings that parse as
 * decimals. It skips any other value, divides with DECIMAL64 precision and returns a truncated
 * Long when returnType is 0, otherwise a Double.
 */
package valtator.report.util;

import aireport57.SummaryFunct;

import java.math.BigDecimal;
import java.math.MathContext;

public class Avg extends SummaryFunct
{
	public Avg(int returnType)
	{
		super(returnType);
	}
	
	public Avg(SummaryFunct summaryFunct)
	{
		super(summaryFunct);
	}

	@SuppressWarnings("deprecation")
	public Object calculate()
	{
		BigDecimal bigDecimal = null;
		Object obj = null;
		int size = this.values.size();
		if (size == 0)
		{
			return null;
		}

		BigDecimal resultBigDecimal = new BigDecimal(0);

		// Counts only the values that were used, so skipped entries do not lower the average. For
		// example, values 1, "2", "x" and null give a sum of 3 over 2, which is 1.5, returned as
		// Long 1 or Double 1.5.
		int realSize = 0;
		for (int i = 0; i < size; i++)
		{
			obj = this.values.get(i);
			if (obj instanceof Number)
			{
				bigDecimal = new BigDecimal(obj.toString());
			}
			else if (obj instanceof String)
			{
				try
				{
					bigDecimal = new BigDecimal((String) obj);
				}
				catch (Exception ex)
				{
					continue;
				}
			}
			else
			{
				continue;
			}

			realSize++;
			resultBigDecimal = resultBigDecimal.add(bigDecimal);
		}

		// Returns null when no value could be read as a number.
		if (realSize == 0)
		{
			return null;
		}

		bigDecimal = resultBigDecimal.divide(new BigDecimal(String.valueOf(realSize)), MathContext.DECIMAL64);

		if (this.returnType == 0)
		{
			return new Long(bigDecimal.longValue());
		}

		return new Double(bigDecimal.doubleValue());
	}
}
