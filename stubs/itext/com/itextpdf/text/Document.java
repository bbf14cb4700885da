/*
 * Stand-in for iText's com.itextpdf.text.Document (iText is AGPL and not used), handing on to
 * Apache PDFBox. Pages have the page size set when they start; newPage() ends the current page if
 * anything was added to it; add(Image) puts the JPEG at the top of the page inside 36-point
 * margins, scaled down to fit and aligned as the image says; close() writes the PDF to the
 * stream given to PdfWriter.getInstance.
 */
package com.itextpdf.text;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.io.OutputStream;

public class Document {
    private static final float MARGIN = 36f;

    private final PDDocument pdf = new PDDocument();
    private Rectangle pageSize;
    private OutputStream output;
    private boolean open;
    private PDPage page;
    private float cursorY;
    private boolean pageHasContent;

    public Document(Rectangle pageSize) {
        this.pageSize = pageSize;
    }

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    public void open() {
        open = true;
    }

    public boolean setPageSize(Rectangle pageSize) {
        this.pageSize = pageSize;
        return true;
    }

    public boolean newPage() {
        if (page != null && pageHasContent) {
            page = null;
            return true;
        }
        return false;
    }

    private void startPageIfNeeded() {
        if (page == null) {
            page = new PDPage(new PDRectangle(pageSize.getWidth(), pageSize.getHeight()));
            pdf.addPage(page);
            cursorY = pageSize.getHeight() - MARGIN;
            pageHasContent = false;
        }
    }

    public boolean add(Image image) throws DocumentException {
        if (!open) {
            throw new DocumentException("the document is not open");
        }
        startPageIfNeeded();
        try {
            PDImageXObject xobject = JPEGFactory.createFromByteArray(pdf, image.getData());
            float maxWidth = pageSize.getWidth() - 2 * MARGIN;
            float maxHeight = cursorY - MARGIN;
            // Images shrink to fit the space left below earlier ones, and never go to a new page;
            // iText does not scale an image and puts one that does not fit on the next page.
            float scale = Math.min(1f, Math.min(maxWidth / xobject.getWidth(), maxHeight / xobject.getHeight()));
            float width = xobject.getWidth() * scale;
            float height = xobject.getHeight() * scale;
            float x;
            if (image.getAlignment() == Image.ALIGN_CENTER) {
                x = (pageSize.getWidth() - width) / 2;
            } else if (image.getAlignment() == Image.ALIGN_RIGHT) {
                x = pageSize.getWidth() - MARGIN - width;
            } else {
                x = MARGIN;
            }
            float y = cursorY - height;
            try (PDPageContentStream content = new PDPageContentStream(pdf, page, PDPageContentStream.AppendMode.APPEND, true)) {
                content.drawImage(xobject, x, y, width, height);
            }
            cursorY = y;
            pageHasContent = true;
            return true;
        } catch (IOException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        try {
            if (output != null) {
                pdf.save(output);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                pdf.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }
}
