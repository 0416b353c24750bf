package valtator.report.impl.aichart;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 파이 조각(Arc2D)에 그라데이션을 맞추는 변환기 (PieGradientPaintTransformer, CustomPiePlot)
 */
public interface CustomGradientPaintTransformer {

	/** 조각 영역에 맞춘 그라데이션을 돌려준다. */
	public GradientPaint transform(GradientPaint paint, Shape shape);

	/** 한 가지 그라데이션으로 표현되지 않는 경우 조각을 직접 나누어 칠한다. */
	public void transform2(GradientPaint paint, Shape shape, Graphics2D g2);
}
