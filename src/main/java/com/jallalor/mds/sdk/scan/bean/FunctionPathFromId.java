/*
 * Maps rows of the systemId table, through the @Table and @Column annotations, to a system code,
 * system name, vciPath and attachment, all held as strings with plain getters and setters.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

@Table(name = "systemId")
public class FunctionPathFromId {

    public static final String COLUMN_SYSTEM_CODE = "systemCode";
    @Column(name = COLUMN_SYSTEM_CODE)
    private String systemCode;

    @Column(name = "systemName")
    private String systemName;

    @Column(name = "vciPath")
    private String vciPath;

    @Column(name = "attachment")
    private String attachment;

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getVciPath() {
        return vciPath;
    }

    public void setVciPath(String vciPath) {
        this.vciPath = vciPath;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
