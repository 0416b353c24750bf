/*
 * Sets the data-label format and font on every layer of an XYChart from a ",,"-separated value of
 * six fields.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.XYChart;

class DataFormatProperties$DataFormat extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        String dataFormat = params[0];
        String modifiedDataFormat = params[1]; //used if not empty
        String fName = params[2];
        // The size field loses its first five characters. A style other than "normal" is appended
        // to the font name, so "Arial" and "bold" give "Arial bold".
        int fSize = AIFunction.atoi(params[3].substring(5));
        String fStyle = params[4];
        if(!fStyle.equals("normal")) {
            fName = fName + " " + fStyle;
        }
        int fColor = AIFunction.getColorValue(params[5]);
        // Every field is parsed before this check, so a short value throws even when no label is
        // wanted. A non-empty modified format takes precedence over dataFormat.
        if(dataFormat.equals("None")&&modifiedDataFormat.equals(""))
            return;
        if(baseChart instanceof XYChart) {
            XYChart bc = (XYChart) baseChart;
            String dataFormat1 = dataFormat.replaceAll("@", ",");
            if(!modifiedDataFormat.equals(""))
                dataFormat1 = modifiedDataFormat.replaceAll("@", ",");
            int layerCount = bc.getLayerCount();
            for(int i = 0; i < layerCount; i ++) {
                bc.getLayer(i).setDataLabelFormat(dataFormat1);
                bc.getLayer(i).setDataLabelStyle(fName, fSize, fColor);
            }

        }

    }
}
