/*
 * Adds a free-standing text box to the chart from one ",,"-separated setting string whose eleven
 * fields give visibility, wrap flag, text, position, font, size, style, alignment, color and
 * angle.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;

class LegendProperties$freeText extends PropertiesScriptingAdapter {
   @Override
   public void execute(BaseChart c, String value) {
      String[] values = value.split(",,");
      // A first field of "false" adds nothing; otherwise all eleven fields must be present or
      // indexing throws.
      if(values[0].equals("false")) return;  
      boolean wrap = Boolean.parseBoolean(values[1]); 
      String text = values[2];
      int x = AIFunction.atoi(values[3]);
      int y = AIFunction.atoi(values[4]);
      String font = values[5];
      // substring(5) drops a five-character prefix, so a shorter size field throws
      // StringIndexOutOfBoundsException.
      int fontSize = AIFunction.atoi(values[6].substring(5));
      String fontStyle = values[7];
      int align = AIFunction.getAlign(values[8]);
      int fontColor = AIFunction.getColorValue(values[9]);
      int angle = AIFunction.atoi(values[10]);
      
      TextBox txtBox = c.addText(x, y, text,
            font, fontSize, fontColor,
            align, angle, wrap);
      txtBox.setFontStyle(font+" "+fontStyle);
   }
}
