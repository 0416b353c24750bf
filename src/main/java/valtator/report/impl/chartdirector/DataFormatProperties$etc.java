/*
 * Applies bar gap and bar border settings to every bar layer of an XYChart from three
 * ",,"-separated fields: the gap, a border flag and a shading name.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.Layer;
import ChartDirector.XYChart;

class DataFormatProperties$etc extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        double barGap = 0;
        // The gap stays 0 for "None" or an empty field. A gap of 0 skips setBarGap, so the layer
        // keeps its own gap.
        if(!params[0].equals("None")&&!params[0].equals(""))
            barGap = Double.parseDouble(params[0]);
        boolean barBorder = false;
        if(params[1].equals(""))
            barBorder = false;
        else
            barBorder = Boolean.parseBoolean(params[1]);
        // If the shading field is empty, String.split drops it as a trailing field and this index
        // throws.
        String shading = params[2];
        if(baseChart instanceof XYChart) {
            XYChart bc = (XYChart) baseChart;
            int layerCount = bc.getLayerCount();
            for(int i = 0; i < layerCount; i ++) {
                Layer l = bc.getLayer(i);
                if(l instanceof BarLayer) {
                    BarLayer bl = (BarLayer) l;
                    if(barGap!=0)
                        bl.setBarGap(barGap);
                    // The border flag is ignored for the eight listed shading names. Otherwise, a
                    // true flag sets the bar border to 0xff000000, ChartDirector's transparent
                    // colour.
                    if(!shading.equals("Soft Bar Shading") && !shading.equals("Glass Bar Shading") && !shading.equals("Gradient Bar Shading") && !shading.equals("Gradient Stacked Bar Chart") && !shading.equals("Soft Multi-Bar Chart") && !shading.equals("Simple Gradient Multi-Bar Chart") && !shading.equals("Gradient Multi-Bar Chart") && !shading.equals("Overlapping Gradient Bar Chart")) {
                        if(barBorder)
                            bl.setBorderColor(0xff000000);
                    }

                }
            }
        }

    }
}
