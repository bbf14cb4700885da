/*
 * Checks the platform for an incremental database update and, when one is needed, runs the block
 * download of ExtendDbDownloadTask, reporting to an OnIncrementUpdateListener. queryIncrement
 * clears the retry flag and sends the locally stored increment version. A positive reply either
 * starts the download after one second or only tells the listener, depending on autoUpload. A
 * negative reply, an HTTP error, a request failure and a token error all end in onFinish. The
 * progress listener built in startUpdate clears the saved state on error (status 4) or completion
 * (status 5). A completion with "nodata" triggers one automatic re-check.
 */
package com.jallalor.mds.sdk.vin.network;

import android.os.SystemClock;

import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.OnIncrementUpdateListener;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.RspIncrementDbQuery;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据包下载更新管理类
 */

public class ExtendUpdateManager {

    private IVinService mVinService;

    private OkHttpDownloadManager mDownloadManager;

    /**
     * Set once a finished download reports "nodata". Only queryIncrement clears it, which limits
     * each query to a single automatic re-check.
     */
    private boolean isRetry;

    public ExtendUpdateManager(IVinService vinService) {
        mVinService = vinService;
        mDownloadManager = OkHttpDownloadManager.getInstance();
    }

    public void queryIncrement(boolean autoUpload,OnIncrementUpdateListener listener){
        isRetry = false;
         checkUpdate(autoUpload,listener);
    }

    private  void checkUpdate(boolean autoUpload,final OnIncrementUpdateListener listener){
        mVinService.checkIncrementDbUpdate(VciDBManager.getIncrementDbVersion(), new SimpleOkHttpCallback<RspIncrementDbQuery>() {

            @Override
            public void onSuccess(Response response, final RspIncrementDbQuery obj) {
                super.onSuccess(response, obj);
                if (obj.isSuccess() && obj.isNeedUpdate()) {
                    // With autoUpload, SystemClock.sleep blocks the callback's thread for one
                    // second before the download starts. Without it the caller only learns that an
                    // update exists and must call startUpdate itself.
                    if(autoUpload){
                        SystemClock.sleep(1000);
                        startUpdate(VciDBManager.getIncrementDbVersion(),listener);
                    }else{
                        listener.isNeedUpdate(obj.isNeedUpdate());
                    }
                } else {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

            @Override
            public void onError(Response response, final int httpCode, final Exception exception) {
                super.onError(response, httpCode, exception);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public  void startUpdate(String version,final  OnIncrementUpdateListener listener){
        ExtendDbDownloadTask.Builder builder = new ExtendDbDownloadTask.Builder();
        // Every update starts at block 1, and ExtendDbDownloadTask advances the counter itself.
        builder.setBlock(1);
        builder.setVersion(version);
        builder.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                System.out.println("###onProgress:" + progress.tag + "->" + progress.status);
                if(listener != null){
                    listener.onProgress(progress);
                }
                // 4：下载出错，5：下载完成
                switch (progress.status) {
                    case 4:
                        // Both the saved progress and the manager's task entry are removed by tag,
                        // which is the task URL, so a later build starts with a fresh Progress.
                        OkHttpDownloadDB.getInstance().delete(progress.tag);
                        mDownloadManager.removeDownloadTask(progress.tag);
                        if (progress.exception != null) {
                            progress.exception.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onError(progress, progress.exception);
                        }
                        break;
                    case 5:
                        OkHttpDownloadDB.getInstance().delete(progress.tag);
                        mDownloadManager.removeDownloadTask(progress.tag);
                        // The re-check runs with autoUpload forced to true. Returning here skips
                        // onFinish, because that re-check reports its own outcome.
                        if (!isRetry) {
                            if (progress.getExtendDownloadStatus().equals("nodata")) {
                                isRetry = true;
                                checkUpdate(true,listener);
                                return;
                            }
                        }
                        // onFinish is sent only while no VciPathDownLoadTask remains registered in
                        // the manager. Incremental tasks are not counted.
                        if (isAllTaskFinish()) {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                        break;
                }
            }
        });

        ExtendDbDownloadTask downloadTask = builder.build();
        // The task is registered under its block-1 URL and then started.
        mDownloadManager.addDownloadTask(downloadTask.getUrl(), downloadTask);
        downloadTask.start();
    }

    /**
     * Returns false as soon as one VciPathDownLoadTask is found and true otherwise, including for
     * an empty task list. The instanceof test is already false for null entries.
     */
    public boolean isAllTaskFinish() {
        for (DownloadTask task : mDownloadManager.getDownLoadTaskList()) {
            if (task != null && task instanceof VciPathDownLoadTask) {
                return false;
            }
        }
        return true;
    }
}
