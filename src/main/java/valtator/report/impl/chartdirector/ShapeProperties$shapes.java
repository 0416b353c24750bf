/*
 * Sets bar shapes on every layer of an XY chart from a ",,"-separated value. Fields 0 to 19 hold
 * shape names and field 20 holds the chart type, so at least 21 fields are needed. Only the two
 * bar chart types named in the check do anything.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.XYChart;

class ShapeProperties$shapes extends PropertiesScriptingAdapter {
    public void execute(BaseChart chart, String value) {
        if((chart instanceof XYChart)) {
            String[] data = value.split(",,");
            String chartType = data[20];
            XYChart xyChart = (XYChart)chart;
            if(chartType.equals("Multi-Shape Bar Chart") || chartType.equals("Polygon Bar Shapes")) {
                int layerCnt = xyChart.getLayerCount();
                for(int i = 0; i < layerCnt; ++i) {
                    // Every layer is cast to BarLayer, so a layer of any other kind throws.
                    BarLayer layer = (BarLayer)xyChart.getLayer(i);
                    for(int j = 0; j < 20; ++j) {
                        if(data[j] != null) {
                            int index = this.getIndex(data[j]);
                            if(index != -1) {
                                if(chartType.equals("Multi-Shape Bar Chart")) {
                                    layer.setBarShape(this.shapes[index], j);
                                }
                                else {
                                    layer.setBarShape(this.shapes[index], 0, j);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first position whose shapesName entry matches, or -1, which the caller skips.
     * That position is then used to index shapes, so the two arrays must line up.
     */
    int getIndex(String name) {
        int i;
        for(i = 0; i < this.shapesName.length; ++i) {
            if(this.shapesName[i].equals(name)) {
                return i;
            }
        }

        return -1;
    }
}
