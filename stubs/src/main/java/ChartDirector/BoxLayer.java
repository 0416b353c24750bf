/*
 * Stand-in for ChartDirector's BoxLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class BoxLayer extends BaseBoxLayer {
}
