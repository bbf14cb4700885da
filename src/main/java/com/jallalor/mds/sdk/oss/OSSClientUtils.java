/*
 * Wraps one OSSClient bound to a fixed bucket. Each async call starts an OSS put or get on the
 * given remote path and relays the OSS callback's progress, success and failure to the SDK's
 * OSSCallbackPut or OSSCallbackGet, turning byte counts into percent through percent().
 */
package com.jallalor.mds.sdk.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSCallback;
import com.alibaba.sdk.android.oss.OSSClient;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackGet;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackPut;

import java.io.InputStream;

/**
 * Uploads files to and downloads objects from one OSS bucket; progress is given in percent.
 */
public class OSSClientUtils {
    private final OSSClient mClient;
    private final String mBucket;

    public OSSClientUtils(Context context, String endpoint, String bucket) {
        // Only the application context is handed to the client, so an Activity passed in is not
        // given to it.
        mClient = new OSSClient(context.getApplicationContext(), endpoint);
        mBucket = bucket;
    }

    public void asyncPutFileSimple(String remotePath, String localPath, final OSSCallbackPut callback) {
        mClient.asyncPutObject(mBucket, remotePath, localPath, new OSSCallback<String>() {
            @Override
            public void onProgress(long current, long total) {
                callback.putProgress(percent(current, total));
            }

            @Override
            public void onSuccess(String result) {
                callback.putSuccess();
            }

            @Override
            public void onFailure(String message) {
                callback.putFail(message);
            }
        });
    }

    public void asyncGetFileSimple(String remotePath, final OSSCallbackGet callback) {
        mClient.asyncGetObject(mBucket, remotePath, new OSSCallback<InputStream>() {
            @Override
            public void onProgress(long current, long total) {
                callback.getProgress(percent(current, total));
            }

            @Override
            public void onSuccess(InputStream result) {
                callback.getSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                callback.getFail(message);
            }
        });
    }

    static int percent(long current, long total) {
        // A total of zero or less counts as done (100). Otherwise current is multiplied before the
        // integer division, so small fractions are not lost to 0, e.g. 1 of 3 bytes gives 33.
        return total <= 0 ? 100 : (int) (current * 100 / total);
    }
}
