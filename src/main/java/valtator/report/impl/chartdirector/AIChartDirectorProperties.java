/*
 * Holds the chart-definition XML. The constructor keeps an input stream and the list of chart
 * names whose legend is skipped, and setProperties parses the stream with JDOM and stores the
 * root. The two setData overloads then rewrite the chartdata series, label and data children, so
 * setProperties must run first. Both overloads turn empty cells into 0, "NOVALUE" into 1.7E+308,
 * and any value holding a character other than a digit, '.' or '-' into 0.
 */
package valtator.report.impl.chartdirector;

import valtator.report.util.ChartData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class AIChartDirectorProperties {

    /**
     * Read once by setProperties; the constructor only stores it.
     */
    private InputStream xmlInputStream;
    private Document document;
    private Element rootNode;
    /**
     * Chart names compared with AIChartDirectorModule.toString() to drop the legend element.
     */
    List<String> noLegend;

    // default color
    int colorArray[] = { 14117045, 6638505, 1482723, 1683363, 702792, 15057982, 15368758, 15558209, 11808296, 9131108,
            12019839, 8593787, 7165083, 5661822, 7507362, 5396309, 4358242, 5999663, 9017472, 7368816 };

    /**
     * getter
     * 
     * @return
     */
    public Element getRootNode() {
        return rootNode;
    }

    /**
     * Setter
     * 
     * @param rootNode
     */
    public void setRootNode(Element rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * getter
     * 
     * @return
     */
    public int[] getDefaultColorArray() {
        // Returns the field itself, so getChartObject's colour writes and this result are the same
        // array.
        return colorArray;
    }

    /**
     * Create a constructor
     * 
     * @param xmlInputStream
     */
    public AIChartDirectorProperties(InputStream xmlInputStream) {
        this.xmlInputStream = xmlInputStream;
        noLegend = new ArrayList<String>();
        noLegend.add("Simple Bar Chart");
        noLegend.add("Simple Bar(no border)");
        noLegend.add("Multi-Color Bar Chart");
        noLegend.add("Soft Bar Shading");
        noLegend.add("Glass Bar Shading");
        noLegend.add("Gradient Bar Shading");
        noLegend.add("Cylinder Bar Shading");
        noLegend.add("3D Bar Chart");
        noLegend.add("Cylinder Bar Shape");
        noLegend.add("Polygon Bar Shapes");
        noLegend.add("Positive Negative Bars");
        noLegend.add("Pareto Chart");
        noLegend.add("Simple Radar Chart");
        noLegend.add("Simple Gantt Chart");
        noLegend.add("Multi-Color Gantt Chart");
        noLegend.add("xy Line Chart");
        noLegend.add("xy spLine Chart");
    }

    /**
     * Parse the XML input stream and save its root element
     */
    public void setProperties() {

        try {
            // A parse failure is printed and, on a first call, leaves document null. The
            // getRootElement call that follows then throws NullPointerException.
            document = new SAXBuilder().build(xmlInputStream);
            // Save the root element
            setRootNode(document.getRootElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Element rootNode = document.getRootElement();
    }

    /**
     * Fill the chart data from tab-separated text
     * 
     * @param input
     */
    public void setData(String input) {
        String col[];
        String rows[];

        // Every "\r\n\r\n" sequence is deleted before splitting on "\n"; remaining '\r' characters
        // are stripped later, from data values only.
        if (input.indexOf("\r\n\r\n") != -1) {
            rows = input.replaceAll("\r\n\r\n", "").split("\n");
        } else {
            rows = input.split("\n");
        }

        // Row 0 is the header: col[0] is ignored and col[1..] are series names. Each later row
        // starts with its label.
        col = rows[0].split("\t");

        Element rootNode = document.getRootElement();
        Element xmlseries = rootNode.getChild("chartdata").getChild("series");
        Element xmllabel = rootNode.getChild("chartdata").getChild("label");
        Element xmldata = rootNode.getChild("chartdata").getChild("data");

        // Old children are removed first, so a repeated call replaces the data instead of
        // appending to it.
        xmlseries.removeChildren("subSeries");
        xmllabel.removeChildren("subLabel");
        xmldata.removeChildren("rowData");

        for (int i = 1; i < col.length; i++) {
            Element subSeries = new Element("subSeries");
            subSeries.addContent(col[i]);
            xmlseries.addContent(subSeries);
        }

        for (int i = 1; i < rows.length; i++) {
            String label[] = rows[i].split("\t");
            Element subLabel = new Element("subLabel");
            subLabel.addContent(label[0]);
            xmllabel.addContent(subLabel);
        }

        // Builds one rowData per series column i from field i of every data row; rows too short
        // for column i add nothing. With header "\tS1\tS2" and rows "Jan\t5\t7" and "Feb\t3", S1
        // gets 5,3 and S2 gets 7.
        for (int i = 1; i < col.length; i++) {
            Element rowData = new Element("rowData");
            rowData.addContent("");
            xmldata.addContent(rowData);
            for (int j = 1; j < rows.length; j++) {
                String data[] = rows[j].split("\t");
                for (int k = 1; k < data.length; k++) {
                    if (k == i) {
                        String value = data[k].replace("\r", "");
                        if (value == null | value.equals(""))
                            value = "0";

                        if (value.equals("NOVALUE"))
                            value = "1.7E+308";
                        else
                            for (int z = 0; z < value.length(); z++) {
                                // "-1.5" passes unchanged, while "1,000" and "1e5" become "0".
                                if (value.charAt(z) < '0'
                                        || value.charAt(z) > '9') {
                                    if (value.charAt(z) != '.'
                                            && value.charAt(z) != '-') {
                                        value = "0";
                                        break;
                                    }
                                }
                            }

                        Element subData = new Element("colData");
                        subData.addContent(value);
                        rowData.addContent(subData);
                    }
                }
            }
        }
    }

    /**
     * Method setData() overloading, filling the chart data from a ChartData
     * 
     * @param isTranspose
     * @param data
     */
    public void setData(boolean isTranspose, ChartData data) {
        // Same output layout as the text overload, but the series and label names come directly
        // from the ChartData lists.
        Element rootNode = document.getRootElement();
        Element xmlseries = rootNode.getChild("chartdata").getChild("series");
        Element xmllabel = rootNode.getChild("chartdata").getChild("label");
        Element xmldata = rootNode.getChild("chartdata").getChild("data");

        xmlseries.removeChildren("subSeries");
        xmllabel.removeChildren("subLabel");
        xmldata.removeChildren("rowData");

        List<String> seriesName = data.getSeriesName();
        List<String> labelName = data.getLabelName();
        List<List<String>> seriesData = data.getSeriesData();

        for (String name : seriesName) {
            Element subSeries = new Element("subSeries");
            subSeries.addContent(name);
            xmlseries.addContent(subSeries);
        }

        for (String name : labelName) {
            Element subLabel = new Element("subLabel");
            subLabel.addContent(name);
            xmllabel.addContent(subLabel);
        }

        int line = seriesData.size();
        // seriesData must hold at least one list, or get(0) throws IndexOutOfBoundsException.
        int column = seriesData.get(0).size();

        // For seriesData [[1,2,3],[4,5,6]], no transpose gives three rowData (1,4), (2,5), (3,6).
        // Transpose gives two rowData (1,2,3), (4,5,6).
        if (isTranspose) {
            line = seriesData.get(0).size();
            column = seriesData.size();
        }

        for (int i = 0; i < column; i++) {
            Element rowData = new Element("rowData");
            rowData.addContent("");
            xmldata.addContent(rowData);
            for (int j = 0; j < line; j++) {
                String value = "";
                if (isTranspose) {
                    value = seriesData.get(i).get(j);
                } else {
                    value = seriesData.get(j).get(i);
                }

                // A null or empty cell becomes "0" before the numeric check.
                if (value == null || value.equals(""))
                    value = "0";

                if (value.equals("NOVALUE"))
                    value = "1.7E+308";
                else
                    for (int z = 0; z < value.length(); z++) {
                        if (value.charAt(z) < '0' || value.charAt(z) > '9') {
                            if (value.charAt(z) != '.' && value.charAt(z) != '-') {
                                value = "0";
                                break;
                            }
                        }
                    }

                Element subData = new Element("colData");
                subData.addContent(value);
                rowData.addContent(subData);
            }
        }
    }
}
