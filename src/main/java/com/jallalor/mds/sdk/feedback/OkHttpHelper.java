/*
 * Wraps a single OkHttp client with 10-second timeouts and connection retry, and uses it to run
 * asynchronous GET requests, form POST requests, multipart image uploads and file downloads. Each
 * outcome becomes a BaseCallback call posted to the main thread through a Handler. GET and POST
 * requests pass through buildRequest and then doRequest, which either passes the body on as text
 * or parses it with Gson into callback.mType. The client and the current download call are static,
 * so they are shared by every helper instance, and cancleDown acts on the most recent download.
 */
package com.jallalor.mds.sdk.feedback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpHelper {
    private static String TAG = OkHttpHelper.class.getName();
    /**
     * Static and reassigned by every constructor call, so all instances use whichever client was
     * built last.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every callback except onRequestBefore and onRequestComplete
     * runs on the UI thread.
     */
    private Handler mHandler;
    private Gson mGson;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private OkHttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // 设置请求重试
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns a new helper on every call, and each call also builds a fresh client that replaces
     * the static one.
     */
    public static OkHttpHelper getInstance() {
        return new OkHttpHelper();
    }


    /**
     * get请求
     * @param url
     * @param callback
     */

    public void get(String url, BaseCallback callback) {
        get(url, null, callback);
    }

    /**
     * Any params are appended to the URL as a query string by buildUrlParams.
     */
    public void get(String url, Map<String, Object> params, BaseCallback callback) {
        Request request = buildGetRequest(url, params);
        doRequest(request, callback);
    }

    private Request buildGetRequest(String url, Map<String, Object> params) {
        return buildRequest(url, params, HttpMethodType.GET);
    }

    /**
     * Selects in buildRequest whether params go into the URL or into a form body.
     */
    enum HttpMethodType {
        GET,
        POST
    }


    //=====================================post提交====================================

    public void post(String url, Map<String, Object> params, BaseCallback callback) {
        // Params are sent as a form body built by buildRequestBody.
        Request request = buildRequest(url, params, HttpMethodType.POST);
        doRequest(request, callback);
    }

    /**
     * onRequestBefore runs synchronously on the caller's thread before the call is enqueued.
     * onRequestComplete runs on OkHttp's worker thread, before the main-thread result callback is
     * posted.
     */
    private void doRequest(final Request request,final BaseCallback callback) {
        try {
            LogMds.d(TAG, "==http=" + request.url());
            callback.onRequestBefore(request);

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogMds.d(TAG,"==onFailure=");
                    callbackFailure(callback, request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callback.onRequestComplete(response);
                    if (response.isSuccessful()) {
                        // Every backslash is removed from the body before it is used, so {\"a\":1}
                        // becomes {"a":1}.
                        String resultStr = response.body().string().replace("\\", "");
                        LogMds.d(TAG,"==resultStr="+resultStr);
                        // mType equal to String.class passes the cleaned text straight through.
                        // Any other type is parsed with Gson and delivered through the Object
                        // overload of callbackSuccess.
                        if (callback.mType == String.class) {
                            callbackSuccess(callback, response, resultStr);
                        } else {
                            try {
                                Object o = mGson.fromJson(resultStr, callback.mType);
                                callbackSuccess(callback, response, o);
                            } catch (JsonParseException e) {
                                callbackError(callback, response, response.code(), null);
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        callbackError(callback, response, response.code(), null);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     *
     * @param url
     * @param listPath
     * @param params
     * @param callback
     */
    public void uploadImg(String url, List<String> listPath, Map<String, Object> params, final BaseCallback callback) {
        // Each path becomes a form part named by its index ("0", "1", ...) with type image/png
        // whatever its extension. Params are added as text parts using toString. The raw response
        // text is delivered without removing backslashes.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i = 0; i < listPath.size(); i++) {
            File file = new File(listPath.get(i));
            if (file != null) {
                multipartBodyBuilder.addFormDataPart(String.valueOf(i), file.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }

        MultipartBody requestBody = multipartBodyBuilder.build();
        final Request request = new Request.Builder()
                .url(url).post(requestBody)
                .build();

        callback.onRequestBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onRequestComplete(response);
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    callbackSuccess(callback, response, responseStr);
                    LogMds.d(TAG, "==resultStruploadImg=" + responseStr);

                } else {
                    callbackError(callback, response, response.code(), null);
                }
            }
        });
    }

    /**
     * Holds only the latest download call; starting another download replaces it, so earlier ones
     * can no longer be cancelled through cancleDown.
     */
    private static Call downCall;

    /**
     * 下载文件
     * @param url
     * @param destFileDir
     * @param callback
     */

    public void okHttpDownload(final String url, final String destFileDir, BaseCallback callback) {
        // The file is named after the last URL segment and written into destFileDir. On success
        // the callback receives the File; a non-success status or an I/O error produces onError
        // with the response code.
        LogMds.d(TAG,"==http="+url);
        Request request = new Request.Builder().url(url).build();
        downCall = mOkHttpClient.newCall(request);
        downCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogMds.d(TAG,"==onFailure=");
                callbackFailure(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    body.close();
                    callbackError(callback, response, response.code(), null);
                    return;
                }
                InputStream is = body.byteStream();
                FileChannel fileChannel = null;
                RandomAccessFile accessFile = null;
                try {
                    LogMds.d(TAG,"==contentlengh="+body.contentLength());
                    File file = new File(destFileDir, getFileName(url));
                    accessFile = new RandomAccessFile(file, "rwd");
                    // Truncates any existing file of the same name, so a repeated download
                    // overwrites it instead of appending.
                    accessFile.setLength(0);
                    fileChannel = accessFile.getChannel();
                    byte[] buffer1 = new byte[1024 * 2];
                    int len = 0;
                    while ((len = is.read(buffer1)) != -1) {
                        ByteBuffer buffer = ByteBuffer.wrap(buffer1, 0, len);
                        // FileChannel.write may write fewer bytes than remain, so the loop repeats
                        // until this 2 KB chunk is fully written.
                        while (buffer.hasRemaining()) {
                            fileChannel.write(buffer);
                        }
                    }
                    callbackSuccess(callback, response, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    callbackError(callback, response, response.code(), null);
                } finally {
                    try {
                        is.close();
                        if (fileChannel != null) {
                            fileChannel.close();
                        }
                        if (accessFile != null) {
                            accessFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 取消下载
     * */

    public static void cancleDown () {
        // Cancelling triggers the enqueued callback's failure path, which reports onFailure.
        if (downCall != null) {
            downCall.cancel();
        }
    }

    private Request buildRequest(String url, Map<String, Object> params, HttpMethodType type) {
        Request.Builder builder = new Request.Builder();

        if (type == HttpMethodType.GET) {
            //拼接参数
            builder.url(buildUrlParams(url, params));
            builder.get();
        } else if (type == HttpMethodType.POST) {
            builder.url(url);
            builder.post(buildRequestBody(params));
        }
        return builder.build();
    }

    /**
     * For url "u" and params {a=1, b=2} this gives "u?a=1&b=2"; if the url already contains "?",
     * the params are joined with "&". Values are not URL-encoded. Null or empty params still add
     * the separator, giving "u?".
     */
    private String buildUrlParams(String url, Map<String, Object> params) {
        StringBuffer stringBuffer = new StringBuffer();

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey() + "=" + entry.getValue());
                stringBuffer.append("&");
            }
        }
        String str = stringBuffer.toString();
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        // indexOf > 0 treats a "?" at position 0 as absent and adds another one.
        if (url.indexOf("?") > 0) {
            url = url + "&" + str;
        } else {
            url = url + "?" + str;
        }

        return url;
    }


    /**
     * 构建表单请求体
     *
     * @param params
     * @return
     */
    private RequestBody buildRequestBody(Map<String, Object> params) {
        // addEncoded sends keys and values as given, so they must already be percent-encoded. Each
        // value is converted with toString.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), entry.getValue().toString());
            }
        }
        return builder.build();
    }


    /**
     * Java picks this overload when the argument's static type is String; doRequest's parsed
     * object is typed Object and so goes to the overload below.
     */
    private void callbackSuccess(final BaseCallback callback, final Response response, final String resultStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, resultStr);
            }
        });
    }

    private void callbackSuccess(final BaseCallback callback, final Response response, final Object object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, object);
            }
        });
    }

    /**
     * Every call shown passes null for e, so callbacks can tell HTTP errors apart only by response
     * and errorcode.
     */
    private void callbackError(final BaseCallback callback, final Response response, final int errorcode, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response, errorcode, e);
            }
        });
    }

    private void callbackFailure(final BaseCallback callback, final Request request, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    /**
     * "a/b/c.apk" gives "c.apk", a path without a slash is returned whole, and a trailing slash
     * gives "".
     */
    public static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1);

    }

}
