/*
 * Adds anchorState to ObjectStyle for the circle, line, image and round-box styles.
 */
package valtator.report.binder;

public class DrawingStyle extends ObjectStyle {
    public int anchorState;
} // DrawingStyle
