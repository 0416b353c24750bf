/*
 * Implemented by each chart command here; execute receives the command's single text parameter.
 */
package valtator.report.impl.jfreechart;

public interface Scripting {

	void execute(String param) throws Exception;

}
