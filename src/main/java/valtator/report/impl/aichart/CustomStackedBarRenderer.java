/*
 * Stacked bar renderer that writes each category's total next to its stack. After the parent draws
 * an item, the last series in pass 2 triggers drawTotal, which sums the column and places the
 * formatted text at the end of the positive stack; drawTotal takes font, paint and dx/dy offsets
 * as arguments instead of reading fields.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.axis.CategoryAxis;
import ai.org.jfree.chart.axis.ValueAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.renderer.category.CategoryItemRendererState;
import ai.org.jfree.chart.renderer.category.StackedBarRenderer;
import ai.org.jfree.data.category.CategoryDataset;
import ai.org.jfree.text.TextUtilities;
import ai.org.jfree.ui.TextAnchor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

/**
 * 누적 막대 위에 항목별 합계를 쓰는 StackedBarRenderer (DataFormatProperties$TotalDataFormat)
 */
public class CustomStackedBarRenderer extends StackedBarRenderer {

	private Font totalLabelFont = new Font("SansSerif", Font.PLAIN, 10);
	private Paint totalLabelPaint = Color.black;

	public CustomStackedBarRenderer() {
		super();
	}

	public void setTotalLabelFont(Font font) {
		totalLabelFont = font;
	}

	public void setTotalLabelPaint(Paint paint) {
		totalLabelPaint = paint;
	}

	@Override
	public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea,
			CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis,
			CategoryDataset dataset, int row, int column, int pass) {
		super.drawItem(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, row, column, pass);
		// 마지막 시리즈의 글자 그리기 단계에서 합계를 쓴다.
		if (pass == 2 && row == dataset.getRowCount() - 1) {
			// Category centre along the domain axis; the label is centred on it across the bar.
			double middle = domainAxis.getCategoryMiddle(column, dataset.getColumnCount(), dataArea,
					plot.getDomainAxisEdge());
			drawTotal(g2, plot, dataset, column, middle, rangeAxis, dataArea, 0, 0, totalLabelFont, totalLabelPaint);
		}
	}

	/**
	 * column 항목의 합계를 누적 막대의 끝(양수 합)에 쓴다.
	 * dx, dy는 3D 막대의 윗면만큼 옮길 거리이다.
	 */
	static void drawTotal(Graphics2D g2, CategoryPlot plot, CategoryDataset dataset, int column,
			double middle, ValueAxis rangeAxis, Rectangle2D area, double dx, double dy, Font font, Paint paint) {
		// total sums every non-null value, negatives included, while top sums only positives; e.g.
		// 30, -10, 20 give total 40 and top 50, so "40" is drawn at the 50 mark.
		double total = 0.0;
		double top = 0.0;
		for (int row = 0; row < dataset.getRowCount(); row++) {
			Number n = dataset.getValue(row, column);
			if (n == null) continue;
			total += n.doubleValue();
			if (n.doubleValue() > 0) top += n.doubleValue();
		}
		// If every value is negative or null, top stays 0 and the label lands on the zero line.
		double end = rangeAxis.valueToJava2D(top, area, plot.getRangeAxisEdge());
		g2.setFont(font);
		g2.setPaint(paint);
		// Uses the default locale's number format, so grouping and decimals follow the JVM locale.
		String text = NumberFormat.getInstance().format(total);
		// Horizontal: text starts 2 px past the stack end; vertical: text sits 2 px above it; both
		// are shifted by dx and dy.
		if (plot.getOrientation() == PlotOrientation.HORIZONTAL)
			TextUtilities.drawAlignedString(text, g2, (float) (end + dx + 2), (float) middle, TextAnchor.CENTER_LEFT);
		else
			TextUtilities.drawAlignedString(text, g2, (float) (middle + dx), (float) (end - dy - 2), TextAnchor.BOTTOM_CENTER);
	}
}
