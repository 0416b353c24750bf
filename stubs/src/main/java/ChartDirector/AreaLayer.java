/*
 * Stand-in for ChartDirector's AreaLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class AreaLayer extends Layer {
}
