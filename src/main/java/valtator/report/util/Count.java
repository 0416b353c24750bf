/*
 * Returns the size of the collected values list, nulls included, as a Long when returnType is 0
 * and otherwise as a Double.
 */
package valtator.report.util;

import aireport57.SummaryFunct;

public class Count extends SummaryFunct
{
	public Count(int returnType)
	{
		super(returnType);
	}
	
	public Count(SummaryFunct summaryFunct)
	{
		super(summaryFunct);
	}

	@SuppressWarnings("deprecation")
	public Object calculate()
	{
		int size = this.values.size();
		if (this.returnType == 0)
		{
			return new Long(size);
		}

		return new Double((double) size);
	}
}
