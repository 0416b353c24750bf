/*
 * Builds a horizontal Gantt chart from three rows of YYYYMMDD numbers. data[0] and data[1] hold
 * each task's start and end, and data[2][0] and data[2][1] bound the date axis. Every number is
 * cast to int, written out as decimal text and split into year, month and day before it becomes a
 * Date. Any value shorter than eight digits stops the build and returns a chart that shows only an
 * error message.
 */
package valtator.report.impl.chartdirector;

import ChartDirector.BaseChart;
import ChartDirector.BoxWhiskerLayer;
import ChartDirector.Chart;
import ChartDirector.XYChart;

import java.util.Date;
import java.util.GregorianCalendar;

public class colorgantt extends AIChartDirectorModule {
    public String toString() {
        return "Multi-Color Gantt Chart";
    }

    public int getNoOfCharts() {
        return 1;
    }

    public BaseChart createChart(int chartNo) {
        Date start;
        int i;
        int year;
        int month;
        int day;
        Date end;
        String date;
        GregorianCalendar gc;
        String error = "data가  YYYYMMDD format이 아닙니다...";
        this.getChartObject();
        XYChart c = new XYChart(this.width, this.height);
        // With fewer than three rows there are no axis bounds, so only a message is drawn.
        if(this.data.length < 3) {
            c.addText(10, this.height / 2, "불충분한 data set입니다...", this.defaultFontName, 20f);
            return c;
        }

        Date startDate[] = new Date[this.data[0].length];
        Date endDate[] = new Date[this.data[0].length];
        // The loop runs over data[0].length, so data[1] must be at least as long as data[0].
        for(i = 0; i < this.data[0].length; ++i) {
            date = String.format("%d", ((int)this.data[0][i]));
            if(date.length() < 8) {
                c.addText(10, this.height / 2, error, this.defaultFontName, 20f);
                return c;
            }

            // The first four digits are the year, the next two the month and all the rest the day.
            // A nine-digit value therefore gives a three-digit day, which the default lenient
            // GregorianCalendar rolls forward.
            year = AIFunction.atoi(date.substring(0, 4));
            month = AIFunction.atoi(date.substring(4, 6));
            day = AIFunction.atoi(date.substring(6));
            // the data holds 1-based months, GregorianCalendar expects 0-based ones
            gc = new GregorianCalendar(year, month - 1, day);
            start = gc.getTime();
            startDate[i] = start;
            date = String.format("%d", ((int)this.data[1][i]));
            if(date.length() < 8) {
                c.addText(10, this.height / 2, error, this.defaultFontName, 20f);
                return c;
            }

            year = AIFunction.atoi(date.substring(0, 4));
            month = AIFunction.atoi(date.substring(4, 6));
            day = AIFunction.atoi(date.substring(6));
            gc = new GregorianCalendar(year, month - 1, day);
            end = gc.getTime();
            endDate[i] = end;
        }

        date = String.format("%d", ((int)this.data[2][0]));
        if(date.length() < 8) {
            c.addText(10, this.height / 2, error, this.defaultFontName, 20f);
            return c;
        }

        int year1 = AIFunction.atoi(date.substring(0, 4));
        int month1 = AIFunction.atoi(date.substring(4, 6));
        int day1 = AIFunction.atoi(date.substring(6));
        GregorianCalendar gc1 = new GregorianCalendar(year1, month1 - 1, day1);
        Date start1 = gc1.getTime();
        String date1 = String.format("%d", ((int)this.data[2][1]));
        if(date1.length() < 8) {
            c.addText(10, this.height / 2, error, this.defaultFontName, 20f);
            return c;
        }

        int year2 = AIFunction.atoi(date1.substring(0, 4));
        int month2 = AIFunction.atoi(date1.substring(4, 6));
        int day2 = AIFunction.atoi(date1.substring(6));
        GregorianCalendar gc2 = new GregorianCalendar(year2, month2 - 1, day2);
        Date end1 = gc2.getTime();
        // swapXY makes the bars horizontal, so the y axis carries the dates and the x axis carries
        // the task labels.
        c.swapXY();
        c.yAxis().setDateScale(start1, end1, 604800D);
        c.yAxis().setMultiFormat(Chart.StartOfMonthFilter(), "{value|m/d}", Chart.StartOfDayFilter(), "-{value|d}");
        c.setYAxisOnRight();
        c.xAxis().setLabels(this.labels);
        c.xAxis().setReverse();
        c.xAxis().setTickOffset(0.5D);
        // Chart.CTime turns the Java dates into chart time values. Only the box top and bottom are
        // given, and the whole color array gives each task bar its own color.
        BoxWhiskerLayer bwLayer = c.addBoxWhiskerLayer2(Chart.CTime(startDate), Chart.CTime(endDate), null, null, null, this.colorArray);
        // Bar width is 160 divided by the label count in integer math, so 4 labels give 40 and 3
        // labels give 53. An empty labels array throws ArithmeticException.
        bwLayer.setDataWidth(160 / this.labels.length);
        return c;
    }
}
