/*
 * Stand-in for iText's com.itextpdf.text.DocumentException (iText is AGPL and not used): the
 * failure of building a PDF in the stand-in Document, which hands on to Apache PDFBox.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(Exception cause) {
        super(cause);
    }
}
