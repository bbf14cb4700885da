/*
 * Stand-in for iText's com.itextpdf.text.pdf.PdfWriter (iText is AGPL and not used): ties a
 * stand-in Document to the stream the PDF is written to when the document is closed.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    private PdfWriter() {
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        if (document == null || os == null) {
            throw new DocumentException("document and stream are needed");
        }
        document.setOutput(os);
        return new PdfWriter();
    }
}
