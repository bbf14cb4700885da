/*
 * Drives the accept and finish actions on a single wash order and reports each one to
 * WashOrderInfoView with a success flag and a message. acceptOrder sends a map built by the
 * caller, while finishOrder builds its own from the order number, the check code and the guid from
 * AppProperty. Both use GET and drop the result if no view is attached.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashOrderInfoView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 订单详情
 */
public class WashOrderInfoPresenter extends BasePresenter<WashOrderInfoView> {
    //接单
    public void acceptOrder(HashMap<String, Object> map) {
        // The map is sent unchanged, so the remote method name, guid and order fields must already
        // be in it; nothing is added here.
        OkHttpHelper.getInstance().get("http://api.example/v1", map, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().acceptOrderResult(true, resp.getMessage());
                    } else {
                        getMvpView().acceptOrderResult(false, resp.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().acceptOrderResult(false, "网络异常");
                }

            }
        });
    }

    //完成
    public void finishOrder(final String orderNum, String checkCode) {
        // orderNum is final because the callbacks capture it and return it to the view, which lets
        // the view match the result to the order whatever the outcome.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.finishOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        params.put("checkCode", checkCode);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().finishOrderResult(true, resp.getMessage(), orderNum);
                    } else {
                        getMvpView().finishOrderResult(false, resp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Errors echo the same orderNum together with the fixed network message and
                    // false.
                    getMvpView().finishOrderResult(false, "网络异常", orderNum);
                }
            }
        });
    }

}
