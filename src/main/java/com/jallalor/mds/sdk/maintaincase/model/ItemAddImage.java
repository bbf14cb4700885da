package com.jallalor.mds.sdk.maintaincase.model;

/**
 * An attachment picked for a case: path, tag and type.
 */
public class ItemAddImage {
    /**
     * Set only by the constructor; there are no setters, so a changed attachment needs a new
     * ItemAddImage.
     */
    private String path;

    private int tag;

    private int type;

    /**
     * A local file to upload: tag 0 diagnosis, 2 reason, else resolve; type 10 image, 11 pdf,
     * 12 txt (PicTextReleasePresenter.addAnnexDto).
     */
    public ItemAddImage(String path, int tag, int type) {
        this.path = path;
        this.tag = tag;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
