/*
 * Styles the angular and radial axis labels of a polar chart from a ",,"-separated string in one
 * of two layouts. Fewer than 16 fields is the short form, read up to index 13, with no
 * transparency flags. Sixteen or more is the long form, read up to index 18. It adds "true" flags
 * that replace a background or border color with the transparent value 0xFF000000, a separate
 * radial font name and an optional radial number format. Charts that are not a PolarChart are
 * skipped, but only after all fields are parsed.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.PolarChart;
import ChartDirector.TextBox;

class PolarLabelProperties$label  extends PropertiesScriptingAdapter {
	public void execute(BaseChart c,String value){
		String[] values = value.split(",,");
		TextBox textBox = null;

		if (values.length < 0x10) {
			int width = AIFunction.atoi(values[0]);

			String angularFontType = values[1];
			// Every size field carries a five-character prefix that substring(5) drops before
			// conversion.
			int angularFontSize = AIFunction.atoi(values[2].substring(5));
			String angularFontStyle = values[3];
			int angularFontColor = AIFunction.getColorValue(values[4]);
			int angularbackgroundColor = AIFunction.getColorValue(values[5]);
			int angularBorderColor = AIFunction.getColorValue(values[6]);

			// In the short form values[7] becomes the radial label format and values[8] is what
			// setLabelStyle receives as the radial font name.
			String radialAxisLabel = values[7].toString();
			String radialLabelsFormat = values[8].toString();
			int radialFontSize = AIFunction.atoi(values[9].substring(5));
			String radialFontStyle = values[10];
			int radialFontColor = AIFunction.getColorValue(values[11]);
			int radialbackgroundColor = AIFunction.getColorValue(values[12]);
			int radialBorderColor = AIFunction.getColorValue(values[13]);

			if (c instanceof PolarChart) {

				final PolarChart polarChart = (PolarChart) c;

				textBox = null;
				// A "normal" style passes the bare font name; any other style is appended after a
				// space, so style Bold with font F gives "F Bold".
				if (angularFontStyle.equals("normal")) {
					textBox = polarChart.angularAxis().setLabelStyle(
							angularFontType, angularFontSize,
							angularFontColor, 0);
				} else
					textBox = polarChart.angularAxis()
							.setLabelStyle(
									angularFontType + " "
											+ angularFontStyle,
									angularFontSize, angularFontColor, 0);
				textBox.setBackground(angularbackgroundColor, angularBorderColor);
				// Both axis label boxes get a corner radius of 3.
				textBox.setRoundedCorners(3);
				// A width of 0 leaves the angular labels with no maximum width.
				if (width != 0)
					textBox.setMaxWidth(width);

				textBox = null;
				if (radialFontStyle.equals("normal")) {
					textBox = polarChart.radialAxis().setLabelStyle(
							radialLabelsFormat, radialFontSize,
							radialFontColor, 0);
				} else
					textBox = polarChart.radialAxis()
							.setLabelStyle(
									radialLabelsFormat + " "
											+ radialFontStyle,
									radialFontSize, radialFontColor, 0);
				textBox.setBackground(radialbackgroundColor, radialBorderColor);
				textBox.setRoundedCorners(3);
				polarChart.radialAxis().setLabelFormat(
						radialAxisLabel);

			}
		} else {
			int width = AIFunction.atoi(values[0]);

			String angularFontType = values[1];
			int angularFontSize = AIFunction.atoi(values[2].substring(5));
			String angularFontStyle = values[3];
			int angularFontColor = AIFunction.getColorValue(values[4]);
			int angularbackgroundColor = AIFunction.getColorValue(values[5]);
			if (values[6].equals("true"))
				angularbackgroundColor = 0xFF000000;
			int angularBorderColor = AIFunction.getColorValue(values[7]);
			if (values[8].equals("true"))
				angularBorderColor = 0xFF000000;

			// The two angular transparency flags at indices 6 and 8 push the radial fields to
			// indices 9 through 18 in this form.
			String radialAxisLabel = values[9];
			String radialLabelsFormat = values[10];
			String radialFontType = values[11];
			int radialFontSize = AIFunction.atoi(values[12].substring(5));
			String radialFontStyle = values[13];
			int radialFontColor = AIFunction.getColorValue(values[14]);
			// A radial label setting of "None" hides the radial labels by making their font color
			// transparent.
			if (radialAxisLabel.equals("None"))
				radialFontColor = 0xFF000000;
			int radialbackgroundColor = AIFunction.getColorValue(values[15]);
			if (values[16].equals("true"))
				radialbackgroundColor = 0xFF000000;
			int radialBorderColor = AIFunction.getColorValue(values[17]);
			if (values[18].equals("true"))
				radialBorderColor = 0xFF000000;

			if (c instanceof PolarChart) {
				final PolarChart polarChart = (PolarChart) c;
				textBox = null;
				if (angularFontStyle.equals("normal")) {
					textBox = polarChart.angularAxis().setLabelStyle(
							angularFontType, angularFontSize,
							angularFontColor, 0);
				} else
					textBox = polarChart.angularAxis()
							.setLabelStyle(
									angularFontType + " "
											+ angularFontStyle,
									angularFontSize, angularFontColor, 0);
				textBox.setBackground(angularbackgroundColor, angularBorderColor);
				textBox.setRoundedCorners(3);
				if (width != 0)
					textBox.setMaxWidth(width);

				textBox = null;
				if (radialFontStyle.equals("normal")) {
					textBox = polarChart.radialAxis().setLabelStyle(
							radialFontType, radialFontSize, radialFontColor,
							0);
				} else
					textBox = polarChart.radialAxis().setLabelStyle(
							radialFontType + " " + radialFontStyle, radialFontSize,
							radialFontColor, 0);
				textBox.setBackground(radialbackgroundColor, radialBorderColor);
				textBox.setRoundedCorners(3);
				// The label setting is applied first and is replaced when a non-empty format
				// string follows.
				polarChart.radialAxis().setLabelFormat(
						radialAxisLabel);
				if (!radialLabelsFormat.equals("")) {
					// '@' stands for ',' in the stored format
					String format = radialLabelsFormat.replaceAll("@", ",");
					// replaceAll treats "@" as a literal because it has no regex meaning; for
					// example "#@##0" becomes "#,##0".
					polarChart.radialAxis().setLabelFormat(format);
				}
			}
		}
	}
}
