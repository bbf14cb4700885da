/*
 * Signs every request except those to the token address: it keeps or creates ranstr and timestamp,
 * concatenates all parameters in sorted key order, computes an HMAC-MD5 with a key formatted from
 * ranstr and timestamp, and rebuilds the request with ranstr, timestamp and sign added. It runs
 * after TokenInterceptor in VinService's client, so any accesstoken already present is part of the
 * signed data.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

import android.util.Log;

import com.jallalor.mds.sdk.vin.HmacMd5;
import com.jallalor.mds.sdk.vin.InterceptorUtils;
import com.jallalor.mds.sdk.vin.RandomUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数拦截器--  除token请求外，所有接口(请求)都需要通过此拦截器处理；
 * 公共参数：ranstr、timestamp、sign
 */

public class CommonParamInterceptor implements Interceptor {

    protected String TAG = getClass().getSimpleName();

    public static final String PARAM_METHOD = "method";
    public static final String PARAM_RANSTR = "ranstr";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_SIGN = "sign";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Map<String, String> params = InterceptorUtils.getParams(request);
        Log.d(TAG, "###CommonParamInterceptor intercept  url:" + url + " " + params);
        if (isNeedSign(request, params)) {
            String method = params.get(PARAM_METHOD);

            // Reusing a caller-supplied value keeps the signature consistent with what the request
            // already carries.
            String timestamp = params.get(PARAM_TIMESTAMP);// 如果有 取出来
            if (timestamp == null) {
                timestamp = (System.currentTimeMillis()) + "";
            }
            String ranstr = params.get(PARAM_RANSTR);// 如果有 取出来
            if (ranstr == null) {
                // Drawn anew for each request that arrives without one.
                ranstr = RandomUtils.randomString(6);
            }

            // The TreeMap orders keys alphabetically, which fixes the concatenation order no
            // matter how the incoming map iterates.
            TreeMap<String, String> paramTree = new TreeMap<String, String>();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                paramTree.put(key, params.get(key));
            }
            paramTree.put(PARAM_RANSTR, ranstr);
            paramTree.put(PARAM_TIMESTAMP, timestamp);

            StringBuilder signBuffer = new StringBuilder();

            keys = paramTree.keySet();
            for (String key : keys) {
                signBuffer.append(key);
                signBuffer.append(paramTree.get(key));
            }
            // Example: method=m, x=1, ranstr=abc, timestamp=9 sorts to method, ranstr, timestamp,
            // x, giving "methodmranstrabctimestamp9x1"; wrapping gives
            // "abcmethodmranstrabctimestamp9x19".
            signBuffer.insert(0, ranstr);
            signBuffer.append(timestamp);

            String sign = HmacMd5.encode(String.format(AesInterceptorConfig.HMAC_MD5_KEY, ranstr, timestamp), signBuffer.toString());

            Log.d("ok","sign : " + sign);

            // Only missing values are added, so caller-supplied ranstr and timestamp are sent
            // unchanged and match the values that were signed.
            if (params.get(PARAM_RANSTR) == null) {
                params.put(PARAM_RANSTR, ranstr);
            }
            if (params.get(PARAM_TIMESTAMP) == null) {
                params.put(PARAM_TIMESTAMP, timestamp);
            }

            // Any sign already among the parameters is overwritten here.
            params.put(PARAM_SIGN, sign);
            Request newRequest = InterceptorUtils.buildRequest(request, request.url(), request.headers(), params);

            Log.d(TAG, "###CommonParamInterceptor intercept  newRequest:" + request.url());

            return chain.proceed(newRequest);
        }
        return chain.proceed(request);
    }

    /**
     * 是否需要sign
     *
     * @param params
     * @return
     */
    private boolean isNeedSign(Request request, Map<String, String> params) {
        // Only the URL prefix decides; the token request that TokenInterceptor sends down the
        // chain reaches this interceptor too and is passed on unsigned.
        return !request.url().url().toString().startsWith(TokenInterceptor.DEBUG_APPLY_TOKEN_PARSE_URL);
    }
}
