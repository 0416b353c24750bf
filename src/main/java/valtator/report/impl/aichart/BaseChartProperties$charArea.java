/*
 * Applies chart-level appearance from one packed string of six ",," separated fields: background
 * style, gradient type, background color, border color, hide-border flag and rotate flag. The
 * background is set to a solid color, to full transparency, or to a two-color GradientPaint chosen
 * by the gradient type. Next the border paint is set, and last the plot is turned horizontal when
 * asked. Every keyword comparison is exact and case-sensitive. A style or gradient name that
 * matches nothing leaves the chart background as it was.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PlotOrientation;
import ai.org.jfree.chart.plot.XYPlot;

import java.awt.Color;
import java.awt.GradientPaint;

class BaseChartProperties$charArea extends PropertiesScriptingAdapter
{

    // value format: background,,gradient,,backgroundColor,,borderColor,,hideBorder,,rotate
    @Override
    public void execute(JFreeChart chart, String name)
    {
        // A value with fewer than six fields throws ArrayIndexOutOfBoundsException. Both colors
        // are converted up front, even when the chosen style uses neither of them.
        String aobj[] = name.split(",,");
        String backgroundName = aobj[0];
        String gradientType = aobj[1];
        Color backgroundColor = new Color(AIFunction.getColorValue(aobj[2]));
        Color borderColor = new Color(AIFunction.getColorValue(aobj[3]));
        String hideBorderString = aobj[4];
        String rotateChartString = aobj[5];
        // "normal" fills with the color, "limpidity" with alpha 0, and "Gradient" hands off to
        // gradientType, where each name gives start and end colors, e.g. "Color->Black" runs from
        // the color to black. Lower-case "gradient" matches nothing.
        if(backgroundName.equals("normal"))
            chart.setBackgroundPaint(backgroundColor);
        else
        if(backgroundName.equals("limpidity"))
            chart.setBackgroundPaint(new Color(0, 0, 0, 0));
        else
        if(backgroundName.equals("Gradient"))
            if(gradientType.equals("Color->Dark"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, backgroundColor.darker()));
            else
            if(gradientType.equals("Dark->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor.darker(), 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Color->Brighter"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, backgroundColor.brighter()));
            else
            if(gradientType.equals("Brighter->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor.brighter(), 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Dark->Brighter"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor.darker(), 0.0F, 0.0F, backgroundColor.brighter()));
            else
            if(gradientType.equals("Brighter->Dark"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor.brighter(), 0.0F, 0.0F, backgroundColor.darker()));
            else
            if(gradientType.equals("Color->Black"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, Color.black));
            else
            if(gradientType.equals("Black->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.black, 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Color->White"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, Color.white));
            else
            if(gradientType.equals("White->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Color->Red"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, Color.red));
            else
            if(gradientType.equals("Red->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Color->Green"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, Color.green));
            else
            if(gradientType.equals("Green->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, backgroundColor));
            else
            if(gradientType.equals("Color->Blue"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backgroundColor, 0.0F, 0.0F, Color.blue));
            else
            if(gradientType.equals("Blue->Color"))
                chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, backgroundColor));
        // A hidden border is painted fully transparent rather than turned off. Any value other
        // than "true" uses the border color.
        if(hideBorderString.equals("true"))
            chart.setBorderPaint(new Color(0, 0, 0, 0));
        else
            chart.setBorderPaint(borderColor);
        // Only "true" rotates; any other value keeps the current orientation and does not reset it
        // to vertical.
        if(rotateChartString.equals("true"))
        {
            Plot plot = chart.getPlot();
            // Plots that are neither CategoryPlot nor XYPlot are left unrotated.
            if(plot instanceof CategoryPlot)
                ((CategoryPlot)plot).setOrientation(PlotOrientation.HORIZONTAL);
            else
            if(plot instanceof XYPlot)
                ((XYPlot)plot).setOrientation(PlotOrientation.HORIZONTAL);
        }
    }

    BaseChartProperties$charArea()
    {
    }
}
