/*
 * Lists, for one VCI serial, the vehicle programs it may run, with a count.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * The vehicle programs a VCI device is authorised for.
 */
public class VciVehicleAuthorBean {
    private String vcisn;

    private List<String> content;

    private int count;

    public String getVcisn() {
        return vcisn;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    /**
     * Set on its own, not derived from the size of content.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
