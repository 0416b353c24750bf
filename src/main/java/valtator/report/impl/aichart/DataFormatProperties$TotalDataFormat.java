/*
 * Adds total labels to stacked bar charts on a CategoryPlot, reading the same ",,"-separated font
 * fields as the item-label formatter and taking the plot type from the last field. A type starting
 * "1. StackedBar" swaps in a CustomStackedBarRenderer, which copies the old renderer's settings
 * and series colours. A type starting "2. 3D-StackedBar" turns on totals in the existing 3D
 * renderer. A "None" type, or any other plot, leaves the chart unchanged.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.renderer.category.BarRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

class DataFormatProperties$TotalDataFormat extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String parameter) {

		String[] s = parameter.split(",,");
		String type = s[0];
		String family = s[1];
		// Drops the five-character "size=" prefix; too few fields or a short s[2] throws before
		// the "None" check is reached.
		String size = s[2].substring(5); // ex) size=12
		int fontsize = AIFunction.atoi(size);
		String color = s[4];
		String plotType = s[s.length - 1];

		if (type.equals("None")) {
			return;
		} else {
			int fontType = Font.PLAIN;

			if (s[3].equals("bold")) {
				fontType |= Font.BOLD;
			}
			if (s[3].equals("italic")) {
				fontType |= Font.ITALIC;
			}
			if (s[3].equals("bold italic")) {
				fontType |= Font.BOLD;
				fontType |= Font.ITALIC;
			}
			Font df = new Font(family, fontType, fontsize);
			Color dColor = new Color(AIFunction.getColorValue(color));
			Plot p = chart.getPlot();

			if (p instanceof CategoryPlot) {
				CategoryPlot plot = (CategoryPlot) p;

				for (int i = 0; i < plot.getRendererCount(); i++) {
					if (plotType.startsWith("1. StackedBar")) {
						// This branch requires renderer i to be a BarRenderer; any other class
						// throws ClassCastException.
						BarRenderer renderer = (BarRenderer) plot.getRenderer(i);
						// Paints are read before the swap because the new renderer starts with its
						// own. There is one entry per dataset row, so 3 rows copy paints 0 to 2.
						Paint[] color2 = new Paint[plot.getDataset(i).getRowCount()];

						for (int j = 0; j < plot.getDataset(i).getRowCount(); j++) {
							color2[j] = renderer.getSeriesPaint(j);
						}

						CustomStackedBarRenderer r = new CustomStackedBarRenderer();
						r.setBaseOutlinePaint(renderer.getBaseOutlinePaint());
						r.setBaseItemLabelsVisible(true);
						r.setGradientPaintTransformer(renderer.getGradientPaintTransformer());
						r.setBaseItemLabelGenerator(renderer.getBaseItemLabelGenerator());
						r.setBaseItemLabelFont(renderer.getBaseItemLabelFont());
						r.setBaseItemLabelPaint(renderer.getBaseItemLabelPaint());
						r.setTotalLabelFont(df);
						r.setTotalLabelPaint(dColor);
						
					    r.setDrawBarOutline(renderer.isDrawBarOutline());

						for (int j = 0; j < plot.getDataset(i).getRowCount(); j++) {
							r.setSeriesPaint(j, color2[j]);
						}
						// setRenderer without an index replaces the primary renderer at index 0.
						plot.setRenderer(r);
					} else if (plotType.startsWith("2. 3D-StackedBar")) {
						GradientStackedRenderer3DBar tmp = (GradientStackedRenderer3DBar) plot.getRenderer(i);
						tmp.setShowTotal(true);
						tmp.setTotalLabelFont(df);
						tmp.setTotalLabelPaint(dColor);
					}
				}
			}
		}
	}
}
