/*
 * Carries an activate-path response. It extends AnCheResponseBean and adds cmd, hphm and rylx
 * alongside brandPath, actionPath, country, caption and reserve. Every added field starts as null,
 * and the accessors only read or store them, so a caller must set each value it later reads.
 */
package com.jallalor.mds.sdk.anche.bean;

public class AnCheResponseActivatePathBean extends AnCheResponseBean{

    /**
     * These three share their names with the fields of AnCheRequestActivatePathBean, but nothing
     * in this class copies or compares them.
     */
    private String cmd;
    private String hphm;
    private String rylx;
    /**
     * brandPath and actionPath are stored as plain strings, with no path joining, splitting or
     * format check.
     */
    private String brandPath;
    private String actionPath;
    private String country;
    private String caption;
    /**
     * reserve is held like the other fields, as a plain string that defaults to null.
     */
    private String reserve;

    public String getCmd() {
        return cmd;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    public String getBrandPath() {
        return brandPath;
    }

    public void setBrandPath(String brandPath) {
        this.brandPath = brandPath;
    }

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

}
