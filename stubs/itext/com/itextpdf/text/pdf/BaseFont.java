/*
 * Stand-in for iText's com.itextpdf.text.pdf.BaseFont (iText is AGPL and not used): the name and
 * encoding of a font. No font file is loaded; the stand-in Document places images only.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    private final String name;
    private final String encoding;

    private BaseFont(String name, String encoding) {
        this.name = name;
        this.encoding = encoding;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded)
            throws DocumentException, IOException {
        // No font is loaded here, unlike iText.
        return new BaseFont(name, encoding);
    }
}
