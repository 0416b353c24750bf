/*
 * Holds one laid-out text unit: its character-shape index, text, size, cell address and span,
 * bounding rectangle, and wrapped text lines. getTextHeight sums the heights of those lines.
 */
package valtator.report.impl.attach;

import valtator.report.renderer.TextLineInfo;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class AttachTagUnit {
    public int style;
    public int width;
    public int prevWidth;
    public int height;
    public short type;
    public short rowAddr, colAddr;
    public short rowSpan, colSpan;
    public String text;
    public Rectangle rect = new Rectangle();
    public List<TextLineInfo> listTextLineInfo = new ArrayList<TextLineInfo>();

    public AttachTagUnit(int charShapeIndex) {
        super();

        // Address and span start at -1, while width, height, type and the rectangle start at 0.
        rowAddr = colAddr = -1;
        rowSpan = colSpan = -1;

        this.style = charShapeIndex;

        this.width = this.height = 0;
        this.type = 0;
        this.rect.x = this.rect.y = this.rect.width = this.rect.height = 0;

        this.text = "";
    }

    /**
     * prevWidth and listTextLineInfo are not set by the first constructor. This copy gets a fresh
     * empty line list from the field initializer and a new Rectangle, so changing its rectangle
     * leaves the original's unchanged.
     */
    public AttachTagUnit(AttachTagUnit org) {
        super();

        this.colAddr = org.colAddr;
        this.rowAddr = org.rowAddr;

        this.colSpan = org.colSpan;
        this.rowSpan = org.rowSpan;

        this.style = org.style;
        this.text = org.text;

        this.width = org.width;
        this.prevWidth = org.prevWidth;
        this.height = org.height;
        this.type = org.type;
        this.rect = new Rectangle(org.rect);
    }

    public int getTextHeight() {
        int totalHeight = 0;

        int nline = this.listTextLineInfo.size();

        for (int i = 0; i < nline; i++) {
            // Only the last line is measured with false; for three lines the calls pass true,
            // true, false. An empty list gives 0.
            if (i == (nline - 1)) {
                totalHeight += this.listTextLineInfo.get(i).getLineHeight(false);
            } else {
                totalHeight += this.listTextLineInfo.get(i).getLineHeight(true);
            }
        }

        return totalHeight;
    }
}
