/*
 * Reports the start, result, failure message or timeout of a payment status query.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.RspPayQuery;

/**
 * 支付查询接口回调
 */
public interface IPayQueryCallback {
    void onPayQueryStart();

    void onPayQuerySuccess(RspPayQuery result);

    void onPayQueryFailure(String message);

    void onPayQueryTimeOut();
}
