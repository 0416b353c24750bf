/*
 * XY bubble renderer that fits gradient paints to each bubble. getItemPaint wraps a GradientPaint
 * in BubblePaint, which waits until Java2D fills a shape and supplies its bounds, so each bubble
 * gets a gradient over its own circle.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.renderer.xy.XYBubbleRenderer;
import ai.org.jfree.ui.GradientPaintTransformer;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * 시리즈의 GradientPaint를 그라데이션 변환기로 각 버블에 맞춰 칠하는 XYBubbleRenderer
 */
public class CustomXYBubbleRenderer extends XYBubbleRenderer {

	private GradientPaintTransformer gradientPaintTransformer;

	public CustomXYBubbleRenderer(int scaleType) {
		super(scaleType);
	}

	public void setGradientPaintTransformer(GradientPaintTransformer transformer) {
		gradientPaintTransformer = transformer;
		fireChangeEvent();
	}

	@Override
	public Paint getItemPaint(int series, int item) {
		Paint paint = super.getItemPaint(series, item);
		// Only gradient paints are wrapped, and only after a transformer is set; other paints pass
		// through.
		if (paint instanceof GradientPaint && gradientPaintTransformer != null)
			return new BubblePaint((GradientPaint) paint, gradientPaintTransformer);
		return paint;
	}

	/** 칠해지는 도형(버블)의 영역을 받아 그때 그라데이션을 맞추는 Paint */
	private static class BubblePaint implements Paint {
		private GradientPaint paint;
		private GradientPaintTransformer transformer;

		BubblePaint(GradientPaint paint, GradientPaintTransformer transformer) {
			this.paint = paint;
			this.transformer = transformer;
		}

		public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
				AffineTransform xform, RenderingHints hints) {
			// userBounds are the bounds of the shape being filled, so the transform runs on every
			// fill.
			return transformer.transform(paint, userBounds).createContext(cm, deviceBounds, userBounds, xform, hints);
		}

		public int getTransparency() {
			// Reported from the untransformed gradient.
			return paint.getTransparency();
		}
	}
}
