/*
 * Stand-in for iText's com.itextpdf.text.Rectangle (iText is AGPL and not used): a page size
 * given by its lower-left and upper-right corners, in points.
 */
package com.itextpdf.text;

public class Rectangle {
    private final float llx;
    private final float lly;
    private final float urx;
    private final float ury;

    public Rectangle(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public float getWidth() {
        return urx - llx;
    }

    public float getHeight() {
        return ury - lly;
    }
}
