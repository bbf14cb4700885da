/*
 * Builds a token request from the platform code, a random string and the device serial number, and
 * sends it as a GET through the shared OkHttp client. The constructor does all the work, so
 * creating an instance starts a request. The base callback rejecting the request, an empty data
 * field, a transport failure and an error response all end in appleTokenFailure. A non-empty data
 * string is parsed into TokenInfoBean and passed to applyTokenSuccess.
 */
package com.jallalor.mds.sdk.token;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.utils.RandomCodeUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * MDS-SDK 申请token，大部分程序不需要管，使用的时候在{@link TokenUtils} 中会自动申请。
 */
abstract class ApplyToken {

    private Context mContext;
    private HashMap<String, Object> mRequestParams;
    private final Gson mGson;

    /**
     * Parameters must be prepared before applyToken runs, because the request reads mRequestParams
     * when it is issued.
     */
    ApplyToken(Context context, int platformCode) {
        mContext = context;
        mGson = new Gson();

        prepareRequestParam(platformCode);

        applyToken();
    }

    private void applyToken() {
        if (mRequestParams == null) {
            appleTokenFailure();
            return;
        }

        OkHttpRequest.getInstance().get(TokenConfig.DEBUG_APPLY_TOKEN_PARSE_URL, mRequestParams, new SimpleOkHttpCallback<ServiceResponseBean>(mContext) {

            @Override
            public boolean onRequestBefore(Request request) {
                // When the base check rejects the request, the failure hook runs before false is
                // returned, so the caller still gets a result.
                if (!super.onRequestBefore(request)) {
                    appleTokenFailure();
                    return false;
                }

                return true;
            }

            @Override
            public void onSuccess(Response response, ServiceResponseBean responseBean) {
                String serviceResult = responseBean.getData();

                // Only the data string is checked, so a null or empty string counts as failure
                // even when the response itself arrived normally.
                if (TextUtils.isEmpty(serviceResult)) {
                    appleTokenFailure();
                } else {
                    handleResult(responseBean);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                appleTokenFailure();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                appleTokenFailure();
            }
        });
    }

    abstract void appleTokenFailure();

    private void handleResult(ServiceResponseBean responseBean) {
        String serviceResult = responseBean.getData();
        // The data field is itself a JSON string, so it is decoded a second time into
        // TokenInfoBean.
        TokenInfoBean tokenInfoBean = mGson.fromJson(serviceResult, TokenInfoBean.class);
        applyTokenSuccess(tokenInfoBean);
    }

    abstract void applyTokenSuccess(TokenInfoBean tokenInfoBean);

    private void prepareRequestParam(int platformCode) {
        RequestTokenParamBean requestTokenParamBean = new RequestTokenParamBean();
        requestTokenParamBean.setAccessName(TokenConfig.ACCESS_NAME);
        requestTokenParamBean.setPlatformCode(String.valueOf(platformCode));
        requestTokenParamBean.setServiceId(TokenConfig.APPLY_TOKEN_SERVICE_ID);
        requestTokenParamBean.setRandomStr(RandomCodeUtil.getRandomCode());
        // The serial number is wrapped in a one-entry JSON object and stored as a string, so
        // metadata is JSON nested inside the outer JSON.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("sn", DeviceUtils.getDeviceSnCode());
        requestTokenParamBean.setMetadata(mGson.toJson(mapParams));
        String parameter = mGson.toJson(requestTokenParamBean);

        mRequestParams = new HashMap<>();
        mRequestParams.put("serviceId", TokenConfig.APPLY_TOKEN_SERVICE_ID);
        try {
            // If encoding throws, the exception is only printed and the map is sent holding
            // serviceId alone.
            mRequestParams.put("parameter", URLEncoder.encode(parameter, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
