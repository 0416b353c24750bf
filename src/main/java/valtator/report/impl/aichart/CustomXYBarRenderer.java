/*
 * XY bar renderer that takes bar colours from a palette through CustomBarRenderer.pickPaint, which
 * wraps the index; e.g. 3 colours and item 4 give colours[1]. A null or empty palette falls back
 * to the inherited item and series paints.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.renderer.xy.XYBarRenderer;

import java.awt.Paint;

/**
 * 주어진 색상 배열로 막대를 칠하는 XYBarRenderer.
 * multi가 false이면 항목마다, true이면 시리즈마다 색을 바꾼다.
 */
public class CustomXYBarRenderer extends XYBarRenderer {

	private Paint[] colors;
	private boolean multi;

	public CustomXYBarRenderer(Paint[] colors, boolean multi) {
		this.colors = colors;
		this.multi = multi;
	}

	@Override
	public Paint getItemPaint(int series, int item) {
		Paint paint = CustomBarRenderer.pickPaint(colors, multi ? series : item);
		return paint != null ? paint : super.getItemPaint(series, item);
	}

	@Override
	public Paint lookupSeriesPaint(int series) {
		// Legend colours follow the palette only in multi mode.
		Paint paint = multi ? CustomBarRenderer.pickPaint(colors, series) : null;
		return paint != null ? paint : super.lookupSeriesPaint(series);
	}
}
