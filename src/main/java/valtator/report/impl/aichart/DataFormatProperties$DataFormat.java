/*
 * Builds item labels from a ",,"-separated parameter string and applies them to a chart's plot.
 * The fields are a label type, a font family, "size=N", a style word and a colour, and the last
 * field is a plot type. A "None" type leaves the chart unchanged. Otherwise one Font and one Color
 * are built and given to every renderer of a CategoryPlot or XYPlot, or to the single renderer of
 * a PolarPlot. Each renderer class then gets its own label generator, visibility, anchor offset
 * and position; other plot types are left as they are.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.labels.ItemLabelAnchor;
import ai.org.jfree.chart.labels.ItemLabelPosition;
import ai.org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import ai.org.jfree.chart.labels.StandardXYItemLabelGenerator;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.chart.renderer.DefaultPolarItemRenderer;
import ai.org.jfree.chart.renderer.category.BarRenderer;
import ai.org.jfree.chart.renderer.category.LineAndShapeRenderer;
import ai.org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import ai.org.jfree.ui.TextAnchor;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class DataFormatProperties$DataFormat extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String parameter) {

		// The string needs at least five fields, and s[2] at least five characters, or the
		// indexing below throws.
		String[] s = parameter.split(",,");
		String type = s[0];
		String family = s[1];
		// substring(5) drops the five-character "size=" prefix, so "size=12" leaves "12".
		String size = s[2].substring(5); // ex) size=12
		int fontsize = AIFunction.atoi(size);
		String color = s[4];
		String plotType = s[s.length - 1];

		// The "None" check comes after parsing, so even a "None" string must carry five fields.
		if (type.equals("None")) {
			return;
		} else {
			// Style words map to AWT bits: "bold" gives 1, "italic" gives 2, and "bold italic"
			// gives 1|2 = 3. Any other word stays PLAIN (0).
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

				// Font and colour are set before the class checks, so renderers that match no
				// branch still get them.
				for (int i = 0; i < plot.getRendererCount(); i++) {
					plot.getRenderer(i).setBaseItemLabelFont(df);
					plot.getRenderer(i).setBaseItemLabelPaint(dColor);

					// Only the first matching class in this chain is configured, so each earlier
					// class wins over the plain BarRenderer case at the end. Anchor offsets are 2
					// for CustomBarRenderer, 10 for the 3D gradient bar and 7 for the cylinder.
					if ((plot.getRenderer(i) instanceof CustomBarRenderer)) {
						CustomBarRenderer tmp = (CustomBarRenderer) plot.getRenderer(i);
						tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						tmp.setBaseItemLabelsVisible(true);
						tmp.setItemLabelAnchorOffset(2d);
					} else if ((plot.getRenderer(i) instanceof CustomGradientRenderer3DBar)) {
						CustomGradientRenderer3DBar tmp = (CustomGradientRenderer3DBar) plot.getRenderer(i);
						tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						tmp.setBaseItemLabelsVisible(true);
						tmp.setItemLabelAnchorOffset(10f);
						tmp.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_LEFT));
					} else if ((plot.getRenderer(i) instanceof CylinderRenderer)) {
						CylinderRenderer tmp = (CylinderRenderer) plot.getRenderer(i);
						tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						tmp.setBaseItemLabelsVisible(true);
						tmp.setItemLabelAnchorOffset(7d);
						tmp.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));
					} else if ((plot.getRenderer(i) instanceof GradientStackedRenderer3DBar)) {
						GradientStackedRenderer3DBar tmp = (GradientStackedRenderer3DBar) plot.getRenderer(i);
						// "{value}" keeps the default generator. Any other type shows field {3},
						// the item's percentage, through "0.0%", so 0.256 prints as 25.6%.
						if (type.equals("{value}")) {
							tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						} else {
							tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{3}", NumberFormat.getIntegerInstance(),
									new DecimalFormat("0.0%")));
						}
						// Labels sit at the centre of each stacked segment, anchored by their top
						// centre, with no rotation.
						tmp.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.CENTER, TextAnchor.TOP_CENTER, TextAnchor.TOP_CENTER, 0));
						tmp.setBaseItemLabelsVisible(true);
					} else if ((plot.getRenderer(i) instanceof BarRenderer)) {
						BarRenderer tmp = (BarRenderer) plot.getRenderer(i);
						if (type.equals("{value}")) {
							tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						} else {
							tmp.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{3}", NumberFormat.getIntegerInstance(),
									new DecimalFormat("0.0%")));
						}
						tmp.setBaseItemLabelsVisible(true);
						
					}

					// This is a separate if, outside the chain above, so it runs whatever the bar
					// checks did. A line renderer is set up only when the dataset at the same
					// index is one of these two classes; both cases give it shapes and default
					// labels.
					if ((plot.getRenderer(i) instanceof LineAndShapeRenderer)) {
						if ((plot.getDataset(i) instanceof DefaultCategoryDataset)) {
							LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot
									.getRenderer(i);
							renderer.setBaseShapesVisible(true);
							renderer.setBaseItemLabelsVisible(true);
							renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						} else if ((plot.getDataset(i) instanceof DefaultStatisticalCategoryDataset)) {
							LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot
									.getRenderer(i);
							renderer.setBaseShapesVisible(true);
							renderer.setBaseItemLabelsVisible(true);
							renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
						}
					}
				}
			} else if (p instanceof XYPlot) {
				XYPlot plot = (XYPlot) p;

				for (int i = 0; i < plot.getRendererCount(); i++) {
					plot.getRenderer(i).setBaseItemLabelFont(df);
					plot.getRenderer(i).setBaseItemLabelPaint(dColor);

					// Unlike the category chain, these two checks are independent, so a renderer
					// of both kinds gets both settings.
					if ((plot.getRenderer(i) instanceof CustomXYBarRenderer)) {
						CustomXYBarRenderer tmp = (CustomXYBarRenderer) plot.getRenderer(i);
						tmp.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
						tmp.setBaseItemLabelsVisible(true);
						tmp.setItemLabelAnchorOffset(2d);
					}

					if ((plot.getRenderer(i) instanceof XYLineAndShapeRenderer)) {
						XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
								.getRenderer(i);
						renderer.setBaseShapesVisible(true);
						renderer.setBaseItemLabelsVisible(true);
						renderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
					}
				}
			} else if (p instanceof PolarPlot) {
				PolarPlot plot = (PolarPlot) p;

				// The cast requires a DefaultPolarItemRenderer, and any other class throws
				// ClassCastException. Only visibility, font and paint are set here, with no
				// generator.
				DefaultPolarItemRenderer tmp = (DefaultPolarItemRenderer) plot.getRenderer();
				tmp.setBaseItemLabelsVisible(true);
				tmp.setBaseItemLabelFont(df);
				tmp.setBaseItemLabelPaint(dColor);
			}
		}
	}
}
