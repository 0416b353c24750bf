/*
 * Stand-in for ChartDirector's PlotArea (commercial chart library, served by no registry):
 * returned by setPlotArea; the chart modules call nothing on it.
 */
package ChartDirector;

public class PlotArea {
}
