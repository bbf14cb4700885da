package com.jallalor.mds.sdk.datasave.model;

/**
 * A saved-data file to upload: name and path.
 */
public class FileUpLoadInfo implements IFileInfoDataSave {
    private String name;
    private String path;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }
}
