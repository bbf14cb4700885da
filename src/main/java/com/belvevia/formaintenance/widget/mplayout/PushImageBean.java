/*
 * Mutable record for one entry in the image list. It says where the image lives, locally or on the
 * network, and marks the special add tile, which the adapter draws with an icon instead of loading
 * a path.
 */
package com.belvevia.formaintenance.widget.mplayout;

public class PushImageBean {
    private String path;
    private String url;
    private boolean isNetFile = false;
    private boolean isImageAdd;

    /**
     * The only constructor takes every field, so callers state both flags explicitly; for the add
     * tile, the adapter never reads path.
     */
    public PushImageBean(String path, String url, boolean isNetFile, boolean isImageAdd) {
        this.path = path;
        this.url = url;
        this.isNetFile = isNetFile;
        this.isImageAdd = isImageAdd;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNetFile() {
        return isNetFile;
    }

    public void setNetFile(boolean netFile) {
        isNetFile = netFile;
    }

    public boolean isImageAdd() {
        return isImageAdd;
    }

    public void setImageAdd(boolean imageAdd) {
        isImageAdd = imageAdd;
    }
}
