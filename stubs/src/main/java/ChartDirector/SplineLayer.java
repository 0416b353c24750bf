/*
 * Stand-in for ChartDirector's SplineLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class SplineLayer extends LineLayer {
	public void setMonotonicity(int m) {
	}

	public void setTension(int tension) {
	}
}
