/*
 * Checks chart cells two ways. Through the running server, the sample report's chart cells must
 * each carry the exact invalid-license PNG. Directly, each Draw* class gets a chart style whose
 * binForm the test builds, is fed ChartData, and returns a chart that is rendered at cell size and
 * checked for size and series colours. The helpers build the binForm payloads: gzipped,
 * Base64-encoded XML for two engines, and a Base64 object stream for JFreeChart. style() registers
 * them on one reportStyle, which the static block builds once from proxy fakes of the servlet
 * objects and which other test classes reuse.
 */
package valtator.report.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valtator.report.ReportManager;
import valtator.report.binder.ChartStyle;
import valtator.report.binder.ReportStyleImpl;
import valtator.report.util.ChartData;
import valtator.server.AIServer;
import valtator.server.TestServer;
import valtator.server.util.Base64;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.ChartUtilities;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.data.general.DefaultPieDataset;

import ChartDirector.BaseChart;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * Chart cells. The licence stand-in refuses every chart engine, so a report's chart cells show the
 * code's "invalid license" image. Behind that check each Draw* builds its chart through its own code
 * from the chart style's binForm with data from ChartData, and the licensed branch's image comes out.
 */
public class ChartEnginesTest {
	@Test
	void chartCellsShowTheInvalidLicenseImage() throws Exception {
		// Reads the whole HTML view of the sample report as a designer preview.
		HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.url() + "?reportID=sample&aiPreview=true").openConnection();
		String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// the example report's three chart cells (JFreeChart, ChartDirector, AIChart) are 175 x 150 pt
		byte[] invalid = new DrawJFreeChart(0).getInvalidLicenseImage(175 * 96 / 72, 150 * 96 / 72);
		// The expected bytes are for 233 x 200 pixels (16800/72 and 14400/72 in integer division),
		// and each cell's PNG must equal them byte for byte, so an image of another size or
		// encoding is not counted.
		int cells = 0;
		// Each match is the Base64 text of one inline PNG up to the quote that closes its
		// attribute; other pictures on the page differ and are skipped.
		Matcher image = Pattern.compile("data:image/png;base64,([^']*)'").matcher(html);
		while (image.find())
			if (Arrays.equals(invalid, Base64.decode(image.group(1).getBytes(StandardCharsets.US_ASCII))))
				cells++;
		assertEquals(3, cells);
	}

	/** cell size in 1/72 inch; the image is 96 dpi */
	static final int W = 150, H = 120, PW = W * 96 / 72, PH = H * 96 / 72;
	/**
	 * Series colours as 0xRRGGBB without alpha; colors(), the JFreeChart properties and
	 * assertShows are all built from them, and with W=150 and H=120 the rendered image is PW=200
	 * by PH=160 pixels.
	 */
	static final int[] COLORS = { 0xCC2233, 0x2255CC, 0x22AA44 };

	@Test
	void aiChartBarAndPie() throws Exception {
		// Both chart classes share the same XML apart from ChartClass, so one loop covers both.
		for (String chartClass : new String[] { "BarChart", "PieChart" }) {
			// Each call registers a new binForm under a new name, so the two passes never share a
			// form.
			DrawAIChart draw = new DrawAIChart(style(0, gzipXml(aiChartXml(chartClass))));
			draw.setValue(data());
			// getComponent takes the cell size in points and returns the chart without drawing it;
			// the test draws it at the 96 dpi pixel size.
			JFreeChart chart = (JFreeChart) draw.getComponent(W, H, reportStyle);
			BufferedImage image = png(chart.createBufferedImage(PW, PH));
			// BarChart: one colour (the first) for every bar; PieChart: one per section
			assertShows(image, chartClass.equals("BarChart") ? 1 : 3);
		}
	}

	@Test
	void jFreeChartBarAndPie() throws Exception {
		// The templates hold one bar value and an empty pie dataset, yet three colours are
		// expected in the output, which come from the three series of data().
		DefaultCategoryDataset categories = new DefaultCategoryDataset();
		categories.addValue(1, "s", "c");
		JFreeChart bar = ChartFactory.createBarChart("", "", "", categories, PlotOrientation.VERTICAL, false, false, false);
		JFreeChart pie = ChartFactory.createPieChart("", new DefaultPieDataset(), false, false, false);
		for (JFreeChart template : new JFreeChart[] { bar, pie }) {
			Properties properties = new Properties();
			// Keys run Series.00 to Series.02 with decimal (r,g,b) values; 0xCC2233 gives
			// Series.00.SeriesPaint=(204,34,51).
			for (int i = 0; i < COLORS.length; i++)
				properties.setProperty("Series.0" + i + ".SeriesPaint", "(" + (COLORS[i] >> 16) + "," + (COLORS[i] >> 8 & 0xff) + "," + (COLORS[i] & 0xff) + ")");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Three objects in this order: a chart-class and design string chosen by identity
			// against bar, the template chart, then the colour properties.
			out.writeObject(template == bar ? "BarChart,BarChartDesign1" : "PieChart,PieChartDesign1");
			out.writeObject(template);
			out.writeObject(properties);
			out.close();
			// Unlike the XML forms, this payload is Base64 of the object stream without gzip.
			DrawJFreeChart draw = new DrawJFreeChart(style(5, new String(Base64.encode(bytes.toByteArray()), StandardCharsets.US_ASCII)));
			draw.setValue(data());
			JFreeChart chart = (JFreeChart) draw.getComponent(W, H, reportStyle);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Written straight to PNG at 200 x 160 by the chart library instead of through png().
			ChartUtilities.writeChartAsPNG(png, chart, PW, PH);
			// bar: the three series; pie: the three sections
			assertShows(ImageIO.read(new ByteArrayInputStream(png.toByteArray())), 3);
		}
	}

	@Test
	void chartDirectorModule() throws Exception {
		// This XML places the margins field in a plotArea with its own colour elements, not the
		// plotArea that margins() builds for the other engine.
		String xml = "<chart><ChartClass>simplebar</ChartClass>"
				+ "<BaseChartProperties><width>0</width><height>0</height><plotArea>" + margins
				+ "<background>0xFFFFFF00</background><hGrid>0xC0C0C000</hGrid><vGrid>0xC0C0C000</vGrid>"
				+ "<hStripes>false</hStripes><dataLabel>None</dataLabel></plotArea></BaseChartProperties>"
				+ colors() + "<chartdata><series/><label/><data/></chartdata></chart>";
		DrawChartDirector draw = new DrawChartDirector(style(6, gzipXml(xml)));
		draw.setValue(data());
		// Only the image size is checked: 150 x 120 pt must come out as 200 x 160 pixels.
		BaseChart chart = (BaseChart) draw.getComponent(W, H, reportStyle);
		BufferedImage image = png((BufferedImage) chart.makeImage());
		assertEquals(PW, image.getWidth());
		assertEquals(PH, image.getHeight());
	}

	/** the image has the cell's size and pixels of the first n series colours */
	static void assertShows(BufferedImage image, int n) {
		assertEquals(PW, image.getWidth());
		assertEquals(PH, image.getHeight());
		// For each colour the image is scanned until one pixel matches exactly in its low 24 bits,
		// so alpha is ignored but blended edge pixels do not count; a colour with no such pixel
		// fails with its hex value.
		for (int i = 0; i < n; i++) {
			boolean found = false;
			for (int y = 0; y < PH && !found; y++)
				for (int x = 0; x < PW && !found; x++)
					found = (image.getRGB(x, y) & 0xffffff) == COLORS[i];
			assertTrue(found, "colour " + Integer.toHexString(COLORS[i]));
		}
	}

	/** through PNG, as prepareRendering writes it */
	static BufferedImage png(BufferedImage image) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writes an in-memory PNG and reads it back, so the returned image is the decoded file,
		// not the rendered one.
		ImageIO.write(image, "png", bytes);
		return ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** three labels, three series */
	static ChartData data() {
		// Series names come first, then each label with one text value per series; three series
		// match the three COLORS.
		ChartData data = new ChartData("Qty", "Amount", "Returns");
		data.addValue("North", "30", "40", "10");
		data.addValue("South", "50", "20", "30");
		data.addValue("West", "20", "35", "15");
		return data;
	}

	static String aiChartXml(String chartClass) {
		// The same plotArea goes under both BaseChartProperties and PieChartProperties, so one
		// document serves BarChart and PieChart.
		return "<chart><ChartClass>" + chartClass + "</ChartClass>"
				+ "<BaseChartProperties><width>0</width><height>0</height>" + margins() + "</BaseChartProperties>"
				+ "<PieChartProperties>" + margins() + "</PieChartProperties>"
				+ colors() + "<chartdata><series/><label/><data/></chartdata></chart>";
	}

	static String margins = "<topMargin>5</topMargin><leftMargin>5</leftMargin><bottomMargin>5</bottomMargin><rightMargin>5</rightMargin>";

	static String margins() {
		return "<plotArea>" + margins + "<background>normal</background><gradient>Color->Dark</gradient><backgroundColor>0xFFFFFFFF</backgroundColor>"
				+ "<gridLineColor>0x808080FF</gridLineColor><hideRangeGrid>false</hideRangeGrid><gridWidth>1</gridWidth>"
				+ "<showDomainGrid>false</showDomainGrid><outlineColor>0x000000FF</outlineColor><hideBorder>false</hideBorder></plotArea>";
	}

	static String colors() {
		StringBuilder xml = new StringBuilder("<ColorProperties><colors>");
		for (int color : COLORS)
			xml.append(String.format("<color>0x%06XFF</color>", color));
		return xml.append("</colors></ColorProperties>").toString();
	}

	static String gzipXml(String xml) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(xml.getBytes(StandardCharsets.UTF_8));
		// close() finishes the gzip stream and writes its trailer; taking the bytes before it
		// would give an incomplete stream.
		gzip.close();
		return new String(Base64.encode(bytes.toByteArray()), StandardCharsets.US_ASCII);
	}

	/**
	 * Counter shared by every style() call in the JVM, so binForm names run chart0, chart1 and so
	 * on and never repeat on the shared reportStyle.
	 */
	static int binForms;

	/** a chart style of the given type whose binForm is form */
	static int style(int chartType, String form) {
		String name = "chart" + binForms++;
		reportStyle.addBinForm(name, form);
		// The index addObjectStyle returns is what the Draw* constructors take.
		return reportStyle.addObjectStyle(new ChartStyle(true, 0, chartType, name));
	}

	/** a report's style under a designer-preview ReportManager, as the servlet would hand them over */
	public static final ReportStyleImpl reportStyle;

	static {
		// Runs once when the class is first used, including when another test class reads
		// reportStyle.
		try {
			// the server from the web app's settings, a designer preview request, a report
			ServletContext context = fake(ServletContext.class, (name, args) -> {
				if (name.equals("getResourceAsStream")) return new FileInputStream("src/main/webapp" + args[0]);
				if (name.equals("getRealPath")) return new File("src/main/webapp", (String) args[0]).getPath();
				if (name.equals("getAttribute")) return new File("target");
				return name.equals("getContextPath") ? "" : null;
			});
			// The request carries a single parameter, aiPreview=true.
			HttpServletRequest request = fake(HttpServletRequest.class, (name, args) -> {
				if (name.equals("getParameterNames")) return Collections.enumeration(Collections.singleton("aiPreview"));
				return name.equals("getParameter") && args[0].equals("aiPreview") ? "true" : null;
			});
			AIServer server = new AIServer(context);
			ReportManager manager = new ReportManager(null, null, request, fake(HttpServletResponse.class, (name, args) -> null), server);
			// createChunk is overridden so this report hands out no chunk objects.
			reportStyle = new ReportStyleImpl(new ReportImpl("chart", "test", manager) {
				@Override
				public aireport57.BandChunk createChunk(String name) {
					return null;
				}
			});
		} catch (Exception e) {
			// A static block cannot throw checked exceptions, so failures are wrapped, and any
			// later use of the class then fails with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Receives the method name and its arguments, which the proxy passes as null for methods that
	 * take none.
	 */
	interface Answer {
		Object answer(String name, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					Object result = answer.answer(method.getName(), args);
					// The proxy unboxes the answer for primitive return types, where null would
					// throw NullPointerException, so null becomes false or 0 for boolean and int
					// methods.
					if (result == null && method.getReturnType() == boolean.class) return false;
					if (result == null && method.getReturnType() == int.class) return 0;
					return result;
				});
	}
}
