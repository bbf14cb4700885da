/*
 * View side of order placement; orderResult gets the whole reply bean and is called only for
 * result code "10000".
 */
package com.jallalor.mds.sdk.pay;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;

/**
 * Description: 下单界面操作接口
 */

public interface IPlaceOrderView extends IBaseView, IHttpRequestProgress {
    void orderResult(PlaceOrderBean placeOrderBean);
}
