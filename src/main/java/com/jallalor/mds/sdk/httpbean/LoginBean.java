/*
 * Login reply that extends LoginUser, the type whose stored JSON LogUpLoadUtils reads back for
 * username and password. It adds a guid, a cipher code, two counts, a list of VciVehicleAuthorBean
 * and a list of VciDevice.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * 功能：登录用的bean
 */
public class LoginBean extends LoginUser {
    private String guid;
    private String ciphercode;
    private List<VciVehicleAuthorBean> data;
    /**
     * vcicount and count are independent ints, 0 until set; neither is computed from the lists.
     */
    private int vcicount;
    private int count;
    private List<VciDevice> vcilist;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCiphercode() {
        return ciphercode;
    }

    public void setCiphercode(String ciphercode) {
        this.ciphercode = ciphercode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVcicount() {
        return vcicount;
    }

    public void setVcicount(int vcicount) {
        this.vcicount = vcicount;
    }

    public List<VciVehicleAuthorBean> getData() {
        return data;
    }

    public void setData(List<VciVehicleAuthorBean> data) {
        this.data = data;
    }

    public List<VciDevice> getVcilist() {
        return vcilist;
    }

    public void setVcilist(List<VciDevice> vcilist) {
        this.vcilist = vcilist;
    }
}
