/*
 * Holds four string fields, each filled by its own setter; the class has no getters and no other
 * logic.
 */
package com.jallalor.mds.sdk.anche.bean;

/**
 * Start-of-check message to the AnChe inspection station.
 */
public class AnCheStartCheckBean {
    private String cmd;

    private String hphm;

    private String kssj;

    private String rylx;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }
}
