/*
 * Adds a chart title from a seven-field ",,"-separated string holding text, font name, size,
 * style, alignment, color and margin, and sets the style only when it is not "normal".
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;

class LegendProperties$title extends PropertiesScriptingAdapter {
   @Override
   public void execute(BaseChart c, String value) {
      String[] values = value.split(",,");
      if(values[0]==null) return;
      String text = values[0];
      String fontName = values[1];
      String fontStyle = values[3];
      String align = values[4];
      int margin = AIFunction.atoi(values[6].substring(7));     
      // The size field loses a five-character prefix through substring(5) and is parsed as a
      // double, so fractional sizes are accepted.
      double fontSize = Double.parseDouble(values[2].substring(5));
      int fontColor = AIFunction.getColorValue(values[5]);
      
      TextBox textBox = c.addTitle(AIFunction.getAlign(values[4]), values[0], fontName, fontSize, fontColor);
      if(!fontStyle.equals("normal")) textBox.setFontStyle(fontName+" "+fontStyle);
      textBox.setMargin(margin);
   }
}
