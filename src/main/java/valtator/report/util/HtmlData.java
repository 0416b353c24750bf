/*
 * Wraps a single string, which is null until set. The copy constructor shares the same reference.
 */
package valtator.report.util;

public class HtmlData
{
	protected String	htmlData;

	public HtmlData( )
	{
	}

	public HtmlData( HtmlData htmlData )
	{
		this.htmlData = htmlData.htmlData;
	}

	public void setValue( String htmlData )
	{
		this.htmlData = htmlData;
	}

	public String toString( )
	{
		return this.htmlData;
	}
}
