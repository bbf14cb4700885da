/*
 * Holds one firmware record that the database annotations map to the "firmware" table. Its four
 * string columns are set and read only through the plain getters and setters.
 */
package com.jallalor.mds.sdk.vcidevice.pojo;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * A VCI firmware file on the device's storage: type (APP/SDK), version, base version and path.
 */
@Table(name = "firmware")
public class VciFirmware {
    /**
     * filePath is the row's id and is not generated, so the caller must set a path before saving,
     * and two records with the same path identify the same row.
     */
    @Column(name = "filePath", isId = true, autoGen = false)
    private String filePath;

    @Column(name = "fileType")
    private String fileType;

    @Column(name = "fileVersion")
    private String fileVersion;

    @Column(name = "baseVersion")
    private String baseVersion;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }
}
