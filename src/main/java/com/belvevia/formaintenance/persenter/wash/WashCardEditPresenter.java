/*
 * Sends the car-wash card edit and echo requests and reports each outcome to the attached
 * WashCardEditView. Each method builds a form map holding the remote method name and the guid from
 * AppProperty, then posts it through the shared OkHttpHelper. The callback maps each case to one
 * view call: server success, server failure or transport error. The view is re-read in every
 * callback, because it may have been detached by then.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashCardEditView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashServiceAddBeanResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 洗车卡Presenter
 */
public class WashCardEditPresenter extends BasePresenter<WashCardEditView> {
    //编辑洗车卡
    public void updateCarWash(String carWashJson) {
        // The remote method name and guid travel in the same form map as the card JSON, and the
        // JSON string is sent as given, with no check here.
        Map<String, Object> params = new HashMap<>(3);
        params.put("method", "ims.bid.carwash.updateCarWash");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("carWashJson", carWashJson);
        OkHttpHelper.getInstance().post("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp resp) {
                super.onSuccess(response, resp);
                // The response arrives some time after the request was sent, so the view may be
                // gone; with no view the result is dropped.
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().updateCarWashResult(true, resp.getMessage());
                    } else {
                        getMvpView().updateCarWashResult(false, resp.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Transport failures always report false with a fixed message instead of the
                    // server's text.
                    getMvpView().updateCarWashResult(false, "网络异常");
                }
            }
        });
    }

    public void echoWash(int washTypes) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", "ims.bid.carwash.echoWash");
        params.put("washTypes", washTypes);
        params.put("guid", AppProperty.Companion.getGuid());
        // Unlike updateCarWash, this callback is built with the view's context, which is read as
        // the request starts, so a view must be attached at call time.
        OkHttpHelper.getInstance().post("http://api.example/v1", params, new BaseCallback<WashServiceAddBeanResp>(true, getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, WashServiceAddBeanResp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().echoWashResult(true, resp.getMessage(), resp.getWashCards());
                    } else {
                        // Cards are passed only on success, and a server-side failure hands the
                        // view null.
                        getMvpView().echoWashResult(false, resp.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().echoWashResult(false, "网络异常", null);
                }
            }
        });
    }
}
