/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is not
 * served): WeChat's answer, delivered through IWXAPI.handleIntent. No WeChat app answers here,
 * so every answer reads unpaid.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /** errCode of a failed request, as WeChat reports it (0 is success). */
    public static final int ERR_COMM = -1;

    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
