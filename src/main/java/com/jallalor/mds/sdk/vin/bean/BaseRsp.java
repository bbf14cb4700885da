package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * Envelope of the VIN platform's answers: result (ResultCode.SUCCESS = success) and message.
 */
public class BaseRsp extends BaseHttpRespond {

    /**
     * Compares from the success constant, so a missing result counts as failure instead of
     * throwing.
     */
    public boolean isSuccess() {
        return ResultCode.SUCCESS.getResult().equals(getResult());
    }
}
