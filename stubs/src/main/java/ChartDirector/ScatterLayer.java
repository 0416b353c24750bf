/*
 * Stand-in for ChartDirector's ScatterLayer (commercial chart library, served by no registry):
 * keeps the symbol scale (bubble sizes).
 */
package ChartDirector;

public class ScatterLayer extends LineLayer {
	protected double[] symbolScale;

	public void setSymbolScale(double[] scale) {
		symbolScale = scale;
	}
}
