/*
 * Callback fired once per verification reply, whether or not the payment check succeeded.
 */
package com.jallalor.mds.sdk.pay;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * Description: 订单验证结果回调信息
 */

public interface VerifyPayResultView extends IBaseView {
    void verifyPayResult();
}
