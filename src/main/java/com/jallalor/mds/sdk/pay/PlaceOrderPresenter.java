/*
 * Places a value-added order. getPlaceOrder posts the client, token, package, payment and device
 * details under a fixed method name through the inherited mOkHttpRequest. The dialog callback is
 * bound to the view's activity and its progress object. A reply with result "10000" is handed
 * whole to the view's orderResult.
 */
package com.jallalor.mds.sdk.pay;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Description: 下单请求
 */

public class PlaceOrderPresenter extends BasePresenter {

    private static final String METHOD = "ims.valueAdded.placeOrder";
    private IPlaceOrderView mView;

    public PlaceOrderPresenter(IPlaceOrderView view) {
        mView = view;
    }

    /**
     * 获取订单号
     *
     * @param baseUrl     服务器URL
     * @param clientNum   客户端系列号
     * @param guid        token
     * @param orderNumber 套餐编码
     * @param payType     支付方式
     * @param vciNum      设备sn
     */
    public void getPlaceOrder(String baseUrl, String clientNum, String guid, String orderNumber, String payType, String vciNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("clientNum", clientNum);
        params.put("guid", guid);
        params.put("orderNumber", orderNumber);
        params.put("payType", payType);
        params.put("vciNum", vciNum);

        // Sent as a POST, whereas the info and verify requests in this package use GET.
        mOkHttpRequest.post(baseUrl, params, new DialogOkhttpCallback<PlaceOrderBean>(mView.getActivity(), mView.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, PlaceOrderBean placeOrderBean) {
                super.onSuccess(response, placeOrderBean);
                // A code other than "10000" is neither forwarded to HttpRespondCode nor reported
                // to the view here.
                if ("10000".equals(placeOrderBean.getResult())) {
                    mView.orderResult(placeOrderBean);
                }
            }
        });
    }
}
