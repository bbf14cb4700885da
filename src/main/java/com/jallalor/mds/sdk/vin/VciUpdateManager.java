/*
 * Finds which routes need downloading by comparing the server's route list with the local one by
 * name and version, then downloads each with a VciPathDownLoadTask. Control flows from checkUpdate
 * to routeQuery, then needUpdateInfo, then startUpdate for the list, and startUpdate for each
 * route. The whole run is judged finished from the shared OkHttpDownloadManager: each task removes
 * itself when it completes or fails, and onFinish fires once no VciPathDownLoadTask is left. A
 * failed or unsuccessful route query ends with onFinish only.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;
import com.jallalor.mds.sdk.vin.bean.RspRouteQuery;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VciPathDownLoadTask;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class VciUpdateManager {
    /**
     * Runs the route query; a different service can be passed to the first constructor.
     */
    private IVinService mVinService;
    /**
     * Holds the shared singleton, so any VciPathDownLoadTask registered in it counts in
     * isAllTaskFinish.
     */
    private OkHttpDownloadManager mDownloadManager;

    public VciUpdateManager(IVinService service) {
        mVinService = service;
        mDownloadManager = OkHttpDownloadManager.getInstance();
    }

    public VciUpdateManager() {
        this(new VinService());
    }

    /**
     * With autoDown the differing routes are downloaded at once; otherwise they go to
     * listener.updateInfoList. The listener must be non-null in that case, because the success
     * branch calls it unchecked.
     */
    public void checkUpdate(final boolean autoDown, final OnVciUpdateListener listener) {
        VciUpdateManager.this.routeQuery(new SimpleOkHttpCallback<RspRouteQuery>() {
            @Override
            public void onSuccess(Response response, RspRouteQuery rspResult) {
                super.onSuccess(response, rspResult);
                if (rspResult.isSuccess()) {
                    // The local routes stored by VciDBManager are compared with the routes in the
                    // reply.
                    List<RouteInfo> difInfo = VciUpdateManager.needUpdateInfo(VciDBManager.getRouteInfos(), rspResult.getData());
                    if (autoDown) {
                        VciUpdateManager.this.startUpdate(difInfo, listener);
                    } else {
                        listener.updateInfoList(difInfo);
                    }
                } else {
                    // A reply that is not a success ends the check with onFinish and no list.
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

            // HTTP errors, transport failures and token errors all end the check with onFinish
            // only, so the listener gets no onError for a failed query.
            @Override
            public void onError(Response response, int httpCode, Exception exception) {
                super.onError(response, httpCode, exception);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException exception) {
                super.onRequestFailure(request, exception);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * onStart fires once before any task starts. A null or empty list goes straight to onFinish
     * without onStart. Each route's task starts on its own, in list order.
     */
    public void startUpdate(List<RouteInfo> infoList, final OnVciUpdateListener listener) {
        System.out.println("####startUpdate:" + (infoList != null ? infoList.size() : 0));
        if (infoList != null && infoList.size() > 0) {
            if (listener != null) {
                listener.onStart();
            }
            for (RouteInfo routeInfo : infoList) {
                startUpdate(routeInfo, listener);
            }
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public void startUpdate(RouteInfo routeInfo, final OnVciUpdateListener listener) {
        VciPathDownLoadTask.Builder builder = new VciPathDownLoadTask.Builder();
        builder.setRouteInfo(routeInfo);
        builder.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                System.out.println("###onProgress:" + progress.tag + "->" + progress.status);
                if (listener != null) {
                    listener.onProgress(progress);
                }
                //4: 下载出错, 5: 下载完成
                if (progress.status == 4) {
                    // The task is removed from the database and the manager before isAllTaskFinish
                    // runs, so it no longer counts. Without this, onFinish would never fire.
                    OkHttpDownloadDB.getInstance().delete(progress.tag);
                    mDownloadManager.removeDownloadTask(progress.tag);
                    if (progress.exception != null) {
                        progress.exception.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onError(progress, progress.exception);
                    }
                    if (isAllTaskFinish()) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                } else if (progress.status == 5) {
                    // The same cleanup as for errors is needed here so the finish check can see
                    // this task as gone.
                    OkHttpDownloadDB.getInstance().delete(progress.tag);
                    mDownloadManager.removeDownloadTask(progress.tag);
                    // onFinish fires only when the last route task ends; an errored task
                    // gives onError, and onFinish too when it was the last.
                    if (isAllTaskFinish()) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            }
        });
        VciPathDownLoadTask vciPathDownLoadTask = builder.build();
        // The task is registered under its URL before it starts, so it counts as unfinished from
        // its first progress event.
        mDownloadManager.addDownloadTask(vciPathDownLoadTask.getUrl(), vciPathDownLoadTask);
        vciPathDownLoadTask.start();
    }

    /**
     * Returns false while any VciPathDownLoadTask is in the manager's list; other task types are
     * ignored. An empty list gives true.
     */
    public boolean isAllTaskFinish() {
        for (DownloadTask downloadTask : mDownloadManager.getDownLoadTaskList()) {
            if (downloadTask != null && (downloadTask instanceof VciPathDownLoadTask)) {
                return false;
            }
        }
        return true;
    }

    public void routeQuery(BaseOkHttpCallback<RspRouteQuery> rspResultBaseOkHttpCallback) {
        mVinService.routeQuery(rspResultBaseOkHttpCallback);
    }

    /**
     * Keeps remote routes that are missing locally by name or whose version string differs. For
     * example, local A v1 against remote A v2 and B v1 gives [A v2, B v1]. Local-only routes are
     * ignored, and a null remote list gives an empty list.
     */
    public static List<RouteInfo> needUpdateInfo(List<RouteInfo> localList, List<RouteInfo> remoteList) {
        List<RouteInfo> list = new ArrayList<>();
        if (remoteList != null) {
            for (RouteInfo route : remoteList) {
                RouteInfo localRoute = findRouteByName(localList, route.getName());
                if (localRoute == null) {
                    list.add(route);
                } else if (!localRoute.getVersion().equals(route.getVersion())) {
                    list.add(route);
                }
            }
        }
        return list;
    }

    /**
     * Linear search that returns the first route with the given name. A null list or no match
     * gives null.
     */
    private static RouteInfo findRouteByName(List<RouteInfo> list, String name) {
        if (list != null) {
            for (RouteInfo route : list) {
                if (route.getName().equals(name)) {
                    return route;
                }
            }
        }

        return null;
    }
}
