/*
 * Creates a text subtitle from a ",,"-separated string of text, font family, "size=N", style,
 * colour and position, then adds it to the chart. The position's leading word chooses the edge
 * (Top, Bottom, Left, Right), and its trailing word chooses the alignment along that edge. The
 * subtitle is appended each time, so two calls leave two subtitles on the chart.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.title.TextTitle;
import ai.org.jfree.ui.HorizontalAlignment;
import ai.org.jfree.ui.RectangleEdge;
import ai.org.jfree.ui.VerticalAlignment;

import java.awt.Color;
import java.awt.Font;

class DataFormatProperties$text2 extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String parameter) {

		String[] s = parameter.split(",,");
		if (s[0]==null) {
			return;
		} else {
			String txt = s[0];
			String family = s[1];
			// Strips the five-character "size=" prefix, as in "size=12" becoming "12". Fewer than
			// six fields, or s[2] under five characters, throws.
			String size = s[2].substring(5); // ex) size=12
			int fontSize = AIFunction.atoi(size);
			int fontType = Font.PLAIN;

			// Style bits combine as bold 1 and italic 2, so "bold italic" yields 3; an unknown
			// word leaves PLAIN.
			if (s[3].equals("bold")) {
				fontType |= Font.BOLD;
			}
			if (s[3].equals("italic")) {
				fontType |= Font.ITALIC;
			}
			if (s[3].equals("bold italic")) {
				fontType |= Font.BOLD;
				fontType |= Font.ITALIC;
			}
			Color color = new Color(AIFunction.getColorValue(s[4]));
			String posString = s[5];
			TextTitle text = new TextTitle(txt);

			text.setFont(new Font(family, fontType, fontSize));
			text.setPaint(color);

			// Horizontal edges use left/center/right and vertical edges use top/center/bottom. Any
			// other ending picks the last option, so "Bottom Middle" aligns right. A position
			// matching no edge word leaves the default edge in place.
			if (posString.startsWith("Top")) {
				text.setPosition(RectangleEdge.TOP);
				if (posString.endsWith("Left")) {
					text.setHorizontalAlignment(HorizontalAlignment.LEFT);
				} else if (posString.endsWith("Center")) {
					text.setHorizontalAlignment(HorizontalAlignment.CENTER);
				} else {
					text.setHorizontalAlignment(HorizontalAlignment.RIGHT);
				}
			} else if (posString.startsWith("Bottom")) {
				text.setPosition(RectangleEdge.BOTTOM);
				
				if (posString.endsWith("Left")) {
					text.setHorizontalAlignment(HorizontalAlignment.LEFT);
				} else if (posString.endsWith("Center")) {
					text.setHorizontalAlignment(HorizontalAlignment.CENTER);
				} else {
					text.setHorizontalAlignment(HorizontalAlignment.RIGHT);
				}
				
			} else if (posString.startsWith("Left")) {
				text.setPosition(RectangleEdge.LEFT);
				if (posString.endsWith("Top")) {
					text.setVerticalAlignment(VerticalAlignment.TOP);
				} else if (posString.endsWith("Center")) {
					text.setVerticalAlignment(VerticalAlignment.CENTER);
				} else {
					text.setVerticalAlignment(VerticalAlignment.BOTTOM);
				}
			} else if (posString.startsWith("Right")) {
				text.setPosition(RectangleEdge.RIGHT);
				if (posString.endsWith("Top")) {
					text.setVerticalAlignment(VerticalAlignment.TOP);
				} else if (posString.endsWith("Center")) {
					text.setVerticalAlignment(VerticalAlignment.CENTER);
				} else {
					text.setVerticalAlignment(VerticalAlignment.BOTTOM);
				}
			}
			
			// Adds 2 units of space on each side before the subtitle is attached.
			text.setMargin(2d,2d,2d,2d);
			chart.addSubtitle(text);
		}
	}
}
