package valtator.report.impl.aichart;

import ai.org.jfree.chart.plot.DefaultDrawingSupplier;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * 시리즈 점(shape)의 크기를 정할 수 있는 DefaultDrawingSupplier.
 * setSize가 불리면 다음 모양들을 그 크기(폭, 높이)로 늘이거나 줄여서 준다.
 */
public class CustomDrawingSupplier extends DefaultDrawingSupplier {

	/** 점의 크기 (0이면 기본 크기) */
	private double size;

	public CustomDrawingSupplier() {
		super();
	}

	public void setSize(double size) {
		this.size = size;
	}

	@Override
	public Shape getNextShape() {
		Shape shape = super.getNextShape();
		Rectangle2D b = shape.getBounds2D();
		if (size <= 0 || b.getWidth() == 0 || b.getHeight() == 0) return shape;
		AffineTransform at = AffineTransform.getScaleInstance(size / b.getWidth(), size / b.getHeight());
		at.translate(-b.getCenterX(), -b.getCenterY());
		return at.createTransformedShape(shape);
	}
}
