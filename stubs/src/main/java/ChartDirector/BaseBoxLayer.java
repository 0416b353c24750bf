/*
 * Stand-in for ChartDirector's BaseBoxLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class BaseBoxLayer extends Layer {
	public void setDataWidth(int width) {
	}
}
