/*
 * Sends the SDK's HTTP calls through one OkHttp client and routes every outcome back to a
 * BaseOkHttpCallback on the main looper. Each public method builds a Request and passes it to
 * enqueue, which asks onRequestBefore, then on reply posts onRequestComplete and either onError
 * for a non-2xx status or the method's own Answer for a 2xx. doRequest's Answer reads the body as
 * text and parses it by the callback's mType, and okHttpDownloadOne's Answer streams the body to a
 * file. All callback calls are posted to one handler, so they run in the order they were posted.
 */
package com.jallalor.mds.sdk.okhttp.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP calls: GET with query parameters, form POST, multipart image upload and a file
 * download. Answers are parsed with Gson into the callback's type (String stays raw text) and
 * handed to the callback on the main thread; an answer whose "result" is the token-expired code
 * goes to onTokenError.
 */
public class OkHttpRequest {
    private static final String TAG = "OkHttpRequest";
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static OkHttpRequest sInstance;
    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();

    public OkHttpRequest(OkHttpClient client) {
        mClient = client;
    }

    public static synchronized OkHttpRequest getInstance() {
        if (sInstance == null) {
            // The shared instance takes JbtOkHttp's client on first use; later calls reuse it.
            sInstance = new OkHttpRequest(JbtOkHttp.getInstance().getOkHttpClient());
        }
        return sInstance;
    }

    public void get(String url, Map<String, ?> params, BaseOkHttpCallback<?> callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        // An unparsable url is reported at once through onRequestFailure with a placeholder
        // request, without calling onRequestBefore or the network.
        if (parsed == null) {
            callback.onRequestFailure(new Request.Builder().url("http://invalid.example/").build(),
                    new IOException("bad url " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each value becomes text with String.valueOf, so a null value is sent as the text
                // "null".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        doRequest(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public void post(String url, Map<String, ?> params, BaseOkHttpCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Same conversion as in get; fields follow the map's iteration order.
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        doRequest(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /** Form POST to the serviceno servlet (bid/Service). */
    public void post_two(String url, Map<String, ?> params, BaseOkHttpCallback<?> callback) {
        post(url, params, callback);
    }

    /** Multipart POST: the images as parts "0", "1", ..., then the parameters. */
    public void uploadImg(String url, List<String> paths, Map<String, ?> params, BaseOkHttpCallback<?> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // Every file is sent as image/png whatever its extension, with the file's name as its
            // part filename.
            body.addFormDataPart(String.valueOf(i), file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        doRequest(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /** Downloads url into filePath; onSuccess gets the file. */
    public void okHttpDownloadOne(String url, final String filePath, final BaseOkHttpCallback<File> callback) {
        enqueue(new Request.Builder().url(url).build(), callback, new Answer() {
            @Override
            public void handle(final Response response) {
                final File file = new File(filePath);
                if (file.getParentFile() != null) {
                    // Creates missing parent folders; the mkdirs result is not checked, so a
                    // folder that cannot be made shows up as an IOException when the file is
                    // opened.
                    file.getParentFile().mkdirs();
                }
                // Copies in 8 KB chunks on OkHttp's thread; both streams close on every path.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // A write failure goes to onError with the 2xx response's code and the
                    // exception, and onSuccess is not called.
                    error(callback, response, e);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the file is fully written and its stream
                        // closed.
                        callback.onSuccess(response, file);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void doRequest(final Request request, final BaseOkHttpCallback<?> callback) {
        LogMds.d(TAG, "==http=" + request.url());
        enqueue(request, callback, new Answer() {
            @Override
            public void handle(final Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String body = response.body() == null ? "" : response.body().string();
                LogMds.d(TAG, "==result=" + body);
                final Object result;
                try {
                    // A callback typed String gets the raw text; any other type is parsed by Gson,
                    // e.g. into a BaseHttpRespond subclass from the JSON.
                    result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                } catch (JsonParseException e) {
                    error(callback, response, e);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The token check needs a parsed BaseHttpRespond whose result equals
                        // RESULT_TOKEN_ERROR; such an answer never reaches onSuccess.
                        if (result instanceof BaseHttpRespond
                                && BaseHttpRespond.RESULT_TOKEN_ERROR.equals(((BaseHttpRespond) result).getResult())) {
                            callback.onTokenError(response, Integer.parseInt(BaseHttpRespond.RESULT_TOKEN_ERROR));
                        } else {
                            ((BaseOkHttpCallback<Object>) callback).onSuccess(response, result);
                        }
                    }
                });
            }
        });
    }

    /** What is done with a successful (2xx) answer, on OkHttp's thread. */
    private interface Answer {
        /**
         * Runs on OkHttp's thread, so anything meant for the callback must be posted to the main
         * looper.
         */
        void handle(Response response) throws IOException;
    }

    /**
     * Sends request unless onRequestBefore refuses it; a failure, the completion and a non-2xx
     * answer go to the callback, a 2xx answer to answer.
     */
    private void enqueue(final Request request, final BaseOkHttpCallback<?> callback, final Answer answer) {
        // A false return drops the request with no further callback.
        if (!callback.onRequestBefore(request)) {
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures get only onRequestFailure, not onRequestComplete.
                failure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Posted before error or success, so for any received response onRequestComplete
                // runs first on the main thread.
                complete(callback, response);
                if (!response.isSuccessful()) {
                    // A non-2xx answer goes to onError with a null exception, and its body is
                    // never parsed.
                    error(callback, response, null);
                    return;
                }
                answer.handle(response);
            }
        });
    }

    private void failure(final BaseOkHttpCallback<?> callback, final Request request, final IOException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFailure(request, e);
            }
        });
    }

    private void complete(final BaseOkHttpCallback<?> callback, final Response response) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestComplete(response);
            }
        });
    }

    private void error(final BaseOkHttpCallback<?> callback, final Response response, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response, response.code(), e);
            }
        });
    }

    /**
     * Every callback call goes through this one main-looper handler.
     */
    private static void post(Runnable runnable) {
        JbtOkHttp.getInstance().getMainLooperHandler().post(runnable);
    }
}
