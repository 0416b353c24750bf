/*
 * Adds a horizontal legend box from a ",,"-separated setting string and styles its font, columns,
 * colors and corners. Two layouts are accepted. Fewer than 13 fields is the short form. Thirteen
 * or more adds a "true" flag after the background color and after the border color, and a set flag
 * replaces that color with ChartDirector's transparent value 0xFF000000.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.LegendBox;

class LegendProperties$legend extends PropertiesScriptingAdapter {
   @Override
   public void execute(BaseChart c, String value) {
      String[] values = value.split(",,");
      // A first field of "false" means no legend is added in either layout.
      if(values[0].equals("false")) return;
      if(values.length<13) {
         boolean vertical = false;
         int x = AIFunction.atoi(values[1]);
         int y = AIFunction.atoi(values[2]);
         String fontName = values[3];                                        
         // The size, column and corner fields carry text prefixes cut off by substring(5) and
         // substring(7), so each field must be longer than its prefix or substring throws.
         int fontSize = AIFunction.atoi(values[4].substring(5));   
         String fontStyle = values[5];
         int cols = AIFunction.atoi(values[6].substring(7));            
         int fontColor = AIFunction.getColorValue(values[7]);          
         int bgColor = AIFunction.getColorValue(values[8]);              
         int roundedCorners = AIFunction.atoi(values[9].substring(5));            
         int borderColor = AIFunction.getColorValue(values[10]); 
         LegendBox legendBox = c.addLegend(x, y, vertical, fontName, fontSize);
         
         // The style is set only when it is not "normal", joined to the font name with a space:
         // font F with style Bold gives "F Bold".
         if(!fontStyle.equals("normal")) legendBox.setFontStyle(fontName+" "+fontStyle);
         legendBox.setCols(cols);
         legendBox.setFontColor(fontColor);
         legendBox.setBackground(bgColor, borderColor);
         legendBox.setRoundedCorners(roundedCorners);
      } else {
         boolean vertical = false;
         int x = AIFunction.atoi(values[1]);
         int y = AIFunction.atoi(values[2]); 
         String fontName = values[3];                                        
         int fontSize = AIFunction.atoi(values[4].substring(5));   
         String fontStyle = values[5]; 
         int cols = AIFunction.atoi(values[6].substring(7));
         int fontColor = AIFunction.getColorValue(values[7]);
         int bgColor = AIFunction.getColorValue(values[8]);
         // In the long form index 9 is the background flag, which shifts the corner radius and
         // border color to indices 10 and 11, and index 12 becomes the border flag.
         if(values[9].equals("true")) {
            bgColor = 0xFF000000;
         }
         int roundedCorners = AIFunction.atoi(values[10].substring(5));             
         int borderColor = AIFunction.getColorValue(values[11]);
         if(values[12].equals("true")) {
            borderColor = 0xFF000000;
         }
         
         LegendBox legendBox = c.addLegend(x, y, vertical, fontName, fontSize);
         if(!fontStyle.equals("normal")) legendBox.setFontStyle(fontName+" "+fontStyle);
         legendBox.setCols(cols);
         legendBox.setFontColor(fontColor);
         legendBox.setBackground(bgColor, borderColor);
         legendBox.setRoundedCorners(roundedCorners);
      }
   }
}
