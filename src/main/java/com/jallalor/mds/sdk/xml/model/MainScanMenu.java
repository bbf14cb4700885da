/*
 * Holds six string fields for one scan menu entry, each null until set, and no method checks or
 * derives a value. FunctionList keeps a list of these in mainScanMenuList.
 */
package com.jallalor.mds.sdk.xml.model;

public class MainScanMenu {
    private String id;
    private String caption;
    private String captionId;
    /**
     * Stored as given; nothing here checks it against any function map.
     */
    private String function;
    private String hjgFlag;
    private String sid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaptionId() {
        return captionId;
    }

    public void setCaptionId(String captionId) {
        this.captionId = captionId;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getHjgFlag() {
        return hjgFlag;
    }

    public void setHjgFlag(String hjgFlag) {
        this.hjgFlag = hjgFlag;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
