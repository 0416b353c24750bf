/*
 * Parses a chart settings XML stream into a JDOM tree and rewrites that tree's chartdata section
 * (series, label and data) from either tab-separated text or a ChartData object. Callers construct
 * it with a stream, call setProperties once to parse, then call setData. AIChartModule reads the
 * result through getRootNode. It also holds the default series color array, which AIChartModule
 * overwrites in place with configured colors and then reads back.
 */
package valtator.report.impl.aichart;

import valtator.report.util.ChartData;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * XML형식으로 저장되어 있는 차트의 기본정보를 화면에 제공하기 위한 Handler
 *
 */
public class AIChartProperties {

    /** 차트정보를 담고있는 XML 파일의 포인터 */
    private InputStream xmlInputStream;
    /**
     * Set only by setProperties; both setData methods read the root through document, so a root
     * passed to setRootNode is not what they modify.
     */
    private Document document;
    private Element rootNode;

    public Element getRootNode() {
        return rootNode;
    }

    public void setRootNode(Element rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * XML 스트림을 읽어 문서와 루트 노드를 설정한다.
     */
    public void setProperties() {
        try {
            SAXBuilder builder = new SAXBuilder();
            // 외부 엔티티와 외부 DTD를 읽지 않도록 한다.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The constructor's stream is consumed here. On a parse error the exception is only
            // printed, and document and rootNode keep their previous values, which are null on the
            // first call.
            document = builder.build(xmlInputStream);
            setRootNode(document.getRootElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
        document.getRootElement();
    }

    /** 시리즈별 색상 배열 */
    int[] colorArray = { 14117045, 6638505, 1482723, 1683363, 702792, 15057982, 15368758, 15558209, 11808296,
            9131108, 12019839, 8593787, 7165083, 5661822, 7507362, 5396309, 4358242, 5999663, 9017472,
            7368816 };

    /** Chart Object에 대한 접근자 */
    public int[] getDefaultColorArray() {
        // The live array is returned, not a copy, so writes made through it are seen by every
        // later caller.
        return colorArray;
    }

    /**
     * 생성자 xml file pointer를 받아옴
     * 
     * @param xmlFile
     *            xml file pointer
     */
    public AIChartProperties(InputStream xmlFile) {
        // The stream is only stored; nothing is read from it until setProperties.
        xmlInputStream = xmlFile;
    }

    /**
     * 탭으로 구분된 문자열 데이터를 chartdata 노드에 설정한다.
     * 
     * @param dataStr
     */
    public void setData(String dataStr) {
        // Row 0 is a header whose cells from index 1 on are series names; each later line gives a
        // label in cell 0 and then one value per series. For "\tA\tB\nx\t1\t2\ny\t3\tz", series
        // are A and B, labels are x and y, series A gets 1 and 3, and series B gets 2 and 0.
        String[] seriesArr;
        String[] labelArr;
        // Every "\r\n\r\n" sequence is deleted before splitting on "\n"; single "\r" characters
        // remain and are stripped later only from value cells.
        if (dataStr.indexOf("\r\n\r\n") != -1)
            seriesArr = dataStr.replaceAll("\r\n\r\n", "").split("\n");
        else
            seriesArr = dataStr.split("\n");
        labelArr = seriesArr[0].split("\t");

        Element root = document.getRootElement();
        Element series = root.getChild("chartdata").getChild("series");
        Element label = root.getChild("chartdata").getChild("label");
        Element data2 = root.getChild("chartdata").getChild("data");

        // 이전 데이터를 모두 없애줌
        series.removeChildren("subSeries");
        label.removeChildren("subLabel");
        data2.removeChildren("rowData");

        // row header values
        for (int i = 1; i < labelArr.length; i++) {
            if (labelArr[i] == null)
                labelArr[i] = "";
            Element subSeries = new Element("subSeries");
            subSeries.addContent(labelArr[i]);
            series.addContent(subSeries);
        }
        if (labelArr.length == 0) {
            Element subSeries = new Element("subSeries");
            subSeries.addContent("test");
            series.addContent(subSeries);
        }
        // 0열 data values
        for (int k = 1; k < seriesArr.length; k++) {
            // Lines containing "#ERROR#" are dropped here and again in the value loop, which keeps
            // labels and value cells aligned.
            if (seriesArr[k].indexOf("#ERROR#") == -1) {
                String[] firstColumnArr = seriesArr[k].split("\t");
                Element subLabel = new Element("subLabel");
                subLabel.addContent(firstColumnArr[0]);
                label.addContent(subLabel);
            }
        }
        // 1열 data values
        for (int j = 1; j < labelArr.length; j++) {
            // One rowData per series column j. Its leading empty text is ignored by readers that
            // take only element children.
            Element rowData = new Element("rowData");
            rowData.addContent("");
            data2.addContent(rowData);
            for (int m = 1; m < seriesArr.length; m++) {
                if (seriesArr[m].indexOf("#ERROR#") == -1) {
                    String[] tmpdata = seriesArr[m].split("\t");
                    // The loop only picks cell j. A line with fewer than j+1 cells adds nothing,
                    // so that series row ends up shorter than the label list.
                    for (int z = 1; z < tmpdata.length; z++) {
                        if (z == j) {
                            String number = tmpdata[z].replace("\r", "");
                            // Empty text and "null" in any case become the literal "null", which
                            // AIChartModule reads back as a missing value.
                            if (number == null || number.equals("") || number.toLowerCase().equals("null"))
                                number = "null";

                            if (!number.equals("null")) {
                                // Any character other than a digit, '.' or '-' turns the whole
                                // cell into "0", so "1,200" becomes "0" while "12.5" and "-3" are
                                // kept.
                                for (int l = 0; l < number.length(); l++) {
                                    if ((number.charAt(l) < '0' || number.charAt(l) > '9') && number.charAt(l) != '.'
                                            && number.charAt(l) != '-') {
                                        number = "0";
                                        break;
                                    }
                                }
                            }

                            Element colData = new Element("colData");
                            colData.addContent(number);
                            rowData.addContent(colData);
                        }
                    }
                }
            }
        }
    }

    /**
     * When rc is true, each inner list of the series data becomes one rowData. When false, the
     * lists are transposed: [[1,2,3],[4,5,6]] gives rows [1,2,3] and [4,5,6] with rc, and [1,4],
     * [2,5], [3,6] without.
     */
    public void setData(boolean rc, ChartData chartData) {
        Element root = document.getRootElement();
        Element series = root.getChild("chartdata").getChild("series");
        Element label = root.getChild("chartdata").getChild("label");
        Element data2 = root.getChild("chartdata").getChild("data");

        // 이전 데이터를 모두 없애줌
        series.removeChildren("subSeries");
        label.removeChildren("subLabel");
        data2.removeChildren("rowData");

        // row header values
        List<String> seriesList = chartData.getSeriesName();
        Iterator<String> iter = seriesList.iterator();
        while (iter.hasNext()) {
            String element = iter.next();
            Element subSeries = new Element("subSeries");
            subSeries.addContent(element);
            series.addContent(subSeries);
        }

        List<String> labelList = chartData.getLabelName();
        iter = labelList.iterator();
        while (iter.hasNext()) {
            String element = iter.next();
            Element subLabel = new Element("subLabel");
            subLabel.addContent(element);
            label.addContent(subLabel);
        }

        List<List<String>> dataList = chartData.getSeriesData();

        int tColumnNum = dataList.size();
        // Sizes come from the first inner list, so every inner list must be at least that long; an
        // empty list yields no rowData at all.
        int tRowNum = dataList.isEmpty() ? 0 : dataList.get(0).size();

        if (rc) {
            tColumnNum = dataList.isEmpty() ? 0 : dataList.get(0).size();
            tRowNum = dataList.size();
        }

        // 1열 data values
        for (int j = 0; j < tRowNum; j++) {
            Element rowData = new Element("rowData");
            rowData.addContent("");
            data2.addContent(rowData);
            for (int m = 0; m < tColumnNum; m++) {
                String number;
                if (rc) {
                    number = dataList.get(j).get(m);
                } else {
                    number = dataList.get(m).get(j);
                }

                // Cells are normalized and validated by the same rules as the text-based setData.
                if (number == null || number.equals("") || number.toLowerCase().equals("null"))
                    number = "null";

                if (!number.equals("null")) {
                    for (int l = 0; l < number.length(); l++) {
                        if ((number.charAt(l) < '0' || number.charAt(l) > '9') && number.charAt(l) != '.'
                                && number.charAt(l) != '-') {
                            number = "0";
                            break;
                        }
                    }
                }

                Element colData = new Element("colData");
                colData.addContent(number);
                rowData.addContent(colData);
            }
        }
    }
}
