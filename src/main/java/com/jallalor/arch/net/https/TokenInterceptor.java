/*
 * Intercepts each request and reads its GET query or POST form parameters. When a non-empty guid
 * is already present, it is replaced with the guid stored in the app profile before the rebuilt
 * request is sent on.
 */
package com.jallalor.arch.net.https;

import android.text.TextUtils;

import cn.qqtheme.framework.utils.JBTSharedPreference;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Function: 拦截一个请求得到一个响应，拦截器就会进行一系列的分发
 */

public class TokenInterceptor implements Interceptor {
    private Response reOperation(Chain chain) throws IOException {
        HashMap<String, String> maps = OkHttpBuilderHelper.getParams(chain.request());
        if (!TextUtils.isEmpty(maps.get("guid"))) {
            maps.put("guid", JBTSharedPreference.getCustomAppProfile("guid"));
        }
        // Every collected parameter is written back, not only guid, through the encoded builder
        // variants because the flag is true.
        Request request = OkHttpBuilderHelper.putParameters(chain.request(), maps, true);
        return chain.proceed(request);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return reOperation(chain);
    }
}
