/*
 * Sends an order rejection built by the caller and reports the outcome to WashOrderRefuseView as a
 * flag and a message.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashOrderRefuseView;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashCardListResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 订单拒绝
 */
public class WashOrderRefusePresenter extends BasePresenter<WashOrderRefuseView> {
    //拒绝订单
    public void rejectionOrder(HashMap<String, Object> map) {
        // The map is sent unchanged, so it must already hold the method name, guid and rejection
        // fields. The response is parsed as WashCardListResp, but only its success flag and
        // message are read.
        OkHttpHelper.getInstance().get("http://api.example/v1", map, new BaseCallback<WashCardListResp>(true) {
            @Override
            public void onSuccess(Response response, WashCardListResp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().rejectionOrderResult(true, resp.getMessage());
                    } else {
                        getMvpView().rejectionOrderResult(false, resp.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Transport errors report false with the fixed network message.
                    getMvpView().rejectionOrderResult(false, "网络异常");
                }
            }
        });
    }

}
