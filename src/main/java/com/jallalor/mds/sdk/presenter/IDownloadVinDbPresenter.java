/*
 * Receives progress with list position, errors, and completion of all vehicle database downloads.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 下载车型数据库回调
 */
public interface IDownloadVinDbPresenter {

    void onFinish();

    void onError(Progress info);

    void onProgress(Progress info, int position);

}
