/*
 * Maps a keyword to a background image alignment for the chart, built by combining the bit flags
 * noted on execute. A single side uses one flag and a corner combines two, so TOP_LEFT is 1 | 4 =
 * 5.
 */
package valtator.report.impl.jfreechart;

import ai.org.jfree.chart.JFreeChart;

class JFreeChartBackgroundImageAlignment implements Scripting {

    // alignment bit flags: TOP=1, BOTTOM=2, LEFT=4, RIGHT=8
    public void execute(String where) throws Exception {
        JFreeChart jfreechart = ScriptRun.jfreechart;
        // CENTER sets no flag, giving 0. FIT_HORIZONTAL is LEFT | RIGHT = 12, FIT_VERTICAL is TOP
        // | BOTTOM = 3, and FIT sets all four flags for 15. Keywords are case-sensitive, an
        // unknown one leaves the alignment unchanged, and null throws NullPointerException.
        if(where.equals("LEFT"))
            jfreechart.setBackgroundImageAlignment(4);
        else if(where.equals("RIGHT"))
            jfreechart.setBackgroundImageAlignment(8);
        else if(where.equals("BOTTOM"))
            jfreechart.setBackgroundImageAlignment(2);
        else if(where.equals("TOP"))
            jfreechart.setBackgroundImageAlignment(1);
        else if(where.equals("CENTER"))
            jfreechart.setBackgroundImageAlignment(0);
        else if(where.equals("TOP_LEFT"))
            jfreechart.setBackgroundImageAlignment(5);
        else if(where.equals("TOP_RIGHT"))
            jfreechart.setBackgroundImageAlignment(9);
        else if(where.equals("BOTTOM_LEFT"))
            jfreechart.setBackgroundImageAlignment(6);
        else if(where.equals("BOTTOM_RIGHT"))
            jfreechart.setBackgroundImageAlignment(10);
        else if(where.equals("FIT_HORIZONTAL"))
            jfreechart.setBackgroundImageAlignment(12);
        else if(where.equals("FIT_VERTICAL"))
            jfreechart.setBackgroundImageAlignment(3);
        else if(where.equals("FIT"))
            jfreechart.setBackgroundImageAlignment(15);
    }
}
