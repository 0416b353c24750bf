/*
 * Supplies the 3D line renderer; it adds nothing to LineRenderer3D beyond a no-argument
 * constructor.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.renderer.category.LineRenderer3D;

/**
 * 3D 꺾은선 차트(ThreeDLineChart)의 LineRenderer3D
 */
public class CustomLineRenderer3D extends LineRenderer3D {

	public CustomLineRenderer3D() {
		super();
	}
}
