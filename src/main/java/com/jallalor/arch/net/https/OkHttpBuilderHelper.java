/*
 * Reads and replaces the parameters of OkHttp requests, and builds canned JSON responses, for
 * TokenInterceptor. getParams collects parameters into a map, from the URL query of a GET or the
 * form body of a POST. putParameters writes a map back through the same route. Both choose the
 * route by the request method, so any other method yields an empty map and an unchanged request.
 * generateResponse serializes an object with Gson and wraps it in a 200 response that never
 * touches the network.
 */
package com.jallalor.arch.net.https;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Function:供{@link TokenInterceptor}使用。
 */

public class OkHttpBuilderHelper {

    public static boolean isMethodGet(Request request) {
        return "GET".equals(request.method());
    }

    public static boolean isMethodPost(Request request) {
        return "POST".equals(request.method());
    }

    /**
     * Replaces each given key in the URL query. All existing values for that key are removed
     * first, so ?a=1&a=2 with params {a=3} ends as ?a=3. Keys not in params are left untouched. A
     * null or empty map returns the same request object.
     */
    public static Request putGetParameters(Request request, HashMap<String, String> params, boolean isEncoded) {
        if (params == null || params.size() <= 0) {
            return request;
        }
        HttpUrl oldHttpUrl = request.url();
        HttpUrl.Builder builder = oldHttpUrl.newBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!isEncoded) {
                builder.removeAllQueryParameters(key).addQueryParameter(key, value);
            } else {
                builder.removeAllEncodedQueryParameters(key).addEncodedQueryParameter(key, value);
            }
        }
        HttpUrl newHttpUrl = builder.build();
        return request.newBuilder().url(newHttpUrl).build();
    }

    /**
     * Rebuilds the body as a form. Fields of an existing FormBody are kept unless params has the
     * same name, then every param is appended, so the given values win and come after the kept
     * fields. A body that is not a FormBody is dropped and replaced by the params alone, and
     * post() makes the result a POST.
     */
    public static Request putPostParameters(Request request, HashMap<String, String> params, boolean isEncoded) {
        if (params == null || params.size() <= 0) {
            return request;
        }
        RequestBody oldRequestBody = request.body();
        FormBody.Builder builder = new FormBody.Builder();
        if (oldRequestBody != null && (oldRequestBody instanceof FormBody)) {
            FormBody formBody = (FormBody) oldRequestBody;
            for (int i = 0; i < formBody.size(); i++) {
                String key = formBody.name(i);
                if (!params.containsKey(key)) {
                    builder.add(key, formBody.value(i));
                }
            }
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!isEncoded) {
                builder.add(key, value);
            } else {
                builder.addEncoded(key, value);
            }
        }
        return request.newBuilder().post(builder.build()).build();
    }

    public static Request putParameters(Request request, HashMap<String, String> params, boolean isEncoded) {
        if (isMethodGet(request)) {
            return putGetParameters(request, params, isEncoded);
        } else if (isMethodPost(request)) {
            return putPostParameters(request, params, isEncoded);
        }
        return request;
    }

    /**
     * Returns a new map on each call, which stays empty for methods other than GET and POST.
     */
    public static HashMap<String, String> getParams(Request request) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (isMethodGet(request)) {
            loadParamGet(request, params);
        } else if (isMethodPost(request)) {
            loadParamPost(request, params);
        }
        return params;
    }

    /**
     * A name repeated in the URL yields one entry holding its first value, because queryParameter
     * returns the first match.
     */
    public static void loadParamGet(Request request, Map<String, String> params) {
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            Set<String> queryParameterNames = httpUrl.queryParameterNames();
            if (queryParameterNames != null) {
                for (String queryParameterName : queryParameterNames) {
                    params.put(queryParameterName, httpUrl.queryParameter(queryParameterName));
                }
            }
        }
    }

    /**
     * A body that is not a form, such as JSON, adds nothing. A repeated form field keeps the value
     * of its last occurrence, because later puts overwrite earlier ones.
     */
    public static void loadParamPost(Request request, Map<String, String> params) {
        RequestBody requestBody = request.body();
        if (requestBody != null && (requestBody instanceof FormBody)) {
            for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                params.put(((FormBody) requestBody).name(i), ((FormBody) requestBody).value(i));
            }
        }
    }

    /**
     * Returns null only when encoding to UTF-8 throws, and UTF-8 is a charset every Java platform
     * must support.
     */
    public static Response generateResponse(Request request, Object body) {
        String bodyStr = new Gson().toJson(body);
        try {
            return generateResponse(request, bodyStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Content-Length is the byte count of the encoded body, not its character count. For example,
     * Gson output {"a":1} is 7 bytes, giving "7".
     */
    private static Response generateResponse(Request request, byte[] byteBody) {
        return new Response.Builder()
                .code(200)
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), byteBody))
                .addHeader("content-type", "application/json")
                .addHeader("Content-Length", byteBody.length + "")
                .message("jbt")
                .build();
    }
}
