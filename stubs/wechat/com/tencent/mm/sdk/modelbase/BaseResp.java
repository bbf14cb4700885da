/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not
 * served): WeChat's answer, delivered through IWXAPI.handleIntent. No WeChat app answers here;
 * an intent only carries an answer when its sender put EXTRA_ERR_CODE on it.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** intent extra (int) that carries errCode in this stand-in */
    public static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";

    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
