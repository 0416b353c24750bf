/*
 * Stand-in for ChartDirector's Box (commercial chart library, served by no registry):
 * the base of TextBox; it keeps its position.
 */
package ChartDirector;

public class Box {
	protected int x;
	protected int y;

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
