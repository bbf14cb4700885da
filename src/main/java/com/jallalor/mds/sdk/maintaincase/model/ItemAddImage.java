package com.jallalor.mds.sdk.maintaincase.model;

/**
 * An attachment picked for a case: path, tag and type.
 */
public class ItemAddImage {
    private String path;

    private int tag;

    private int type;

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
