/*
 * Attaches an access token as an "accesstoken" parameter to every request not aimed at the token
 * address, fetching a new token first when none is held or the held one reports invalid. The token
 * lives in a static field shared by all instances, and the check and fetch run under a class lock,
 * so concurrent calls fetch one at a time and a call that waited sees the token the previous one
 * stored. The fetch is sent down the same chain, where CommonParamInterceptor leaves it unsigned.
 */
package com.jallalor.mds.sdk.vin.network.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.token.RequestTokenParamBean;
import com.jallalor.mds.sdk.utils.RandomCodeUtil;
import com.jallalor.mds.sdk.vin.InterceptorUtils;
import com.jallalor.mds.sdk.vin.bean.RspToken;
import com.jallalor.mds.sdk.vin.bean.TokenInfoBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    /**
     * 请求token所用的服务编号
     */
    public static final String APPLY_TOKEN_SERVICE_ID = "6665001001";
    /**
     * 请求token的标识
     */
    public static final String ACCESS_NAME = "MDS_SCAN";

    public static final String DEFAULT_PLATFORM_CODE = "6665001";

    /**
     * Requests whose URL starts with this prefix skip both the token step and the signing step.
     */
    public static String DEBUG_APPLY_TOKEN_PARSE_URL =
            Config.APPLY_TOKEN_PARSE_URL;

    protected String TAG = getClass().getSimpleName();

    private Gson mGson = new Gson();
    /**
     * Static, so one token serves every instance and outlives any single client.
     */
    private static TokenInfoBean token;

    public static TokenInfoBean getToken() {
        return token;
    }

    public static void setToken(TokenInfoBean token) {
        TokenInterceptor.token = token;
    }

    /**
     * 是否需要token
     *
     */
    public boolean isNeedToken(Request request, Map<String,String> params){
        String url = request.url().url().toString();
        String method = params.get("method");
        // Only the URL prefix matters here, the same test CommonParamInterceptor uses for signing.
        return !url.startsWith(DEBUG_APPLY_TOKEN_PARSE_URL);
    }

    /**
     * 是否在token过期后自动更新tooken
     * @param method
     * @return
     */
    public boolean isAutoReplaceToken(String method){
        // Always true, so the refresh in intercept is never skipped for any method.
        return true;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {


        Request request = chain.request();
        Map<String, String> params = InterceptorUtils.getParams(request);

        Response response;

        if (!isNeedToken(request, params)) {
            response = chain.proceed(request);
        } else {
            String method = params.get("method");
            TokenInfoBean token;

            // Holding the lock across the check and the fetch means a thread waiting here reads
            // the token the first one stored instead of requesting another.
            synchronized (TokenInfoBean.class) {
                token = getToken();
                if ((token == null || !token.isValid()) && isAutoReplaceToken(method)) {
                    RspToken rspToken = requestToken(chain);
                    // On failure the local token keeps whatever getToken returned, so an expired
                    // token's string is still attached below, and with no token at all the request
                    // goes out without accesstoken.
                    if (rspToken != null && rspToken.isSuccess() && rspToken.getData() != null) {
                        token = mGson.fromJson(rspToken.getData(), TokenInfoBean.class);
                        // Records the local fetch time and the random string that was sent, tying
                        // the stored token to that ranstr.
                        token.setTokenOriginTime(System.currentTimeMillis());
                        token.setRandStr(rspToken.getRandStr());
                        TokenInterceptor.setToken(token);
                    }
                }
            }

            String accessToken = null;
            if ((token != null) && token.getToken() != null) {
                accessToken = token.getToken();
            }

            Log.d(TAG, "###TokenInterceptor 添加token:" + (accessToken != null));
            if (accessToken != null) {
                params.put("accesstoken", accessToken);
            }
            response = chain.proceed(InterceptorUtils.buildRequest(request, request.url(), request.headers(), params));


        }
        return response;

    }

    /**
     * Returns null on a non-2xx reply or on any exception, including a JSON parse failure;
     * intercept then keeps the old token.
     */
    private RspToken requestToken(Chain chain) {
        RspToken rspToken = null;
        try {

            String ranStr = RandomCodeUtil.getRandomCode();

            HashMap<String, String> mapParams = new HashMap<String, String>();

            RequestTokenParamBean requestTokenParamBean = new RequestTokenParamBean();
            requestTokenParamBean.setAccessName(ACCESS_NAME);
            requestTokenParamBean.setPlatformCode(DEFAULT_PLATFORM_CODE);
            requestTokenParamBean.setServiceId(APPLY_TOKEN_SERVICE_ID);
            requestTokenParamBean.setRandomStr(ranStr);
            String meteadata;
            {
                Map<String, String> metaMap = new HashMap<>();
                // Metadata carries the device serial and the same random string as the outer bean,
                // serialized as a JSON string nested inside the bean's JSON.
                metaMap.put("sn", DeviceUtils.getDeviceSnCode());
                metaMap.put("ranstr", ranStr);
                meteadata = mGson.toJson(metaMap);
            }
            requestTokenParamBean.setMetadata(meteadata);

            String requestTokenParamBeanJson = mGson.toJson(requestTokenParamBean);

            mapParams.put("serviceId", APPLY_TOKEN_SERVICE_ID);


            // The whole bean is JSON-encoded and then URL-encoded as UTF-8 into this one
            // parameter.
            mapParams.put("parameter", URLEncoder.encode(requestTokenParamBeanJson, "utf-8"));

            Request request = InterceptorUtils.buildRequestGet(HttpUrl.parse(DEBUG_APPLY_TOKEN_PARSE_URL),
                    null, mapParams, true);

            // proceed passes this request only to the interceptors after this one, so it does not
            // come back through TokenInterceptor and cannot recurse.
            Response response = chain.proceed(request);

            if (response.isSuccessful()) {
                // The body is read once here; the random string sent is copied onto the result so
                // intercept can store it with the token.
                String rspStr = response.body().string();

                rspToken = mGson.fromJson(rspStr, RspToken.class);
                rspToken.setRandStr(ranStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rspToken;
    }


}
