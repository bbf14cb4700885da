/*
 * Carries the three request values cmd, hphm and rylx with plain accessors. Unlike the other beans
 * here, its fields start as null, so the getters return null until set.
 */
package com.jallalor.mds.sdk.anche.bean;

public class AnCheRequestActivatePathBean {

    private String cmd;
    private String hphm;
    private String rylx;

    public String getCmd() {
        return cmd;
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

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }
}
