package com.jallalor.mds.sdk.oss.callback;

/**
 * Events of an upload to OSS: progress in percent, success, failure.
 */
public interface OSSCallbackPut {
    /**
     * Whole percent, rounded down; 100 when the total size is unknown.
     */
    void putProgress(int progress);

    void putSuccess();

    void putFail(String msg);
}
