/*
 * Drives the download of one file through the shared OkHttpDownloadManager singleton, keyed by the
 * download URL. startDownload first looks for a live task registered under the URL, then for a
 * saved Progress in OkHttpDownloadDB. With neither, it builds, registers and starts a fresh task;
 * otherwise it moves the existing task to its next state and reattaches the listener. The chosen
 * task is kept in mDownloadTask, which cancelDownload uses to remove the task and unregister the
 * URL.
 */
package com.jallalor.mds.sdk.download.mdsframe;

import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;

/**
 * 下载MDS框架包
 */
public class DownloadMdsFramePresenter {
    private OkHttpDownloadManager mOkHttpDownloadManager;
    private String mSaveName;
    private String mSaveFolder;
    private String mDownloadUrl;
    private DownloadTask mDownloadTask;
    private ProgressListener mProgressListener;
    private String mUnzipTargetPath;

    /**
     * Despite its name, the last parameter is a ProgressListener, and it becomes the listener for
     * every task this presenter starts or resumes.
     */
    public DownloadMdsFramePresenter(String saveName, String saveFolder, String unzipTargetPath, String downloadUrl, ProgressListener iDownloadMdsFrameView) {
        this.mOkHttpDownloadManager = OkHttpDownloadManager.getInstance();
        this.mSaveName = saveName;
        this.mSaveFolder = saveFolder;
        this.mUnzipTargetPath = unzipTargetPath;
        this.mDownloadUrl = downloadUrl;
        mProgressListener = iDownloadMdsFrameView;
    }

    public void startDownload() {
        // The in-memory task takes priority; the database is consulted only when the manager has
        // nothing registered under the URL.
        DownloadTask downloadTask = mOkHttpDownloadManager.getDownloadTask(mDownloadUrl);
        Progress progress = null;
        if (downloadTask != null) {
            progress = downloadTask.progress;
        } else {
            progress = OkHttpDownloadDB.getInstance().get(mDownloadUrl);
            if (progress != null) {
                // A task rebuilt from a stored Progress is registered at once, so the next lookup
                // finds it in memory.
                downloadTask = new DownloadTask(progress, mProgressListener);
                mOkHttpDownloadManager.addDownloadTask(mDownloadUrl, downloadTask);
            }
        }

        // A null progress means neither the manager nor the database knows this URL, so the
        // download starts from scratch.
        if (progress == null) {
            DownloadTask.Builder builder = new DownloadTask.Builder();
            builder.setUrl(mDownloadUrl)
                    .setSavePath(mSaveFolder)
                    .setFileName(mSaveName)
                    .setProgressListener(mProgressListener)
                    .setUnzipPath(mUnzipTargetPath);
            downloadTask = builder.build();
            mOkHttpDownloadManager.addDownloadTask(mDownloadUrl, downloadTask);
            downloadTask.start();
        } else {
            // For a known task, repeated calls act as a toggle: a running task is paused and a
            // paused one is resumed.
            changeDownloadStatus(downloadTask);
            downloadTask.setProgressListener(mProgressListener);
        }

        // mDownloadTask is assigned only here, so a cancelDownload reached from the switch above
        // acts on the task stored by an earlier startDownload.
        mDownloadTask = downloadTask;
    }

    /**
     * NONE and PAUSE start the task, LOADING pauses it, ERROR restarts it, FINISH clears it away;
     * any other status leaves it untouched.
     */
    private void changeDownloadStatus(DownloadTask downloadTask) {
        switch (downloadTask.progress.status) {
            case Progress.NONE:
                //未开始下载
                downloadTask.start();
                break;
            case Progress.LOADING:
                //下载中
                downloadTask.pause();
                break;
            case Progress.PAUSE:
                //暂停中
                downloadTask.start();
                break;
            case Progress.ERROR:
                //失败
                downloadTask.restart();
                break;
            case Progress.FINISH:
                //下载完成 - 刷新界面
                cancelDownload();
                mProgressListener.onProgress(downloadTask.progress);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until startDownload has stored a task; afterwards it removes that task and
     * drops the URL from the manager.
     */
    public void cancelDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.remove(true);
            mOkHttpDownloadManager.removeDownloadTask(mDownloadUrl);
        }
    }
}
