/*
 * Applies one encoded style script to a pie or ring chart's plot. The script is split into fields,
 * and those fields set section paints, gradient layout, 3D tilt and depth, start angle, label link
 * style, interior gap and ring thickness. Section paints come from createPaint, which cycles
 * through the shared chart palette and blends each colour with a named partner colour. In the pie
 * branch PieRenderer assigns those paints to dataset keys, while the ring branch assigns them
 * directly. Nothing is applied when the plot is neither of the two custom plot types.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.PieLabelLinkStyle;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.data.general.DefaultPieDataset;
import ai.org.jfree.ui.GradientPaintTransformType;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

class PieChartProperties$ItemDraw extends PropertiesScriptingAdapter {
	public void execute(JFreeChart chart, String script){
		// Fields are separated by a double comma and read by position: gradient mode, blend name,
		// tilt angle, depth, start angle, label style, interior gap, section depth and option. A
		// script with fewer than nine fields fails with an index error before the plot is touched.
		String array[] = script.split(",,");
		String gradient = array[0];
		String transformer = array[1];
		int angle = AIFunction.atoi(array[2]);
		int depth = AIFunction.atoi(array[3]);
		int startAngle = AIFunction.atoi(array[4]);
		String labelStyle = array[5];
		int interiorGap = AIFunction.atoi(array[6]);
		int sectionDepth = AIFunction.atoi(array[7]);
		String option = array[8];
				
		// The tooltip is taken from the last field, whatever the field count.
		String toolTip = array[array.length-1];
		
		Plot plot = chart.getPlot();
		
		if(plot instanceof CustomPiePlot){
			CustomPiePlot3D plot3D = (CustomPiePlot3D) plot;
			DefaultPieDataset dataset = (DefaultPieDataset) plot3D.getDataset();
			
			// Paints change only for a mode containing "Gradient". A mode such as "Gradient Other"
			// still recolours the sections but leaves the transformer as it was.
			if(!gradient.equals("normal") && gradient.indexOf("Gradient") != -1){
				Paint[] paints = createPaint(dataset.getItemCount(), transformer);
				
				// Each mode chooses how PieGradientPaintTransformer lays a section's two colours
				// out. VERTICAL runs from the centre to the middle of the outer edge, HORIZONTAL
				// from one edge end to the other, and CENTER_VERTICAL repeats a short band outward
				// from the centre.
				if(gradient.equals("Gradient Center"))
					plot3D.setGradientPaintTransformer(new PieGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
				else if(gradient.equals("Gradient Section"))
					plot3D.setGradientPaintTransformer(new PieGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
				else if(gradient.equals("Gradient Around"))
					plot3D.setGradientPaintTransformer(new PieGradientPaintTransformer(GradientPaintTransformType.CENTER_VERTICAL));
				
				// Paints are matched to dataset keys in order and wrap round if there are fewer
				// paints than keys.
				new PieRenderer(paints).setColor(plot3D, dataset);
			}
			
			// the tilt angle is only applied when the plot has a depth
			if(depth != 0)
				plot3D.setAngle(angle);
			// The depth is a percentage turned into a factor, so a depth of 12 gives 0.12. A depth
			// of 0 gives a flat pie and keeps the existing tilt angle.
			plot3D.setDepthFactor(depth / 100.0);
			plot3D.setStartAngle(startAngle);
			
			// The prefixes are tested in this order and at most one style applies. Any other label
			// style keeps the plot's current labels.
			if(labelStyle.startsWith("Inner"))
				plot3D.setSimpleLabels(true);
			else if(labelStyle.startsWith("QUAD"))
				plot3D.setLabelLinkStyle(PieLabelLinkStyle.QUAD_CURVE);
			else if(labelStyle.startsWith("CUBIC"))
				plot3D.setLabelLinkStyle(PieLabelLinkStyle.CUBIC_CURVE);
			
			// A negative gap keeps the plot's current value, so -1 means unchanged. A gap of 10
			// becomes 0.10.
			if(interiorGap >= 0)
				plot3D.setInteriorGap(interiorGap / 100.0);
		}
		else if(plot instanceof CustomRingPlot){
			CustomRingPlot ringPlot = (CustomRingPlot) plot;
			DefaultPieDataset dataset = (DefaultPieDataset) ringPlot.getDataset();
			
			if(!gradient.equals("normal") && gradient.indexOf("Gradient") != -1){
				// The ring plot gets one paint per key by index, with no wrapping, because
				// createPaint returns exactly one paint per item.
				Paint[] paints = createPaint(dataset.getItemCount(), transformer);
				for(int i = 0; i < paints.length; i++)
					ringPlot.setSectionPaint(dataset.getKey(i), paints[i]);
			}
			
			// The tilt angle and depth fields are ignored here. Ring plots take only the start
			// angle, labels, gap and thickness.
			ringPlot.setStartAngle(startAngle);
			
			if(labelStyle.startsWith("Inner"))
				ringPlot.setSimpleLabels(true);
			else if(labelStyle.startsWith("QUAD"))
				ringPlot.setLabelLinkStyle(PieLabelLinkStyle.QUAD_CURVE);
			else if(labelStyle.startsWith("CUBIC"))
				ringPlot.setLabelLinkStyle(PieLabelLinkStyle.CUBIC_CURVE);
			
			if(interiorGap >= 0)
				ringPlot.setInteriorGap(interiorGap / 100.0);
			// Unlike the gap, this value has no guard. A section depth of 50 gives 0.5, and 0 is
			// applied as 0.
			ringPlot.setSectionDepth(sectionDepth / 100.0);
		}
	}
	
	/**
	 * Builds count two-colour paints, taking palette colours in turn and wrapping after 20, so
	 * item 21 reuses palette entry 0. The name says which colour comes first; for example,
	 * "Dark->Color" starts at the darker shade. A name not in the list leaves that entry null.
	 */
	private Paint[] createPaint(int count, String gradientType){
		AIChartProperties prop = AIContext.getInstance().getChartProperties();
		Paint[] paints = new Paint[count];
		
		for(int i = 0; i < count; i++){
			Color color = new Color(prop.colorArray[i % 20]);
			
			if(gradientType.equals("Color->Dark"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,color.darker());
			else if(gradientType.equals("Dark->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,color.darker(),0.0F,0.0F,color);
			else if(gradientType.equals("Color->Brighter"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,color.brighter());
			else if(gradientType.equals("Brighter->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,color.brighter(),0.0F,0.0F,color);
			else if(gradientType.equals("Dark->Brighter"))
				paints[i] = new GradientPaint(0.0F,0.0F,color.darker(),0.0F,0.0F,color.brighter());
			else if(gradientType.equals("Brighter->Dark"))
				paints[i] = new GradientPaint(0.0F,0.0F,color.brighter(),0.0F,0.0F,color.darker());
			else if(gradientType.equals("Color->Black"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,Color.black);
			else if(gradientType.equals("Black->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,Color.black,0.0F,0.0F,color);
			else if(gradientType.equals("Color->White"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,Color.white);
			else if(gradientType.equals("White->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,Color.white,0.0F,0.0F,color);
			else if(gradientType.equals("Color->Red"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,Color.red);
			else if(gradientType.equals("Red->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,Color.red,0.0F,0.0F,color);
			else if(gradientType.equals("Color->Green"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,Color.green);
			else if(gradientType.equals("Green->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,Color.green,0.0F,0.0F,color);
			else if(gradientType.equals("Color->Blue"))
				paints[i] = new GradientPaint(0.0F,0.0F,color,0.0F,0.0F,Color.blue);
			else if(gradientType.equals("Blue->Color"))
				paints[i] = new GradientPaint(0.0F,0.0F,Color.blue,0.0F,0.0F,color);
		}
		return paints;
	}
}
