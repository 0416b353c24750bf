/*
 * Stand-in for ChartDirector's Chart (commercial chart library, served by no registry):
 * the constants and static helpers that the chart modules in valtator.report.impl.chartdirector use.
 * Shape, filter and effect helpers return codes that name their arguments; CTime converts for real.
 */
package ChartDirector;

import java.util.Calendar;
import java.util.Date;

public class Chart {
	public static final int BottomLeft = 1;
	public static final int BottomCenter = 2;
	public static final int BottomRight = 3;
	public static final int Left = 4;
	public static final int Center = 5;
	public static final int Right = 6;
	public static final int TopLeft = 7;
	public static final int TopCenter = 8;
	public static final int TopRight = 9;

	public static final int SquareShape = 1;
	public static final int DiamondShape = 2;
	public static final int TriangleShape = 3;
	public static final int RightTriangleShape = 4;
	public static final int LeftTriangleShape = 5;
	public static final int InvertedTriangleShape = 6;
	public static final int CircleShape = 7;

	/** layer type: stacked */
	public static final int Stack = 1;
	/** bar gap: bars touch each other */
	public static final int TouchBar = -1;

	/** seconds from 0001-01-01 to 1970-01-01 */
	private static final long EPOCH_OFFSET = 62135596800L;

	private static String licenseCode;

	/**
	 * This only stores the code; ChartDirector uses it to unlock the licensed library.
	 */
	public static void setLicenseCode(String code) {
		licenseCode = code;
	}

	/** Dates as chart times: seconds since 0001-01-01 00:00:00 in local time. */
	public static double[] CTime(Date[] dates) {
		double[] times = new double[dates.length];
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < dates.length; i++) {
			cal.setTime(dates[i]);
			long local = dates[i].getTime() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
			times[i] = Math.floorDiv(local, 1000L) + EPOCH_OFFSET + (local % 1000) / 1000.0;
		}
		return times;
	}

	public static int CrossShape() {
		return CrossShape(0.5);
	}

	public static int CrossShape(double width) {
		return 0x10000 | (int) (width * 1000);
	}

	public static int Cross2Shape() {
		return Cross2Shape(0.5);
	}

	public static int Cross2Shape(double width) {
		return 0x20000 | (int) (width * 1000);
	}

	public static int PolygonShape(int sides) {
		return 0x30000 | sides;
	}

	public static int Polygon2Shape(int sides) {
		return 0x40000 | sides;
	}

	public static int StarShape(int points) {
		return 0x50000 | points;
	}

	/** regression type of a polynomial of the given degree */
	public static int PolynomialRegression(int degree) {
		return degree;
	}

	public static int StartOfDayFilter() {
		return 0x60001;
	}

	public static int StartOfMonthFilter() {
		return 0x60002;
	}

	public static int barLighting(double startBrightness, double endBrightness) {
		return 0x70000 | ((int) (startBrightness * 100) & 0xff) << 8 | ((int) (endBrightness * 100) & 0xff);
	}

	public static int softLighting(int direction) {
		return 0x80000 | direction;
	}

	public static int glassEffect(int glareSize, int glareDirection) {
		return 0x90000 | glareSize << 8 | glareDirection;
	}

	/** gold (as a plain colour) */
	public static int goldColor() {
		return 0xd4af37;
	}
}
