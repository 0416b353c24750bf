/*
 * Extends CharShape with scale, font rate and letter-spacing fields. It adds a copy constructor
 * and an equals method that compares the inherited face, size, colour, style, script and rotation
 * fields together with the three added ones.
 */
package valtator.report.impl.attach;

import valtator.report.binder.CharShape;

public class AttachCharShape extends CharShape {
    public int scale;
    public int fontRate;
    public int letterSpaing;

    public AttachCharShape() {
        super.init();
    }

    public AttachCharShape(int height, String fontName) {
        super(height, fontName);
    }

    /**
     * Inherited fields are copied by super(orig); only the three fields added here are copied
     * afterwards.
     */
    public AttachCharShape(AttachCharShape orig) {
        super(orig);
        this.fontRate = orig.fontRate;
        this.letterSpaing = orig.letterSpaing;
        this.scale = orig.scale;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof AttachCharShape) {
            AttachCharShape cs = (AttachCharShape) obj;
            // All twelve listed fields must match for true; any object that is not an
            // AttachCharShape, including null, fails the instanceof test and yields false.
            if (this.fontface.equals(cs.fontface)
                    && this.height == cs.height
                    && this.fontColor == cs.fontColor
                    && this.fontBkColor == cs.fontBkColor
                    && this.italic == cs.italic
                    && this.bold == cs.bold
                    && this.underline == cs.underline
                    && this.fontScript == cs.fontScript
                    && this.rotation == cs.rotation
                    && this.fontRate == cs.fontRate
                    && this.letterSpaing == cs.letterSpaing
                    && this.scale == cs.scale) {
                return true;
            }
        }

        return false;
    }
}
