/*
 * Holds the three attachment path lists of a case, one per file kind; each list is set and read as
 * a whole, and a getter returns null until its setter has run.
 */
package com.jallalor.mds.sdk.maintaincase.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment lists of a case: images, PDFs and texts (remote paths).
 */
public class FileListDto {
    private ArrayList<String> images;

    private ArrayList<String> pdf;

    private ArrayList<String> txt;

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getPdf() {
        return pdf;
    }

    public void setPdf(ArrayList<String> pdf) {
        this.pdf = pdf;
    }

    public ArrayList<String> getTxt() {
        return txt;
    }

    public void setTxt(ArrayList<String> txt) {
        this.txt = txt;
    }
}
