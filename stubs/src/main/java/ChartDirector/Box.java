/*
 * Stand-in for ChartDirector's Box (commercial chart library, served by no registry):
 * the base of TextBox.
 */
package ChartDirector;

public class Box {
}
