/*
 * Starts VCI-path downloads for route entries on a static fixed thread pool sized to the processor
 * count, and passes download events to an IDownloadVinDbPresenter through a Handler. Each task is
 * registered with the shared OkHttpDownloadManager and started. Its listener posts code 7 for
 * every progress update. On error or finish it deletes the task from the download database and the
 * manager. It then posts code 4 for an error, and code 5 once no VciPathDownLoadTask remains in
 * the manager's list. DownloadHandler maps these codes to the callback's methods.
 */
package com.jallalor.mds.sdk.presenter;

import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.vin.network.VciPathDownLoadTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载车型数据库presenter
 */
public class DownloadVinDbPresenter {

    /**
     * Receives every event only from DownloadHandler.handleMessage, never directly from the
     * download listener.
     */
    private IDownloadVinDbPresenter mCallback;

    /**
     * Built during field initialisation, so it exists before any task can report progress; every
     * listener event is turned into a message on this handler.
     */
    private Handler mHandler = new DownloadHandler(this);

    private OkHttpDownloadManager mDownloadManager;

    // 创建下载任务线程池
    private static final ExecutorService mThreadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public DownloadVinDbPresenter(IDownloadVinDbPresenter callback) {
        mCallback = callback;
        mDownloadManager = OkHttpDownloadManager.getInstance();
    }

    /**
     * 批量下载车型数据库
     * @param dbDataList 下载信息列表
     */
    public void startAutoUpdate(final List<DownloadVinDbData> dbDataList) {
        // The whole list is handled by one pooled runnable that calls startUpdate for each entry
        // in order, passing the list index as the position. A null or empty list does nothing.
        mThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (dbDataList != null && dbDataList.size() > 0) {
                    for (int i = 0; i < dbDataList.size(); i++) {
                        startUpdate(dbDataList.get(i).getRouteInfo(), i);
                    }
                }
            }
        });
    }

    /**
     * 下载单个文件
     * @param routeInfo  操作信息
     * @param position   当前操作的数据库标记
     */
    public void startSingleUpdate(final RouteInfo routeInfo,final int position){
        // The caller's position is passed through unchanged and ends up in arg1 of every message
        // this task produces.
        mThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startUpdate(routeInfo, position);
            }
        });
    }


    /**
     * Builds a VciPathDownLoadTask for the route, attaches a listener that captures the position,
     * then registers and starts it.
     */
    private void startUpdate(RouteInfo info, final int position) {
        VciPathDownLoadTask.Builder builder = new VciPathDownLoadTask.Builder();
        builder.setRouteInfo(info);
        builder.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                System.out.println("###onProgress:" + progress.tag + "->" +progress.status);
                // Every update, including the error and finish states, is posted as code 7 first,
                // so the callback sees the final progress before any error or finish event.
                callbackInfoMessage(7, progress, position);
                if (progress.status == Progress.ERROR) {
                    // 删除任务下载记录和队列中的数据
                    OkHttpDownloadDB.getInstance().delete(progress.tag);
                    mDownloadManager.removeDownloadTask(progress.tag);
                    if (progress.exception != null)
                        progress.exception.printStackTrace();
                    // Code 4 is queued after the code 7 for the same Progress. The handler's queue
                    // keeps that order.
                    callbackInfoMessage(4, progress, position);
                    // A failed task counts toward completion, so code 5 can follow an error when
                    // it was the last VCI-path task.
                    if (isAllTaskFinish()) {
                        callbackInfoMessage(5, progress, position);
                    }
                } else if (progress.status == Progress.FINISH) {
                    OkHttpDownloadDB.getInstance().delete(progress.tag);
                    mDownloadManager.removeDownloadTask(progress.tag);
                    if (isAllTaskFinish()) {
                        callbackInfoMessage(5, progress, position);
                    }
                }
            }
        });
        VciPathDownLoadTask task = builder.build();
        // Registered before start() so the completion check counts this task while it runs.
        mDownloadManager.addDownloadTask(task.getUrl(), task);
        task.start();
    }

    /**
     * what carries the event code (7 progress, 4 error, 5 all finished), arg1 the list position,
     * and obj the Progress.
     */
    private void callbackInfoMessage(int what, Progress progress, int position) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = position;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    /**
     * 判断是否全部下载完成
     */
    private boolean isAllTaskFinish() {
        // Returns false at the first non-null VciPathDownLoadTask. Nulls and other task types are
        // skipped, so an empty list, or one holding only other tasks, gives true.
        for (DownloadTask task : mDownloadManager.getDownLoadTaskList()) {
            if (task == null)
                continue;
            if (!(task instanceof VciPathDownLoadTask))
                continue;
            return false;
        }
        return true;
    }

    /**
     * Unknown message codes fall through to default and are ignored.
     */
    private static class DownloadHandler extends BaseHandler<DownloadVinDbPresenter> {

        private final DownloadVinDbPresenter mRef;

        DownloadHandler(DownloadVinDbPresenter object) {
            super(object);
            // The presenter reference is read once from the base class at construction and used
            // for every later message.
            mRef = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    Progress progress = (Progress) msg.obj;
                    int position = msg.arg1;
                    mRef.mCallback.onProgress(progress, position);
                    break;
                case 4:
                    final Progress errorInfo = (Progress) msg.obj;
                    // The error callback gets the Progress but not the position carried in arg1.
                    mRef.mCallback.onError(errorInfo);
                    break;
                case 5:
                    // The finish callback takes no arguments; the Progress and position of the
                    // last message are dropped.
                    mRef.mCallback.onFinish();
                    break;
                default:
                    break;
            }
        }
    }

}
