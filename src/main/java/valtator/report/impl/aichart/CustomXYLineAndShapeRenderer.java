package valtator.report.impl.aichart;

import ai.org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * 산점도(ScatterShapeChart)의 XYLineAndShapeRenderer.
 * 점의 모양과 크기는 plot의 CustomDrawingSupplier가 정한다.
 */
public class CustomXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

	public CustomXYLineAndShapeRenderer(boolean lines, boolean shapes) {
		super(lines, shapes);
	}
}
