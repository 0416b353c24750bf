/*
 * Stand-in for ChartDirector's RadialAxis (commercial chart library, served by no registry).
 */
package ChartDirector;

public class RadialAxis extends BaseAxis {
}
