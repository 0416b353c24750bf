/*
 * Stand-in for ChartDirector's LineLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class LineLayer extends Layer {
}
