package com.jallalor.mds.sdk.okhttp.download;

import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * Receives a download's progress on the main thread.
 */
public interface ProgressListener {
    /**
     * Gets the task's Progress; its status tells loading, paused, failed or finished apart.
     */
    void onProgress(Progress progress);
}
