/*
 * Converts OkHttp requests to and from flat parameter maps. getParams reads GET query parameters
 * or POST form fields into a map. buildRequest then makes a fresh GET or POST request to a given
 * base URL from such a map, so a caller can read, edit and rebuild a request. Only the GET and
 * POST methods are handled, and the rebuilt request carries only its URL and body, not the
 * original headers.
 */
package com.belvevia.formaintenance.module.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class InterceptorUtils {

    public static Map<String, String> getParams(Request request) {
        // A HashMap keeps one value per name and does not keep parameter order.
        Map<String, String> params = new HashMap<>();
        if (isMethodGet(request)) {
            loadParamGet(request, params);
        } else if (isMethodPost(request)) {
            loadParamPost(request, params);
        }
        return params;
    }

    public static Request buildRequest(Request request, String baseUrl, Map<String, String> params) {
        if (isMethodGet(request)) {
            return buildRequestGet(baseUrl, params);
        } else if (isMethodPost(request)) {
            return buildRequestPost(baseUrl, params);
        } else {
            // Any method other than GET or POST gets null, so callers must handle a null request.
            return null;
        }
    }

    public static Request buildRequest(Request request, HttpUrl baseUrl, Map<String, String> params) {
        if (isMethodGet(request)) {
            return buildRequestGet(baseUrl, params);
        } else if (isMethodPost(request)) {
            return buildRequestPost(baseUrl, params);
        } else {
            return null;
        }
    }

    public static void loadParamGet(Request request, Map<String, String> params) {
        HttpUrl mHttpUrl = request.url();
        if (mHttpUrl == null) {
            return;
        }
        Set<String> mQueryParamNames = mHttpUrl.queryParameterNames();
        if (mQueryParamNames != null) {
            for (String temp : mQueryParamNames) {
                String name = temp;
                // queryParameter returns the first value for a name, so only the first of any
                // repeated query keys is kept.
                String value = mHttpUrl.queryParameter(name);
                params.put(name, value);
            }
        }
    }

    public static Request buildRequestGet(String baseUrl, Map<String, String> params) {
        Request.Builder rb = new Request.Builder();
        rb.url(baseUrl);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl).newBuilder();
        // Parameters are appended to any query already in baseUrl, so a key that is already there
        // ends up with two values.
        for (String key : params.keySet()) {
            urlBuilder.addQueryParameter(key, params.get(key));
        }
        rb.url(urlBuilder.build());
        return rb.get().build();
    }

    public static Request buildRequestGet(HttpUrl httpUrl, Map<String, String> params) {
        Request.Builder rb = new Request.Builder();
        rb.url(httpUrl);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (String key : params.keySet()) {
            // Unlike the String variant, each map entry replaces every existing value of that key
            // in httpUrl.
            urlBuilder.removeAllQueryParameters(key);
            urlBuilder.addQueryParameter(key, params.get(key));
        }
        rb.url(urlBuilder.build());
        return rb.get().build();
    }

    public static void loadParamPost(Request request, Map<String, String> params) {
        RequestBody rb = request.body();

        if (rb != null) {
            // Only form-encoded bodies are read; multipart, JSON and other bodies add no
            // parameters. With repeated field names, the last value wins.
            if (rb instanceof FormBody) {
                for (int i = 0; i < ((FormBody) rb).size(); i++) {
                    params.put(((FormBody) rb).name(i), ((FormBody) rb).value(i));
                }
            }
        }
    }

    public static Request buildRequestPost(String baseUrl, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keySet = params.keySet();
        for (String temp : keySet) {
            String key = temp;
            String value = params.get(key);
            // Entries with a null value are left out of the form body.
            if (null != value) {
                builder.add(key, value);
            }
        }
        FormBody body = builder.build();
        // A new builder is used, so the rebuilt POST carries only the URL and the form body.
        Request.Builder rb = new Request.Builder();
        rb.url(baseUrl).post(body).build();
        return rb.build();
    }

    public static Request buildRequestPost(HttpUrl httpUrl, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody body = builder.build();
        Request.Builder rb = new Request.Builder();
        rb.url(httpUrl).post(body).build();
        return rb.build();
    }

    public static boolean isMethodGet(Request request) {
        // The method name must match exactly in uppercase. HEAD, PUT, DELETE and any other method
        // match neither check, so getParams gives an empty map and buildRequest gives null.
        return "GET".equals(request.method());
    }

    public static boolean isMethodPost(Request request) {
        return "POST".equals(request.method());
    }

}
