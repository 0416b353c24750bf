/*
 * Stand-in for ChartDirector's BarLayer (commercial chart library, served by no registry):
 * bar gaps and shapes are accepted and not drawn.
 */
package ChartDirector;

public class BarLayer extends Layer {
	/** one colour per bar (addBarLayer3) */
	protected int[] colors;

	public void setBarGap(double barGap) {
	}

	public void setBarGap(double barGap, double subBarGap) {
	}

	public void setBarShape(int shape) {
	}

	public void setBarShape(int shape, int dataGroup) {
	}

	public void setBarShape(int shape, int dataGroup, int dataItem) {
	}

	public void setBarShape2(int[] shapes, int dataGroup) {
	}

	public void setBarShape2(int[] shapes, int dataGroup, int dataItem) {
	}

	public void setOverlapRatio(double ratio) {
	}
}
