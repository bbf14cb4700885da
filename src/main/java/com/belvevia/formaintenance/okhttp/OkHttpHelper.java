/*
 * Wraps one OkHttp client for asynchronous GET, form POST, multipart upload and file downloads,
 * handing results to callback objects. Each public entry point builds a Request, enqueues it, and
 * in OkHttp's worker callback either reads the body (raw String or Gson-parsed into
 * callback.mType) or reports an error or failure. Success, error, failure and progress
 * notifications are posted through mHandler, so they run on the Android main looper.
 * onRequestBefore runs on the caller's thread, and onRequestComplete runs on the worker thread.
 * Downloads write the body into a memory-mapped region of a file named from the URL. The client
 * and the current download call are static and shared by every instance.
 */
package com.belvevia.formaintenance.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.belvevia.formaintenance.util.FileUtil;
import com.belvevia.formaintenance.util.LogMds;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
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
    private static String TAG = OkHttpHelper.class.getCanonicalName();

    /**
     * Every uploaded file part is labelled image/png, whatever its actual content.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Static, but each constructor call rebuilds it, so all instances use the client built by the
     * most recent construction.
     */
    private static OkHttpClient mOkHttpClient;
    private Gson mGson;
    /**
     * Bound to the main looper; every callback helper below posts through it to hop off the OkHttp
     * worker thread.
     */
    private Handler mHandler;

    private OkHttpHelper() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();

        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Not a singleton: each call creates a fresh helper and replaces the shared static client.
     */
    public static OkHttpHelper getInstance() {
        return new OkHttpHelper();
    }

    /**
     * get请求
     *
     * @param url
     * @param callback
     */
    public void get(String url, BaseCallback callback) {
        get(url, null, callback);
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void get(String url, Map<String, Object> params, BaseCallback callback) {
        // Params are logged as JSON before the request is built; any exception while building or
        // enqueuing is printed and no callback method is invoked.
        try {

            Gson gson = new Gson();
            String json = gson.toJson(params);
            LogMds.json(json);
            LogMds.d(url + "");
            Request request = buildGetRequest(url, params);
            doRequest(request, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Request buildGetRequest(String url, Map<String, Object> params) {
        return buildRequest(url, params, HttpMethodType.GET);
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public void post(String url, Map<String, Object> params, BaseCallback callback) {
        // Unlike get this has no try block of its own, but buildRequest and doRequest each catch
        // exceptions internally.
        LogMds.d(url + "");
        Gson gson = new Gson();
        String json = gson.toJson(params);
        LogMds.json(json);
        Request request = buildRequest(url, params, HttpMethodType.POST);
        doRequest(request, callback);
    }

    /**
     * 请求
     *
     * @param request
     * @param callback
     * @param <T>
     */
    private <T> void doRequest(final Request request, final BaseCallback callback) {
        try {

            // Runs synchronously on the calling thread before the call is enqueued.
            callback.onRequestBefore(request);
            mOkHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogMds.d("==onFailure=");
                    callbackFailure(callback, request, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Called on the OkHttp worker thread, not posted, and before the body is read.
                    callback.onRequestComplete(response);
                    if (response.isSuccessful()) {//200-299
                        String resultStr = response.body().string();
                        LogMds.json(resultStr);
                        // An identity check on the declared type: String callbacks get the raw
                        // body, and any other type goes through Gson.
                        if (callback.mType == String.class) {
                            callbackSuccess(callback, response, resultStr);
                        } else {
                            try {
                                // If parsing fails, the callback gets onError carrying the HTTP
                                // status (e.g. 200) and a null exception, not onSuccess.
                                T o = mGson.fromJson(resultStr, callback.mType);
                                callbackSuccess(callback, response, o);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                                callbackError(callback, response, response.code(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callbackError(callback, response, response.code(), null);
                            }
                        }

                    } else {
                        // For a non-2xx status the body is never read; only the status code is
                        // reported.
                        callbackError(callback, response, response.code(), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recent call started by either download method, so cancleDown can only cancel
     * that latest one.
     */
    private static Call downCall;

    /**
     * startPoints is the first byte to fetch and size is the total file length. The Range header
     * asks for startPoints through size-1, e.g. startPoints=500, size=1000 gives "bytes=500-999".
     */
    public void okHttpDownload(final String url, final String destFileDir, final long startPoints, final long size, BaseCallbacktmp
            baseCallbacktmp) {

        //设置请求头RANGE的值，格式为Range：bytes=0-499表示第0-499字节范围的内容
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startPoints + "-" + (size - 1))
                .build();
        downCall = mOkHttpClient.newCall(request);
        final BaseCallbacktmp callback = baseCallbacktmp;
        downCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogMds.d("==onFailure=");
                callbackFailuretmp(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                RandomAccessFile savedFile = null;
                FileChannel channelOut = null;
                MappedByteBuffer mappedBuffer = null;
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    // When resuming, only a 206 Partial Content reply is accepted. A full 200
                    // reply would start at byte 0 and be written at offset startPoints, so it is
                    // reported as an error.
                    if (startPoints > 0 && response.code() != 206) {
                        callbackErrortmp(callback, response, response.code(), null);
                        return;
                    }
                    long downloadLength = startPoints;//文件开始点
                    long contentLength = size;//文件大小
                    LogMds.d("==size=" + size + "==contentlengh=" + body.contentLength());
                    //开始下载
                    File file = new File(destFileDir, FileUtil.getFileName(url));
                    // "rwd" creates the file if absent and writes content synchronously to
                    // storage.
                    savedFile = new RandomAccessFile(file, "rwd");
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    //使用channel来控制分段同时写入问题
                    channelOut = savedFile.getChannel();

                    // Maps the bytes from startPoints up to the file end at contentLength. A
                    // body longer than the mapped region makes put throw BufferOverflowException,
                    // which the IOException catch does not handle.
                    mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, startPoints,
                            contentLength - startPoints);

                    // Progress is posted once per chunk of up to 2048 bytes with the cumulative
                    // byte count, e.g. size=10000 from 0 reports 2048/10000 after a full first
                    // chunk.
                    while ((len = is.read(buffer)) != -1) {
                        downloadLength += len;
                        mappedBuffer.put(buffer, 0, len);
                        sendProgressCallBack(callback, contentLength, downloadLength);
                    }

                    // Success hands the callback the File object, not the response body.
                    callbackSuccesstmp(callback, response, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    //下载失败
                    callbackErrortmp(callback, response, response.code(), null);
                } finally {
                    // The stream, channel and file are closed on every path, including the early
                    // return for a non-206 reply.
                    try {
                        if (is != null)
                            is.close();
                        if (channelOut != null)
                            channelOut.close();
                        if (savedFile != null)
                            savedFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void cancleDown() {
        downCall.cancel();
    }


    /**
     * Each path becomes a part named by its list index ("0", "1", …). Extra params become text
     * parts via toString. Exceptions while building are not caught here.
     */
    public void uploadImg(final String url, List<String> upfile,
                          Map<String, Object> params,
                          BaseCallback baseCallback) {

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (int i = 0; i < upfile.size(); i++) {
            File file = new File(upfile.get(i));
            if (file != null) {
                multipartBodyBuilder.addFormDataPart(String.valueOf(i), file.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }

        //遍历params中所有参数到builder
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
        }
        MultipartBody multipartBody = multipartBodyBuilder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        final BaseCallback callback = baseCallback;
        // As in doRequest, this hook runs on the caller's thread before enqueueing.
        callback.onRequestBefore(request);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onRequestComplete(response);
                if (response.isSuccessful()) {//200-299
                    String resultStr = response.body().string();
                    LogMds.json(resultStr);
                    if (callback.mType == String.class) {
                        callbackSuccess(callback, response, resultStr);
                    } else {
                        try {
                            Object o = mGson.fromJson(resultStr, callback.mType);
                            callbackSuccess(callback, response, o);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            callbackError(callback, response, response.code(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackError(callback, response, response.code(), null);
                        }
                    }
                    // Logged after the success or error has been posted, so it may print before or
                    // after the callback runs.
                    LogMds.d(TAG, "==resultStruploadImg=" + resultStr);

                } else {
                    callbackError(callback, response, response.code(), null);
                }
            }
        });

    }

    /**
     * Downloads the whole file without a Range header. It uses BaseCallback, so there are no
     * progress callbacks, and the file length comes from Content-Length.
     */
    public void okHttpDownloadOne(final String url, final String destFileDir, BaseCallback baseCallbacktmp) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        downCall = mOkHttpClient.newCall(request);
        final BaseCallback callback = baseCallbacktmp;
        downCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogMds.d(TAG, "==onFailure=");
                callbackFailure(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                RandomAccessFile savedFile = null;
                FileChannel channelOut = null;
                MappedByteBuffer mappedBuffer = null;
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    LogMds.d(TAG, "==contentlengh=" + body.contentLength());
                    long contentLength = body.contentLength();//文件大小
                    //开始下载
                    File file = new File(destFileDir, FileUtil.getFileName(url));
                    savedFile = new RandomAccessFile(file, "rwd");
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    //使用channel来控制分段同时写入问题
                    channelOut = savedFile.getChannel();
                    // contentLength is -1 when the server sends no Content-Length. In that case,
                    // or for 0, an error is reported before mapping, although the file has already
                    // been created.
                    if (contentLength <= 0) {
                        callbackError(callback, response, response.code(), null);
                        return;
                    }
                    // The whole file is mapped from offset 0, which sizes the file to
                    // contentLength before any bytes arrive.
                    mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, 0,
                            contentLength);

                    while ((len = is.read(buffer)) != -1) {
                        mappedBuffer.put(buffer, 0, len);
                    }

                    callbackSuccess(callback, response, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    //下载失败
                    callbackError(callback, response, response.code(), null);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (channelOut != null)
                            channelOut.close();
                        if (savedFile != null)
                            savedFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * GET puts params into the query string and POST sends them as a form body.
     */
    private Request buildRequest(String url, Map<String, Object> params, HttpMethodType methodType) {
        Request.Builder builder = null;
        try {

            builder = new Request.Builder();
            if (methodType == HttpMethodType.GET) {
                builder.url(buildUrlParams(url, params));
                builder.get();
            } else if (methodType == HttpMethodType.POST) {
                builder.url(url);
                builder.post(buildRequestBody(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();

    }


    /**
     * Keys and values are joined without URL encoding, in the map's iteration order. With url "u"
     * and {a=1,b=2} the result is "u?a=1&b=2", and with url "u?x=0" it is "u?x=0&a=1&b=2". An
     * empty map yields "u?".
     */
    private String buildUrlParams(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            buffer.append(entry.getKey() + "=" + entry.getValue());
            buffer.append("&");
        }
        String param = buffer.toString();
        // Drops the trailing separator added after the last pair.
        if (param.endsWith("&")) {
            param = param.substring(0, param.length() - 1);
        }
        // Uses indexOf > 0, so a '?' at position 0 does not count as an existing query.
        return url.indexOf("?") > 0 ? url + "&" + param : url + "?" + param;
    }

    /**
     * Entries with a null key or null value are skipped; other values are sent as their toString.
     */
    private RequestBody buildRequestBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    builder.add(key, value.toString());
                }
            }
        }
        return builder.build();
    }

    enum HttpMethodType {
        GET,
        POST
    }

    /**
     * Each dispatch helper posts to the main looper and prints any exception the callback throws,
     * so it never reaches the looper.
     */
    private void callbackSuccess(final BaseCallback callback, final Response response,
                                 final String resultStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(response, resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callbackSuccess(final BaseCallback callback, final Response response,
                                 final Object object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(response, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callbackError(final BaseCallback callback, final Response response, final int
            errorCode, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(response, errorCode, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void callbackFailure(final BaseCallback callback, final Request request, final
    IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(request, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * The only helper that checks for a null callback; progress is silently dropped when none is
     * given.
     */
    private <T> void sendProgressCallBack(final BaseCallbacktmp<T> callback, final long size, final long
            downloadLength) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != callback) {
                        callback.onProgressSize(size, downloadLength);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * This and the helpers below mirror the BaseCallback ones for BaseCallbacktmp, which is used
     * by the ranged download.
     */
    private void callbackErrortmp(final BaseCallbacktmp callback, final Response response, final int
            errorCode, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(response, errorCode, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void callbackFailuretmp(final BaseCallbacktmp callback, final Request request, final
    IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(request, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void callbackSuccesstmp(final BaseCallbacktmp callback, final Response response,
                                    final Object object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(response, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
