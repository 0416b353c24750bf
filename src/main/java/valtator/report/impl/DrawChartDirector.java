/*
 * Turns one chart element of a report into a positioned RenderDraw that carries PNG image bytes.
 * addProperty sorts named settings into groups inside mapProperty. getStyle folds the drawStyle
 * and linkInfo groups into a ChartStyle registered with the report style. createRenderDraw places
 * the element from the anchor lists. prepareRendering builds the chart from a Base64,
 * gzip-compressed template fetched by binForm, or uses a substitute image when the license chart
 * type is not 6. With precedenceSummary set, createRenderDraw must run before prepareRendering,
 * because the latter fills in and then drops the RenderDraw the former kept.
 */
package valtator.report.impl;

import ChartDirector.BaseChart;
import ChartDirector.Chart;

import valtator.report.ReportManager;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.ObjectStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.impl.chartdirector.AIChartContext;
import valtator.report.impl.chartdirector.AIChartDirectorModule;
import valtator.report.impl.chartdirector.AIChartDirectorProperties;
import valtator.report.renderer.RenderDraw;
import valtator.report.util.ChartData;
import valtator.report.util.Function;
import valtator.server.logging.AILogger;
import valtator.server.util.Base64;

import aireport57.ReportStyle;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class DrawChartDirector extends DrawBase {
	/**
	 * Cached chart: once set, getBaseChart returns it without rebuilding, and the copy constructor
	 * shares this same instance.
	 */
	public BaseChart baseChart;
	private AILogger logger;

	public DrawChartDirector(int style) {
		this.style = style;
	}

	/**
	 * Copies mapProperty two levels deep, dropping null or empty groups, so edits to the copy's
	 * groups leave the source's untouched; baseChart is shared by reference.
	 */
	public DrawChartDirector(DrawChartDirector drawChartDirector) {
		style = drawChartDirector.style;
		if (drawChartDirector.mapProperty != null) {
			mapProperty = new HashMap<String, Map<String, String>>(1);
			for (String key : drawChartDirector.mapProperty.keySet()) {
				Map<String, String> map = drawChartDirector.mapProperty.get(key);
				if (map != null && !map.isEmpty())
					mapProperty.put(key, new HashMap<String, String>(map));
			}
		}
		if (drawChartDirector.value != null)
			setValue(drawChartDirector.value);
		if (drawChartDirector.baseChart != null)
			baseChart = drawChartDirector.baseChart;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * valtator.report.impl.DrawBase#createRenderDraw(java.util.List,
	 * java.util.List, aireport57.ReportStyle)
	 */
	@Override
	public RenderDraw createRenderDraw(
            List<Integer> listL,
            List<Integer> listT,
            ReportStyle style) {
		getStyle(style);
		// Anchor refs index into the coordinate lists. Example: listL [0,100,300],
		// leftAnchorRef[0]=1, leftOffset 5, rightAnchorRef[0]=2, rightOffset -5 gives left 105 and
		// width 295-105=190.
		int left = listL.get(leftAnchorRef[0]) + leftOffset;
		int top = listT.get(topAnchorRef[0]) + topOffset;
		int width = listL.get(rightAnchorRef[0]) + rightOffset - left;
		int height = listT.get(bottomAnchorRef[0]) + bottomOffset - top;
		int moveOffsetX = 0;
		int moveOffsetY = 0;
		if (mapProperty != null) {
			Map<String, String> map = mapProperty.get("position");
			if (map != null) {
				String valueWidth = map.get("width");
				// A non-empty width or height in the position group replaces the anchor-derived
				// size.
				if (valueWidth != null && !valueWidth.equals(""))
					width = Function.atoi(valueWidth);
				String valueHeight = map.get("height");
				if (valueHeight != null && !valueHeight.equals(""))
					height = Function.atoi(valueHeight);
				String valueMoveOffset = map.get("moveOffset");
				if (valueMoveOffset != null && !valueMoveOffset.equals("")) {
					// moveOffset is written "x,y" and moves only the origin; "10,-4" gives
					// left+10, top-4 with size unchanged.
					String[] point = valueMoveOffset.split(",");
					moveOffsetX = Function.atoi(point[0]);
					moveOffsetY = Function.atoi(point[1]);
				}
			}
		}
		// 6: chart draw type
		RenderDraw ret = new RenderDraw(6, this.style, left + moveOffsetX, top
				+ moveOffsetY, width, height);
		ret.setValue(value);
		if (mapProperty != null) {
			Map<String, String> map = mapProperty.get("renderProperty");
			if (map != null)
				ret.setProperty(map);
		}
		// Kept so prepareRendering can later push the final style index and image bytes into this
		// same object.
		if (precedenceSummary) {
			renderDraw = ret;
			renderDraw.setPrecedenceSummary(precedenceSummary);
		}
		return ret;
	}

	@Override
	public Object getComponent(int width, int height, ReportStyle style) {
		// Any failure is swallowed, so the caller gets whatever baseChart already held, which may
		// be null.
		try {
			baseChart = getBaseChart(width, height, style);
		} catch (Throwable e) {
		}
		return baseChart;
	}

	@Override
	public void prepareRendering(int width, int height, ReportStyle style) throws Exception {
		getStyle(style);
		// Sizes here arrive in 1/72 inch and are converted to 1/96 further down, e.g. 144*96/72 =
		// 192 (integer division truncates).
		if (mapProperty != null) {
			Map<String, String> map = mapProperty.get("position");
			if (map != null) {
				String valueWidth = map.get("width");
				if (valueWidth != null && !valueWidth.equals(""))
					width = Function.atoi(valueWidth);
				String valueHeight = map.get("height");
				if (valueHeight != null && !valueHeight.equals(""))
					height = Function.atoi(valueHeight);
			}
		}

		ReportManager reportManager = ((ReportStyleImpl) style).getReportManager();
		if (reportManager.server.license.getChartType() == 6) {
			try {
				BaseChart baseChart = getBaseChart(width, height, style);
				// 파라메터로 넘어온 width, height는 1/72인치이다. 따라서 1/96인치로 바꾼다.
				java.awt.Image image = baseChart.makeImage();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The cast assumes makeImage returns a BufferedImage; a mismatch throws into the
				// catch and yields the invalid-data image.
				ImageIO.write((BufferedImage) image, "png", baos);
				value = baos.toByteArray();
			} catch (Exception ex) {
				// 잘못된 데이터 입니다.
				// width와 height는 1/72인치이므로 96/72를 곱해서 1/96인치로 바꾼다.
				value = getInvalidDataImage(width * 96 / 72, height * 96 / 72);
			}
		} else {
			// 라이선스에 차트 그리기 기능이 포함되지 않는 경우 대체 이미지를 전달한다.
			value = getInvalidLicenseImage(width * 96 / 72, height * 96 / 72);
		}

		// Only the RenderDraw kept by createRenderDraw is updated; clearing it keeps a later call
		// from touching it again.
		if (precedenceSummary && renderDraw != null) {
			renderDraw.setStyle(this.style);
			if (value != null){
				renderDraw.setValue(value);
		}
			renderDraw = null;
		}
	}

	/**
	 * The license code is set on every call when configured, but the chart itself is built only
	 * while baseChart is null.
	 */
	private BaseChart getBaseChart(int width, int height, ReportStyle style) throws Exception {
		ReportStyleImpl impl = (ReportStyleImpl) style;
		ReportManager reportManager = ((ReportStyleImpl) style).getReportManager();
		ChartStyle chartStyle = (ChartStyle) getStyle(style);
		logger = reportManager.server.getAILogger("DrawChartDirector");

		// chartDirector
		String key = reportManager.server.serverConfig.getProperty("ChartDirectorKey");
		// Set the license code for ChartDirector or FinanceChart
		if (key != null)
			Chart.setLicenseCode(key);

		if (baseChart == null) {
			ChartData data = (ChartData) value;
			String chartTemplate = impl.getBinForm(chartStyle.binForm);
			InputStream inputStream = null;
			try {
				// Newlines are removed so Base64.decode gets one unbroken encoded string.
				chartTemplate = chartTemplate.replaceAll("\n", "");
				byte[] decompressChartTemplate;
				decompressChartTemplate = Base64.decode(chartTemplate.getBytes());
				inputStream = new ByteArrayInputStream(decompressChartTemplate);
			} catch (Throwable e) {
				logger.error("DrawChartDirector.prepareRendering", 1, "failed", e);
				throw new Exception(e.getMessage());
			}

			// The decoded bytes are gzip data; on a decompression error decompressGzipFile logs
			// and returns what it read so far, possibly nothing, rather than throwing.
			inputStream = new ByteArrayInputStream(decompressGzipFile(inputStream));
			boolean xyInterChange = false;
			String xyInterChangeString = null;
			if (mapProperty != null) {
				Map<String, String> mapChartComStyle = mapProperty.get("chartComStyle");
				if (mapChartComStyle != null) {
					// Only the exact, case-sensitive value "y" swaps axes; "Y", "n" or no entry
					// leaves xyInterChange false.
					if ((xyInterChangeString = mapChartComStyle.get("chart_xyInterChange")) != null) {
						xyInterChange = true;
					}
				}
			}
			if (xyInterChange == true) {
				if (xyInterChangeString.equals("y"))
					xyInterChange = true;
				else
					xyInterChange = false;
			}

			AIChartDirectorProperties chartProperty = new AIChartDirectorProperties(inputStream);
			chartProperty.setProperties();
			chartProperty.setData(xyInterChange, data);

			// 1/72 인치의 width, height를 1/96 인치로 바꾼다.
			chartProperty.getRootNode().getChild("BaseChartProperties").getChild("width").removeContent();
			chartProperty.getRootNode().getChild("BaseChartProperties").getChild("width")
					.addContent(Integer.toString(width * 96 / 72));

			chartProperty.getRootNode().getChild("BaseChartProperties").getChild("height").removeContent();
			chartProperty.getRootNode().getChild("BaseChartProperties").getChild("height")
					.addContent(Integer.toString(height * 96 / 72));

			// The parsed template goes onto the instance from AIChartContext.getInstance() before
			// the chart module is created.
			AIChartContext.getInstance().setChartProperties(chartProperty);

			// ChartClass names a class in valtator.report.impl.chartdirector that is loaded by
			// reflection and must be an AIChartDirectorModule; any load, cast or build failure is
			// logged and rethrown as a plain Exception.
			String chartClass = chartProperty.getRootNode().getChild("ChartClass").getValue();
			try {
				AIChartDirectorModule chartModule = (AIChartDirectorModule) getClass().getClassLoader().loadClass(
						"valtator.report.impl.chartdirector." + chartClass).newInstance();
				baseChart = chartModule.createChart(0);
				chartModule.setChartproperties(baseChart);
			} catch (Throwable e) {
				logger.error("DrawChartDirector.prepareRendering", 3, "failed", e);
				throw new Exception(e.getMessage());
			}
		}
		return baseChart;
	}

	/**
	 * Reads at most 512 bytes per pass into the 1024-byte buffer. The logger used on failure is
	 * the one getBaseChart assigned before calling here.
	 */
	private byte[] decompressGzipFile(InputStream compressed) {
		ByteArrayOutputStream decompressed = new ByteArrayOutputStream(1024);
		try {

			GZIPInputStream gzipInput = new GZIPInputStream(compressed);
			byte[] buf = new byte[1024];
			int len;

			while ((len = gzipInput.read(buf, 0, 512)) != -1) {
				decompressed.write(buf, 0, len);
			}

		} catch (Throwable e) {
			logger.error("DrawChartDirector.decompressGzipFile", 1, "failed", e);
		}
		return decompressed.toByteArray();
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public void addProperty(
            String name,
            String value) {
		// Names with no matching group are silently dropped. Examples: link_url goes to linkInfo,
		// chart_xyInterChange to chartComStyle, zIndex to renderProperty.
		if (mapProperty == null)
			mapProperty = new HashMap<String, Map<String, String>>(1);
		if (name.indexOf("link_") == 0) {
			addProperty("linkInfo", name, value);
		} else if (name.equals("show") || name.equals("binForm") || name.equals("anchorState")
				|| name.equals("chartType")) {
			addProperty("drawStyle", name, value);
		} else if (name.equals("width") || name.equals("height") || name.equals("moveOffset")) {
			addProperty("position", name, value);
		} else if (name.equals("zIndex")) {
			addProperty("renderProperty", name, value);
		} else if (name.indexOf("chart_") == 0) {
			addProperty("chartComStyle", name, value);
		}
	}

	private void addProperty(
            String objectName,
            String name,
            String value) {
		Map<String, String> map = mapProperty.get(objectName);
		if (map == null) {
			map = new HashMap<String, String>();
			mapProperty.put(objectName, map);
		}
		map.put(name, value);
	}

	/**
	 * Starts from a copy of the currently registered style. Without properties it returns that
	 * copy unregistered. Otherwise it applies and then removes the drawStyle and linkInfo groups,
	 * registers the result, and moves style to the returned index. Groups such as position stay in
	 * the map, so each later call registers again.
	 */
	public ObjectStyle getStyle(ReportStyle ireportStyle) {
		ReportStyleImpl impl = (ReportStyleImpl) ireportStyle;
		ChartStyle chartStyle = new ChartStyle(impl.getObjectStyle(style));
		if (mapProperty == null || mapProperty.isEmpty())
			return chartStyle;
		// 자신의 스타일중 하나
		applyStyle(chartStyle, impl);
		// property로 등록 필요한 스타일 들
		applyProperty(chartStyle, impl);
		// objectStyle 을 등록
		style = impl.addObjectStyle(chartStyle);
		// When the index is the last slot, a fresh ChartStyle wrapping the registered one is
		// returned instead of the object passed to addObjectStyle.
		if (style == impl.getObjectStyleSize() - 1) {
			chartStyle = new ChartStyle(chartStyle);
		}
		return chartStyle;
	}

	private void applyStyle(
			ChartStyle chartStyle,
			ReportStyle ireportStyle) {
		if (mapProperty == null || mapProperty.isEmpty())
			return;
		Map<String, String> map = mapProperty.get("drawStyle");
		if (map == null)
			return;
		String value = null;
		if ((value = map.get("linkInfo")) != null) {
			chartStyle.linkInfo = Integer.parseInt(value);
		}
		if ((value = map.get("show")) != null) {
			// Only y or n (any case) change show; any other value keeps the inherited setting.
			if (value.compareToIgnoreCase("y") == 0)
				chartStyle.show = true;
			else if (value.compareToIgnoreCase("n") == 0)
				chartStyle.show = false;
		}
		if ((value = map.get("anchorState")) != null) {
			chartStyle.anchorState = Integer.parseInt(value);
		}
		if ((value = map.get("binForm")) != null) {
			chartStyle.binForm = value;
		}
		if ((value = map.get("chartType")) != null) {
			chartStyle.chartType = Integer.parseInt(value);
		}

		// Removing the group makes these settings apply only on the first getStyle call.
		mapProperty.remove("drawStyle");
	}

	private void applyProperty(
			ChartStyle chartStyle,
			ReportStyleImpl impl) {
		if (mapProperty == null || mapProperty.isEmpty())
			return;
		Map<String, String> map = null;
		// link 스타일 설정
		if ((map = mapProperty.get("linkInfo")) != null) {
			// setLinkInfo merges the link_ entries, starting from the style's current link index,
			// and returns the index to keep.
			chartStyle.linkInfo = impl.setLinkInfo(chartStyle.linkInfo, map);
			mapProperty.remove("linkInfo");
		}
	}
}
