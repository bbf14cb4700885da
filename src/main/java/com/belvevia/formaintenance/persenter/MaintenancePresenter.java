/*
 * Sends the maintenance-scheme requests of one screen and hands each reply to the attached view.
 * Five methods build a parameter map whose "method" entry, taken from Config, picks the server
 * operation. They issue a GET through the shared OkHttpHelper and forward the parsed response to
 * getMvpView().onSuccess, or the failure code to onError with an empty message. AddSchemeItem
 * instead goes through IServiceKt with the presenter's model, runs on the io scheduler, delivers
 * on the main thread and is bound to the view's lifecycle. The view receives every reply through
 * the same onSuccess, told apart only by the response type.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.base.BaseObserver;
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp;
import com.belvevia.formaintenance.module.common.repository.service.IServiceKt;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class MaintenancePresenter extends BasePresenter<IMvpView> {
    /**
     * 加载项目列表
     *
     * @param guid
     */
    public void LoadItems(String guid) {
        Map<String, Object> params = new HashMap<>(1);
        // The "method" entry names the server operation; every GET in this class hits the same
        // endpoint and differs only by this value and the extra fields.
        params.put("method", Config.MAIN_loadItems);
        params.put("guid", guid);
        OkHttpHelper.getInstance().get("http://api-grab.service.example/v1", params, new BaseCallback<LoadItemResp>() {
            @Override
            public void onSuccess(Response response, LoadItemResp resp) {
                // The base callback handling runs first, then the parsed LoadItemResp is passed on
                // unchanged.
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                // The view gets an empty message and only the code the callback received, so it
                // must react on the code alone.
                getMvpView().onError("", code);
            }
        });
    }

    /**
     * 保存保养方案
     * @param guid
     * @param list
     */
    public void AddSchemeItem(String guid, List<MaintainItemBean> list){
        // The request comes from IServiceKt using the model from getIModel(); compose binds the
        // stream to the view's lifecycle, work runs on an io thread and results arrive on the main
        // thread so the view callbacks can touch the UI.
        IServiceKt.addSchemeItem(getIModel(),guid,list)
                .compose(getMvpView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddSchemeItemResp>(getMvpView(), "正在保存...", null) {
                    // BaseObserver is given the view and a "正在保存..." text; its own onNext runs
                    // before the reply is forwarded.
                    @Override
                    public void onNext(AddSchemeItemResp resp) {
                        super.onNext(resp);
                        getMvpView().onSuccess(resp);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        super.onError(e);
                        // A Throwable carries no response code, so the view always receives 0 here
                        // instead of a status code.
                        getMvpView().onError("", 0);
                    }
                });
    }

    /**
     * Only itemDetails is transformed before sending; the other values go into the map exactly as
     * passed, including null.
     */
    public void EditSchemeItem(String guid, String schemeNumber,String itemDetails,String mileage,String intervals) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", Config.MAIN_editSchemeItem);
        params.put("guid", guid);
        params.put("schemeNumber", schemeNumber);
        // The catch exists only because the checked exception must be handled, since the JVM
        // always supports UTF-8; if it were thrown, the request would still go out without
        // itemDetails.
        try {
            // URLEncoder uses form encoding, so for example "a b&c" becomes "a+b%26c".
            params.put("itemDetails", URLEncoder.encode(itemDetails, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("mileage", mileage);
        params.put("intervals", intervals);
        OkHttpHelper.getInstance().get("http://api-grab.service.example/v1", params, new BaseCallback<EditSchemeItemResp>() {
            @Override
            public void onSuccess(Response response, EditSchemeItemResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", code);
            }
        });
    }

    public void LoadGeneralStituation(String guid, String schemeNumber){
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", Config.MAIN_loadGeneralStituation);
        params.put("guid", guid);
        // schemeNumber together with guid selects the scheme whose situation data is loaded.
        params.put("schemeNumber", schemeNumber);
        OkHttpHelper.getInstance().get("http://api-grab.service.example/v1", params, new BaseCallback<LoadGeneralStituationDataResp>() {
            @Override
            public void onSuccess(Response response, LoadGeneralStituationDataResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", code);
            }
        });
    }

    public void TakeEffectScheme(String guid, String schemeNumber){
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", Config.MAIN_takeEffectScheme);
        params.put("guid", guid);
        params.put("schemeNumber", schemeNumber);
        OkHttpHelper.getInstance().get("http://api-grab.service.example/v1", params, new BaseCallback<TakeEffectSchemeResp>() {
            // Unlike the other GET calls, this one overrides the request hooks to show the view's
            // loading state before sending and hide it on completion, without calling the base
            // implementations.
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }
            @Override
            public void onSuccess(Response response, TakeEffectSchemeResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", code);
            }
        });
    }
    public void LoadLastStepItems(String guid, String schemeNumber){
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", Config.MAIN_loadLastStepItems);
        params.put("guid", guid);
        params.put("schemeNumber", schemeNumber);
        // The reply is parsed into LoadCachItemsResp, a different type from the one LoadItems
        // uses, so the view can tell the two item lists apart.
        OkHttpHelper.getInstance().get("http://api-grab.service.example/v1", params, new BaseCallback<LoadCachItemsResp>() {
            @Override
            public void onSuccess(Response response, LoadCachItemsResp resp) {
                super.onSuccess(response, resp);
                getMvpView().onSuccess(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                getMvpView().onError("", code);
            }
        });
    }
}
