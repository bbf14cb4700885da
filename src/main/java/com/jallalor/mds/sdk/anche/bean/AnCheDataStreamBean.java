/*
 * Holds one sample of vehicle data-stream values as String properties with plain getters and
 * setters. Each field defaults to "", so an unset value reads back as an empty string rather than
 * null, and setters store what they are given without checks. Values such as speed stay as text,
 * and no unit, range or conversion is applied here.
 */
package com.jallalor.mds.sdk.anche.bean;

public class AnCheDataStreamBean {

    /**
     * cmd, hphm and rylx lead the field list as they do in the check-result bean. The remaining
     * fields are readings stored verbatim.
     */
    private String cmd = "";
    private String hphm = "";
    private String rylx = "";
    private String jcmjdkd = "";
    private String jsfhz = "";
    private String qycgqxh = "";
    private String glkqxs = "";
    /**
     * speed and zhuansu are separate fields with no link in code; neither is derived from the
     * other.
     */
    private String speed = "";
    private String zhuansu = "";
    private String jql = "";
    private String jqyl = "";
    private String ymkd = "";
    private String gl = "";
    private String zyyl = "";
    private String yhl = "";
    private String nox = "";
    private String nspsl = "";
    private String pqwd = "";
    private String klsbqyc = "";
    private String egrkd = "";
    private String rypsyl = "";

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Accessor order differs from field order here, with rylx before hphm. This has no effect,
     * since each accessor touches only its own field.
     */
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

    public String getJcmjdkd() {
        return jcmjdkd;
    }

    public void setJcmjdkd(String jcmjdkd) {
        this.jcmjdkd = jcmjdkd;
    }

    public String getJsfhz() {
        return jsfhz;
    }

    public void setJsfhz(String jsfhz) {
        this.jsfhz = jsfhz;
    }

    public String getQycgqxh() {
        return qycgqxh;
    }

    public void setQycgqxh(String qycgqxh) {
        this.qycgqxh = qycgqxh;
    }

    public String getGlkqxs() {
        return glkqxs;
    }

    public void setGlkqxs(String glkqxs) {
        this.glkqxs = glkqxs;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getZhuansu() {
        return zhuansu;
    }

    public void setZhuansu(String zhuansu) {
        this.zhuansu = zhuansu;
    }

    public String getJql() {
        return jql;
    }

    public void setJql(String jql) {
        this.jql = jql;
    }

    public String getJqyl() {
        return jqyl;
    }

    public void setJqyl(String jqyl) {
        this.jqyl = jqyl;
    }

    public String getYmkd() {
        return ymkd;
    }

    public void setYmkd(String ymkd) {
        this.ymkd = ymkd;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getZyyl() {
        return zyyl;
    }

    public void setZyyl(String zyyl) {
        this.zyyl = zyyl;
    }

    public String getYhl() {
        return yhl;
    }

    public void setYhl(String yhl) {
        this.yhl = yhl;
    }

    public String getNox() {
        return nox;
    }

    public void setNox(String nox) {
        this.nox = nox;
    }

    public String getNspsl() {
        return nspsl;
    }

    public void setNspsl(String nspsl) {
        this.nspsl = nspsl;
    }

    public String getPqwd() {
        return pqwd;
    }

    public void setPqwd(String pqwd) {
        this.pqwd = pqwd;
    }

    public String getKlsbqyc() {
        return klsbqyc;
    }

    public void setKlsbqyc(String klsbqyc) {
        this.klsbqyc = klsbqyc;
    }

    public String getEgrkd() {
        return egrkd;
    }

    public void setEgrkd(String egrkd) {
        this.egrkd = egrkd;
    }

    public String getRypsyl() {
        return rypsyl;
    }

    /**
     * Stores the value as given, including null, which would replace the "" default.
     */
    public void setRypsyl(String rypsyl) {
        this.rypsyl = rypsyl;
    }
}
