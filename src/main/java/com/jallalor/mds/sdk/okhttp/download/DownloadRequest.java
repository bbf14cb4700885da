/*
 * Resumes a download by sending an HTTP GET with an open-ended byte range through OkHttp; execute
 * builds the call with getRawCall and runs it synchronously. Only the url survives serialization.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载请求.
 */
public class DownloadRequest implements Serializable {
    private static final long serialVersionUID = 3845760911295073349L;

    protected String url;
    protected transient OkHttpClient client;
    /**
     * Holds the most recently built request and is overwritten on each getRawCall.
     */
    protected transient Request mRequest;

    public DownloadRequest(String url) {
        this.url = url;
    }

    /**
     * 获取Call.
     * @param offset 开始下载位置.
     */
    public Call getRawCall(OkHttpClient client, long offset) {
        Request.Builder builder = new Request.Builder();
        builder.url(this.url);
        // An offset of 500 sends "bytes=500-", asking for everything from byte 500 to the end; 0
        // requests the whole file.
        builder.header("RANGE", "bytes=" + offset + "-");
        builder.get();
        mRequest = builder.build();

        return client.newCall(mRequest);
    }

    /**
     * 获取文件流.
     * @param offset 开始下载位置.
     * @throws IOException 异常.
     */
    public Response execute(OkHttpClient client, long offset) throws IOException {
        // Blocks the calling thread until the response arrives.
        return getRawCall(client, offset).execute();
    }
}
