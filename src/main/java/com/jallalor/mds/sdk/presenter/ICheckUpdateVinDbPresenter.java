/*
 * Callback for a vehicle database update check: the entry list, completion, or an error.
 */
package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.util.List;

/**
 * 检查车型数据库回调
 */
public interface ICheckUpdateVinDbPresenter {

    void updateInfoList(List<DownloadVinDbData> data);

    void onCheckFinish();

    void onCheckError(Progress info);
}
