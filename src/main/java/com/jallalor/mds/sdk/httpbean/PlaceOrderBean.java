/*
 * Response type that wraps a single PayDataBean in data on top of the BaseHttpRespond fields and
 * adds no logic.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

/**
 * ================================================
 * 订单结果信息
 * ================================================
 */
public class PlaceOrderBean extends BaseHttpRespond {

    private PayDataBean data;

    public PayDataBean getData() {
        return data;
    }

    public void setData(PayDataBean data) {
        this.data = data;
    }
}
