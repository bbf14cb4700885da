/*
 * Loads the car-wash card list for the current guid with a GET request and hands the result to
 * WashHomeView. If the view has been detached before the response arrives, the result is dropped.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.jallalor.framework.mvp.MvpArchKt;
import com.belvevia.formaintenance.activity.wash.WashHomeView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashCardListResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 洗车Presenter
 */
public class WashHomePresenter extends BasePresenter<WashHomeView> {
    //获取洗车卡列表
    public void getCarwashList() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", "ims.bid.carwash.carwashList");
        params.put("guid", AppProperty.Companion.getGuid());
        // The callback gets the view's context through MvpArchKt.getContext, which is evaluated
        // when the request is built.
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<WashCardListResp>(true, MvpArchKt.getContext(getMvpView())) {
            @Override
            public void onSuccess(Response response, WashCardListResp resp) {
                super.onSuccess(response, resp);
                if (getMvpView() != null) {
                    if (resp.isSuccess()) {
                        getMvpView().carwashListResult(true, resp.getMessage(), resp.getWashCards());
                    } else {
                        // On server-side failure the response's cards are still passed, unlike
                        // onError, which passes null. The view can therefore receive a list
                        // alongside false.
                        getMvpView().carwashListResult(false, resp.getMessage(), resp.getWashCards());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().carwashListResult(false, "网络异常", null);
                }
            }
        });
    }

}
