/*
 * Stand-in for ChartDirector's ArrayMath (commercial chart library, served by no registry):
 * the array transforms the chart modules feed to their layers, computed for real
 * (lowess() through commons-math3's LoessInterpolator). Each transform changes this array
 * and returns this; result() gives the array.
 */
package ChartDirector;

import java.util.Arrays;

import org.apache.commons.math3.analysis.interpolation.LoessInterpolator;

public class ArrayMath {
	private double[] a;

	public ArrayMath(double[] a) {
		this.a = a.clone();
	}

	public double[] result() {
		return a;
	}

	/** running totals */
	public ArrayMath acc() {
		for (int i = 1; i < a.length; i++)
			a[i] += a[i - 1];
		return this;
	}

	public ArrayMath div2(double d) {
		for (int i = 0; i < a.length; i++)
			a[i] /= d;
		return this;
	}

	/** appends len elements of value c */
	public ArrayMath insert2(int c, int len) {
		int n = a.length;
		a = Arrays.copyOf(a, n + len);
		Arrays.fill(a, n, n + len, c);
		return this;
	}

	public double max() {
		double max = -Double.MAX_VALUE;
		for (double v : a)
			max = Math.max(max, v);
		return max;
	}

	/** moves the elements by offset places (later for offset > 0), filling the free places with fillValue */
	public ArrayMath shift(int offset, int fillValue) {
		double[] b = new double[a.length];
		Arrays.fill(b, fillValue);
		for (int i = 0; i < a.length; i++)
			if (i + offset >= 0 && i + offset < a.length)
				b[i + offset] = a[i];
		a = b;
		return this;
	}

	/** keeps the elements where b (this array if null) is >= 0, the others become fillValue */
	public ArrayMath selectGEZ(Object b, double fillValue) {
		return select(b, fillValue, true);
	}

	/** keeps the elements where b (this array if null) is < 0, the others become fillValue */
	public ArrayMath selectLTZ(Object b, double fillValue) {
		return select(b, fillValue, false);
	}

	private ArrayMath select(Object b, double fillValue, boolean gez) {
		double[] cond = b == null ? a.clone() : (double[]) b;
		for (int i = 0; i < a.length; i++)
			if ((i < cond.length && cond[i] >= 0) != gez)
				a[i] = fillValue;
		return this;
	}

	/** LOWESS smoothing (smoothness 0.25, no robustness iterations) over x = 0, 1, 2, ... */
	public ArrayMath lowess() {
		int n = a.length;
		if (n < 3)
			return this;
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
			x[i] = i;
		a = new LoessInterpolator(Math.max(0.25, 2.0 / n), 0).smooth(x, a);
		return this;
	}
}
