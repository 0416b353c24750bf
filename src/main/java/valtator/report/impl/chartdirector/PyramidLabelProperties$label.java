/*
 * Applies a pyramid-chart label from one settings string whose fields are separated by ",,". Fewer
 * than ten fields selects a short layout: text, font, size, style, then the font, background and
 * edge colors, then the position. Ten or more fields selects a long layout that adds a custom text
 * and two flags that override the background and edge colors, and reads the position from field
 * 10. The fields are parsed before the chart type is checked, so a chart that is not a pyramid
 * chart is left unchanged, but badly formed input still throws.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PyramidChart;
import ChartDirector.TextBox;

class PyramidLabelProperties$label extends PropertiesScriptingAdapter {
    public void execute(BaseChart chart, String value) {
        TextBox labelBox;
        TextBox labelBox2;
        String[] parts = value.split(",,");
        // With fewer than eight fields the reads below run past the array end; with eight or nine
        // fields, anything after index 7 is ignored.
        if (parts.length < 10) {
            String text = parts[0].replaceAll("#", "\n");
            String font = parts[1];
            // The size field needs at least five characters, because its first five are dropped
            // before the rest is parsed as an integer.
            int fontSize = AIFunction.atoi(parts[2].substring(5));
            String fontStyle = parts[3];
            int fontColor = AIFunction.getColorValue(parts[4]);
            int bgColor = AIFunction.getColorValue(parts[5]);
            int edgeColor = AIFunction.getColorValue(parts[6]);
            String position = parts[7];
            if((chart instanceof PyramidChart)) {
                // Only Left and Right labels get the background and edge colors. Any position
                // other than Center or Left falls through to a right label.
                if(position.equals("Center")) {
                    labelBox = ((PyramidChart)chart).setCenterLabel(text, font);
                }
                else if(position.equals("Left")) {
                    labelBox = ((PyramidChart)chart).setLeftLabel(text, font);
                    labelBox.setBackground(bgColor, edgeColor);
                }
                else {
                    labelBox = ((PyramidChart)chart).setRightLabel(text, font);
                    labelBox.setBackground(bgColor, edgeColor);
                }

                labelBox.setFontColor(fontColor);
                labelBox.setFontSize(fontSize);
                labelBox.setRoundedCorners(3);
                if(!fontStyle.equals("normal")) {
                    labelBox.setFontStyle(font + " " + fontStyle);
                }
            }
        }
        else {
            String text = parts[0].replaceAll("#", "\n");
            String customText = parts[1].replaceAll("#", "\n");
            String font = parts[2];
            int fontSize = AIFunction.atoi(parts[3].substring(5));
            String fontStyle = parts[4];
            int fontColor = AIFunction.getColorValue(parts[5]);
            // The check uses field 0 after # has become a line break and before any custom text
            // replaces it, so a custom text does not cancel this override.
            if(text.equals("None")) {
                fontColor = -16777216;
            }

            int bgColor = AIFunction.getColorValue(parts[6]);
            if(parts[7].equals("true")) {
                bgColor = -16777216;
            }

            int edgeColor = AIFunction.getColorValue(parts[8]);
            if(parts[9].equals("true")) {
                edgeColor = -16777216;
            }

            String position = parts[10];
            if((chart instanceof PyramidChart)) {
                // A non-empty custom text replaces field 0. Any @ in it becomes a comma after #
                // has already been turned into a line break.
                if(!customText.equals("")) {
                    text = customText.replaceAll("@", ",");
                }

                if(position.equals("Center")) {
                    labelBox2 = ((PyramidChart)chart).setCenterLabel(text, font);
                }
                else if(position.equals("Left")) {
                    labelBox2 = ((PyramidChart)chart).setLeftLabel(text, font);
                    labelBox2.setBackground(bgColor, edgeColor);
                }
                else {
                    labelBox2 = ((PyramidChart)chart).setRightLabel(text, font);
                    labelBox2.setBackground(bgColor, edgeColor);
                }

                labelBox2.setFontColor(fontColor);
                labelBox2.setFontSize(fontSize);
                labelBox2.setRoundedCorners(3);
                if(!fontStyle.equals("normal")) {
                    labelBox2.setFontStyle(font + " " + fontStyle);
                }
            }
        }
    }
}
