/*
 * Declares a component type that adds nothing beyond ComponentBase.
 */
package valtator.report.impl;

public class Rect extends ComponentBase
{

	public Rect() 
	{
		super();
	}
	

}
