/*
 * Applies item-drawing settings taken from a ",,"-separated script string to a JFreeChart's
 * renderers: bar gradient style and colors, bar outline, maximum bar width, item margin, line
 * thickness, dot or shape size and shape visibility. execute splits the script and branches on the
 * plot kind (category, XY or polar), then walks that plot's renderers by index. For gradient
 * styles it builds one GradientPaint per item or series with createPaint, which reads base colors
 * from the shared chart properties. It then either installs a new renderer at that index or
 * recolors the existing one. Outline, width and margin are applied only after that step, so they
 * land on whichever renderer ends up at the index.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.chart.renderer.DefaultPolarItemRenderer;
import ai.org.jfree.chart.renderer.category.BarRenderer;
import ai.org.jfree.chart.renderer.category.LineAndShapeRenderer;
import ai.org.jfree.chart.renderer.category.StandardBarPainter;
import ai.org.jfree.chart.renderer.xy.StandardXYBarPainter;
import ai.org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import ai.org.jfree.data.xy.IntervalXYDataset;
import ai.org.jfree.ui.GradientPaintTransformType;
import ai.org.jfree.ui.StandardGradientPaintTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * Overrides execute(JFreeChart, String) from PropertiesScriptingAdapter; the comment below lists
 * the script fields by position.
 */
class BaseChartProperties$ItemDraw extends PropertiesScriptingAdapter {
	/*
	 * 項目描画(bar, line, shape)
	 * 		0. (String) 棒グラフのスタイル
	 * 		1. (String) 棒グラフのカラー - 色
	 * 		2. (String) 枠線を描くかどうか
	 * 		3. (String) 棒グラフの最大幅
	 * 		4. (String) 項目間隔
	 * 		5. (String) 線/2D-線のサイズ
	 * 		6. (String) shape描くかどうか
	 * 		最後. (String) 棒グラフのタイプ
	 */	
	@Override
	public void execute (JFreeChart chart, String scripting) {
		
		// The separator is two commas. At least seven tokens are needed, or reading index 6 throws
		// ArrayIndexOutOfBoundsException.
		String scripts[] = scripting.split(",,");
		
		String style = scripts[0];
		String color = scripts[1];
		String draw = scripts[2];
		String maxWidth = scripts[3];
		String margin = scripts[4];
		String lineSize = scripts[5];
		String shape = scripts[6];
		// The chart type is always the last token, so tokens between index 6 and the end are
		// skipped. With exactly seven tokens, type and shape are the same string.
		String type = scripts[scripts.length-1];
		
		// Plots that are not category, XY or polar plots fall through every branch and are left
		// unchanged.
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot) {
			CategoryPlot catPlot = (CategoryPlot) plot;
			
			// setRenderer(i, ...) inside this loop replaces the renderer at the same index. Every
			// later getRenderer(i) in the same pass therefore sees the replacement, not the
			// original.
			for(int i=0;i<catPlot.getRendererCount();i++) {
			
				// bar
				if(catPlot.getRenderer(i) instanceof CustomBarRenderer) {
					
					// The column count of this renderer's dataset is the category count and
					// becomes the length of the paint array.
					int catCount = catPlot.getDataset(i).getColumnCount();
					
					// A style counts as gradient only when it contains "Gradient". For example,
					// "Gradient Vertical" passes and "normal" does not. A gradient style that
					// matches none of the four exact names below still gets a new renderer, but
					// with no transformer set here.
					if(!style.equals("normal") && (style.indexOf("Gradient")!=-1)) {
						
						Paint paints[];
						
						// For "1. Bar Chart", single is true, so every paint is built from
						// colorArray[0]. Other types cycle through the palette per category.
						if(type.equals("1. Bar Chart"))
							paints = createPaint(catCount, color,true);
						else
							paints = createPaint(catCount, color,false);
						
						// 2段グラフの場合
						if(catPlot.getRendererCount()>1) {
							// With more than one renderer, the paints are rebuilt starting at the
							// row count of dataset 1. Example: 5 categories and 2 rows give
							// paints[0..2] from palette colors 2, 3 and 4, while paints[3] and
							// paints[4] stay null.
							paints = createPaint(catCount, color,type.equals("1. Bar Chart"), catPlot.getDataset(1).getRowCount());
						}
							
						CustomBarRenderer rr;
						
						// 代理でlinerendererをチェック
						boolean multi = false;
						// The multi flag is true for the multi-bar type and for the three
						// line-and-bar types. It is passed unchanged to the CustomBarRenderer
						// constructor.
						if(type.equals("3. Multi-Bar Chart"))multi = true;
						else if(type.equals("1. Line&Bar Chart") ||
								type.equals("2. Line2&Bar Chart")||
								type.equals("3. Line3&Bar Chart"))multi=true;
						
						// The new renderer starts from the paints and the settings below, not from
						// anything set on the renderer it replaces.
						rr = new CustomBarRenderer(paints,multi);
						
						rr.setBarPainter(new StandardBarPainter());
						rr.setDrawBarOutline(true);
						rr.setBaseOutlinePaint(new Color(0,0,0));
						rr.setBaseOutlineStroke(new BasicStroke(1));
						rr.setShadowVisible(false);
						// The item margin and maximum width set here are overwritten by the script
						// values after this block. The outline flag is likewise overwritten by the
						// draw field.
						rr.setItemMargin(0);
						rr.setMaximumBarWidth(0.1);
						rr.setMinimumBarLength(10);
						
						// The four style names map one-to-one onto transformer types. Any other
						// gradient style keeps the renderer's default transformer.
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
						// The renderer is replaced before the outline, width and margin calls
						// below, so those calls configure the new renderer.
						catPlot.setRenderer(i,rr);
					}
					
					// Only the exact string "true" turns outlines on. Any other value, including
					// "True", turns them off.
					if(draw.equals("true"))((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((BarRenderer)catPlot.getRenderer(i)).setMaximumBarWidth(Float.parseFloat(maxWidth));
					((BarRenderer)catPlot.getRenderer(i)).setItemMargin(Float.parseFloat(margin));
				} 
				// 3d-bar
				else if(catPlot.getRenderer(i) instanceof CustomGradientRenderer3DBar) {
					
					// The 3D-bar path mirrors the flat bar path but has no two-renderer offset.
					// Its multi flag is true only for "3. 3D-Multi-Bar Chart".
					int catCount = catPlot.getDataset(i).getColumnCount();
					
					if(!style.equals("normal") && (style.indexOf("Gradient")!=-1)) {
						
						boolean multi = false;
						Paint paints[];
						
						if(type.equals("1. 3D-Bar Chart"))
							paints = createPaint(catCount, color,true);
						else
							paints = createPaint(catCount, color,false);
						
						if(type.equals("3. 3D-Multi-Bar Chart"))multi = true;
						
						CustomGradientRenderer3DBar rr;
						rr = new CustomGradientRenderer3DBar(paints,multi);
						
						rr.setBarPainter(new StandardBarPainter());
						rr.setDrawBarOutline(true);
						rr.setBaseOutlinePaint(new Color(0,0,0));
						rr.setBaseOutlineStroke(new BasicStroke(1));
						rr.setShadowVisible(false);
						rr.setItemMargin(0);
						rr.setMaximumBarWidth(0.1);
						rr.setMinimumBarLength(10);
						
						// Series paints are assigned up to the smaller of the row count and the
						// category count. Example: 3 rows and 5 categories color series 0 to 2
						// with paints[0] to paints[2].
						for(int j=0;j<catPlot.getDataset(i).getRowCount() && j<paints.length;j++) {
							rr.setSeriesPaint(j, paints[j]);
						}
						
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
						catPlot.setRenderer(i,rr);
					}
					
					if(draw.equals("true"))((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((BarRenderer)catPlot.getRenderer(i)).setMaximumBarWidth(Float.parseFloat(maxWidth));
					((BarRenderer)catPlot.getRenderer(i)).setItemMargin(Float.parseFloat(margin));
				}
				
				// cylinder
				else if(catPlot.getRenderer(i) instanceof CylinderRenderer) {
					
				
					// Cylinder renderers get no gradient handling; only outline, width and margin
					// come from the script.
					if(draw.equals("true"))((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((BarRenderer)catPlot.getRenderer(i)).setMaximumBarWidth(Float.parseFloat(maxWidth));
					((BarRenderer)catPlot.getRenderer(i)).setItemMargin(Float.parseFloat(margin));
				}
				
				// 積上グラフ
				else if(catPlot.getRenderer(i) instanceof GradientStackedRenderer3DBar) {
					int catCount = catPlot.getDataset(i).getColumnCount();
					
					if(!style.equals("normal")&&(style.indexOf("Gradient")!=-1)) {
						// Stacked bars always use the cycling palette (single is false), whatever
						// the chart type.
						Paint paints[] = createPaint(catCount, color,false);
						
						// This renderer is changed in place rather than replaced. It is read
						// without an index, so both it and the row count in the loop below come
						// from the plot's primary renderer and dataset at index 0.
						GradientStackedRenderer3DBar rr = (GradientStackedRenderer3DBar) catPlot.getRenderer();
						
						for(int j=0;j<catPlot.getDataset().getRowCount() && j<paints.length;j++) {
							rr.setSeriesPaint(j, paints[j]);
						}
						
						// gradientの場合最前面に繪かれる藝に全體の Transform設定
						
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
					}
					
					if(draw.equals("true"))((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((BarRenderer)catPlot.getRenderer(i)).setMaximumBarWidth(Float.parseFloat(maxWidth));
					((BarRenderer)catPlot.getRenderer(i)).setItemMargin(Float.parseFloat(margin));
				}
				else if(catPlot.getRenderer(i) instanceof BarRenderer) {
					
					int catCount = catPlot.getDataset(i).getColumnCount();
					// An empty dataset returns from execute entirely. Renderers at higher indexes
					// and the line settings for this index are then never applied.
					if(catCount==0)return;
					
					if(!style.equals("normal")&&(style.indexOf("Gradient")!=-1)) {
						Paint paints[] = createPaint(catCount, color,false);
						
						// A plain BarRenderer is recolored in place, so its other existing
						// settings are kept.
						BarRenderer rr = (BarRenderer) catPlot.getRenderer(i);
						
						for(int j=0;j<catPlot.getDataset(i).getRowCount() && j<paints.length;j++) {
							rr.setSeriesPaint(j, paints[j]);
						}
						
						// gradientの場合最前面に繪かれる藝に全體の Transform設定
						
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
					}
					
					if(draw.equals("true"))((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((BarRenderer)catPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((BarRenderer)catPlot.getRenderer(i)).setMaximumBarWidth(Float.parseFloat(maxWidth));
					((BarRenderer)catPlot.getRenderer(i)).setItemMargin(Float.parseFloat(margin));
				}
				
				// line
				if(catPlot.getRenderer(i) instanceof LineAndShapeRenderer) {
					// This check is a separate if, not part of the bar chain, so a renderer at
					// this index is tested again after any bar handling.
					if(catPlot.getDataset(i) instanceof DefaultCategoryDataset) {
						DefaultCategoryDataset ds = (DefaultCategoryDataset) catPlot.getDataset(i);
						
						// 線のサイズ設定
						for(int j=0;j<ds.getRowCount();j++)
							catPlot.getRenderer(i).setSeriesStroke(j, new BasicStroke(Float.parseFloat(lineSize)));
						
						// "Shape" shows markers filled white, giving a hollow look. "Shape Fill"
						// shows markers with the renderer's own fill. Any other value hides
						// markers.
						if(shape.equals("Shape")) {
							((LineAndShapeRenderer)catPlot.getRenderer(i)).setBaseShapesVisible(true);
							((LineAndShapeRenderer)catPlot.getRenderer(i)).setUseFillPaint(true);
							((LineAndShapeRenderer)catPlot.getRenderer(i)).setBaseFillPaint(Color.white);
						} 
						else if(shape.equals("Shape Fill")) {
							((LineAndShapeRenderer)catPlot.getRenderer(i)).setBaseShapesVisible(true);
						}else {
							((LineAndShapeRenderer)catPlot.getRenderer(i)).setBaseShapesVisible(false);
						}
						
					} else if(catPlot.getDataset(i) instanceof DefaultStatisticalCategoryDataset) {
						// For statistical datasets, both the outline stroke and the line stroke
						// are set per series. The shape field is not applied on this path.
						DefaultStatisticalCategoryDataset ds = (DefaultStatisticalCategoryDataset) catPlot.getDataset(i);
						

						// 線のサイズ設定
						for(int j=0;j<ds.getRowCount();j++) {
							catPlot.getRenderer(i).setSeriesOutlineStroke(j, new BasicStroke(Float.parseFloat(lineSize)));
							catPlot.getRenderer(i).setSeriesStroke(j, new BasicStroke(Float.parseFloat(lineSize)));
						}
					}
					
				}
			}
		} 
		else if(plot instanceof XYPlot) {
			XYPlot xyPlot = (XYPlot) plot;
			
			for(int i=0;i<xyPlot.getRendererCount();i++) {
				// bar
				if(xyPlot.getRenderer(i) instanceof CustomXYBarRenderer) {
					// The category count comes from the item count of series 0 in this renderer's
					// dataset.
					int catCount = xyPlot.getDataset(i).getItemCount(0);
					
					if(!style.equals("normal") && (style.indexOf("Gradient")!=-1)) {
						Paint paints[] = createPaint(catCount, color,false);
						
						
						// 2段グラフの場合
						if(xyPlot.getRendererCount()>1) {
							// As on the category path, a second renderer offsets the paints by the
							// series count of dataset 1, leaving the trailing entries null.
							paints = createPaint(catCount, color,false, xyPlot.getDataset(1).getSeriesCount());
						}
						
						// The XY bar renderer is always created with true for its second argument,
						// whatever the chart type.
						CustomXYBarRenderer rr = new CustomXYBarRenderer(paints,true);
						
						rr.setBarPainter(new StandardXYBarPainter());
						rr.setDrawBarOutline(true);
						rr.setBaseOutlinePaint(new Color(0,0,0));
						rr.setBaseOutlineStroke(new BasicStroke(1));
						// No maximum width or item margin is set here. The XY bar path takes only
						// the margin from the script, through setMargin below.
						rr.setShadowVisible(false);
						
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
						
						xyPlot.setRenderer(i,rr);
					}
					
					// The cast holds because this branch is entered only for CustomXYBarRenderer,
					// and any replacement is of the same type.
					if(draw.equals("true"))((CustomXYBarRenderer)xyPlot.getRenderer(i)).setDrawBarOutline(true);
					else ((CustomXYBarRenderer)xyPlot.getRenderer(i)).setDrawBarOutline(false);
					
					((CustomXYBarRenderer)xyPlot.getRenderer(i)).setMargin(Float.parseFloat(margin));
				}
				
				// 折線、點描画
				if(xyPlot.getRenderer(i) instanceof XYLineAndShapeRenderer) {
					// The dataset at this index must be an IntervalXYDataset, or this cast throws
					// ClassCastException.
					IntervalXYDataset ds = (IntervalXYDataset) xyPlot.getDataset(i);
					
					// 線のサイズ設定
					for(int j=0;j<ds.getSeriesCount();j++) {
						// Each series gets a stroke lineSize wide, as on the category line path.
						xyPlot.getRenderer(i).setSeriesStroke(j, new BasicStroke(Float.parseFloat(lineSize)));
					}
					
					if(shape.equals("Shape")) {
						((XYLineAndShapeRenderer)xyPlot.getRenderer(i)).setBaseShapesVisible(true);
						((XYLineAndShapeRenderer)xyPlot.getRenderer(i)).setUseFillPaint(true);
						((XYLineAndShapeRenderer)xyPlot.getRenderer(i)).setBaseFillPaint(Color.white);
					} 
					else if(shape.equals("Shape Fill")) {
						((XYLineAndShapeRenderer)xyPlot.getRenderer(i)).setBaseShapesVisible(true);
					}else {
						((XYLineAndShapeRenderer)xyPlot.getRenderer(i)).setBaseShapesVisible(false);
					}
					
					
				}else if(xyPlot.getRenderer(i) instanceof CustomXYBubbleRenderer) {
					if(!style.equals("normal") && (style.indexOf("Gradient")!=-1)) {
						// Bubbles use CircleGradientPaintTransformer instead of the standard one.
						// The new renderer replaces the old one only for gradient styles; "normal"
						// leaves the existing bubble renderer in place.
						CustomXYBubbleRenderer rr = new CustomXYBubbleRenderer(2);
						
						if(style.equals("Gradient Vertical")) {
							rr.setGradientPaintTransformer(new CircleGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
						} else if(style.equals("Gradient Horizontal")) {
							rr.setGradientPaintTransformer(new CircleGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
						} else if(style.equals("Gradient Center-Vertical")) {
							rr.setGradientPaintTransformer(new CircleGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
						} else if(style.equals("Gradient Center-Horizontal")) {
							rr.setGradientPaintTransformer(new CircleGradientPaintTransformer(GradientPaintTransformType.CENTER_HORIZONTAL));
						}
						
						// Bubble paints are sized by series count rather than category count, so
						// every series gets a paint.
						Paint paints[] = createPaint(xyPlot.getDataset(i).getSeriesCount(), color, false);
						for(int j=0;j<paints.length;j++) {
							rr.setSeriesPaint(j,paints[j]);
						}
						
						xyPlot.setRenderer(i,rr);
					}
				}else if(xyPlot.getRenderer(i) instanceof CustomXYDotRenderer) {
					if(draw.equals("true"))
						((CustomXYDotRenderer)xyPlot.getRenderer(i)).setDrawOutLine(true);
					else
						((CustomXYDotRenderer)xyPlot.getRenderer(i)).setDrawOutLine(false);
					
					// The dot size is twice lineSize, truncated to int. For example, "1.5" gives 3
					// and "1.2" gives 2.
					double dotsize = Float.parseFloat(lineSize)*2.0f;
					((CustomXYDotRenderer)xyPlot.getRenderer(i)).setDotWidth((int)dotsize);
					((CustomXYDotRenderer)xyPlot.getRenderer(i)).setDotHeight((int)dotsize);
					
				}else if(xyPlot.getRenderer(i) instanceof CustomXYLineAndShapeRenderer) {
					
					if(draw.equals("true"))
						((CustomXYLineAndShapeRenderer)xyPlot.getRenderer(i)).setUseOutlinePaint(true);
					else
						((CustomXYLineAndShapeRenderer)xyPlot.getRenderer(i)).setUseOutlinePaint(false);
					
					// The shape size is twice lineSize without truncation, so "3" gives 6.0. It is
					// passed to the plot's drawing supplier, which must be a CustomDrawingSupplier
					// or the cast throws.
					double shapesize = Float.parseFloat(lineSize)*2.0f;
					((CustomDrawingSupplier)xyPlot.getDrawingSupplier()).setSize(shapesize);
				}
			}
		}
		else if(plot instanceof PolarPlot) {
			PolarPlot polarPlot = (PolarPlot) plot;
			// Polar plots use only the shape field, and the plot's renderer must be a
			// DefaultPolarItemRenderer.
			DefaultPolarItemRenderer rr = (DefaultPolarItemRenderer) polarPlot.getRenderer();
			
			// "Shape" and "Shape Fill" both just show shapes here; there is no white-fill variant
			// as on the other plots.
			if(shape.equals("Shape")) {
				rr.setShapesVisible(true);
			} 
			else if(shape.equals("Shape Fill")) {
				rr.setShapesVisible(true);
			}else {
				rr.setShapesVisible(false);
			}
		}
	}
	/**
	 * The second parameter carries the color field from the script, not the chart type. Each of
	 * the catCount paints takes its base color from colorArray, at index 0 when single is true, or
	 * else at ii % 20. For example, item 23 uses colorArray[3]. When the color field matches no
	 * name below, that entry stays null.
	 */
	private Paint[] createPaint(int catCount, String type, boolean single) {
		// Colors come from the chart properties held by the shared AIContext instance.
		AIChartProperties prop = AIContext.getInstance().getChartProperties();
		Paint paints[] = new Paint[catCount];
		for(int ii=0; ii<catCount;ii++) {
			Color color = null;
			
			if(single)
				color = new Color(prop.colorArray[0]);
			else
				color = new Color(prop.colorArray[ii%20]);
			
			// color -> dark
			if(type.equals("Color->Dark")) {
				// Both gradient points are (0,0). The gradient transformer set on the renderer
				// moves them to each item's bounds when it is drawn, so only the two colors matter
				// here.
				paints[ii] = new GradientPaint(0,0,color,0,0,color.darker());
			} 
			// Dark -> Color
			else if(type.equals("Dark->Color")) {
				// darker() and brighter() are the standard java.awt.Color scalings of the palette
				// color.
				paints[ii] = new GradientPaint(0,0,color.darker(),0,0,color);
			} 
			// Color->Brighter
			else if(type.equals("Color->Brighter")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0,color.brighter());
			} 
			// Brighter->Color
			else if(type.equals("Brighter->Color")) {
				paints[ii] = new GradientPaint(0,0, color.brighter(), 0,0,color);
			}
			// Dark->Brighter
			else if(type.equals("Dark->Brighter")) {
				paints[ii] = new GradientPaint(0,0, color.darker(), 0,0,color.brighter());
			}
			// Brighter->Dark
			else if(type.equals("Brighter->Dark")) {
				paints[ii] = new GradientPaint(0,0, color.brighter(), 0,0,color.darker());
			}
			// Color->Black
			else if(type.equals("Color->Black")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0, Color.black);
			}
			// Black->Color
			else if(type.equals("Black->Color")) {
				paints[ii] = new GradientPaint(0,0, Color.black, 0,0, color);
			}
			// Color->White
			else if(type.equals("Color->White")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0, Color.white);
			}
			// White->Color
			else if(type.equals("White->Color")) {
				paints[ii] = new GradientPaint(0,0, Color.white, 0,0, color);
			}
			// Color->Red
			else if(type.equals("Color->Red")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0, Color.red);
			}
			// Red->Color
			else if(type.equals("Red->Color")) {
				paints[ii] = new GradientPaint(0,0, Color.red, 0,0, color);
			}
			// Color->Green
			else if(type.equals("Color->Green")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0, Color.green);
			}
			// Green->Color
			else if(type.equals("Green->Color")) {
				paints[ii] = new GradientPaint(0,0, Color.green, 0,0, color);
			}
			// Color->Blue
			else if(type.equals("Color->Blue")) {
				paints[ii] = new GradientPaint(0,0, color, 0,0, Color.blue);
			}
			// Blue->Color
			else if(type.equals("Blue->Color")) {
				paints[ii] = new GradientPaint(0,0, Color.blue, 0,0, color);
			}
		}
		
		return paints;
	}
	
	/**
	 * This variant differs from the one above only in where the loop starts. The loop starts at ii
	 * = first but writes from paints[0], so the last first entries of the array stay null. The
	 * palette index follows ii, not the write position, so colors shift by first. If first is at
	 * least catCount, every entry is null.
	 */
	private Paint[] createPaint(int catCount, String type, boolean single, int first) {
		AIChartProperties prop = AIContext.getInstance().getChartProperties();
		Paint paints[] = new Paint[catCount];
		int index = 0;
		
		for(int ii=first; ii<catCount;ii++) {
			Color color = null;
			
			if(single)
				color = new Color(prop.colorArray[0]);
			else
				color = new Color(prop.colorArray[ii%20]);
			
			// color -> dark
			if(type.equals("Color->Dark")) {
				paints[index] = new GradientPaint(0,0,color,0,0,color.darker());
			} 
			// Dark -> Color
			else if(type.equals("Dark->Color")) {
				paints[index] = new GradientPaint(0,0,color.darker(),0,0,color);
			} 
			// Color->Brighter
			else if(type.equals("Color->Brighter")) {
				paints[index] = new GradientPaint(0,0, color, 0,0,color.brighter());
			} 
			// Brighter->Color
			else if(type.equals("Brighter->Color")) {
				paints[index] = new GradientPaint(0,0, color.brighter(), 0,0,color);
			}
			// Dark->Brighter
			else if(type.equals("Dark->Brighter")) {
				paints[index] = new GradientPaint(0,0, color.darker(), 0,0,color.brighter());
			}
			// Brighter->Dark
			else if(type.equals("Brighter->Dark")) {
				paints[index] = new GradientPaint(0,0, color.brighter(), 0,0,color.darker());
			}
			// Color->Black
			else if(type.equals("Color->Black")) {
				paints[index] = new GradientPaint(0,0, color, 0,0, Color.black);
			}
			// Black->Color
			else if(type.equals("Black->Color")) {
				paints[index] = new GradientPaint(0,0, Color.black, 0,0, color);
			}
			// Color->White
			else if(type.equals("Color->White")) {
				paints[index] = new GradientPaint(0,0, color, 0,0, Color.white);
			}
			// White->Color
			else if(type.equals("White->Color")) {
				paints[index] = new GradientPaint(0,0, Color.white, 0,0, color);
			}
			// Color->Red
			else if(type.equals("Color->Red")) {
				paints[index] = new GradientPaint(0,0, color, 0,0, Color.red);
			}
			// Red->Color
			else if(type.equals("Red->Color")) {
				paints[index] = new GradientPaint(0,0, Color.red, 0,0, color);
			}
			// Color->Green
			else if(type.equals("Color->Green")) {
				paints[index] = new GradientPaint(0,0, color, 0,0, Color.green);
			}
			// Green->Color
			else if(type.equals("Green->Color")) {
				paints[index] = new GradientPaint(0,0, Color.green, 0,0, color);
			}
			// Color->Blue
			else if(type.equals("Color->Blue")) {
				paints[index] = new GradientPaint(0,0, color, 0,0, Color.blue);
			}
			// Blue->Color
			else if(type.equals("Blue->Color")) {
				paints[index] = new GradientPaint(0,0, Color.blue, 0,0, color);
			}
			// index advances even when the color field matches no gradient name, so every position
			// keeps lining up with its category.
			index++;
		}
		
		// The returned array always has length catCount, with nulls in any position that was not
		// filled.
		return paints;
	}
}
