/*
 * Styles the plot area from one packed string of thirteen ",," separated fields: top, left, bottom
 * and right insets, background style, gradient type, background color, gridline color,
 * hide-range-grid flag, gridline width, show-domain-grid flag, outline color and hide-outline
 * flag. All fields are read before the plot type is checked, and then each plot family uses only
 * its own subset. Category and XY plots get insets, background, gridlines and outline. Pie plots
 * get clamped insets, background and outline. Polar plots get gridline color and width on a
 * transparent background. Spider-web plots only turn transparent, and any other plot is left
 * untouched.
 */
package valtator.report.impl.aichart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;
import ai.org.jfree.ui.RectangleInsets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;

class BaseChartProperties$plotArea extends PropertiesScriptingAdapter
{

    @Override
    public void execute(JFreeChart chart, String name)
    {
        // A value with fewer than thirteen fields throws ArrayIndexOutOfBoundsException here, even
        // for plot types that later ignore most of the fields.
        String aobj[] = name.split(",,");
        int top = AIFunction.atoi(aobj[0]);
        int left = AIFunction.atoi(aobj[1]);
        int bottom = AIFunction.atoi(aobj[2]);
        int right = AIFunction.atoi(aobj[3]);
        String backgroundName = aobj[4];
        String gradientType = aobj[5];
        int backgroundColor = AIFunction.getColorValue(aobj[6]);
        int gridLineColor = AIFunction.getColorValue(aobj[7]);
        String hideRangeGrid = aobj[8];
        // The width stays a string and is parsed with Float.parseFloat only in the branches that
        // draw gridlines. A non-numeric width such as "" throws NumberFormatException there, but
        // not for pie or spider-web plots.
        String gridWidth = aobj[9];
        String showDomainGrid = aobj[10];
        int outColor = AIFunction.getColorValue(aobj[11]);
        String hideBorderString = aobj[12];
        Plot plot = chart.getPlot();
        if((plot instanceof CategoryPlot) || (plot instanceof XYPlot))
        {
            // RectangleInsets takes top, left, bottom and right, the same order as the fields.
            plot.setInsets(new RectangleInsets(top, left, bottom, right));
            // Background keywords are exact and case-sensitive: "normal" is solid, "limpidity" is
            // alpha 0, and "Gradient" picks a color pair below. An unknown name leaves the plot
            // background unchanged.
            if(backgroundName.equals("normal"))
                plot.setBackgroundPaint(new Color(backgroundColor));
            else
            if(backgroundName.equals("limpidity"))
                plot.setBackgroundPaint(new Color(0, 0, 0, 0));
            else
            if(backgroundName.equals("Gradient"))
            {
                Color backColor = new Color(backgroundColor);
                // Each gradient type names its start and end color; for example, "Dark->Brighter"
                // runs from backColor.darker() to backColor.brighter(). An unrecognized type sets
                // nothing.
                if(gradientType.equals("Color->Dark"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, backColor.darker()));
                else
                if(gradientType.equals("Dark->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.darker(), 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Brighter"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, backColor.brighter()));
                else
                if(gradientType.equals("Brighter->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.brighter(), 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Dark->Brighter"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.darker(), 0.0F, 0.0F, backColor.brighter()));
                else
                if(gradientType.equals("Brighter->Dark"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.brighter(), 0.0F, 0.0F, backColor.darker()));
                else
                if(gradientType.equals("Color->Black"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.black));
                else
                if(gradientType.equals("Black->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.black, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->White"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.white));
                else
                if(gradientType.equals("White->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Red"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.red));
                else
                if(gradientType.equals("Red->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Green"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.green));
                else
                if(gradientType.equals("Green->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Blue"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.blue));
                else
                if(gradientType.equals("Blue->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, backColor));
            }
            if(plot instanceof CategoryPlot)
            {
                CategoryPlot categoryPlot = (CategoryPlot)plot;
                // Hiding the range grid only paints it transparent. The stroke below is still
                // applied, and the gridlines' visibility is not changed.
                if(hideRangeGrid.equals("true"))
                    categoryPlot.setRangeGridlinePaint(new Color(0, 0, 0, 0));
                else
                    categoryPlot.setRangeGridlinePaint(new Color(gridLineColor));
                // Applied in both cases, so a non-numeric width fails here even when the range
                // grid is hidden.
                categoryPlot.setRangeGridlineStroke(new BasicStroke(Float.parseFloat(gridWidth)));
                // Domain gridlines reuse the gridline color and width. Any value other than "true"
                // turns them off.
                if(showDomainGrid.equals("true"))
                {
                    categoryPlot.setDomainGridlinesVisible(true);
                    categoryPlot.setDomainGridlinePaint(new Color(gridLineColor));
                    categoryPlot.setDomainGridlineStroke(new BasicStroke(Float.parseFloat(gridWidth)));
                } else
                {
                    categoryPlot.setDomainGridlinesVisible(false);
                }
                // A hidden outline is painted transparent; otherwise the outline color field is
                // used.
                if(hideBorderString.equals("true"))
                    categoryPlot.setOutlinePaint(new Color(0, 0, 0, 0));
                else
                    categoryPlot.setOutlinePaint(new Color(outColor));
            } else
            if(plot instanceof XYPlot)
            {
                // Same gridline and outline handling as the category branch, applied through
                // XYPlot.
                XYPlot xYPlot = (XYPlot)plot;
                if(hideRangeGrid.equals("true"))
                    xYPlot.setRangeGridlinePaint(new Color(0, 0, 0, 0));
                else
                    xYPlot.setRangeGridlinePaint(new Color(gridLineColor));
                xYPlot.setRangeGridlineStroke(new BasicStroke(Float.parseFloat(gridWidth)));
                if(showDomainGrid.equals("true"))
                {
                    xYPlot.setDomainGridlinesVisible(true);
                    xYPlot.setDomainGridlinePaint(new Color(gridLineColor));
                    xYPlot.setDomainGridlineStroke(new BasicStroke(Float.parseFloat(gridWidth)));
                } else
                {
                    xYPlot.setDomainGridlinesVisible(false);
                }
                if(hideBorderString.equals("true"))
                    xYPlot.setOutlinePaint(new Color(0, 0, 0, 0));
                else
                    xYPlot.setOutlinePaint(new Color(outColor));
            }
        } else
        if((plot instanceof PiePlot) || (plot instanceof CustomPiePlot))
        {
            // Pie insets have a floor. A top below 5 becomes 3, and any other side below 5 becomes
            // 5. For example, fields 0,2,7,4 become 3,5,7,5, while a top of 5 or more is kept.
            if(top < 5)
                top = 3;
            if(left < 5)
                left = 5;
            if(bottom < 5)
                bottom = 5;
            if(right < 5)
                right = 5;
            plot.setInsets(new RectangleInsets(top, left, bottom, right));
            // Same background keywords and gradient pairs as the category and XY branch.
            if(backgroundName.equals("normal"))
                plot.setBackgroundPaint(new Color(backgroundColor));
            else
            if(backgroundName.equals("limpidity"))
                plot.setBackgroundPaint(new Color(0, 0, 0, 0));
            else
            if(backgroundName.equals("Gradient"))
            {
                Color backColor = new Color(backgroundColor);
                if(gradientType.equals("Color->Dark"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, backColor.darker()));
                else
                if(gradientType.equals("Dark->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.darker(), 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Brighter"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, backColor.brighter()));
                else
                if(gradientType.equals("Brighter->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.brighter(), 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Dark->Brighter"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.darker(), 0.0F, 0.0F, backColor.brighter()));
                else
                if(gradientType.equals("Brighter->Dark"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor.brighter(), 0.0F, 0.0F, backColor.darker()));
                else
                if(gradientType.equals("Color->Black"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.black));
                else
                if(gradientType.equals("Black->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.black, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->White"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.white));
                else
                if(gradientType.equals("White->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Red"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.red));
                else
                if(gradientType.equals("Red->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Green"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.green));
                else
                if(gradientType.equals("Green->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, backColor));
                else
                if(gradientType.equals("Color->Blue"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, backColor, 0.0F, 0.0F, Color.blue));
                else
                if(gradientType.equals("Blue->Color"))
                    plot.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, backColor));
            }
            // Pie plots take the outline setting, but the three gridline fields are ignored.
            if(hideBorderString.equals("true"))
                plot.setOutlinePaint(new Color(0, 0, 0, 0));
            else
                plot.setOutlinePaint(new Color(outColor));
        } else
        if(plot instanceof PolarPlot)
        {
            // Polar plots ignore the inset, background and outline fields from the value.
            PolarPlot polarPlot = (PolarPlot)plot;
            polarPlot.setAngleGridlinePaint(new Color(gridLineColor));
            // Only angle gridlines get the parsed width; radius gridlines take only the color.
            polarPlot.setAngleGridlineStroke(new BasicStroke(Float.parseFloat(gridWidth)));
            polarPlot.setRadiusGridlinePaint(new Color(gridLineColor));
            // Outline and background are made fully transparent whatever the value says.
            polarPlot.setOutlinePaint(new Color(0, 0, 0, 0));
            polarPlot.setBackgroundPaint(new Color(0, 0, 0, 0));
        } else
        if(plot instanceof SpiderWebPlot)
        {
            SpiderWebPlot spiderWebPlot = (SpiderWebPlot)plot;
            // Only transparency is applied; every field from the value is ignored for spider-web
            // plots.
            spiderWebPlot.setOutlinePaint(new Color(0, 0, 0, 0));
            spiderWebPlot.setBackgroundPaint(new Color(0, 0, 0, 0));
        }
    }

    BaseChartProperties$plotArea()
    {
    }
}
