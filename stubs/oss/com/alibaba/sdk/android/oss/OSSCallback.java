/*
 * Stand-in for the Aliyun OSS client's callbacks (see OSSClient): progress in bytes, then
 * success with the result or failure with a message.
 */
package com.alibaba.sdk.android.oss;

public interface OSSCallback<T> {
    void onProgress(long current, long total);

    void onSuccess(T result);

    void onFailure(String message);
}
