/*
 * Holds two public index fields, each starting at -1.
 */
package valtator.report.util;

public class HeaderInfo
{
	public int summaryIndex = -1;
	public int valueFieldIndex = -1;
}
