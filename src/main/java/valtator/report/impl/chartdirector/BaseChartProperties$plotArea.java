/*
 * Decodes a ",,"-separated plot-area description and applies it in a way that depends on the chart
 * type. The first four fields are always parsed as top, left, bottom and right margins. For an
 * XYChart, the margins inset the plot area from the chart's current size, and the field count
 * chooses between two layouts of the remaining fields. For a PieChart, the same four numbers and
 * four more fields go directly to pie setters. Other chart types parse the values and change
 * nothing.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BarLayer;
import ChartDirector.BaseChart;
import ChartDirector.LineLayer;
import ChartDirector.PieChart;
import ChartDirector.XYChart;

class BaseChartProperties$plotArea extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        // The current size is read here, so width and height must already be set for the margins
        // to land where intended.
        int width = baseChart.getWidth();
        int height = baseChart.getHeight();
        int topMargin = AIFunction.atoi(params[0]);
        int leftMargin = AIFunction.atoi(params[1]);
        int bottomMargin = AIFunction.atoi(params[2]);
        int rightMargin = AIFunction.atoi(params[3]);
        if(baseChart instanceof XYChart) {
            // Fewer than 14 fields selects the shorter layout, which holds colours, a stripe flag,
            // a data-label format and a chart type. Fourteen or more fields add transparency flags
            // and a frame colour. String.split drops trailing empty fields, so a blank last field
            // lowers the count.
            if(params.length < 14) {
                int bkgColor = AIFunction.getColorValue(params[4]);
                int horizontalGridColor = AIFunction.getColorValue(params[5]);
                int verticalGridColor = AIFunction.getColorValue(params[6]);
                String horizontalStripes = params[7];
                String verticalStripes = params[8];
                XYChart bc = (XYChart) baseChart;
                // The plot size is the chart size minus the margins; for example, a width of 600
                // with left 50 and right 30 gives 520. A "true" stripe flag adds a ninth argument
                // that repeats verticalGridColor.
                if(horizontalStripes.equals("true"))
                    bc.setPlotArea(leftMargin, topMargin, (width - leftMargin - rightMargin), (height - topMargin - bottomMargin), bkgColor, horizontalGridColor, -1, verticalGridColor, verticalGridColor);
                else
                    bc.setPlotArea(leftMargin, topMargin, (width - leftMargin - rightMargin), (height - topMargin - bottomMargin), bkgColor, horizontalGridColor, -1, verticalGridColor);
                //setting data label in case there is any value
                if(!verticalStripes.equals("None")) {
                    // '@' in the format stands for a comma and is turned back into one here.
                    String dataLabel = verticalStripes.replace("@", ",");
                    int layerCount = bc.getLayerCount();
                    for(int i=0; i<layerCount; i ++) {
                        String chartType = params[9];
                        if(bc.getLayer(i) instanceof BarLayer) {
                            // Every bar layer gets the aggregate label format, and only the four
                            // stacked chart types also get it as the per-bar data label.
                            if(chartType.equals("Stacked Bar Chart")|chartType.equals("Simple Stacked Bar Chart")|chartType.equals("Cylinder Stacked Bar Chart")|chartType.equals("Gradient Stacked Bar Chart"))
                                bc.getLayer(i).setDataLabelFormat(dataLabel);
                            bc.getLayer(i).setAggregateLabelFormat(dataLabel);
                        } else if(bc.getLayer(i) instanceof LineLayer)
                            bc.getLayer(i).setDataLabelFormat(dataLabel);
                    }
                }
            } else {
                int bkgColor = AIFunction.getColorValue(params[4]);
                // Each colour is followed by a flag, and "true" replaces the colour with
                // 0xff000000, which ChartDirector treats as transparent.
                if(params[5].equals("true"))
                    bkgColor = 0xff000000;
                int horizontalGridColor = AIFunction.getColorValue(params[6]);
                if(params[7].equals("true"))
                    horizontalGridColor = 0xff000000;
                int verticalGridColor = AIFunction.getColorValue(params[8]);
                if(params[9].equals("true"))
                    verticalGridColor = 0xff000000;
                int frameColor = AIFunction.getColorValue(params[10]);
                if(params[11].equals("true"))
                    frameColor = 0xff000000;
                String horizontalStripes = params[12];
                XYChart bc = (XYChart) baseChart;
                if(horizontalStripes.equals("true"))
                    bc.setPlotArea(leftMargin, topMargin, (width - leftMargin - rightMargin), (height - topMargin - bottomMargin), bkgColor, horizontalGridColor, frameColor, verticalGridColor, verticalGridColor);
                else
                    bc.setPlotArea(leftMargin, topMargin, (width - leftMargin - rightMargin), (height - topMargin - bottomMargin), bkgColor, horizontalGridColor, frameColor, verticalGridColor);

            }
        } else if(baseChart instanceof PieChart) {
            int tilt = AIFunction.atoi(params[4]);
            int fov = AIFunction.atoi(params[5]);
            int centerX = AIFunction.atoi(params[6]);
            int centerY = AIFunction.atoi(params[7]);

            PieChart pc = (PieChart) baseChart;
            // The values parsed under the margin, tilt, fov, centerX and centerY names are passed
            // to these pie setters by position.
            pc.setDonutSize(topMargin, leftMargin, bottomMargin, rightMargin);
            pc.set3D(fov, tilt, false);
            pc.setSectorStyle(centerX);
            pc.setStartAngle(centerY);

        }
    }

}
