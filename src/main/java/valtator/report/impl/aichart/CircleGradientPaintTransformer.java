/*
 * Rebuilds a gradient so it spans the bounds of whatever shape is being filled, picking the
 * direction from the transform type fixed at construction, while keeping the gradient's two
 * colours.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.ui.GradientPaintTransformType;
import ai.org.jfree.ui.GradientPaintTransformer;

import java.awt.GradientPaint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * 버블(원)의 영역에 그라데이션을 맞추는 변환기 (CustomXYBubbleRenderer)
 * VERTICAL: 위에서 아래로, HORIZONTAL: 왼쪽에서 오른쪽으로,
 * CENTER_VERTICAL / CENTER_HORIZONTAL: 중심에서 가장자리로 대칭
 */
public class CircleGradientPaintTransformer implements GradientPaintTransformer, Serializable {

	private GradientPaintTransformType type;

	public CircleGradientPaintTransformer(GradientPaintTransformType type) {
		// Rejected here because transform compares the type with equals and would otherwise fail
		// later, at draw time.
		if (type == null) throw new IllegalArgumentException("Null 'type' argument.");
		this.type = type;
	}

	public GradientPaint transform(GradientPaint paint, Shape target) {
		Rectangle2D r = target.getBounds2D();
		float cx = (float) r.getCenterX();
		float cy = (float) r.getCenterY();

		// Centred types make a cyclic gradient from the centre (color2) to one edge (color1),
		// which mirrors back toward the opposite edge; e.g. bounds y 0..100 with CENTER_VERTICAL
		// give color2 at y=50 and color1 at both y=0 and y=100.
		if (type.equals(GradientPaintTransformType.HORIZONTAL))
			return new GradientPaint((float) r.getMinX(), cy, paint.getColor1(), (float) r.getMaxX(), cy, paint.getColor2());
		else if (type.equals(GradientPaintTransformType.CENTER_VERTICAL))
			return new GradientPaint(cx, cy, paint.getColor2(), cx, (float) r.getMinY(), paint.getColor1(), true);
		else if (type.equals(GradientPaintTransformType.CENTER_HORIZONTAL))
			return new GradientPaint(cx, cy, paint.getColor2(), (float) r.getMinX(), cy, paint.getColor1(), true);
		// Every type not matched above, VERTICAL included, falls through to a top-to-bottom
		// gradient.
		return new GradientPaint(cx, (float) r.getMinY(), paint.getColor1(), cx, (float) r.getMaxY(), paint.getColor2());
	}
}
