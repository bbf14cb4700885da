/*
 * Starts, resumes, pauses or restarts the download of a vehicle diagnostic program package, keyed
 * by vehicle number. A task is looked up first in OkHttpDownloadManager's pool, then rebuilt from
 * its record in OkHttpDownloadDB. With neither, or when the record is outdated or finished, the
 * server is asked for the package URL, cipher code and client path, and getVehicleDownloadZipInfo
 * turns the reply into a new task through startDownLoad. An existing unfinished task is toggled by
 * changeDownloadStatus. Every task built or resumed here gets the ProgressListener passed to the
 * constructor, which is where progress and results surface.
 */
package com.jallalor.mds.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleDownloadBean;
import com.jallalor.mds.sdk.httpbean.VehicleDownloadInfo;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVehiclePresenter {

    /**
     * Passed to SimpleOkHttpCallback and to HttpRespondCode.handleRespond for non-success response
     * codes.
     */
    private Context mContext;
    private OkHttpDownloadManager mOkHttpDownloadManager;
    private ProgressListener mProgressListener;

    private OkHttpRequest mOkHttpRequest;

    /**
     * Both managers are shared singletons, so tasks registered here are visible to any other user
     * of OkHttpDownloadManager.
     */
    public DownloadVehiclePresenter(Context context, ProgressListener progressListener) {
        mOkHttpDownloadManager = OkHttpDownloadManager.getInstance();
        mContext = context;
        mOkHttpRequest = OkHttpRequest.getInstance();
        mProgressListener = progressListener;
    }


    /**
     * These four messages mean the partial download cannot be resumed, so the task is restarted
     * from scratch; any other error message resumes it with start().
     */
    private boolean isNeedRestartError(String msg) {
        if ("breakpoint file does not exist!".equals(msg) || "breakpoint file has expired!".equals(msg) || "unzip file failed!".equals(msg) || "response_illegal".equals(msg)) {
            return true;
        }
        return false;
    }

    /**
     * 改变下载状态
     *
     * @param task
     */
    private void changeDownloadStatus(DownloadTask task) {
        // Works as a toggle: idle or paused tasks start, queued or running ones pause, and failed
        // ones restart or resume; FINISH and any other status are left alone.
        switch (task.progress.status) {
            case Progress.NONE:
            case Progress.PAUSE:
                task.start();
                break;
            case Progress.WAITING:
            case Progress.LOADING:
                task.pause();
                break;
            case Progress.ERROR:
                if (task.progress != null && task.progress.exception != null && task.progress.exception.getMessage() != null && isNeedRestartError(task.progress.exception.getMessage())) {
                    task.restart();
                } else {
                    task.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server afresh, rather than reusing the cached URL, whenever there is no record, a
     * newer version with lifecycle 1, or a finished download.
     */
    public void downloadVehicle(VehicleData vehicleData, String url, String customerNo) {
        //获取下载任务
        DownloadTask downloadTask = mOkHttpDownloadManager.getDownloadTask(vehicleData.getVehiclenum());
        Progress progress = null;
        if (downloadTask != null) {
            progress = downloadTask.progress;
        } else {
            // A task persisted in the database but not in memory is rebuilt and added to the pool
            // so later calls find it there.
            progress = OkHttpDownloadDB.getInstance().get(vehicleData.getVehiclenum());
            if (progress != null) {
                downloadTask = new DownloadTask(progress, mProgressListener);
                //加入任务池
                mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), downloadTask);
            }
        }
        if (progress == null) {
            //先询问服务器数据信息
            getVehicleDataDownloadInfo(url, customerNo, vehicleData.getVehiclenum(), "");
        } else {
            // A newer maxver alone is not enough here; the lifecycle must also be 1, otherwise the
            // existing task keeps its old version and is toggled.
            if (VersionUtils.checkVersionNew(progress.fileVersion, vehicleData.getMaxver()) && vehicleData.getLifecycle() == 1) {
                //清空缓存任务
                OkHttpDownloadDB.getInstance().delete(vehicleData.getVehiclenum());
                mOkHttpDownloadManager.removeDownloadTask(vehicleData.getVehiclenum());
                //已经有新版本需要更新先询问服务器数据信息
                getVehicleDataDownloadInfo(url, customerNo, vehicleData.getVehiclenum(), "");
            } else {
                // A finished record is always discarded and fetched again, so calling this after
                // completion downloads the latest package once more.
                if (downloadTask.progress.status == Progress.FINISH) {
                    //清空缓存任务
                    OkHttpDownloadDB.getInstance().delete(vehicleData.getVehiclenum());
                    mOkHttpDownloadManager.removeDownloadTask(vehicleData.getVehiclenum());
                    //先询问服务器数据信息
                    getVehicleDataDownloadInfo(url, customerNo, vehicleData.getVehiclenum(), "");
                } else {
                    downloadTask.setProgressListener(mProgressListener);
                    //改变下载状态
                    changeDownloadStatus(downloadTask);
                }
            }
        }
    }

    /**
     * Unlike the other overload, it uses the URL and cipher code already in vehicleData when
     * present, replaces an outdated task without checking the lifecycle, and downloads a finished
     * package again only if its unzip folder is gone.
     */
    public void downloadVehicle(VehicleData vehicleData, String url, String customerNo, boolean isNeedUpdate) {
        //获取下载任务
        DownloadTask downloadTask = mOkHttpDownloadManager.getDownloadTask(vehicleData.getVehiclenum());
        Progress progress = null;
        if (downloadTask != null) {
            progress = downloadTask.progress;
        } else {
            progress = OkHttpDownloadDB.getInstance().get(vehicleData.getVehiclenum());
            if (progress != null) {
                downloadTask = new DownloadTask(progress, mProgressListener);
                //加入任务池
                mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), downloadTask);
            }
        }
        if (progress == null) {
            //没有下载地址和密码时先询问服务器数据信息
            if (TextUtils.isEmpty(vehicleData.getVersionpath()) && TextUtils.isEmpty(vehicleData.getCiphercode())) {
                getVehicleDataDownloadInfo(url, customerNo, vehicleData.getVehiclenum(), "");
            } else {
                //直接下载程序
                DownloadTask task = getDownloadTaskFormVehicleData(vehicleData);
                mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), task);
                task.start();
            }
        } else {
            if (VersionUtils.checkVersionNew(progress.fileVersion, vehicleData.getMaxver())) {
                //清空缓存任务
                OkHttpDownloadDB.getInstance().delete(vehicleData.getVehiclenum());
                mOkHttpDownloadManager.removeDownloadTask(vehicleData.getVehiclenum());
                //已经有新版本需要更新，直接下载程序
                DownloadTask task = getDownloadTaskFormVehicleData(vehicleData);
                mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), task);
                task.start();
            } else {
                if (downloadTask.progress.status == Progress.FINISH) {
                    // When the unzip folder still exists, the finished task is left as it is and
                    // nothing starts.
                    if (!new File(downloadTask.progress.unzipPath).exists()) {
                        //清空缓存任务
                        OkHttpDownloadDB.getInstance().delete(vehicleData.getVehiclenum());
                        mOkHttpDownloadManager.removeDownloadTask(vehicleData.getVehiclenum());
                        //版本已经安装过但是程序已经被删除 需要重新下载安装
                        DownloadTask task = getDownloadTaskFormVehicleData(vehicleData);
                        mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), task);
                        //直接下载程序
                        task.start();
                    }
                } else {
                    downloadTask.setProgressListener(mProgressListener);
                    //改变下载状态
                    changeDownloadStatus(downloadTask);
                }
            }
        }
    }

    /**
     * Does nothing when no task for this vehicle number is in the pool; a task that exists only in
     * the database is not paused.
     */
    public void pauseDownload(VehicleData fileBean) {
        //获取下载任务
        DownloadTask downloadTask = mOkHttpDownloadManager.getDownloadTask(fileBean.getVehiclenum());
        if (downloadTask != null && downloadTask.progress.status != 6) {
            downloadTask.pause();
        }
    }

    /**
     * versionpath must contain a slash and clientpath must be non-null, or this throws. Example:
     * URL a/b/V2/x.zip gives fileVersion V2, the last folder name, which replaces the vehicle
     * number set first; the file name is /x.zip with its leading slash, and the unzip path is
     * mDiagnosisProgramPath plus clientpath with backslashes turned into forward slashes.
     */
    private DownloadTask getDownloadTaskFormVehicleData(VehicleData vehicleData) {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        String downloadUrl = vehicleData.getVersionpath();
        String secret = vehicleData.getCiphercode();
        String unzipPath = vehicleData.getClientpath().replace("\\", "/");
        String vehicleNum = vehicleData.getVehiclenum();
        builder.setTag(vehicleNum)
                .setFileVersion(vehicleNum)
                .setUrl(downloadUrl);
        String percenturl = downloadUrl.substring(0, downloadUrl.lastIndexOf("/"));
        percenturl = percenturl.substring(percenturl.lastIndexOf("/") + 1, percenturl.length());
        builder.setFileVersion(percenturl).
                setFileSecret(secret)
                .setFileName(downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length()))
                .setSavePath(WorkPath.mDownloadPath)
                .setUnzipPath(WorkPath.mDiagnosisProgramPath + unzipPath)
                .setProgressListener(mProgressListener).setLifeCycle(vehicleData.getLifecycle());

        return builder.build();
    }

    private void getVehicleDataDownloadInfo(String url, String customerNo, String vehicleNum, String versionNum) {
        // A TreeMap keeps the parameters sorted by key. An empty versionNum asks for the latest
        // version's link; any other value asks for that exact version.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("customerno", "" + customerNo);
        params.put("vehiclenum", vehicleNum);
        if (TextUtils.isEmpty(versionNum)) {//用于获取最新版本的下载链接地址
            params.put("serviceno", "" + Config.MDS_SM_VEHICLE_NEW_PROGRAM_NOLOGIN);
        } else {//用于获取指定版本的下载链接地址
            params.put("versionnum", versionNum);
            params.put("serviceno", "" + Config.MDS_SM_VEHICLE_PROGRAM_NOLOGIN);
        }
        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<VehicleDownloadInfo>(mContext) {
            @Override
            public void onSuccess(Response response, VehicleDownloadInfo vehicleDownloadInfo) {
                String code = vehicleDownloadInfo.getResultcode();
                // On success the reply goes straight into a new task that starts at once; any
                // other code is passed to HttpRespondCode.handleRespond and no task is created.
                if (code.equals(HttpRespondCode.RESPOND_SUCCESS)) { // 执行成功
                    getVehicleDownloadZipInfo(vehicleDownloadInfo);
                } else {
                    HttpRespondCode.handleRespond(mContext, code);
                }
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

    /**
     * Posts a one-element JSON array holding the vehicle number and its maxver, asking for that
     * version's link, and downloads only the first entry of the returned data.
     */
    private void getVehicleDataDownloadInfo(VehicleData vehicleData, String url, String customerNo) {
        JSONArray jsonArray = new JSONArray();
        JSONObject vehicleJson = new JSONObject();
        try {
            vehicleJson.put("vehiclenum", vehicleData.getVehiclenum());
            vehicleJson.put("versionnum", vehicleData.getMaxver());
            jsonArray.put(vehicleJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new TreeMap<String, String>();
        params.put("serviceno", "" + Config.MDS_SM_VEHICLE_PROGRAM_NOLOGIN);
        params.put("customerno", "" + customerNo);
        params.put("data", jsonArray.toString());
        mOkHttpRequest.post(url, params, new SimpleOkHttpCallback<VehicleDownloadBean>(mContext) {
            @Override
            public void onSuccess(Response response, VehicleDownloadBean downloadBean) {
                String code = downloadBean.getResultcode();
                if (code.equals(HttpRespondCode.RESPOND_SUCCESS)) { // 执行成功
                    getVehicleDownloadZipInfo(downloadBean.getData().get(0));
                } else {
                    HttpRespondCode.handleRespond(mContext, code);
                }
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

    /**
     * Copies only the fields the builder reads into a fresh VehicleData; lifecycle is not copied,
     * so the task gets whatever value a new VehicleData holds.
     */
    private void getVehicleDownloadZipInfo(VehicleDownloadInfo vehicleInfo) {
        VehicleData fileBean = new VehicleData();
        fileBean.setCiphercode(vehicleInfo.getCiphercode()); // zip压缩包密码
        fileBean.setVersionpath(vehicleInfo.getVersionpath());
        fileBean.setMaxver(vehicleInfo.getVersionnum()); // 版本号
        fileBean.setClientpath(vehicleInfo.getClientpath()); // 车辆保存路径
        fileBean.setVehiclenum(vehicleInfo.getVehiclenum());
        startDownLoad(fileBean);
    }

    /**
     * Always builds a new task from vehicleData and registers it under the vehicle number before
     * starting it, then returns it so the caller can watch or control it.
     */
    public DownloadTask startDownLoad(VehicleData vehicleData) {
        DownloadTask task = getDownloadTaskFormVehicleData(vehicleData);
        mOkHttpDownloadManager.addDownloadTask(vehicleData.getVehiclenum(), task);
        task.start();
        return task;
    }


}
