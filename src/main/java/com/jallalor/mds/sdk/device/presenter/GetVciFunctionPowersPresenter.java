/*
 * Requests the function permissions of one VCI device for one vehicle and caches them as JSON.
 * getVciFunctionPowers sends the VIN, the device serial and the stored guid. A "10000" result is
 * serialized by getVciFunctionPowersSuccess into SharedFileUtils, other codes go to
 * HttpRespondCode, and a token error asks the view to log in again.
 */
package com.jallalor.mds.sdk.device.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.GetVciFunctionPowersBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 获取VCI功能权限
 */
public class GetVciFunctionPowersPresenter extends BasePresenter {

    private static final String METHOD = "ims.vci.power.function.get";
    private IBaseView mView;
    private SharedFileUtils mSharedFileUtils;

    public GetVciFunctionPowersPresenter(IBaseView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * @param url  连接
     * @param vin  车架号
     * @param vciSn vci设备序列号
     */
    public void getVciFunctionPowers(String url,String vin,String vciSn){
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("method", METHOD);
        params.put("clientNum", vin);//车架号
        params.put("vciNum", vciSn);//vci序列号
        // The guid comes from shared storage, not from the caller, so it must already be saved
        // before this call.
        params.put("guid", mSharedFileUtils.getGuid());
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<GetVciFunctionPowersBean>(mView.getActivity()) {

            @Override
            public void onSuccess(Response response, GetVciFunctionPowersBean result) {
                // Keeps the base callback's success handling before the result code is checked.
                super.onSuccess(response, result);
                String resultcode = result.getResult();
                if ("10000".equals(resultcode)) {
                    getVciFunctionPowersSuccess(result);
                }else{
                    HttpRespondCode.handleRespond(mView.getActivity(), resultcode);
                }
            }

            //token校验失败
            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.loginAgain();
            }
        });
    }

    private void getVciFunctionPowersSuccess(final GetVciFunctionPowersBean result){
        // Only the list part of the response is serialized and saved.
        String jsonStr = GsonUtils.toJsonStr(result.getList());
        mSharedFileUtils.saveVciFunctionPowersJsonStr(jsonStr);
    }
}
