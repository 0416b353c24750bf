package valtator.report.impl.aichart;

import ai.org.jfree.chart.renderer.category.BarRenderer;

import java.awt.Paint;

/**
 * 주어진 색상 배열로 막대를 칠하는 BarRenderer.
 * multi가 false이면 항목(category)마다, true이면 시리즈마다 색을 바꾼다.
 */
public class CustomBarRenderer extends BarRenderer {

	private Paint[] colors;
	private boolean multi;

	public CustomBarRenderer(Paint[] colors, boolean multi) {
		this.colors = colors;
		this.multi = multi;
	}

	@Override
	public Paint getItemPaint(int row, int column) {
		Paint paint = pickPaint(colors, multi ? row : column);
		return paint != null ? paint : super.getItemPaint(row, column);
	}

	/** 범례의 시리즈 색도 막대와 같게 한다. */
	@Override
	public Paint lookupSeriesPaint(int series) {
		Paint paint = multi ? pickPaint(colors, series) : null;
		return paint != null ? paint : super.lookupSeriesPaint(series);
	}

	/** 색상 배열에서 index번째 색 (배열보다 크면 처음부터 반복) */
	static Paint pickPaint(Paint[] colors, int index) {
		if (colors == null || colors.length == 0) return null;
		return colors[index % colors.length];
	}
}
