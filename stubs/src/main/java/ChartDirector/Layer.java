/*
 * Stand-in for ChartDirector's Layer (commercial chart library, served by no registry):
 * keeps the data sets (values, colour, name) and x values it is given; it draws nothing.
 */
package ChartDirector;

import java.util.ArrayList;
import java.util.List;

public class Layer {
	protected List<DataSet> dataSets = new ArrayList<DataSet>();
	protected double[] xData;
	protected int depth;
	protected int lineWidth = 1;
	protected boolean useYAxis2;

	public DataSet addDataSet(double[] data, int color) {
		return addDataSet(data, color, null);
	}

	public DataSet addDataSet(double[] data, int color, String name) {
		DataSet dataSet = new DataSet(data, color, name);
		dataSets.add(dataSet);
		return dataSet;
	}

	public void addDataGroup(String name) {
	}

	public void addExtraField(String[] texts) {
	}

	public void setXData(double[] xData) {
		this.xData = xData;
	}

	public void set3D() {
		set3D(-1);
	}

	public void set3D(int depth) {
		this.depth = depth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public void setUseYAxis2() {
		useYAxis2 = true;
	}

	/**
	 * The colour is dropped in this stub, unlike ChartDirector, where it sets the edge colour of
	 * the layer's data items.
	 */
	public void setBorderColor(int color) {
	}

	public void setBorderColor(int color, int raisedEffect) {
	}

	public void setDataGap(double gap) {
	}

	public void setLegend(int order) {
	}

	public void setAggregateLabelFormat(String format) {
	}

	public TextBox setAggregateLabelStyle() {
		return new TextBox();
	}

	public TextBox setAggregateLabelStyle(String font, int fontSize, int fontColor) {
		return new TextBox();
	}

	public void setDataLabelFormat(String format) {
	}

	public TextBox setDataLabelStyle() {
		return new TextBox();
	}

	public TextBox setDataLabelStyle(String font, int fontSize) {
		return new TextBox();
	}

	public TextBox setDataLabelStyle(String font, int fontSize, int fontColor) {
		return new TextBox();
	}

	public void setHTMLImageMap(String url, String queryFormat, String extraAttr) {
	}
}
