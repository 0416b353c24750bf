/*
 * Describes character formatting: font face, height, font and background colors, bold, italic,
 * underline, script and rotation. It can be built with defaults, from a height and face, as a
 * copy, or from a pair of '|'-separated key and value strings. getStyle packs bold, italic and
 * underline into bits, and getDifferenceFlag reports which fields differ from another shape.
 */
package valtator.report.binder;

import valtator.report.util.Function;

import java.util.StringTokenizer;

public class CharShape
{
    public String fontface;
    public int    height;
    public int    fontColor;
    public boolean italic;
    public boolean bold;
    public boolean underline;
    public int    fontBkColor;
    public int    fontScript;
    public int    rotation;

    /**
     * All values come from init: height 11, fontBkColor -1, the other numbers and flags 0 or
     * false, and a fixed default face.
     */
    public CharShape()
    {
        init();
    }

    public CharShape(int height, String fontface)
    {
        init();
        this.fontface = fontface;
        this.height = height;
    }

    public CharShape(CharShape charshape)
    {
        fontface = charshape.fontface;
        height = charshape.height;
        fontColor = charshape.fontColor;
        italic = charshape.italic;
        bold = charshape.bold;
        underline = charshape.underline;
        fontBkColor = charshape.fontBkColor;
        fontScript = charshape.fontScript;
        rotation = charshape.rotation;
    }

    /**
     * Reads keys and values in pairs by position until either string runs out, and ignores unknown
     * keys. StringTokenizer skips empty tokens, so an empty value shifts later values onto the
     * wrong keys. E.g. keys 'fontFace|height|bold' with values 'F|-12|y' give face F, height 12
     * and bold.
     */
    public CharShape(String keys, String values)
    {
        init();
        StringTokenizer stringtokenizer = new StringTokenizer(keys, "|");
        StringTokenizer stringtokenizer1 = new StringTokenizer(values, "|");

        while (stringtokenizer.hasMoreTokens() && stringtokenizer1.hasMoreTokens())
        {
            String key = stringtokenizer.nextToken();
            String value = stringtokenizer1.nextToken();

            if (key.compareTo("fontFace") == 0)
            {
                fontface = value;
            }
            else
            {
                if (key.compareTo("height") == 0)
                {
                    // A negative height is taken as positive, and 0 keeps the default 11; a
                    // non-numeric value throws NumberFormatException.
                    int absHeight = Math.abs(Integer.parseInt(value));

                    if (absHeight != 0)
                        height = absHeight;
                }
                else
                {
                    // Colors go through Function.getColorValue. Bold, underline and italic can
                    // only be switched on, by a value of y in either case; any other value leaves
                    // them false, as init set them.
                    if (key.compareTo("fontColor") == 0)
                        fontColor = Function.getColorValue(value);
                    else
                        if (key.compareTo("fontBkColor") == 0)
                            fontBkColor = Function.getColorValue(value);
                        else
                            if (key.compareTo("bold") == 0 && value.compareToIgnoreCase("y") == 0)
                                bold = true;
                            else
                                if (key.compareTo("underline") == 0 && value.compareToIgnoreCase("y") == 0)
                                    underline = true;
                                else
                                    if (key.compareTo("italic") == 0 && value.compareToIgnoreCase("y") == 0)
                                        italic = true;
                                    else
                                        if (key.compareTo("rotation") == 0)
                                        {
                                            // Rotation keeps its absolute value, and unlike
                                            // height, 0 is accepted.
                                            int absRotation = Math.abs(Integer.parseInt(value));
                                            rotation = absRotation;
                                        }
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj instanceof CharShape)
        {
            CharShape charshape = (CharShape) obj;

            // All nine fields must match.
            if (fontface.equals(charshape.fontface))
                if (height == charshape.height)
                    if (fontColor == charshape.fontColor)
                        if (fontBkColor == charshape.fontBkColor)
                            if (italic == charshape.italic)
                                if (bold == charshape.bold)
                                    if (underline == charshape.underline)
                                        if (fontScript == charshape.fontScript)
                                            if (rotation == charshape.rotation)
                                                return true;
        }

        return false;
    }

    protected void init()
    {
        height = 11;
        fontColor = 0;
        underline = false;
        bold = false;
        italic = false;
        fontBkColor = -1;
        fontface = "굴림";
        fontScript = 0;
        rotation = 0;
    }

    /**
     * Bits: 1 bold, 2 italic, 4 underline. E.g. all three set give 7, or 3 when ignoreUnderline is
     * true. The bold and italic bits match java.awt.Font.BOLD and ITALIC.
     */
    public int getStyle(boolean ignoreUnderline)
    {
        int style = 0;

        if (bold)
            style |= 1;

        if (italic)
            style |= 2;

        if (!ignoreUnderline && underline)
            style |= 4;

        return style;
    }

    /**
     * Sets one bit per differing field: 1 face, 2 height, 4 font color, 8 bold, 16 italic, 32
     * underline, 64 background color, 128 script; rotation is not checked. E.g. a different face
     * and color give 5.
     */
    public int getDifferenceFlag(CharShape charshape)
    {
        int flags = 0;

        if (!fontface.equals(charshape.fontface))
            flags = (int) ((long) flags | 1L);

        if (height != charshape.height)
            flags = (int) ((long) flags | 2L);

        if (fontColor != charshape.fontColor)
            flags = (int) ((long) flags | 4L);

        if (bold != charshape.bold)
            flags = (int) ((long) flags | 8L);

        if (italic != charshape.italic)
            flags = (int) ((long) flags | 16L);

        if (underline != charshape.underline)
            flags = (int) ((long) flags | 32L);

        if (fontBkColor != charshape.fontBkColor)
            flags = (int) ((long) flags | 64L);

        if (fontScript != charshape.fontScript)
            flags = (int) ((long) flags | 128L);

        return flags;
    }
}
