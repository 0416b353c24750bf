/*
 * Turns a serialized chart template plus report data into a JFreeChart, and then into PNG bytes
 * for a report renderer. addProperty sorts incoming properties by name into groups in mapProperty.
 * getStyle folds the drawStyle and linkInfo groups into a registered ChartStyle, whose binForm
 * names a Base64 block holding a chart type string, a JFreeChart and a Properties of scripts.
 * getJFreeChart rebuilds that chart's dataset from the ChartData in value, then applies the stored
 * scripts and the chartComStyle options; prepareRendering writes the result as PNG into value, or
 * an invalid-license image instead. createRenderDraw places those bytes on the page from the
 * anchors and the position group, and only getComponent and the copy constructor store a chart in
 * the jFreeChart field.
 */
package valtator.report.impl;

import valtator.report.ReportManager;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.jfreechart.ScriptRun;
import valtator.report.impl.jfreechart.Scripting;
import valtator.report.renderer.RenderDraw;
import valtator.report.util.ChartData;
import valtator.report.util.Function;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;

import ai.org.jfree.chart.ChartUtilities;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.data.general.DefaultPieDataset;
import ai.org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import ai.org.jfree.data.xy.DefaultTableXYDataset;
import ai.org.jfree.data.xy.XYSeries;

import aireport57.ReportStyle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DrawJFreeChart extends DrawBase {
	/**
	 * Looked up again from the server on every getJFreeChart call and used only by its error
	 * paths, so it stays null until the first build.
	 */
	private AILogger logger;
	/**
	 * Cached chart: when non-null, getJFreeChart returns it and skips the whole rebuild, so later
	 * changes to value or chartComStyle have no effect until it is cleared.
	 */
	public JFreeChart jFreeChart;

	/**
	 * style is an index into the report's object-style table; getStyle resolves it and may move it
	 * to a newly registered entry.
	 */
	public DrawJFreeChart(int style) {
		super();
		this.style = style;
	}

	/**
	 * This method is to copy object
	 * 
	 * @param draw
	 */
	public DrawJFreeChart(DrawJFreeChart draw) {
		super();
		this.style = draw.style;
		// Each inner property group is copied into a new HashMap, so later addProperty calls on
		// either draw leave the other alone; null or empty groups are dropped.
		if (draw.mapProperty != null) {
			mapProperty = new HashMap<String, Map<String, String>>(1);
			Iterator<String> itr = draw.mapProperty.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				Map<String, String> tmp = draw.mapProperty.get(key);
				if (tmp != null && !tmp.isEmpty())
					mapProperty.put(key, new HashMap<String, String>(tmp));
			}
		}
		if (draw.value != null)
			setValue(draw.value);
		// The chart object is shared, not copied, so both draws return the same JFreeChart from
		// getJFreeChart.
		if (draw.jFreeChart != null)
			this.jFreeChart = draw.jFreeChart;
	}

	/**
	 * This method is to create RenderDraw object.
	 * 
	 * @param xAnchors
	 * @param yAnchors
	 * @param reportStyle
	 * @return
	 */
	@Override
	public RenderDraw createRenderDraw(List<Integer> xAnchors,
			List<Integer> yAnchors, ReportStyle reportStyle) {
		// getStyle must run first because it may reassign this.style, and the new index is what
		// RenderDraw receives below.
		getStyle(reportStyle);
		int lpos, tpos, rpos, bpos;
		// Each edge is the anchor coordinate chosen by the first element of its reference array,
		// plus an offset; e.g. xAnchors [0,100,400] with left ref 1, offset 5 and right ref 2,
		// offset -5 give x 105 and width 290.
		lpos = xAnchors.get(leftAnchorRef[0]) + leftOffset;
		tpos = yAnchors.get(topAnchorRef[0]) + topOffset;
		rpos = xAnchors.get(rightAnchorRef[0]) + rightOffset;
		bpos = yAnchors.get(bottomAnchorRef[0]) + bottomOffset;
		int x = lpos;
		int y = tpos;
		int width = rpos - lpos;
		int height = bpos - tpos;

		int offsetX = 0;
		int offsetY = 0;
		if (mapProperty != null) {
			Map<String, String> mapPos = mapProperty.get("position");
			if (mapPos != null) {
				// An explicit width or height in the position group replaces the anchor-derived
				// size but leaves the x and y origin where the anchors put it.
				String sWidth = mapPos.get("width");
				if (sWidth != null && !sWidth.equals(""))
					width = Function.atoi(sWidth);
				String sHeight = mapPos.get("height");
				if (sHeight != null && !sHeight.equals(""))
					height = Function.atoi(sHeight);
				// moveOffset needs two comma-separated parts, e.g. "10,-4" adds 10 to x and -4 to
				// y; a value without a comma makes tmp[1] throw ArrayIndexOutOfBoundsException.
				String sMoveOffset = mapPos.get("moveOffset");
				if (sMoveOffset != null && !sMoveOffset.equals("")) {
					String[] tmp = sMoveOffset.split(",");
					offsetX = Function.atoi(tmp[0]);
					offsetY = Function.atoi(tmp[1]);
				}
			}
		}

		RenderDraw rd = new RenderDraw(6, this.style, x
				+ offsetX, y + offsetY, width, height);

		// value is whatever prepareRendering stored, which is the PNG bytes when it ran first.
		rd.setValue(value);

		// Only the renderProperty group, which addProperty fills from zIndex, is handed to the
		// renderer.
		if (mapProperty != null) {
			Map<String, String> map = mapProperty.get("renderProperty");
			if (map != null)
				rd.setProperty(map);
		}

		return rd;
	}

	/**
	 * This method is to get JFreeChart object
	 * 
	 * @param x
	 * @param y
	 * @param reportStyle
	 * @return
	 */
	@Override
	public Object getComponent(int x, int y, ReportStyle reportStyle) {
		// Any failure while building is swallowed; the field then keeps its earlier value, so the
		// caller gets the previous chart or null.
		try {
			jFreeChart = getJFreeChart(reportStyle);
		} catch (Throwable ex) {
		}
		return jFreeChart;
	}

	/**
	 * This method is to create draw information for rendering.
	 * 
	 * @param width
	 * @param height
	 * @param reportStyle
	 * @throws Exception
	 */
	@Override
	public void prepareRendering(int width, int height, ReportStyle reportStyle)
			throws Exception {
		// Called only for its side effects of applying pending style groups and setting
		// this.style; the returned ChartStyle is not used here.
		getStyle(reportStyle);
		// Position width and height override the size passed in, the same way createRenderDraw
		// overrides its anchor box.
		int rtwidth = width;
		int rtheight = height;

		if (mapProperty != null) {
			Map<String, String> mapPos = mapProperty.get("position");
			if (mapPos != null) {
				String sWidth = mapPos.get("width");
				if (sWidth != null && !sWidth.equals(""))
					rtwidth = Function.atoi(sWidth);
				String sHeight = mapPos.get("height");
				if (sHeight != null && !sHeight.equals(""))
					rtheight = Function.atoi(sHeight);
			}
		}

		// (1) licensed
		if (((ReportStyleImpl) reportStyle).getReportManager().server.license
				.getChartType() == 5) {
			// The real chart is built only when the license chart type equals 5; this local
			// shadows the field, so the chart built here is not cached.
			JFreeChart jFreeChart = getJFreeChart(reportStyle);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Both sides are scaled by 96/72 before encoding, so a 360 by 270 box becomes a 480 by
			// 360 PNG; the multiply happens before the integer division, so fractions are
			// truncated only once.
			ChartUtilities.writeChartAsPNG(outputStream, jFreeChart, rtwidth
					* 96 / 72, rtheight * 96 / 72);
			// value switches from ChartData to PNG bytes here, while getJFreeChart casts value to
			// ChartData, so a later rebuild with no cached chart needs chart data put back into
			// value first.
			this.value = outputStream.toByteArray();
		} else {
			// (2) unlicensed
			this.value = getInvalidLicenseImage(rtwidth * 96 / 72, rtheight
					* 96 / 72);
		}
	}

	/**
	 * This method is to create JFreeChart object.
	 * 
	 * @param reportStyle
	 * @return
	 */
	private JFreeChart getJFreeChart(ReportStyle reportStyle) throws Exception {
		ReportStyleImpl rsi = (ReportStyleImpl) reportStyle;
		ReportManager rm = rsi.getReportManager();
		// getStyle applies any pending drawStyle group, binForm included, before binForm is read
		// below.
		ChartStyle style = (ChartStyle) getStyle(reportStyle);

		// log instance creation
		logger = rm.server.getAILogger("DrawJFreeChart");

		// initialize style variable
		boolean chart_gridlinesVisible = false;
		// Defaults used when chartComStyle lacks a key: second axis visible, gridlines off, and
		// empty strings meaning the option is skipped.
		boolean chart_secondNumberAxisVisible = true;
		String chart_secondNumberAxisRange = "";
		String chart_backgroundImageUrl = "";

		String chart_xyInterChange = "";

		String chart_seriesItemLabelsVisible = "";
		String chart_gridlinePaint = "";

		if (mapProperty != null) {
			String strTmp;
			Map<String, String> mapChartComStyle = mapProperty
					.get("chartComStyle");
			// Boolean options turn on only for an exact lowercase "y", so "Y" counts as off,
			// unlike show in applyStyle, which ignores case.
			if (mapChartComStyle != null) {
				// gridLinesVisible
				if ((strTmp = mapChartComStyle.get("chart_gridlinesVisible")) != null)
					chart_gridlinesVisible = strTmp.equals("y") ? true : false;
				// secondNumberAxisVisible
				if ((strTmp = mapChartComStyle
						.get("chart_secondNumberAxisVisible")) != null)
					chart_secondNumberAxisVisible = strTmp.equals("y") ? true
							: false;
				// secondNumberAxisRange
				if ((strTmp = mapChartComStyle.get("chart_secondNumberAxisRange")) != null)
					chart_secondNumberAxisRange = strTmp;
				// backgroundImageUrl
				if ((strTmp = mapChartComStyle.get("chart_backgroundImageUrl")) != null)
					chart_backgroundImageUrl = strTmp;
				// chart_seriesItemLabelsVisible
				if ((strTmp = mapChartComStyle
						.get("chart_seriesItemLabelsVisible")) != null)
					chart_seriesItemLabelsVisible = strTmp;
				// chart_gridlinePaint
				if ((strTmp = mapChartComStyle.get("chart_gridlinePaint")) != null)
					chart_gridlinePaint = strTmp;
				// XYInterChange
				if ((strTmp = mapChartComStyle.get("chart_xyInterChange")) != null)
					chart_xyInterChange = strTmp;
			}
		}

		// Everything below runs only when no chart is cached; otherwise the cached chart is
		// returned untouched and none of the chartComStyle values read above are applied.
		if (jFreeChart == null) {
			// (1) read & initialize a chart instance
			ChartData value = (ChartData) this.value;
			// binForm is resolved through the report style to Base64 text; newlines are stripped
			// before decoding so that wrapped text decodes as one block.
			String strTmp = rsi.getBinForm(style.binForm);
			StringBuffer sbJks = new StringBuffer();
			byte[] inputByte = null;
			ByteArrayInputStream byteInputStream;
			try {
				inputByte = Base64.decode(strTmp.replaceAll("\n", "")
						.getBytes());
				byteInputStream = new ByteArrayInputStream(inputByte);
			} catch (Throwable e) {
				logger.error("DrawJFreeChart.getJFreeChart", 1, "failed", e);
				throw new Exception(e.getMessage());
			}
			ObjectInput objIn = null;
			String chartType;
			JFreeChart jfreechart;
			Properties properties;
			try {
				// The stream must hold exactly this sequence: a String chart type, the JFreeChart
				// template, then the Properties of scripts. Any other order or type fails a cast
				// and is rethrown as a plain Exception that carries only the message.
				objIn = new ObjectInputStream(byteInputStream);
				chartType = (String) objIn.readObject();
				jfreechart = (JFreeChart) objIn.readObject();
				properties = (Properties) objIn.readObject();
			} catch (Throwable e) {
				logger.error("DrawJFreeChart.getJFreeChart", 2, "failed", e);
				throw new Exception(e.getMessage());
			}

			// The template name is the second comma field of the chart type, e.g.
			// "a,BarChartDesign2mix" gives BarChartDesign2mix; with no comma it is empty and no
			// mixed handling applies.
			String template;
			if (chartType.split(",").length < 2)
				template = "";
			else
				template = chartType.split(",")[1];

			boolean isXYInterchange = false;
			if (chart_xyInterChange.equals("y"))
				isXYInterchange = true;

			// The deserialized plot keeps its renderers, axes and styling; each branch only
			// replaces the data with a dataset built from value, and a plot of any other type
			// keeps its stored data.
			Plot plot = jfreechart.getPlot();
			if (plot instanceof CategoryPlot) {
				CategoryPlot categoryPlot = (CategoryPlot) jfreechart.getPlot();
				categoryPlot.getRenderer();
				// Without interchange, the outer seriesData list is indexed by label k and each
				// inner list by series j. Interchange swaps the two. An empty seriesData throws at
				// get(0).
				if (categoryPlot.getDataset() instanceof DefaultCategoryDataset) {
					DefaultCategoryDataset dataset = new DefaultCategoryDataset();
					List<List<String>> seriesDataList = value.getSeriesData();
					int count = seriesDataList.size();
					int valueSize = ((List<String>) seriesDataList.get(0))
							.size();

					int k, j, l;
					String strValue;

					// Example: rows [[1,2],[3,4]] give series 0 the values {1,3} and series 1
					// {2,4} without interchange, but series 0 {1,2} and series 1 {3,4} with it.
					if (isXYInterchange) {
						count = seriesDataList.get(0).size();
						valueSize = seriesDataList.size();
					}

					for (j = 0; j < valueSize; j++) {
						for (k = 0; k < count; k++) {
							if (isXYInterchange) {
								strValue = seriesDataList.get(j).get(k);
							} else {
								strValue = seriesDataList.get(k).get(j);
							}
							// Cell cleanup: null or empty becomes 0, and any character other than
							// a digit, '.' or '-' turns the whole cell into 0, so "1,200" and
							// "1e3" plot as 0. NOVALUE becomes 1.7E+308. A cell of only allowed
							// characters that is still not a number, such as "1.2.3", reaches
							// Double.valueOf and throws NumberFormatException.
							if (strValue == null || strValue.equals(""))
								strValue = "0";

							if (!strValue.equals("NOVALUE")) {
								for (l = 0; l < strValue.length(); l++) {
									if (!(strValue.charAt(l) >= '0' && strValue
											.charAt(l) <= '9')
											&& strValue.charAt(l) != '.'
											&& strValue.charAt(l) != '-') {
										strValue = "0";
										break;
									}
								}
							} else {
								strValue = "1.7E+308";
							}

							// seriesName needs at least valueSize entries and labelName at least
							// count entries, or get throws IndexOutOfBoundsException; a repeated
							// name pair overwrites the earlier value.
							dataset.addValue(Double.valueOf(strValue).doubleValue(),
									(Comparable) value.getSeriesName().get(j), (Comparable) value
											.getLabelName().get(k));
						}
					}
					// mixed Graph Start
					if (template.equals("BarChartDesign2mix")
							|| template.equals("BarChartDesign7mix")
							|| template.equals("BarChartDesign2mixMulti")
							|| template.equals("BarChartDesign7mixMulti")) {
						// For mixed templates the filled dataset is read back into plain lists in
						// its own row and column order, then split into a primary dataset and a
						// second one set at plot index 1.
						int nco = dataset.getColumnCount(); // used value ->Column
															// count
						int nrc = dataset.getRowCount(); // total value -> rowcount
						ArrayList<String> column = new ArrayList<String>();
						ArrayList<String> row = new ArrayList<String>();
						ArrayList<ArrayList<Double>> total = new ArrayList<ArrayList<Double>>();
						int switchcolnum = 0;
						// Key Save
						for (int p = 0; p < nco; p++) {
							// Row and column keys are cast to String, so series and label names
							// must be strings on this path.
							column.add((String) dataset.getColumnKey(p));
						}
						for (int p = 0; p < nrc; p++) {
							row.add((String) dataset.getRowKey(p));
						}
						// value Save
						for (int p = 0; p < nrc; p++) {
							ArrayList<Double> temp = new ArrayList<Double>();
							for (int q = 0; q < nco; q++) {
								double Temp = dataset.getValue(p, q).doubleValue();
								temp.add(Double.valueOf(Temp));
							}
							total.add(temp);
						}
						// find Switch column number
						double switchnum = total.get(0).get(nco - 1).doubleValue();
						if (switchnum <= nrc - 1) {
							for (int r = 0; r < nrc; r++) {
								if (switchnum < 1) {
									switchcolnum = 1;
									break;
								} else if (switchnum == total.get(r).get(nco - 1)
										.doubleValue()) {
									switchcolnum = 0;
								} else {
									switchcolnum = 1;
									break;
								}
							}
						} else {
							switchcolnum = 1;
						}
						// switch -> default dataSet and mixed dataSet split
						DefaultCategoryDataset dataset1 = new DefaultCategoryDataset();
						DefaultCategoryDataset dataset2 = new DefaultCategoryDataset();
						// Fallback split: every row but the last, with all its columns, goes to
						// the primary dataset and the last row alone to the second; with a single
						// row the primary stays empty.
						if (switchcolnum != 0) {
							// no switch column: the last row is the mixed one
							for (int t1 = 0; t1 < total.size() - 1; t1++) {
								for (int t2 = 0; t2 < total.get(t1).size(); t2++) {
									dataset1.addValue(
											total.get(t1).get(t2).doubleValue(),
													row.get(t1), column.get(t2));
								}
							}
							for (int t1 = total.size() - 1; t1 < total.size(); t1++) {
								for (int t2 = 0; t2 < total.get(t1).size(); t2++) {
									dataset2.addValue(
											total.get(t1).get(t2).doubleValue(),
													row.get(t1), column.get(t2));
								}
							}
						} else {
							// default
							int tempTemp = (int) switchnum;
							for (int t1 = 0; t1 < tempTemp; t1++) {
								for (int t2 = 0; t2 < total.get(t1).size() - 1; t2++) {
									dataset1.addValue(
											total.get(t1).get(t2).doubleValue(),
													row.get(t1), column.get(t2));
								}
							}
							// mixed
							for (int t1 = tempTemp; t1 < total.size(); t1++) {
								for (int t2 = 0; t2 < total.get(t1).size() - 1; t2++) {
									dataset2.addValue(
											total.get(t1).get(t2).doubleValue(),
													row.get(t1), column.get(t2));
								}
							}
						}
						// Dataset 0 replaces the template's data and dataset 1 is added beside it
						// at index 1.
						categoryPlot.setDataset(dataset1);
						categoryPlot.setDataset(1, dataset2);
						if (chart_gridlinesVisible) {
							categoryPlot.setDomainGridlinesVisible(true);
						}
						// Only this template gets a second range axis here; its tick font follows
						// the main axis so that both scales match.
						if (template.equals("BarChartDesign2mixMulti")) {
							NumberAxis mainAxis = (NumberAxis) categoryPlot
							.getRangeAxis();
							NumberAxis numberaxis2 = new NumberAxis();
							numberaxis2
							.setTickLabelFont(mainAxis.getTickLabelFont());
							if (!chart_secondNumberAxisVisible) {
								numberaxis2.setVisible(false);
							}
							// The range is "lower,upper", e.g. "0,100" sets 0 to 100. An
							// unparsable or one-part value throws, and a bound equal to exactly -1
							// leaves the range unset.
							if (!chart_secondNumberAxisRange.equals("")) {
								String[] range = chart_secondNumberAxisRange
								.split(",");
								double lower;
								double upper;
								try {
									lower = Double.valueOf(range[0]).doubleValue();
									upper = Double.valueOf(range[1]).doubleValue();
								} catch (Throwable e) {
									lower = -1;
									upper = -1;
									logger.error(
											"DrawJFreeChart.getJFreeChart", 3,
											"failed", e);
									throw new Exception(e.getMessage());
								}
								if (lower != -1 && upper != -1) {
									numberaxis2.setRange(lower, upper);
								}
							}
							categoryPlot.setRangeAxis(1, numberaxis2);
						}
					} else {
						// Non-mixed templates simply take the rebuilt dataset.
						categoryPlot.setDataset(dataset);
						if (chart_gridlinesVisible) {
							categoryPlot.setDomainGridlinesVisible(true);
						}
					}
					// Mixed Grpah End
				} else if (categoryPlot.getDataset() instanceof DefaultStatisticalCategoryDataset) {
					// Statistical plots are filled the same way, but each value is added with a
					// standard deviation of 0, so every mean carries no spread.
					DefaultStatisticalCategoryDataset dataset = new DefaultStatisticalCategoryDataset();
					List<List<String>> seriesDataList = value.getSeriesData();
					int count = seriesDataList.size();
					int valueSize = ((List<String>) seriesDataList.get(0)).size();

					int k, j, l;
					String strValue;

					if (isXYInterchange) {
						count = seriesDataList.get(0).size();
						valueSize = seriesDataList.size();
					}

					for (j = 0; j < valueSize; j++) {
						for (k = 0; k < count; k++) {
							if (isXYInterchange) {
								strValue = seriesDataList.get(j).get(k);
							} else {
								strValue = seriesDataList.get(k).get(j);
							}
							if (strValue == null || strValue.equals(""))
								strValue = "0";

							if (!strValue.equals("NOVALUE")) {
								for (l = 0; l < strValue.length(); l++) {
									if (!(strValue.charAt(l) >= '0' && strValue
											.charAt(l) <= '9')
											&& strValue.charAt(l) != '.'
											&& strValue.charAt(l) != '-') {
										strValue = "0";
										break;
									}
								}
							} else {
								strValue = "1.7E+308";
							}

							dataset.add(Double.valueOf(strValue).doubleValue(), 0D,
									(Comparable) value.getSeriesName().get(j), (Comparable) value
											.getLabelName().get(k));
						}
					}
					// Templates outside this list take the dataset as is; the listed ones go
					// through the same split as the category branch above.
					if ((!template.equals("BarChartDesign1mix"))
							&& (!template.equals("BarChartDesign2mix"))
							&& (!template.equals("BarChartDesign7mix"))
							&& (!template.equals("BarChartDesign1mixMulti"))
							&& (!template.equals("BarChartDesign7mixMulti"))) {
						categoryPlot.setDataset(dataset);
						if (chart_gridlinesVisible) {
							categoryPlot.setDomainGridlinesVisible(true);
						}
					} else {
						// mixed Graph Start
						int nco = dataset.getColumnCount(); // used value ->column
															// count
						int nrc = dataset.getRowCount(); // total value -> row count
						ArrayList<String> column = new ArrayList<String>();
						ArrayList<String> row = new ArrayList<String>();
						ArrayList<ArrayList<Double>> total = new ArrayList<ArrayList<Double>>();
						int switchcolnum = 0;
						// Key Save
						for (int p = 0; p < nco; p++) {
							column.add((String) dataset.getColumnKey(p));
						}
						for (int p = 0; p < nrc; p++) {
							row.add((String) dataset.getRowKey(p));
						}
						// value Save
						for (int p = 0; p < nrc; p++) {
							ArrayList<Double> temp = new ArrayList<Double>();
							for (int q = 0; q < nco; q++) {
								double Temp = dataset.getValue(p, q).doubleValue();
								temp.add(Double.valueOf(Temp));
							}
							total.add(temp);
						}
						// find Switch column number
						double switchnum = total.get(0).get(nco - 1).doubleValue();
						if (switchnum <= nrc - 1) {
							for (int r = 0; r < nrc; r++) {
								if (switchnum < 1) {
									switchcolnum = 1;
									break;
								} else if (switchnum == total.get(r).get(nco - 1)
										.doubleValue()) {
									switchcolnum = 0;
								} else {
									switchcolnum = 1;
									break;
								}
							}
						} else {
							switchcolnum = 1;
						}
						// switch -> default dataSet and mixed dataSet Split
						DefaultStatisticalCategoryDataset dataset1 = new DefaultStatisticalCategoryDataset();
						DefaultStatisticalCategoryDataset dataset2 = new DefaultStatisticalCategoryDataset();
						if (switchcolnum != 0) {
							// no switch column: the last row is the mixed one
							for (int t1 = 0; t1 < total.size() - 1; t1++) {
								for (int t2 = 0; t2 < total.get(t1).size(); t2++) {
									dataset1.add(total.get(t1).get(t2),
											Double.valueOf(0), row.get(t1),
											column.get(t2));
								}
							}
							for (int t1 = total.size() - 1; t1 < total.size(); t1++) {
								for (int t2 = 0; t2 < total.get(t1).size(); t2++) {
									dataset2.add(total.get(t1).get(t2),
											Double.valueOf(0), row.get(t1),
											column.get(t2));
								}
							}
						} else {
							// default
							int tempTemp = (int) switchnum;
							for (int t1 = 0; t1 < tempTemp; t1++) {
								for (int t2 = 0; t2 < total.get(t1).size() - 1; t2++) {
									dataset1.add(total.get(t1).get(t2),
											Double.valueOf(0), row.get(t1),
											column.get(t2));
								}
							}
							// mixed
							for (int t1 = tempTemp; t1 < total.size(); t1++) {
								for (int t2 = 0; t2 < total.get(t1).size() - 1; t2++) {
									dataset2.add(total.get(t1).get(t2),
											Double.valueOf(0), row.get(t1),
											column.get(t2));
								}
							}
						}
						categoryPlot.setDataset(dataset1);
						categoryPlot.setDataset(1, dataset2);
						if (chart_gridlinesVisible) {
							categoryPlot.setDomainGridlinesVisible(true);
						}
						if (template.equals("BarChartDesign7mixMulti")) {
							NumberAxis mainAxis = (NumberAxis) categoryPlot
							.getRangeAxis();
							// Dataset 1 is mapped to range axis 1, so the second group scales
							// against the new axis rather than the main one.
							categoryPlot.mapDatasetToRangeAxis(1, 1);
							NumberAxis numberaxis2 = new NumberAxis();
							numberaxis2
							.setTickLabelFont(mainAxis.getTickLabelFont());
							if (!chart_secondNumberAxisVisible) {
								numberaxis2.setVisible(false);
							}
							if (!chart_secondNumberAxisRange.equals("")) {
								String[] range = chart_secondNumberAxisRange
								.split(",");
								double lower;
								double upper;
								try {
									lower = Double.valueOf(range[0]).doubleValue();
									upper = Double.valueOf(range[1]).doubleValue();
								} catch (Throwable e) {
									lower = -1;
									upper = -1;
									logger.error(
											"DrawJFreeChart.getJFreeChart", 4,
											"failed", e);
									throw new Exception(e.getMessage());
								}
								if (lower != -1 && upper != -1) {
									numberaxis2.setRange(lower, upper);
								}
							}
							categoryPlot.setRangeAxis(1, numberaxis2);
						}
					}
					// Mixed Grpah End
				}
			} else if (plot instanceof PiePlot) {
				PiePlot piePlot = (PiePlot) jfreechart.getPlot();
				DefaultPieDataset dataset = new DefaultPieDataset();
				List<List<String>> seriesDataList = value.getSeriesData();
				// Pie data uses only the first cell of each row, keyed by that row's label. The
				// inner loop repeats the same key and value count times, so the result is one
				// slice per row, and interchange is not applied.
				int count = ((List<String>) seriesDataList.get(0)).size();
				int valueSize = seriesDataList.size();
				int k, j, l;
				String strValue;

				for (j = 0; j < valueSize; j++) {
					for (k = 0; k < count; k++) {
						strValue = seriesDataList.get(j).get(0);

						if (strValue == null || strValue.equals(""))
							strValue = "0";

						if (!strValue.equals("NOVALUE")) {
							for (l = 0; l < strValue.length(); l++) {
								if (!(strValue.charAt(l) >= '0' && strValue
										.charAt(l) <= '9')
										&& strValue.charAt(l) != '.'
										&& strValue.charAt(l) != '-') {
									strValue = "0";
									break;
								}
							}
						} else {
							strValue = "1.7E+308";
						}
						dataset.setValue((Comparable) value.getLabelName().get(j),
								Double.valueOf(strValue));
					}
				}
				piePlot.setDataset(dataset);
			} else if (plot instanceof XYPlot) {
				// Each series becomes an XYSeries whose x values are its positions 1, 2, 3 and so
				// on, so label names are not used; auto-sort is on and duplicate x values are
				// refused.
				XYPlot xyplot = (XYPlot) jfreechart.getPlot();
				DefaultTableXYDataset dataset = new DefaultTableXYDataset();
				List<List<String>> seriesDataList = value.getSeriesData();
				int count = seriesDataList.size();
				int valueSize = ((List<String>) seriesDataList.get(0)).size();

				int k, j, l;
				String strValue;

				if (isXYInterchange) {
					count = seriesDataList.get(0).size();
					valueSize = seriesDataList.size();
				}

				for (j = 0; j < valueSize; j++) {
					XYSeries xyseries = new XYSeries((Comparable) value.getSeriesName().get(j), true,
							false);
					for (k = 0; k < count; k++) {
						if (isXYInterchange) {
							strValue = seriesDataList.get(j).get(k);
						} else {
							strValue = seriesDataList.get(k).get(j);
						}
						if (strValue == null || strValue.equals(""))
							strValue = "0";

						if (!strValue.equals("NOVALUE")) {
							for (l = 0; l < strValue.length(); l++) {
								if (!(strValue.charAt(l) >= '0' && strValue
										.charAt(l) <= '9')
										&& strValue.charAt(l) != '.'
										&& strValue.charAt(l) != '-') {
									strValue = "0";
									break;
								}
							}
						} else {
							strValue = "1.7E+308";
						}
						xyseries.add((double) k + 1D, Double.valueOf(strValue)
								.doubleValue());
					}
					// All series share the same 1..count x positions and refuse duplicate x
					// values, which DefaultTableXYDataset expects of its series.
					dataset.addSeries(xyseries);
				}
				xyplot.setDataset(dataset);
				if (chart_gridlinesVisible) {
					xyplot.setDomainGridlinesVisible(true);
				}
			} else if (plot instanceof SpiderWebPlot) {
				// Spider-web data is built exactly like the category branch, with interchange
				// swapping series and labels the same way.
				SpiderWebPlot spiderWebPlot = (SpiderWebPlot) jfreechart.getPlot();
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				List<List<String>> seriesDataList = value.getSeriesData();
				int count = seriesDataList.size();
				int valueSize = ((List<String>) seriesDataList.get(0)).size();

				int k, j, l;
				String strValue;

				if (isXYInterchange) {
					count = seriesDataList.get(0).size();
					valueSize = seriesDataList.size();
				}

				for (j = 0; j < valueSize; j++) {
					for (k = 0; k < count; k++) {
						if (isXYInterchange) {
							strValue = seriesDataList.get(j).get(k);
						} else {
							strValue = seriesDataList.get(k).get(j);
						}

						if (strValue == null || strValue.equals(""))
							strValue = "0";
						if (!strValue.equals("NOVALUE")) {
							for (l = 0; l < strValue.length(); l++) {
								if (!(strValue.charAt(l) >= '0' && strValue
										.charAt(l) <= '9')
										&& strValue.charAt(l) != '.'
										&& strValue.charAt(l) != '-') {
									strValue = "0";
									break;
								}
							}
						} else {
							strValue = "1.7E+308";
						}
						dataset.addValue(Double.valueOf(strValue).doubleValue(),
								(Comparable) value.getSeriesName().get(j), (Comparable) value.getLabelName()
										.get(k));
					}
				}
				spiderWebPlot.setDataset(dataset);
			} else if (plot instanceof PolarPlot) {
				PolarPlot polarPlot = (PolarPlot) jfreechart.getPlot();
				DefaultTableXYDataset dataset = new DefaultTableXYDataset();
				List<List<String>> seriesDataList = value.getSeriesData();
				int count = seriesDataList.size();
				int valueSize = ((List<String>) seriesDataList.get(0)).size();

				int k, j, l;
				String strValue;

				if (isXYInterchange) {
					count = seriesDataList.get(0).size();
					valueSize = seriesDataList.size();
				}

				for (j = 0; j < valueSize; j++) {
					XYSeries xyseries = new XYSeries((Comparable) value.getSeriesName().get(j), true,
							false);
					for (k = 0; k < count; k++) {
						if (isXYInterchange) {
							strValue = seriesDataList.get(j).get(k);
						} else {
							strValue = seriesDataList.get(k).get(j);
						}

						if (strValue == null || strValue.equals(""))
							strValue = "0";

						if (!strValue.equals("NOVALUE")) {
							for (l = 0; l < strValue.length(); l++) {
								if (!(strValue.charAt(l) >= '0' && strValue
										.charAt(l) <= '9')
										&& strValue.charAt(l) != '.'
										&& strValue.charAt(l) != '-') {
									strValue = "0";
									break;
								}
							}
						} else {
							strValue = "1.7E+308";
						}
						// Polar positions start at 0 instead of 1, e.g. three values become points
						// at x 0, 1 and 2.
						xyseries.add((double) k, Double.valueOf(strValue)
								.doubleValue());
					}
					dataset.addSeries(xyseries);
				}
				polarPlot.setDataset(dataset);
			}

			// Each stored key names a scripting class: dots are removed and the result is looked
			// up in the jfreechart scripting package, e.g. key "plot.outline" loads class
			// plotoutline there.
			if (properties != null) {
				String key, script;
				Iterator<Object> iter = properties.keySet().iterator();
				// The chart is published through a static field before any script runs; being
				// static, it holds one value for the whole JVM.
				ScriptRun.jfreechart = jfreechart;
				while (iter.hasNext()) {
					key = (String) iter.next();
					String className = "valtator.report.impl.jfreechart."
							+ key.replaceAll("\\.", "");
					script = properties.getProperty(key).trim();

					// Any key containing SeriesPaint goes to one shared class, and the key is
					// prepended so that class receives it along with the script, e.g. key K with
					// script S runs "K;S".
					if (key.indexOf("SeriesPaint") != -1) {
						className = "valtator.report.impl.jfreechart.SeriesSeriesPaint";
						script = key + ";" + script;
					}
					// Blank scripts are skipped. A missing class, a failing constructor or a
					// script error stops the whole build with a plain Exception, and because
					// Properties keys come from a hash table, scripts run in no fixed order.
					try {
						if (!script.equals("")) {
							Scripting refClass = newScripting(className);
							refClass.execute(script);
						}
					} catch (Throwable e) {
						logger.error("DrawJFreeChart.getJFreeChart", 5,
								"failed", e);
						throw new Exception(e.getMessage());
					}
				}
			}

			String key, script;
			// These three chartComStyle options run after the stored scripts, each through its own
			// scripting class with the option string as its script.
			if (!chart_backgroundImageUrl.equals("")) {
				ScriptRun.jfreechart = jfreechart;
				key = "valtator.report.impl.jfreechart.JFreeChartBackgroundImage";
				script = chart_backgroundImageUrl;
				try {
					Scripting refClass = newScripting(key);
					refClass.execute(script);
				} catch (Throwable e) {
					logger.error("DrawJFreeChart.getJFreeChart", 6, "failed", e);
					throw new Exception(e.getMessage());
				}
			}

			if (!chart_seriesItemLabelsVisible.equals("")) {
				ScriptRun.jfreechart = jfreechart;
				key = "valtator.report.impl.jfreechart.SeriesItemLabelsVisible";
				script = chart_seriesItemLabelsVisible;
				try {
					Scripting refClass = newScripting(key);
					refClass.execute(script);
				} catch (Throwable e) {
					logger.error("DrawJFreeChart.getJFreeChart", 7, "failed", e);
					throw new Exception(e.getMessage());
				}
			}

			if (!chart_gridlinePaint.equals("")) {
				ScriptRun.jfreechart = jfreechart;
				key = "valtator.report.impl.jfreechart.gridlinePaint";
				script = chart_gridlinePaint;
				try {
					Scripting refClass = newScripting(key);
					refClass.execute(script);
				} catch (Throwable e) {
					logger.error("DrawJFreeChart.getJFreeChart", 8, "failed", e);
					throw new Exception(e.getMessage());
				}
			}
			// The built chart is returned but not stored in the field; only getComponent caches
			// it.
			return jfreechart;
		} else
			return jFreeChart;
	}

	/**
	 * The scripts of impl.jfreechart are package-private classes: reach their
	 * constructor through reflection.
	 */
	private static Scripting newScripting(String className) throws Exception {
		// The named class must have a no-argument constructor and implement Scripting, or
		// reflection or the cast throws.
		java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
		constructor.setAccessible(true);
		return (Scripting) constructor.newInstance();
	}

	/**
	 * This method is to get contents of object
	 * 
	 * @return
	 */
	@Override
	public String getText() {
		// Always empty: the chart's content lives in value and jFreeChart.
		return "";
	}

	/**
	 * This method is to add attribute property.
	 * 
	 * @param name
	 * @param value
	 */
	@Override
	public void addProperty(String name, String value) {
		// Properties are only grouped here; nothing takes effect until getStyle, createRenderDraw,
		// prepareRendering or getJFreeChart reads the group.
		if (mapProperty == null)
			mapProperty = new HashMap<String, Map<String, String>>(1);

		// Routing: the link_ prefix goes to linkInfo; show, binForm, anchorState and chartType go
		// to drawStyle; width, height and moveOffset go to position; zIndex goes to
		// renderProperty; the chart_ prefix goes to chartComStyle. Any other name is dropped
		// silently, and chartType never reaches chartComStyle because it has no underscore.
		if (name.indexOf("link_") == 0)
			addProperty("linkInfo", name, value);
		else if (name.equals("show") || name.equals("binForm")
				|| name.equals("anchorState") || name.equals("chartType"))
			addProperty("drawStyle", name, value);
		else if (name.equals("width") || name.equals("height")
				|| name.equals("moveOffset"))
			addProperty("position", name, value);
		else if (name.equals("zIndex"))
			addProperty("renderProperty", name, value);
		else if (name.indexOf("chart_") == 0)
			addProperty("chartComStyle", name, value);
	}

	private void addProperty(String key, String name, String value) {
		// A repeated name in the same group replaces the earlier value.
		Map<String, String> map = mapProperty.get(key);
		if (map == null) {
			map = new HashMap<String, String>();
			mapProperty.put(key, map);
		}
		map.put(name, value);
	}

	/**
	 * This method is to get graphic attribute of component.
	 * 
	 * @param reportStyle
	 * @return
	 */
	public ObjectStyle getStyle(ReportStyle reportStyle) {
		ReportStyleImpl rsi = (ReportStyleImpl) reportStyle;
		// Starts from a new ChartStyle built on the style at the current index.
		ChartStyle newStyle = new ChartStyle(rsi.getObjectStyle(this.style));

		if (mapProperty != null && !mapProperty.isEmpty()) {
			// drawStyle is applied before linkInfo, and both groups are removed once applied, so
			// repeat calls register the style without applying them again.
			applyStyle(newStyle, rsi);
			applyProperty(newStyle, rsi);

			// addObjectStyle returns the index of the registered style, which becomes this draw's
			// index; it runs on every call while any group, such as position, remains in
			// mapProperty.
			this.style = rsi.addObjectStyle(newStyle);

			// When the index is the last entry, the caller gets a fresh ChartStyle built from it
			// rather than the object just registered.
			if (this.style == rsi.getObjectStyleSize() - 1)
				newStyle = new ChartStyle(newStyle);
		}
		return newStyle;
	}

	private void applyStyle(ChartStyle style, ReportStyle reportStyle) {
		String str;

		if (mapProperty == null || mapProperty.isEmpty())
			return;

		Map<String, String> map = mapProperty.get("drawStyle");
		if (map == null)
			return;

		// apply link information
		if ((str = map.get("linkInfo")) != null)
			style.linkInfo = Integer.parseInt(str);
		// apply show
		if ((str = map.get("show")) != null) {
			// show accepts y or n in any case; any other text leaves the inherited value.
			if (str.compareToIgnoreCase("y") == 0)
				style.show = true;
			else if (str.compareToIgnoreCase("n") == 0)
				style.show = false;
		}
		// apply anchor state
		if ((str = map.get("anchorState")) != null)
			style.anchorState = Integer.parseInt(str);
		// apply binary form
		if ((str = map.get("binForm")) != null)
			style.binForm = str;
		// apply chart Type
		if ((str = map.get("chartType")) != null)
			style.chartType = Integer.parseInt(str);

		// Removing the group marks it as consumed, which is why getStyle can run repeatedly
		// without applying it twice.
		mapProperty.remove("drawStyle");
	}

	private void applyProperty(ChartStyle style, ReportStyleImpl rsi) {
		if (mapProperty == null || mapProperty.isEmpty())
			return;

		Map<String, String> map;
		map = mapProperty.get("linkInfo");
		if (map != null) {
			// setLinkInfo receives the current link id and the link_ entries, and its result
			// becomes the style's link id.
			style.linkInfo = rsi.setLinkInfo(style.linkInfo, map);
			mapProperty.remove("linkInfo");
		}
	}
}
