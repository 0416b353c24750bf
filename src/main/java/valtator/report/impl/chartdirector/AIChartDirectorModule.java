/*
 * Abstract base for chart modules that read their settings from the XML root held in the shared
 * AIChartContext singleton. Properties with a parsed root must be in the context before
 * getChartObject runs. That method fills size, margins, colours, labels, series names and the data
 * matrix into protected fields for subclasses. setChartproperties walks the root's property groups
 * and keeps those that suit the chart's ChartDirector class. For each property element it loads a
 * nested class named after the group and element, and runs its execute with the element's value or
 * joined child values.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PieChart;
import ChartDirector.PolarChart;
import ChartDirector.PyramidChart;
import ChartDirector.XYChart;

import valtator.server.AIServer;

import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

public abstract class AIChartDirectorModule {
    /**
     * Chart size and plot-area margins, parsed as integers from BaseChartProperties by
     * getChartObject.
     */
    protected int width;
    protected int height;
    protected int topMargin;
    protected int leftMargin;
    protected int bottomMargin;
    protected int rightMargin;
    /**
     * labels, series and data come from chartdata; data[i][j] is the j-th colData value of the
     * i-th rowData, so each data[i] belongs to one series.
     */
    protected String labels[];
    protected String series[];
    protected double data[][];
    protected int colorArray[];
    public boolean first;
    public String defaultFontName;

    /**
     * Its text is appended to multi-argument property calls and searched for in the no-legend name
     * list.
     */
    public abstract String toString();

    public abstract int getNoOfCharts();

    public abstract BaseChart createChart(int type);

    /**
     * Set width, height, data, ordinate, abscissa, and series variables with
     * the properties that set in set Properties
     */
    public void getChartObject() {
        // Each getChild chain below throws NullPointerException if an element is absent. parseInt
        // throws NumberFormatException on any value that is not a plain integer, including one
        // with surrounding whitespace.
        defaultFontName = AIServer.getFontManager().getDefaultFontName();
        AIChartDirectorProperties chartProperties = AIChartContext.getInstance()
                                                                  .getChartProperties();
        Element root = chartProperties.getRootNode();
        String widthStr = root.getChild("BaseChartProperties").getChild("width")
                              .getValue();
        String heightStr = root.getChild("BaseChartProperties")
                               .getChild("height").getValue();
        String topMarginStr = root.getChild("BaseChartProperties")
                                  .getChild("plotArea").getChild("topMargin")
                                  .getValue();
        String leftMarginStr = root.getChild("BaseChartProperties")
                                   .getChild("plotArea").getChild("leftMargin")
                                   .getValue();
        String bottomMarginStr = root.getChild("BaseChartProperties")
                                     .getChild("plotArea")
                                     .getChild("bottomMargin").getValue();
        String rightMarginStr = root.getChild("BaseChartProperties")
                                    .getChild("plotArea").getChild("rightMargin")
                                    .getValue();

        width = Integer.parseInt(widthStr);
        height = Integer.parseInt(heightStr);
        topMargin = Integer.parseInt(topMarginStr);
        leftMargin = Integer.parseInt(leftMarginStr);
        bottomMargin = Integer.parseInt(bottomMarginStr);
        rightMargin = Integer.parseInt(rightMarginStr);

        List nodes = root.getChild("ColorProperties").getChild("colors")
                         .getChildren();
        // Colours are written over the properties' 20-entry default array in order, so a 21st
        // colour node throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < nodes.size(); i++) {
            String value = ((Element) nodes.get(i)).getValue();
            // getColorValue reads hex pairs at characters 2-4, 4-6 and 6-8 of the first comma
            // field as red, green and blue. For example "0xFF8000FF" gives 0xFF0000 | 0x8000 |
            // 0x00 = 16744448.
            int rgbValue = AIFunction.getColorValue(value);
            chartProperties.colorArray[i] = rgbValue;
        }

        // This is the same array just filled above, so the field sees the XML colours followed by
        // any untouched defaults.
        colorArray = chartProperties.getDefaultColorArray();
        nodes = root.getChild("chartdata").getChild("label").getChildren();
        labels = new String[nodes.size()];
        for (int i = 0; i < nodes.size(); i++)
            labels[i] = ((Element) nodes.get(i)).getValue();

        // A non-empty legend title at index i replaces series name i. The title list needs at
        // least as many entries as there are series, or get throws IndexOutOfBoundsException.
        if (root.getChild("LegendTitleProperties") != null) {
            List titleNodes = root.getChild("LegendTitleProperties")
                                  .getChild("titles").getChildren();
            nodes = root.getChild("chartdata").getChild("series").getChildren();
            series = new String[nodes.size()];
            for (int i = 0; i < nodes.size(); i++) {
                if (!((Element) titleNodes.get(i)).getValue().equals(""))
                    series[i] = ((Element) titleNodes.get(i)).getValue();
                else
                    series[i] = ((Element) nodes.get(i)).getValue();
            }
        } else {
            nodes = root.getChild("chartdata").getChild("series").getChildren();
            series = new String[nodes.size()];
            for (int i = 0; i < nodes.size(); i++)
                series[i] = ((Element) nodes.get(i)).getValue();
        }

        // get Data Value
        nodes = root.getChild("chartdata").getChild("data").getChildren();
        // Rows may differ in length. A "NOVALUE" cell, stored as 1.7E+308 by
        // AIChartDirectorProperties.setData, parses to that large double.
        data = new double[nodes.size()][];

        for (int i = 0; i < nodes.size(); i++) {
            List seriesNodes = ((Element) nodes.get(i)).getChildren();
            data[i] = new double[seriesNodes.size()];
            for (int j = 0; j < seriesNodes.size(); j++) {
                String value = ((Element) seriesNodes.get(j)).getValue();
                data[i][j] = Double.parseDouble(value);
            }
        }
    }

    /**
     * Set chart class with the properties read from xml file
     * 
     * @param chart
     */
    public void setChartproperties(BaseChart chart) {
        // Property groups are direct children of the root and are handled in document order, so a
        // later setter can override an earlier one.
        AIChartDirectorProperties chartProperties = AIChartContext.getInstance()
                                                                  .getChartProperties();
        Element root = chartProperties.getRootNode();
        List baseChart = root.getChildren();
        for (Iterator iter1 = baseChart.iterator(); iter1.hasNext();) {
            Element method = (Element) iter1.next();
            String leaf = method.getName();
            // The empty branches only let a group through; the final else skips it. XYChart
            // accepts seven groups, PieChart two, PolarChart three and PyramidChart two, while any
            // other chart class accepts every group. A PieChart therefore skips
            // BaseChartProperties and gets base settings only from PieChartProperties.
            if ((chart instanceof XYChart)
                    && (leaf.equals("BaseChartProperties")
                            || leaf.equals("xAxisProperties")
                            || leaf.equals("yAxisProperties")
                            || leaf.equals("y2AxisProperties")
                            || leaf.equals("LegendProperties")
                            || leaf.equals("DataFormatProperties") || leaf
                                .equals("ShapeProperties"))) {
                /*
                 * If it is xychart, class and its uses 
                 */
            } else if ((chart instanceof PieChart)
                    && (leaf.equals("PieChartProperties") || leaf
                            .equals("LabelProperties"))) {
                /*
                 * If it is  pie chart 
                 */
            } else if ((chart instanceof PolarChart)
                    && (leaf.equals("PolarChartProperties")
                            || leaf.equals("PolarLegendProperties") || leaf
                                .equals("PolarLabelProperties"))) {
                /*
                 * If it is a polar chart 
                 */
            } else if ((chart instanceof PyramidChart)
                    && (leaf.equals("PyramidChartProperties") || leaf
                            .equals("PyramidLabelProperties"))) {
                /*
                 * If it pyramid chart and its uses 
                 */
            } else if (!(chart instanceof XYChart) && !(chart instanceof PieChart)
                    && !(chart instanceof PolarChart)
                    && !(chart instanceof PyramidChart)) {
                /*
                 * Other chart kinds take every property group
                 */
            } else
                continue;

            // Pie groups are renamed so their elements load BaseChartProperties nested classes.
            if (leaf.equals("PieChartProperties")) {
                leaf = "BaseChartProperties";
            }

            // These structural groups hold data or chart identity, not setter calls; for the four
            // known chart classes they were already filtered out above.
            if (!leaf.equals("ChartKind") && !leaf.equals("chartdata")
                    && !leaf.equals("ChartClass")) {

                List methodList = method.getChildren();
                for (Iterator iter2 = methodList.iterator(); iter2.hasNext();) {
                    Element viewer = (Element) iter2.next();
                    List arg = viewer.getChildren();
                    // An element without children passes its own text. For example, element width
                    // in group BaseChartProperties loads
                    // valtator.report.impl.chartdirector.BaseChartProperties$width.
                    if (viewer.getChildren().size() == 0) {
                        PropertiesScriptingAdapter obj = null;
                        Class viewerClass = null;
                        try {
                            // The loaded class needs a no-argument constructor that newInstance
                            // can reach, and must implement PropertiesScriptingAdapter.
                            viewerClass = getClass().getClassLoader()
                                                    .loadClass("valtator.report.impl.chartdirector."
                                                        + leaf + "$"
                                                        + viewer.getName());
                            obj = (PropertiesScriptingAdapter) viewerClass.newInstance();
                            obj.execute(chart, viewer.getValue());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                             
                        }
                    } else {
                        int k = arg.size();
                        // Each child value is followed by ",," and the module's toString closes
                        // the string. Children "10" and "20" in a module named "Pie" give
                        // "10,,20,,Pie".
                        StringBuffer args = new StringBuffer();
                        for (Iterator iter3 = arg.iterator(); iter3.hasNext();) {
                            Element value = (Element) iter3.next();
                            args.append(value.getValue());
                            args.append(",,");
                        }

                        // noLegend.toString() is the list's bracketed, comma-joined text. Any
                        // module name found inside it, even as part of a longer listed name, skips
                        // the legend element.
                        if (viewer.getName().equals("legend")) {
                            if (chartProperties.noLegend.toString()
                                                        .indexOf(toString()) != -1) {
                                continue;
                            }
                        }

                        args.append(toString());
                        PropertiesScriptingAdapter obj = null;
                        Class viewerClass = null;
                        try {
                            String strName = "valtator.report.impl.chartdirector."
                                + leaf + "$" + viewer.getName();
                            viewerClass = getClass().getClassLoader()
                                                    .loadClass(strName);
                            obj = (PropertiesScriptingAdapter) viewerClass.newInstance();
                            obj.execute(chart, args.toString());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
