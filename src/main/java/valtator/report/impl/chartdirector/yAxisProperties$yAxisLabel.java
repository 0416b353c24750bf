/*
 * Styles y-axis labels and can fix the axis scale on an XYChart, using a ",,"-separated parameter;
 * it does nothing when yAxisVisible is false. Fewer than fourteen fields is the short layout. The
 * long layout inserts a "true" transparency flag after the background color and after the edge
 * color, which shifts the later fields by two. Both layouts make the same text box, label format,
 * gap and scale calls.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.TextBox;
import ChartDirector.XYChart;

class yAxisProperties$yAxisLabel extends PropertiesScriptingAdapter {
	public void execute(BaseChart c, String param) {
		int color;
		int angle;
		int width;
		int gap;

		if (yAxisVisible == false)
			return;

		String str[] = param.split(",,");


		// short format without transparency flags
		if (str.length < 14) {
			String format = str[0];
			String dateFormat = str[1];
			String fontFace = str[2];
			// As in the title handler, the first five characters of the size field are skipped.
			int fontSize = AIFunction.atoi(str[3].substring(5));
			if (!str[4].equals("normal"))
				fontFace = fontFace + " " + str[4];
			color = AIFunction.getColorValue(str[5]);
			angle = AIFunction.atoi(str[6]);
			width = AIFunction.atoi(str[7]);
			int bgColor = AIFunction.getColorValue(str[8]);
			int edgeColor = AIFunction.getColorValue(str[9]);
			gap = AIFunction.atoi(str[10]);

			int min = 0;
			int max = 0;
			int step = 0;

			// The scale field is comma-separated: one value is a tick density, two are min and
			// max, and three add a step, so "0,100,20" calls setLinearScale(0, 100, 20). An empty
			// field still splits to one empty element, so step stays 0 and no tick density is set.
			// Four or more values change nothing.
			String minMax[] = str[11].split(",");
			if (str[11].equals("") == false) {
				if (minMax.length == 1)
					step = AIFunction.atoi(minMax[0]);
				else if (minMax.length == 2) {
					min = AIFunction.atoi(minMax[0]);
					max = AIFunction.atoi(minMax[1]);
				} else if (minMax.length == 3) {
					min = AIFunction.atoi(minMax[0]);
					max = AIFunction.atoi(minMax[1]);
					step = AIFunction.atoi(minMax[2]);
				}
			}

			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;

				TextBox tb = c1.yAxis().setLabelStyle(fontFace, fontSize, color, angle);
				tb.setWidth(width);
				tb.setBackground(bgColor, edgeColor);
				// Every label box gets a corner radius of 3, whatever the parameter says.
				tb.setRoundedCorners(3);

				// Stored formats write commas as @, and they are restored here. A non-empty date
				// format is set afterwards, so it takes the place of the plain format.
				format = format.replaceAll("@", ",");
				c1.yAxis().setLabelFormat(format);
				
				if (dateFormat.equals("") == false){
					dateFormat = dateFormat.replaceAll("@", ",");
					c1.yAxis().setLabelFormat(dateFormat);
				}

				c1.yAxis().setLabelGap(gap);

				if (minMax.length == 3)
					c1.yAxis().setLinearScale(min, max, step);
				else if (minMax.length == 2)
					c1.yAxis().setLinearScale(min, max);
				else if (minMax.length == 1) {
					if (step != 0)
						c1.yAxis().setTickDensity(step);
				}
			}
		} else {
			String format = str[0];
			String dateFormat = str[1];
			
			String fontFace = str[2];
			int fontSize = AIFunction.atoi(str[3].substring(5));
			if (!str[4].equals("normal"))
				fontFace = fontFace + " " + str[4];
			color = AIFunction.getColorValue(str[5]);
			angle = AIFunction.atoi(str[6]);
			width = AIFunction.atoi(str[7]);
			int bgColor = AIFunction.getColorValue(str[8]);

			// 0xff000000 is transparent in ChartDirector
			if (str[9].equals("true"))
				bgColor = 0xff000000;

			int edgeColor = AIFunction.getColorValue(str[10]);
			if (str[11].equals("true"))
				edgeColor = 0xff000000;

			gap = AIFunction.atoi(str[12]);

			int min = 0;
			int max = 0;
			int step = 0;

			// Same scale parsing as the short layout, read from field 13.
			String minMax[] = str[13].split(",");

			if (str[13].equals("") == false) {
				if (minMax.length == 1)
					step = AIFunction.atoi(minMax[0]);
				else if (minMax.length == 2) {
					min = AIFunction.atoi(minMax[0]);
					max = AIFunction.atoi(minMax[1]);
				} else if (minMax.length == 3) {
					min = AIFunction.atoi(minMax[0]);
					max = AIFunction.atoi(minMax[1]);
					step = AIFunction.atoi(minMax[2]);
				}
			}

			if (c instanceof XYChart == true) {
				XYChart c1 = (XYChart) c;

				TextBox tb = c1.yAxis().setLabelStyle(fontFace, fontSize, color, angle);
				tb.setWidth(width);
				tb.setBackground(bgColor, edgeColor);
				tb.setRoundedCorners(3);

				format = format.replaceAll("@", ",");
				c1.yAxis().setLabelFormat(format);
				
				if (dateFormat.equals("") == false){
					dateFormat = dateFormat.replaceAll("@", ",");
					c1.yAxis().setLabelFormat(dateFormat);
				}

				c1.yAxis().setLabelGap(gap);

				if (minMax.length == 3)
					c1.yAxis().setLinearScale(min, max, step);
				else if (minMax.length == 2)
					c1.yAxis().setLinearScale(min, max);
				else if (minMax.length == 1) {
					if (step != 0)
						c1.yAxis().setTickDensity(step);
				}
			}
		}
	}
}
