/*
 * Styles pie-chart sector labels from a ",,"-separated value whose layout is chosen by its field
 * count. Under 13 fields is the basic layout; 13 or 14 fields add a second label text; 15 or more
 * also add transparency flags for the label box and border. Each branch parses the text, position,
 * font, colours, exploded sector, layout and join-line colour. Only for a PieChart does it then
 * apply them through the same sequence of setters; other chart types parse the value and change
 * nothing.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PieChart;
import ChartDirector.TextBox;

class LabelProperties$label extends PropertiesScriptingAdapter {
    public void execute(BaseChart baseChart, String value) {

        String[] params = value.split(",,");
        // String.split drops trailing empty fields, so the count stops at the last non-empty
        // field. For example, 12 fields take this branch, 14 take the next and 15 take the last.
        if(params.length < 13) {
            // '#' becomes a line break and '@' becomes a comma in the label text.
            String labelText = params[0].replaceAll("#", "\n").replaceAll("@", ",");
            int labelPosition = AIFunction.atoi(params[1]);
            String labelFont = params[2];
            // The size field loses its first five characters before parsing.
            int labelFontSize = AIFunction.atoi(params[3].substring(5));
            String labelFontStyle = params[4];
            int labelColor = AIFunction.getColorValue(params[5]);
            // A text of "None" sets the label colour to 0xff000000, which ChartDirector treats as
            // transparent, so no text shows.
            if(labelText.equals("None")) {
                labelColor = 0xff000000;
            }
            int boxColor = AIFunction.getColorValue(params[6]);
            int borderColor = AIFunction.getColorValue(params[7]);
            // The number is lowered by one before setExplode, so "3" explodes sector index 2. "no"
            // sets the sentinel -999, which skips setExplode.
            int explodeSection = AIFunction.atoi(params[8]);
            explodeSection --;
            if(params[8].equals("no"))
                explodeSection = -999;
            String layout = params[9];
            int joinColor = AIFunction.getColorValue(params[10]);

            if((baseChart) instanceof PieChart) {
                PieChart c = (PieChart) baseChart;
                TextBox textBox = null;
                // A style other than "normal" is appended to the font name, for example "Arial
                // bold".
                if(labelFontStyle.equals("normal"))
                    textBox = c.setLabelStyle(labelFont, labelFontSize, labelColor);
                else
                    textBox = c.setLabelStyle(labelFont + " " + labelFontStyle, labelFontSize, labelColor);
                // The TextBox returned by setLabelStyle gets the box and border colours and
                // rounded corners with radius 3.
                textBox.setBackground(boxColor, borderColor);
                textBox.setRoundedCorners(3);

                if(explodeSection!=-999)
                    c.setExplode(explodeSection);
                // SideLayout sets layout 0 with join lines, and CircleLayout sets layout 1 with
                // the label position. Any other name keeps the chart's current layout but sets
                // both the position and the join line.
                if(layout.equals("SideLayout")) {
                    c.setLabelLayout(0);
                    c.setJoinLine(joinColor);
                } else if(layout.equals("CircleLayout")) {
                    c.setLabelLayout(1);
                    c.setLabelPos(labelPosition);
                } else {
                    c.setLabelPos(labelPosition);
                    c.setJoinLine(joinColor);
                }

                c.setLabelFormat(labelText);
            }
        } else if(params.length < 15) {
            String labelText = params[0].replaceAll("#", "\n").replaceAll("@", ",");
            // Only '#' is replaced in the second text here; its '@' is converted when the text is
            // used.
            String labelText2 = params[1].replaceAll("#", "\n");
            // Every later field sits one index further than in the first format, because the
            // second text takes an extra field.
            int labelPosition = AIFunction.atoi(params[2]);
            String labelFont = params[3];
            int labelFontSize = AIFunction.atoi(params[4].substring(5));
            String labelFontStyle = params[5];
            int labelColor = AIFunction.getColorValue(params[6]);
            if(labelText.equals("None")) {
                labelColor = 0xff000000;
            }
            int boxColor = AIFunction.getColorValue(params[7]);
            int borderColor = AIFunction.getColorValue(params[8]);
            int explodeSection = AIFunction.atoi(params[9]);
            explodeSection --;
            if(params[9].equals("no"))
                explodeSection = -999;
            String layout = params[10];
            int joinColor = AIFunction.getColorValue(params[11]);

            if((baseChart) instanceof PieChart) {
                PieChart c = (PieChart) baseChart;
                TextBox textBox = null;
                if(labelFontStyle.equals("normal"))
                    textBox = c.setLabelStyle(labelFont, labelFontSize, labelColor);
                else
                    textBox = c.setLabelStyle(labelFont + " " + labelFontStyle, labelFontSize, labelColor);
                textBox.setBackground(boxColor, borderColor);
                textBox.setRoundedCorners(3);

                if(explodeSection!=-999)
                    c.setExplode(explodeSection);
                if(layout.equals("SideLayout")) {
                    c.setLabelLayout(0);
                    c.setJoinLine(joinColor);
                } else if(layout.equals("CircleLayout")) {
                    c.setLabelLayout(1);
                    c.setLabelPos(labelPosition);
                } else {
                    c.setLabelPos(labelPosition);
                    c.setJoinLine(joinColor);
                }

                // A non-empty second text replaces the first as the label format.
                if(!labelText2.equals(""))
                    labelText = labelText2.replaceAll("@", ",");
                c.setLabelFormat(labelText);
            }
        } else {
            String labelText = params[0].replaceAll("#", "\n").replaceAll("@", ",");
            String labelText2 = params[1].replaceAll("#", "\n");
            int labelPosition = AIFunction.atoi(params[2]);
            String labelFont = params[3];
            int labelFontSize = AIFunction.atoi(params[4].substring(5));
            String labelFontStyle = params[5];
            int labelColor = AIFunction.getColorValue(params[6]);
            if(labelText.equals("None")) {
                labelColor = 0xff000000;
            }
            int boxColor = AIFunction.getColorValue(params[7]);
            // In this format, the box and border colours each have a "true" flag that replaces
            // them with 0xff000000.
            if(params[8].equals("true"))
                boxColor = 0xff000000;
            int borderColor = AIFunction.getColorValue(params[9]);
            if(params[10].equals("true"))
                borderColor = 0xff000000;
            // This uses the same decrement and "no" sentinel as the other formats, read from field
            // 11.
            int explodeSection = AIFunction.atoi(params[11]);
            explodeSection --;
            if(params[11].equals("no"))
                explodeSection = -999;
            String layout = params[12];
            int joinColor = AIFunction.getColorValue(params[13]);

            if((baseChart) instanceof PieChart) {
                PieChart c = (PieChart) baseChart;
                TextBox textBox = null;
                if(labelFontStyle.equals("normal"))
                    textBox = c.setLabelStyle(labelFont, labelFontSize, labelColor);
                else
                    textBox = c.setLabelStyle(labelFont + " " + labelFontStyle, labelFontSize, labelColor);
                textBox.setBackground(boxColor, borderColor);
                textBox.setRoundedCorners(3);

                if(explodeSection!=-999)
                    c.setExplode(explodeSection);
                if(layout.equals("SideLayout")) {
                    c.setLabelLayout(0);
                    c.setJoinLine(joinColor);
                } else if(layout.equals("CircleLayout")) {
                    c.setLabelLayout(1);
                    c.setLabelPos(labelPosition);
                } else {
                    c.setLabelPos(labelPosition);
                    c.setJoinLine(joinColor);
                }

                if(!labelText2.equals(""))
                    labelText = labelText2.replaceAll("@", ",");
                c.setLabelFormat(labelText);
            }
        }
    }

}
