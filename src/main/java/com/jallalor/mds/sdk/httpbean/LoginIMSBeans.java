/*
 * Response type that adds one nested LoginIMSBean, held in data, to whatever BaseHttpRespond
 * already carries, with no logic beyond its accessors.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * ================================================
 * 描述:IMS相关返回参数
 * ================================================
 */
public class LoginIMSBeans extends BaseHttpRespond {

    private LoginIMSBean data;

    public LoginIMSBean getData() {
        return data;
    }

    public void setData(LoginIMSBean data) {
        this.data = data;
    }
}
