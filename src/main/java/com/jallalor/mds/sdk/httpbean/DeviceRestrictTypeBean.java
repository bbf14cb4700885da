/*
 * Restriction record for a device: an impose type and name, a remaining time, a hint, a list of
 * restricted functions and a vcisn. DeviceBean extends it, and GetDeviceRestrictTypeBean carries a
 * list of it.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

public class DeviceRestrictTypeBean {
    /**
     * 贸易行为标识
     */
    private int imposeType;
    /**
     * 贸易行为名称
     */
    private String imposeName;
    /**
     * 贸易行为剩余时间
     */
    private long surplusTime;

    private String vcisn;

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public int getImposeType() {
        return imposeType;
    }

    public void setImposeType(int imposeType) {
        this.imposeType = imposeType;
    }

    public String getImposeName() {
        return imposeName;
    }

    public void setImposeName(String imposeName) {
        this.imposeName = imposeName;
    }

    /**
     * A long with no unit fixed by this class; 0 until set.
     */
    public long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    /**
     * 提示信息
     */
    private String hint;
    /**
     * 限制功能
     */
    private List<String> imposeFunctions;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    public List<String> getImposeFunctions() {
        return imposeFunctions;
    }

    public void setImposeFunctions(List<String> imposeFunctions) {
        this.imposeFunctions = imposeFunctions;
    }
}
