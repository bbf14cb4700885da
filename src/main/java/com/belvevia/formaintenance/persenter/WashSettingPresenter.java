/*
 * Fetches and updates the store's car-wash settings and reports each outcome to the attached
 * WashSettingView. Each method builds a parameter map whose "method" entry names the server
 * operation and whose "guid" comes from AppProperty, then posts it to the shared endpoint. The
 * anonymous callback turns the reply into one view call carrying a success flag, a message and,
 * for the read, the settings object. The two methods share no state and can be called in either
 * order.
 */
package com.belvevia.formaintenance.persenter;

import com.jallalor.framework.mvp.MvpArchKt;
import com.belvevia.formaintenance.activity.wash.WashSettingView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashSettingResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class WashSettingPresenter extends BasePresenter<WashSettingView> {

    /**
     * Reads the current settings; the view gets the parsed setting object on success and null
     * otherwise.
     */
    public void getWashServiceSettings() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", "ims.bid.carwash.settings");
        params.put("guid", AppProperty.Companion.getGuid());

        // Nothing is returned here; results reach the view only through the callback's onSuccess
        // or onError below.
        OkHttpHelper.getInstance().post("https://api-grab.example/v1", params,
                new BaseCallback<WashSettingResp>(true, MvpArchKt.getContext(getMvpView())) {
                    @Override
                    public void onSuccess(Response response, WashSettingResp washSettingResp) {
                        super.onSuccess(response, washSettingResp);
                        // The view is looked up again when the response arrives, and the result is
                        // dropped if no view is attached by then.
                        if (getMvpView() != null) {
                            if (washSettingResp.isSuccess()) {
                                getMvpView().getWashServiceSettingsResult(true, washSettingResp
                                        .getMessage(), washSettingResp.getSetting());
                            } else {
                                // A server-side refusal still forwards the server's own message,
                                // but never a settings object.
                                getMvpView().getWashServiceSettingsResult(false, washSettingResp
                                        .getMessage(), null);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            // A transport failure has no server message, so a fixed network-error
                            // text is shown instead.
                            getMvpView().getWashServiceSettingsResult(false, "网络异常", null);
                        }
                    }
                });
    }

    /**
     * 请求服务器修改门店的设置
     */
    public void updateSetting(int supportApp, int supportJbt, final int appChange, final int
            jbtChange) {
        // All four ints are sent unchanged; appChange goes out under the key queuedState and
        // jbtChange under queued.
        Map<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.updateSetting");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("supportAppointment", supportApp);
        params.put("supportJbtcard", supportJbt);
        params.put("queuedState", appChange);
        params.put("queued", jbtChange);

        OkHttpHelper.getInstance().post("https://api-grab.example/v1", params,
                new BaseCallback<BaseV1Resp>(true, MvpArchKt.getContext(getMvpView())) {
                    @Override
                    public void onSuccess(Response response, BaseV1Resp resp) {
                        super.onSuccess(response, resp);
                        if (getMvpView() != null) {
                            // Both branches forward the server message, so the view can show it
                            // whichever way the update went; only the flag differs.
                            if (resp.isSuccess()) {
                                getMvpView().updateSettingResult(true, resp.getMessage());
                            } else {
                                getMvpView().updateSettingResult(false, resp.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            // Same fixed network-error text as the settings read, with the flag
                            // false.
                            getMvpView().updateSettingResult(false, "网络异常");
                        }
                    }
                });
    }
}
