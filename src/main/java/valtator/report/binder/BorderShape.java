/*
 * Describes one border line by type, width, color and an inheritance flag; the line types are
 * named by the LINE_TYPE constants, and equals compares all four fields.
 */
package valtator.report.binder;

public class BorderShape
{
    public static final int LINE_TYPE_NONE       = 0;
    public static final int LINE_TYPE_SOLID      = 1;
    public static final int LINE_TYPE_DASH       = 2;
    public static final int LINE_TYPE_DOT        = 3;
    public static final int LINE_TYPE_DASHDOT    = 4;
    public static final int LINE_TYPE_DASHDOTDOT = 5;
    public static final int LINE_TYPE_DOUBLESLIM = 8;

    // 선종류에 대한 정의
    public int              type;         // 1 - solid

    // 선 두께
    public int              width;
    // 선 색
    public int              lineColor;            // 0 흑색

    // 계승 여부
    public boolean          inheritance;

    /**
     * Defaults to LINE_TYPE_NONE with width 1 and no inheritance.
     */
    public BorderShape()
    {
        type = 0;
        lineColor = 0;            //Black
        width = 1;
        inheritance = false;
    }

    /**
     * Width comes before color in the arguments; inheritance always starts false.
     */
    public BorderShape(int type, int width, int color)
    {
        this.type = type;
        this.lineColor = color;
        this.width = width;
        inheritance = false;
    }

    /**
     * Field-by-field copy, including the inheritance flag.
     */
    public BorderShape(BorderShape border)
    {
        type = border.type;
        width = border.width;
        lineColor = border.lineColor;
        inheritance = border.inheritance;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj instanceof BorderShape)
        {
            BorderShape style = (BorderShape) obj;

            if (type == style.type)
                if (width == style.width)
                    if (lineColor == style.lineColor)
                        if (inheritance == style.inheritance)
                            return true;
        }

        return false;
    }
}
