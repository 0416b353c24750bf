/*
 * Stand-in for ChartDirector's LegendBox (commercial chart library, served by no registry):
 * keeps the keys added to the legend; it draws nothing.
 */
package ChartDirector;

import java.util.LinkedHashMap;
import java.util.Map;

public class LegendBox extends TextBox {
	protected Map<String, Integer> keys = new LinkedHashMap<String, Integer>();
	protected int cols;

	public void addKey(String text, int color) {
		keys.put(text, color);
	}

	public void setCols(int cols) {
		this.cols = cols;
	}
}
