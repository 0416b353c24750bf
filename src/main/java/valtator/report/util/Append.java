/*
 * Joins the non-null collected values into a StringBuffer, returning null when there are none. A
 * space goes between values only when returnType is 1. The boolean overload sets returnType for
 * one call and then puts it back.
 */
package valtator.report.util;

import aireport57.SummaryFunct;

public class Append extends SummaryFunct
{
	public Append(int returnType)
	{
		super(returnType);
	}
	
	public Append(SummaryFunct summaryFunct)
	{
		super(summaryFunct);
	}

	public Object calculate()
	{
		int size = this.values.size();
		if (size == 0)
		{
			return null;
		}

		StringBuffer resultValue = new StringBuffer();
		for (int i = 0; i < size; i++)
		{
			if (this.values.get(i) == null)
			{
				continue;
			}

			// With values "a", null, "b": returnType 1 gives "a b", and any other value gives
			// "ab".
			if (this.returnType == 1)
			{
				if(resultValue.length() != 0)
				{
					resultValue.append(" ");
				}
			}
			resultValue.append(this.values.get(i));
		}

		return resultValue;
	}
	
	// true이면 값 사이에 공백을 넣어 붙인다.
	public Object calculate(boolean isAppendStringType)
	{
		int returnType = this.returnType;
		if(isAppendStringType)
		{
			this.returnType = 1;
		}
		else
		{
			this.returnType = 0;
		}
		
		Object resultValue = calculate();
		
		// Restoring the field keeps later plain calculate() calls in their configured mode.
		this.returnType = returnType;
		
		return resultValue;
	}

	public long getLong( )
	{
		return 0;
	}

	public double getDouble( )
	{
		return 0;
	}
}
