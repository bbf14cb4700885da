/* Stand-in for com.previewlibrarys.ThumbViewInfo: one image (by URL or path) for PhotoActivity. */
package com.previewlibrarys;

import java.io.Serializable;

public class ThumbViewInfo implements Serializable {
    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
