/*
 * Stand-in for ChartDirector's BoxWhiskerLayer (commercial chart library, served by no registry):
 * keeps the box colours.
 */
package ChartDirector;

public class BoxWhiskerLayer extends BaseBoxLayer {
	protected int[] boxColors;

	public void setBoxColors(int[] colors) {
		boxColors = colors;
	}
}
