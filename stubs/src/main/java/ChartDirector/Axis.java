/*
 * Stand-in for ChartDirector's Axis (commercial chart library, served by no registry):
 * keeps the labels, the scale and the title of an x/y axis; it draws nothing.
 */
package ChartDirector;

import java.util.Date;

public class Axis extends BaseAxis {
	protected double lower = Double.NaN;
	protected double upper = Double.NaN;
	protected double tickInc;
	protected boolean reverse;
	protected String title;

	public TextBox addLabel(int pos, String label) {
		if (labels != null && pos >= labels.length) {
			String[] more = new String[pos + 1];
			System.arraycopy(labels, 0, more, 0, labels.length);
			labels = more;
		}
		if (labels != null)
			labels[pos] = label;
		return new TextBox();
	}

	public void copyAxis(Axis axis) {
		labels = axis.labels;
		labelFormat = axis.labelFormat;
		lower = axis.lower;
		upper = axis.upper;
		tickInc = axis.tickInc;
		reverse = axis.reverse;
	}

	/** the same scale as axis, times ratio */
	public void syncAxis(Axis axis, double ratio) {
		lower = axis.lower * ratio;
		upper = axis.upper * ratio;
		tickInc = axis.tickInc * ratio;
	}

	/**
	 * Auto scaling is ignored in this stub, whereas ChartDirector uses these extensions when it
	 * scales the axis to the data.
	 */
	public void setAutoScale(double topExtension) {
	}

	public void setAutoScale(double topExtension, double bottomExtension, double zeroAffinity) {
	}

	public void setLinearScale(int lower, int upper) {
		setLinearScale(lower, upper, 0);
	}

	public void setLinearScale(int lower, int upper, int tickInc) {
		this.lower = lower;
		this.upper = upper;
		this.tickInc = tickInc;
	}

	/** a date scale in chart time (Chart.CTime) */
	public void setDateScale(Date lower, Date upper, double tickInc) {
		double[] times = Chart.CTime(new Date[] { lower, upper });
		this.lower = times[0];
		this.upper = times[1];
		this.tickInc = tickInc;
	}

	/**
	 * Only format2 is kept here; the filters and format1 are ignored, whereas ChartDirector picks
	 * each label's format by the filters.
	 */
	public void setMultiFormat(int filter1, String format1, int filter2, String format2) {
		labelFormat = format2;
	}

	public void setReverse() {
		reverse = true;
	}

	public void setColors(int axisColor, int labelColor, int titleColor, int tickColor) {
	}

	public void setTickColor(int color) {
	}

	public void setTickDensity(int spacing) {
	}

	public void setTickLength(int length) {
	}

	public void setTickOffset(double offset) {
	}

	public void setTickWidth(int width) {
	}

	public void setWidth(int width) {
	}

	public TextBox setTitle(String text, String font, int fontSize, int fontColor) {
		title = text;
		return setLabelStyle(font, fontSize, fontColor, 0);
	}

	public void setTitlePos(int alignment) {
	}

	public void setTitlePos(int alignment, int titleGap) {
	}
}
