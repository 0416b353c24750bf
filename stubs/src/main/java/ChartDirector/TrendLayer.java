/*
 * Stand-in for ChartDirector's TrendLayer (commercial chart library, served by no registry):
 * keeps the regression type; bands are not drawn.
 */
package ChartDirector;

public class TrendLayer extends Layer {
	protected int regressionType;

	public void setRegressionType(int type) {
		regressionType = type;
	}

	public void addConfidenceBand(double confidence, int upperFillColor) {
	}

	public void addPredictionBand(double confidence, int upperFillColor) {
	}
}
