/*
 * Sets the domain axis title on a category or XY plot from text, after passing the text through a
 * charset round trip. Pie, spider web and polar plots return first.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;
import ai.org.jfree.chart.plot.CategoryPlot;
import ai.org.jfree.chart.plot.PiePlot;
import ai.org.jfree.chart.plot.Plot;
import ai.org.jfree.chart.plot.PolarPlot;
import ai.org.jfree.chart.plot.SpiderWebPlot;
import ai.org.jfree.chart.plot.XYPlot;

import java.io.UnsupportedEncodingException;

class CategoryAxisLabel implements Scripting {

    public void execute(String it) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        Plot plot = jfreechart.getPlot();
        if(plot instanceof PiePlot) return;
        if(plot instanceof SpiderWebPlot) return;
        if(plot instanceof PolarPlot) return;
        try{
            if(plot instanceof CategoryPlot){
                // Each char becomes one ISO-8859-1 byte, and the bytes are decoded as EUC-KR, so
                // EUC-KR bytes that were read as Latin-1 chars become Korean text again. Any char
                // above 255 turns into '?' before decoding.
                String data = new String(it.getBytes("8859_1"),"euc-kr");
                ((CategoryPlot)jfreechart.getPlot()).getDomainAxis().setLabel(data);
            }else if(plot instanceof XYPlot){
                String data = new String(it.getBytes("8859_1"),"euc-kr");
                ((XYPlot)jfreechart.getPlot()).getDomainAxis().setLabel(data);
            }
        }catch(UnsupportedEncodingException e){
            // Only a missing charset is wrapped with the ScriptRun #1045 prefix; other exceptions,
            // such as one from a null argument, propagate unchanged.
            throw new Exception("ScriptRun #1045 "+e);
        }
    }
}
