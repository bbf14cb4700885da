package com.jallalor.mds.sdk.datasave.model;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * A saved-data file to upload: name and path (a row of the data-save DB's "upload" table).
 */
@Table(name = "upload")
public class FileUpLoadInfo implements IFileInfoDataSave {
    /**
     * The annotation names fix the DB column. The class has no id column, so DbManager deletes a
     * row by matching name and path, and update() throws.
     */
    @Column(name = "name")
    private String name;
    @Column(name = "path")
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
