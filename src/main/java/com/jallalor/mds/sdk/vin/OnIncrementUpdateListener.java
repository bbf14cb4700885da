/*
 * Callbacks for download progress, start, finish and errors with the last progress, plus a flag
 * telling whether an update is needed.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.okhttp.model.Progress;

public interface OnIncrementUpdateListener {
    void onProgress(Progress progress);

    void onStart();

    void onFinish();

    void onError(Progress progress, Throwable throwable);

    void isNeedUpdate(boolean isNeedUpdate);
}
