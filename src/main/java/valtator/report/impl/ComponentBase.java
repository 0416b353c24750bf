/*
 * No-op implementation of AIComponent: both setters ignore their arguments and both getters return
 * null.
 */
package valtator.report.impl;

import aireport57.AIComponent;

public class ComponentBase implements AIComponent {
	public void setProperty(java.lang.String propName, java.lang.Object value) {}
	public java.lang.Object getProperty(java.lang.String propName) {return null;}
	public void setStyle(java.lang.String propName, java.lang.String value) {}
	public java.lang.Object getInnerObject(java.lang.String propName) {return null;}
}
