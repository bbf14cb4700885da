/*
 * Reports the start, result or failure message of a payment creation request.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.RspPayCreate;

/**
 * 支付接口回调
 */
public interface IPayCreateCallback {
    void onPayCreateStart();

    void onPayCreateSuccess(RspPayCreate result);

    void onPayCreateFailure(String message);
}
