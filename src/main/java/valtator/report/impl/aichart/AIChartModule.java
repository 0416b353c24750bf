/*
 * Abstract base for chart builders. It reads size, margins, colors, category labels, series names
 * and values from the shared XML property tree held by the AIContext singleton into protected
 * fields, and subclasses build a JFreeChart from those fields in createChart. getChartObject must
 * run before the fields or defaultFontName are used; until then they are null or zero.
 * setChartproperties then walks the same tree, filters its top-level sections by plot type and
 * applies each setting through an adapter class it loads by name. getErrorChart builds a
 * placeholder chart for cases where no real chart can be drawn.
 */
package valtator.report.impl.aichart;

import valtator.server.AIServer;

import ai.org.jfree.chart.ChartFactory;
import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.axis.NumberAxis;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.IntervalMarker;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.data.category.DefaultCategoryDataset;
import ai.org.jfree.ui.Layer;
import ai.org.jfree.ui.RectangleAnchor;
import ai.org.jfree.ui.TextAnchor;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jdom2.Element;

/**
 * 차트 기본 구성을 정의하는 추상 클래스
 *
 */
abstract public class AIChartModule {
    /** 차트 넓이 */
    protected int width;
    /** 차트 높이 */
    protected int height;
    /** 차트와 상단 태두리 간격 */
    protected int topMargin;
    /** 차트와 왼쪽 태두리 간격 */
    protected int leftMargin;
    /** 차트와 밑면 간격 */
    protected int bottomMargin;
    /** 차트와 오른쪽 태두리 간격 */
    protected int rightMargin;
    /** x축 */
    protected String[] labels;
    /** 시리즈 */
    protected String[] series;
    /** data */
    protected Number[][] data;
    /** 차트 색상 배열 */
    protected int[] colorArray;

    /** 화면에 출력될 차트 타입 */
    abstract public String toString();

    /** 차트 개수 */
    abstract public int getNoOfCharts();

    /**
     * 넘겨받은 값에 따라 차트 만드는 함수
     *
     * @param chartIndex
     *            생성시킬 차트
     * @return JFreeChart
     */
    abstract public JFreeChart createChart(int chartIndex);

    /**
     * Assigned only by getChartObject; getErrorChart uses it as the label font name, so calling
     * getErrorChart first leaves the font name null.
     */
    public String defaultFontName;

    /** JFreeChart에 필요한 정보를 가져옴 */
    public void getChartObject() {
        // The font name is looked up again on every getChartObject call, not cached between
        // charts.
        defaultFontName = AIServer.getFontManager().getDefaultFontName();

        // The shared properties must already be registered with AIContext and parsed with
        // setProperties, or the root node here is null.
        AIChartProperties prop = AIContext.getInstance().getChartProperties();
        Element root = prop.getRootNode();

        // Values are read as text and converted below by AIFunction.atoi, which returns 0 for an
        // empty string and stops at the first non-digit, so "400px" becomes 400 and "abc" becomes
        // 0.
        String meswidth = root.getChild("BaseChartProperties").getChild("width").getValue();
        String messheight = root.getChild("BaseChartProperties").getChild("height").getValue();
        // Margins default to the plotArea of BaseChartProperties and may be replaced just below.
        String mestopMargin = root.getChild("BaseChartProperties").getChild("plotArea").getChild("topMargin")
                .getValue();
        String mesleftMargin = root.getChild("BaseChartProperties").getChild("plotArea").getChild("leftMargin")
                .getValue();
        String mesbottomMargin = root.getChild("BaseChartProperties").getChild("plotArea").getChild("bottomMargin")
                .getValue();
        String mesrightMargin = root.getChild("BaseChartProperties").getChild("plotArea").getChild("rightMargin")
                .getValue();

        /*
         * 파이차트, 링차트는 top left bottom right 4개의 마진값을 변경할 수 있는 속성이 전체 차트시 사용되더라도
         * 값을 가져오는 곳은 파이차트 속성에서 사용하는 4개의 마진 값을 가져온다.
         */
        if (this.toString().equals("1. Pie Chart") || this.toString().equals("2. Ring Chart")) {
            // The switch depends on the exact toString text of the subclass, so changing a
            // subclass's display name changes which margin set it receives.
            mestopMargin = root.getChild("PieChartProperties").getChild("plotArea").getChild("topMargin").getValue();
            mesleftMargin = root.getChild("PieChartProperties").getChild("plotArea").getChild("leftMargin").getValue();
            mesbottomMargin = root.getChild("PieChartProperties").getChild("plotArea").getChild("bottomMargin").getValue();
            mesrightMargin = root.getChild("PieChartProperties").getChild("plotArea").getChild("rightMargin").getValue();
        }

        /** 읽어온 값을 width에 셋팅 */
        width = AIFunction.atoi(meswidth);
        /** 읽어온 값을 height에 셋팅 */
        height = AIFunction.atoi(messheight);
        /** 읽어온 값을 topMargin에 셋팅 */
        topMargin = AIFunction.atoi(mestopMargin);
        /** 읽어온 값을 leftMargin에 셋팅 */
        leftMargin = AIFunction.atoi(mesleftMargin);
        /** 읽어온 값을 bottomMargin에 셋팅 */
        bottomMargin = AIFunction.atoi(mesbottomMargin);
        /** 읽어온 값을 rightMargin에 셋팅 */
        rightMargin = AIFunction.atoi(mesrightMargin);

        /** Colors 값을 가져옴 */
        List colors = root.getChild("ColorProperties").getChild("colors").getChildren();
        // Each configured color overwrites the default at the same index. getColorValue reads hex
        // pairs at positions 2–8 of the first comma-separated part, e.g. "0x336699FF" gives 0x33,
        // 0x66, 0x99 packed as 0x336699; the characters from position 8 on are parsed but not
        // used.
        for (int i = 0; i < colors.size(); i++) {
            int temp = AIFunction.getColorValue(((Element) colors.get(i)).getValue());
            prop.colorArray[i] = temp;
        }

        // getDefaultColorArray returns the same array that was just written, so the parsed colors
        // are what subclasses see, and they persist in the shared properties for later charts.
        colorArray = prop.getDefaultColorArray();

        // Category labels keep document order; subclasses index them in parallel with the second
        // index of data.
        List labelList = root.getChild("chartdata").getChild("label").getChildren();
        labels = new String[labelList.size()];

        for (int i = 0; i < labelList.size(); i++) {
            labels[i] = ((Element) labelList.get(i)).getValue();
        }

        if (root.getChild("LegendTitleProperties") != null) {
            List serieslist2 = root.getChild("LegendTitleProperties").getChild("titles").getChildren();
            List serieslist1 = root.getChild("chartdata").getChild("series").getChildren();
            series = new String[serieslist1.size()];
            /*
             * 차트 시리즈 값(사용자에게 보여지는 Title 값 serieslist1(없을 경우 기본으로 붙는
             * series1,2,3.... 값) serieslist2(사용자가 등록한 Title 값)
             */
            for (int i = 0; i < serieslist1.size(); i++) {
                // Legend titles and default series names pair by index; with titles ["", "Sales"]
                // and series ["series1", "series2"] the result is ["series1", "Sales"].
                if (!((Element) serieslist2.get(i)).getValue().equals("")) {
                    series[i] = ((Element) serieslist2.get(i)).getValue();
                } else {
                    series[i] = ((Element) serieslist1.get(i)).getValue();
                }
            }
        } else {
            // Without a legend title section the default series names are used as they are.
            List serieslist1 = root.getChild("chartdata").getChild("series").getChildren();
            series = new String[serieslist1.size()];
            for (int i = 0; i < serieslist1.size(); i++) {
                series[i] = ((Element) serieslist1.get(i)).getValue();
            }
        }

        // data is jagged: one row per rowData element, one cell per colData child. Text content of
        // rowData is ignored because getChildren returns only elements. Row i holds the values of
        // series i, matching how setData builds the tree.
        List dataList = root.getChild("chartdata").getChild("data").getChildren();
        data = new Number[dataList.size()][];

        for (int i = 0; i < dataList.size(); i++) {
            List datalist = ((Element) dataList.get(i)).getChildren();
            data[i] = new Number[datalist.size()];

            for (int j = 0; j < datalist.size(); j++) {
                String test = ((Element) datalist.get(j)).getValue();
                // Only the exact lowercase text "null" becomes a null cell; setData normalizes
                // empty and any-case null to this form. Other text goes to Double.parseDouble,
                // which throws NumberFormatException on non-numeric text.
                if (!test.equals("null")) {
                    data[i][j] = Double.parseDouble(test);
                } else {
                    data[i][j] = null;
                }
            }
        }
    }

    /**
     * 생성된 Chart 객체에 설정되어 있는 chart옵션 속성을 적용한다.
     *
     * @param chart
     *            생성된 한 개의 chart 객체
     */
    public void setChartproperties(JFreeChart chart) {
        // Reads the same shared tree that getChartObject used.
        AIChartProperties prop = AIContext.getInstance().getChartProperties();
        Element root = prop.getRootNode();
        List rootChildren = root.getChildren();
        int rootChildrenCount = rootChildren.size();

        // Each top-level section is a candidate group of settings; the chain below keeps only the
        // sections relevant to this chart's plot type.
        for (int i = 0; i < rootChildrenCount; i++) {
            Element rootChild = (Element) rootChildren.get(i);
            // 관리자 속성에 커스터마이징한 값 중 선택적으로 범주에 포함되지 않는 것을 적용 하지 않는다.
            String name = rootChild.getName();
            // The plot does not change inside the loop; it is fetched per section only to choose
            // the filter.
            Plot plot = chart.getPlot();
            // Category and XY plots accept the same six sections; pie plots accept only pie, pie
            // label and legend sections. A plot of any type not listed here passes every section
            // except the three names skipped below.
            if (plot instanceof CategoryPlot) {
                if (name.equals("BaseChartProperties") || name.equals("xAxisProperties")
                        || name.equals("yAxisProperties") || name.equals("y2AxisProperties")
                        || name.equals("LegendProperties") || name.equals("DataFormatProperties")) {
                } else {
                    continue;
                }
            } else if (plot instanceof XYPlot) {
                if (name.equals("BaseChartProperties") || name.equals("xAxisProperties")
                        || name.equals("yAxisProperties") || name.equals("y2AxisProperties")
                        || name.equals("LegendProperties") || name.equals("DataFormatProperties")) {
                } else {
                    continue;
                }
            } else if (plot instanceof PiePlot) {
                if (name.equals("PieChartProperties") || name.equals("LegendProperties")
                        || name.equals("PieChartLabelProperties")) {
                } else {
                    continue;
                }
            } else if (plot instanceof PolarPlot) {
                if (name.equals("BaseChartProperties") || name.equals("DataFormatProperties")
                        || name.equals("xAxisProperties") || name.equals("yAxisProperties")
                        || name.equals("LegendProperties")) {
                } else {
                    continue;
                }
            } else if (plot instanceof SpiderWebPlot) {
                if (name.equals("BaseChartProperties") || name.equals("DataFormatProperties")
                        || name.equals("xAxisProperties") || name.equals("LegendProperties")
                        || name.equals("LegendProperties")) {
                } else {
                    continue;
                }
            }

            // 추가적으로 포함되면 안되는 상위 속성을 여기서 처리한다.
            if (name.equals("ChartKind")) {
                continue;
            }
            if (name.equals("chartdata")) {
                continue;
            }
            if (name.equals("ChartClass")) {
                continue;
            }

            List rootGrandChildren = rootChild.getChildren();
            int rootGrandChildrenCode = rootGrandChildren.size();

            // Each child of a section is one setting. A setting with no element children passes
            // its own text; one with children passes the joined text of those children.
            for (int j = 0; j < rootGrandChildrenCode; j++) {
                Element rootGrandChild = (Element) rootGrandChildren.get(j);
                int rootSubChildrenCount = rootGrandChild.getChildren().size();

                if (rootSubChildrenCount == 0) {
                    @SuppressWarnings("rawtypes")
                    Class temp;
                    try {
                        // The adapter is a nested class named after the section and the setting,
                        // e.g. section xAxisProperties with setting visible loads
                        // "valtator.report.impl.aichart.xAxisProperties$visible". It needs a
                        // public no-argument constructor. A missing class only prints a stack
                        // trace, and the loop moves on to the next setting.
                        temp = (getClass().getClassLoader())
                                .loadClass("valtator.report.impl.aichart." + name + "$" + rootGrandChild.getName());
                        PropertiesScriptingAdapter scriptingAdapter = (PropertiesScriptingAdapter) temp.newInstance();

                        scriptingAdapter.execute(chart, rootGrandChild.getValue());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    List rootSubChildren = rootGrandChild.getChildren();
                    int rootSubChildrenCount2 = rootSubChildren.size();
                    // Child values are joined with ",," after each value, and the chart's toString
                    // text is appended last. For example, children "Arial" and "12" on an area
                    // chart give "Arial,,12,,1. Area Chart".
                    StringBuffer sb = new StringBuffer();
                    for (int k = 0; k < rootSubChildrenCount2; k++) {
                        sb.append(((Element) rootSubChildren.get(k)).getValue());
                        sb.append(",,");
                    }
                    sb.append(this.toString());

                    @SuppressWarnings("rawtypes")
                    Class temp;
                    try {
                        temp = (getClass().getClassLoader())
                                .loadClass("valtator.report.impl.aichart." + name + "$" + rootGrandChild.getName());
                        PropertiesScriptingAdapter scriptingAdapter = (PropertiesScriptingAdapter) temp.newInstance();
                        scriptingAdapter.execute(chart, sb.toString());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * drawing 이미지 출력이 불가능 할 경우 대체 이미지 생성 드로잉 객체의 크기 유효성 검사에 위배된 경우 등등 Drawing 객체
     * 출력이 불가능 할 경우 대체 이미지를 생성한다. DefaultCategoryData 객체를 생성하고, 객체에 에러 문자를 넣은뒤 차트로
     * 출력시킨다
     *
     * @return error image 가 포함된 jfreechart
     */
    public JFreeChart getErrorChart() {

        // The empty bar chart has no title or axis labels, no legend, tooltips on and no URLs.
        JFreeChart chart = ChartFactory.createBarChart("", "", "", new DefaultCategoryDataset(),
                PlotOrientation.VERTICAL, false, true, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        /** 값이 없을경우 data set 부족 이라고 차트 중앙에 출력 시킨다 */
        IntervalMarker target = new IntervalMarker(0.4, 0.7);
        target.setLabel("data set 부족");
        /** Font size = 35,Font style = Bold+Italic(3) */
        target.setLabelFont(new Font(defaultFontName, Font.BOLD | Font.ITALIC, 35));
        /** Font Color = RED */
        target.setLabelPaint(Color.RED);
        target.setLabelAnchor(RectangleAnchor.CENTER);
        target.setLabelTextAnchor(TextAnchor.CENTER);
        // An alpha of 128 makes the band half transparent, and the BACKGROUND layer draws it
        // behind the plot contents.
        target.setPaint(new Color(0, 255, 0, 128));
        plot.addRangeMarker(target, Layer.BACKGROUND);
        // Hiding the range axis leaves only the band and its label visible; the cast holds because
        // createBarChart uses a NumberAxis for the range.
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setVisible(false);

        return chart;
    }
}
