package com.jallalor.mds.sdk.oss.callback;

import java.io.InputStream;

/**
 * Events of a download from OSS: progress in percent, the object's content, failure.
 */
public interface OSSCallbackGet {
    /**
     * Whole percent, rounded down; 100 when the total size is unknown.
     */
    void getProgress(int progress);

    void getSuccess(InputStream is);

    void getFail(String error);
}
