/*
 * Adds a chart title from a ",,"-separated value of text, font, size, style, alignment, colour and
 * margin fields, then styles the returned TextBox.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;

class LabelProperties$title extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {
        String[] params = value.split(",,");
        if(params[0] == null)
            return;
        String labelText = params[0];
        String fontName = params[1];
        String fontStyle = params[3];
        String align = params[4];
        // The margin field loses its first seven characters and the size field its first five; the
        // size is parsed as a double.
        int margin = AIFunction.atoi(params[6].substring(7));
        double fontSize = Double.parseDouble(params[2].substring(5));
        int fontColor = AIFunction.getColorValue(params[5]);
        TextBox textBox = baseChart.addTitle(AIFunction.getAlign(params[4]), params[0], fontName, fontSize, fontColor);
        if(!fontStyle.equals("normal"))
            textBox.setFontStyle(fontName + " " + fontStyle);
        textBox.setMargin(margin);

    }
}
