/*
 * Stand-in for iText's com.itextpdf.text.Font (iText is AGPL and not used): a base font with a
 * size and style. The stand-in Document places images only, so fonts are not drawn.
 */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font {
    public static final int NORMAL = 0;

    private final BaseFont baseFont;
    private final float size;
    private final int style;

    public Font(BaseFont baseFont, float size, int style) {
        this.baseFont = baseFont;
        this.size = size;
        this.style = style;
    }
}
