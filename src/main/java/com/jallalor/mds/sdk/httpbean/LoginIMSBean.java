/*
 * Login reply that holds a LoginUser in its user field rather than extending it as LoginBean does,
 * together with a guid and a list of DeviceBean records; each field is null until set.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class LoginIMSBean extends BaseHttpRespond{

    private String guid;
    private LoginUser user;
    private List<DeviceBean> vciList;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public List<DeviceBean> getVciList() {
        return vciList;
    }

    public void setVciList(List<DeviceBean> vciList) {
        this.vciList = vciList;
    }
}
