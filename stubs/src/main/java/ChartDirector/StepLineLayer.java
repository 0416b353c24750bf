/*
 * Stand-in for ChartDirector's StepLineLayer (commercial chart library, served by no registry).
 */
package ChartDirector;

public class StepLineLayer extends LineLayer {
}
