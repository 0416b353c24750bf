/*
 * Stand-in for ChartDirector's DataSet (commercial chart library, served by no registry):
 * one series of a layer (values, colour, name, symbol); it draws nothing.
 */
package ChartDirector;

public class DataSet {
	protected double[] data;
	protected int color;
	protected String name;
	protected int symbol;
	protected int symbolSize;

	DataSet(double[] data, int color, String name) {
		this.data = data;
		this.color = color;
		this.name = name;
	}

	public void setDataSymbol(int symbol, int size) {
		this.symbol = symbol;
		this.symbolSize = size;
	}

	public void setDataSymbol(int symbol, int size, int fillColor, int edgeColor) {
		setDataSymbol(symbol, size);
	}
}
