/* Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.bean.ImageItem: one image by path or URL. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
