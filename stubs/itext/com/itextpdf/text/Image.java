/*
 * Stand-in for iText's com.itextpdf.text.Image (iText is AGPL and not used): JPEG bytes to be
 * placed on a page of the stand-in Document, with their horizontal alignment.
 */
package com.itextpdf.text;

import java.io.IOException;

public class Image {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private final byte[] data;
    private int alignment = ALIGN_LEFT;

    private Image(byte[] data) {
        this.data = data;
    }

    public static Image getInstance(byte[] data) throws DocumentException, IOException {
        if (data == null || data.length == 0) {
            throw new IOException("no image data");
        }
        // Unlike iText, any non-empty bytes pass unparsed.
        return new Image(data.clone());
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    byte[] getData() {
        return data;
    }
}
