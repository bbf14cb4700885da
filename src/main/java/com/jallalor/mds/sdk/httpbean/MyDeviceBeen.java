/*
 * Response type carrying a device count and a list of VciDevice entries on top of the
 * BaseHttpRespond fields.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

/**
 * ================================================
 * 描述：获取我的设备
 * ================================================
 */
public class MyDeviceBeen extends BaseHttpRespond{

    /**
     * Stored as given; nothing here checks that it equals the size of vcilist.
     */
    private int vcicount;
    private List<VciDevice> vcilist;

    public int getVcicount() {
        return vcicount;
    }

    public void setVcicount(int vcicount) {
        this.vcicount = vcicount;
    }

    public List<VciDevice> getVcilist() {
        return vcilist;
    }

    public void setVcilist(List<VciDevice> vcilist) {
        this.vcilist = vcilist;
    }
}
