/*
 * Declares a component type that adds nothing to ComponentBase.
 */
package valtator.report.impl;

public class Image extends ComponentBase {

}
