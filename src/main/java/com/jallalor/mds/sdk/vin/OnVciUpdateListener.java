/*
 * Callbacks driven by VciUpdateManager: start, per-task progress, a failed route download, the end
 * of the whole update, and the list of routes that need updating when nothing is downloaded
 * automatically.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;

import java.util.List;

public interface OnVciUpdateListener {
    void onProgress(Progress progress);

    void onStart();

    void onFinish();

    void onError(Progress progress, Throwable throwable);

    void updateInfoList(List<RouteInfo> list);
}
