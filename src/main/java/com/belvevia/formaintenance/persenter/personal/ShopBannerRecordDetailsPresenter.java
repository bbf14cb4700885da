/*
 * Sends an advertisement review-state change and reports the result to
 * ShopBannerRecordDetailsView. The caller supplies the full parameter map, which is sent with GET
 * as given, and the callback reduces the reply to a success flag plus a message.
 */
package com.belvevia.formaintenance.persenter.personal;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;
import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordDetailsView;

import java.util.HashMap;

import okhttp3.Response;

/**
 * @Description: 门店广告详情操作
 */
public class ShopBannerRecordDetailsPresenter extends BasePresenter<ShopBannerRecordDetailsView>{
    /**
     * @description 广告审核状态更新
     * @param map 接口条件参数
     */
    public void updateAdvertisementCheckState(HashMap<String, Object> map) {
        // Every request key, including the method name, comes from the caller's map; nothing is
        // added here.
        OkHttpHelper.getInstance().get("https://api-grab.example/v1", map,
                new BaseCallback<BaseBidServiceResp>(false) {
                    @Override
                    public void onSuccess(Response response, BaseBidServiceResp baseBidServiceResp) {
                        super.onSuccess(response, baseBidServiceResp);
                        if (getMvpView() != null) {
                            if (baseBidServiceResp.isSuccess()) {
                                // Both branches forward the server message unchanged; only the
                                // flag tells the view whether the state changed.
                                getMvpView().updateAdvertisementCheckStateResult(true,baseBidServiceResp.getMessage());
                            } else {
                                getMvpView().updateAdvertisementCheckStateResult(false,baseBidServiceResp.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            // A transport failure reports false with a fixed network-error text,
                            // since no server message exists.
                            getMvpView().updateAdvertisementCheckStateResult(false, "网络异常");
                        }
                    }
                });
    }
}
