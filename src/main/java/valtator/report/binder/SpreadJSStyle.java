/*
 * Holds fixed default values for a margin, a border color, a theme name and a context font name
 * and size.
 */
package valtator.report.binder;

public class SpreadJSStyle {
    public int margin = 3;
    public String borderColor = "#9999ff";
    public String wijmoTheme = "excel2013lightGray";
    public String contextFontName = "맑은 고딕";
    public String contextFontSize = "13px";

    public SpreadJSStyle()
    {
    }
} // SpreadJSStyle
