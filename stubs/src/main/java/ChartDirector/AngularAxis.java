/*
 * Stand-in for ChartDirector's AngularAxis (commercial chart library, served by no registry).
 */
package ChartDirector;

public class AngularAxis extends BaseAxis {
}
