/*
 * Reads and rewrites the parameters of OkHttp requests and builds local JSON responses. GET
 * parameters come from the URL query and POST parameters from a FormBody; other methods and body
 * types give null or nothing. buildRequest picks the GET or POST rebuild from the original
 * request's method, but builds from the URL and headers it is given. generateResponse turns any
 * object into a 200 JSON response tied to the request without a network call.
 */
package com.jallalor.mds.sdk.vin;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InterceptorUtils {

    /**
     * GET returns the first value of the name in the URL query. POST scans the form fields in
     * order and returns the first match; a null name never matches. Any other method, or a body
     * that is not a form, gives null.
     */
    public static String queryParameter(Request request, String name) {
        if (isMethodGet(request)) {
            return request.url().queryParameter(name);
        } else if (isMethodPost(request)) {
            RequestBody body = request.body();
            if (body != null && body instanceof FormBody) {
                for (int i = 0; i < ((FormBody) body).size(); i++) {
                    if (name != null && name.equals(((FormBody) body).name(i))) {
                        return ((FormBody) body).value(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gives a new map that is empty for other methods. A repeated GET name keeps its first value,
     * while a repeated POST field keeps its last because later puts overwrite.
     */
    public static Map<String, String> getParams(Request request) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isMethodGet(request)) {
            loadParamGet(request, map);
        } else if (isMethodPost(request)) {
            loadParamPost(request, map);
        }
        return map;
    }

    /**
     * The original body is not carried over. Methods other than GET and POST return null.
     */
    public static Request buildRequest(Request request, HttpUrl oldHttpUrl, Headers oldHeads, Map<String, String> newParam) {
        if (isMethodGet(request)) {
            return buildRequestGet(oldHttpUrl, oldHeads, newParam);
        } else if (isMethodPost(request)) {
            return buildRequestPost(oldHttpUrl, oldHeads, newParam);
        }
        return null;
    }

    /**
     * Entries already in mapBody under the same names are overwritten.
     */
    public static void loadParamGet(Request request, Map<String, String> mapBody) {
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            Set<String> params = httpUrl.queryParameterNames();
            if (params != null) {
                for (String name : params) {
                    mapBody.put(name, httpUrl.queryParameter(name));
                }
            }
        }
    }

    /**
     * Values are taken as plain text and encoded by OkHttp.
     */
    public static Request buildRequestGet(HttpUrl oldHttpUrl, Headers oldHeads, Map<String, String> params) {
        return buildRequestGet(oldHttpUrl,oldHeads,params,false);
    }

    /**
     * Each key first has all its occurrences removed, then one is added at the end, while keys not
     * in params stay. For example, ?a=1&a=2&b=3 with {a:9} becomes ?b=3&a=9. With needEncoded true
     * the values must already be percent-encoded. The method is always GET.
     */
    public static Request buildRequestGet(HttpUrl oldHttpUrl, Headers oldHeads, Map<String, String> params,boolean needEncoded) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(oldHttpUrl);
        if (oldHeads != null) requestBuilder.headers(oldHeads);
        HttpUrl.Builder builder = oldHttpUrl.newBuilder();
        for (String key : params.keySet()) {//增加参数
            builder.removeAllQueryParameters(key);
            if (needEncoded == false) {
                builder.addQueryParameter(key, params.get(key));
            } else {
                builder.addEncodedQueryParameter(key,params.get(key));
            }
        }
        return
                requestBuilder.url(builder.build())
                        .get()
                        .build();
    }


    /**
     * Copies the form fields in order, so a later duplicate name replaces an earlier one. A body
     * that is not a form adds nothing.
     */
    public static void loadParamPost(Request request, Map<String, String> mapBody) {
        RequestBody body = request.body();
        if (body != null && body instanceof FormBody) {
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                mapBody.put(((FormBody) body).name(i), ((FormBody) body).value(i));
            }
        }
    }

    /**
     * The new form holds only the params given, and values are taken as plain text and
     * encoded here. Any non-form POST body is replaced by this form.
     */
    public static Request buildRequestPost(HttpUrl oldHttpUrl, Headers oldHeads, Map<String, String> params) {
        // The order of the form fields follows the map's iteration order; a HashMap from getParams
        // gives no fixed order.
        FormBody.Builder formBuilder = new FormBody.Builder();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            formBuilder.add(key, params.get(key));
        }
        Request.Builder requestBuilder = new Request.Builder();
        if (oldHeads != null) requestBuilder.headers(oldHeads);
        Request request = requestBuilder.url(oldHttpUrl)
                .post(formBuilder.build())
                .build();
        return request;

    }

    /**
     * Both checks compare the method name exactly and are case-sensitive.
     */
    public static boolean isMethodGet(Request request) {
        return "GET".equals(request.method());
    }

    public static boolean isMethodPost(Request request) {
        return "POST".equals(request.method());
    }

    /**
     * The object is serialized by Gson and encoded as UTF-8. UTF-8 is a standard charset on every
     * Java platform, so the null branch is not expected to run.
     */
    public static Response generateResponse(Request request, Object obj) {
        String response = new Gson().toJson(obj);
        try {
            return generateResponse(request, response.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Content-Length is the byte count, so a body of "{}" gives 2. The protocol, code and message
     * are fixed.
     */
    private static Response generateResponse(Request request, byte[] bytes) {
        return new Response.Builder()
                .code(200)
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), bytes))
                .addHeader("content-type", "application/json")
                .addHeader("Content-Length", String.valueOf(bytes.length))
                .message("jbt")
                .build();
    }
}
