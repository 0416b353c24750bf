/*
 * Sets the whole chart's background and border from a style script with five double-comma fields:
 * background mode, blend name, body colour, border colour and a hide flag. The background becomes
 * a solid colour, a fully transparent colour, or the body colour blended with a partner chosen by
 * name. The border is either transparent or the given colour.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;

import java.awt.Color;
import java.awt.GradientPaint;

class PieChartProperties$charArea extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String script){
		String array[] = script.split(",,");
		String backProperties = array[0];
		String gradientType = array[1];
		// AIFunction.getColorValue yields an int for each colour. Color(int) reads only its RGB
		// bits, so both colours come out opaque.
		int bodyColor = AIFunction.getColorValue(array[2]);
		int borderColor = AIFunction.getColorValue(array[3]);
				
		// Only the exact text "true" hides the border; "TRUE" or "yes" leave it shown.
		boolean hide = (array[4].equals("true"))? true: false;
		
		Color bgColor = new Color(bodyColor);
		Color bdrColor = new Color(borderColor);
		
		// A mode other than the three listed, or a blend name not in the list, leaves the
		// background paint as it was.
		if(backProperties.equals("normal"))
			chart.setBackgroundPaint(bgColor);
		else if(backProperties.equals("limpidity"))
			chart.setBackgroundPaint(new Color(0,0,0,0));
		else if(backProperties.equals("Gradient")){
			// Each name gives the start and end colours in that order. For example, "White->Color"
			// starts at white and ends at the body colour.
			if(gradientType.equals("Color->Dark"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,bgColor.darker()));
			else if(gradientType.equals("Dark->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor.darker(),0.0F,0.0F,bgColor));
			else if(gradientType.equals("Color->Brighter"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,bgColor.brighter()));
			else if(gradientType.equals("Brighter->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor.brighter(),0.0F,0.0F,bgColor));
			else if(gradientType.equals("Dark->Brighter"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor.darker(),0.0F,0.0F,bgColor.brighter()));
			else if(gradientType.equals("Brighter->Dark"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor.brighter(),0.0F,0.0F,bgColor.darker()));
			else if(gradientType.equals("Color->Black"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,Color.black));
			else if(gradientType.equals("Black->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,Color.black,0.0F,0.0F,bgColor));
			else if(gradientType.equals("Color->White"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,Color.white));
			else if(gradientType.equals("White->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,Color.white,0.0F,0.0F,bgColor));
			else if(gradientType.equals("Color->Red"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,Color.red));
			else if(gradientType.equals("Red->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,Color.red,0.0F,0.0F,bgColor));
			else if(gradientType.equals("Color->Green"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,Color.green));
			else if(gradientType.equals("Green->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,Color.green,0.0F,0.0F,bgColor));
			else if(gradientType.equals("Color->Blue"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,bgColor,0.0F,0.0F,Color.blue));
			else if(gradientType.equals("Blue->Color"))
				chart.setBackgroundPaint(new GradientPaint(0.0F,0.0F,Color.blue,0.0F,0.0F,bgColor));
		}
		
			
		// Hiding uses a fully transparent paint rather than switching the border off. The border
		// colour field is still parsed but is not used.
		if(hide)
			chart.setBorderPaint(new Color(0,0,0,0));
		else
			chart.setBorderPaint(bdrColor);
	}	
}
