/*
 * Base class for property handlers. Each subclass overrides execute to apply one setting string to
 * a ChartDirector chart, and the default execute does nothing. The class also holds static state
 * shared by every handler: axis and layout flags, and two parallel 24-entry tables that pair each
 * marker shape constant with its name.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.Chart;

public class PropertiesScriptingAdapter {

	/**
	 * These public static flags are shared by all handlers and stay false until some caller sets
	 * them.
	 */
	public static boolean xAxisVisible,yAxisVisible,y2AxisVisible;
	public static boolean dualAxis,swapXy;
	
	public static final int[] shapes = {
			     Chart.CircleShape,    
			     Chart.SquareShape,    
			     Chart.DiamondShape,   
			     Chart.TriangleShape,
			     Chart.RightTriangleShape,
			     Chart.LeftTriangleShape,
			     Chart.InvertedTriangleShape, 
			     Chart.StarShape(4), 
			     Chart.StarShape(5), 
			     Chart.StarShape(6),    
			     Chart.StarShape(7), 
			     Chart.StarShape(8),
			     Chart.PolygonShape(5),
			     Chart.PolygonShape(6),
			     Chart.PolygonShape(7),
			     Chart.Polygon2Shape(5),
			     Chart.Polygon2Shape(6),
			     Chart.Polygon2Shape(7),
			     Chart.CrossShape(0.2),
			     Chart.CrossShape(0.4),
			     Chart.CrossShape(0.6),
			     Chart.Cross2Shape(0.2),
			     Chart.Cross2Shape(0.4),
			     Chart.Cross2Shape(0.6)
	};
	/**
	 * shapesName[i] names shapes[i], so both arrays must keep the same order and length.
	 */
	public static final String [] shapesName = {
		"CircleShape",
		"SquareShape",
		"DiamondShape",
		"TriangleShape",
		"RightTriangleShape",
		"LeftTriangleShape",
		"InvertedTriangleShape",
		"StarShape(4)",
		"StarShape(5)",
		"StarShape(6)",
		"StarShape(7)",
		"StarShape(8)",
		"PolygonShape(5)",
		"PolygonShape(6)",
		"PolygonShape(7)",
		"Polygon2Shape(5)",
		"Polygon2Shape(6)",
		"Polygon2Shape(7)",
		"CrossShape(0.2)",
		"CrossShape(0.4)",
		"CrossShape(0.6)",
		"Cross2Shape(0.2)",
		"Cross2Shape(0.4)",
		"Cross2Shape(0.6)"
	};


	public PropertiesScriptingAdapter() {
	}
	
	public void execute(BaseChart c, String value) {
		
	};
}
