/*
 * BaseHttpRespond reply with three plain string fields, telcode, telno and checkcode, each behind
 * a getter and setter with no validation.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * 验证码的实体类
 */

public class IdentifyCode extends BaseHttpRespond {

    private String telcode;
    private String telno;
    private String checkcode;

    public String getTelcode() {
        return telcode;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
}
