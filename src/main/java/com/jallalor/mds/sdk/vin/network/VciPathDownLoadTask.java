/*
 * Downloads the vehicle data package of one route, whose file is named by country, brand and
 * version. The package's MD5 is checked against the Content-MD5 header before it is unpacked into
 * a country and brand folder and applied with VciDBManager.updateDB for that route. Instances come
 * only from the Builder, which resumes a Progress saved in OkHttpDownloadDB under the route URL or
 * creates a new one. ExtendUpdateManager waits for all tasks of this type to leave the download
 * manager before reporting completion.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadRequest;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.exception.JbtOkHttpException;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.FileUtils;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.RouteInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class VciPathDownLoadTask extends DownloadTask {
    /**
     * Read by run for logging and by unzipFile for the database update. Builder.build sets it, and
     * run would throw NullPointerException without it.
     */
    private RouteInfo mRouteInfo;
    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The constructor is private, so the Builder is the only way to create tasks that have their
     * route and URL set.
     */
    private VciPathDownLoadTask(Progress progress, ProgressListener listener) {
        super(progress, listener);
    }

    @Override
    protected Response doRequest(DownloadRequest request, long id) throws IOException {
        return request.execute(VinService.getInstance().getOkHttpClient(), id);
    }

    @Override
    public void run() {
        System.out.println("###VciPathDownLoadTask run:" + mRouteInfo.getName() + " " + mRouteInfo.getVersion());
        super.run();
    }

    public void setRouteInfo(RouteInfo mRouteInfo) {
        this.mRouteInfo = mRouteInfo;
    }

    @Override
    public void unzipFile(final Progress progress, File target) {
        postUnzippingFile(progress);
        // Calling toString on a String returns it unchanged. Backslashes are converted to the
        // platform separator.
        final String path = progress.unzipPath.toString().replace("\\", File.separator);
        // With no response there is no Content-MD5 to compare. An error is posted and the method
        // returns before cleanup, leaving the files in place.
        if (getResponse() == null) {
            System.out.println("###VciDBManager.getResponse():" + getResponse());
            postOnError(progress, new JbtOkHttpException("文件更新失败"));
            return;
        }
        String MD5Text = getResponse().header("Content-MD5");
        String MD5Local = MD5Utils.getMd5Hex(target);
        System.out.println("###unzipFile:" + target.getPath() + " unzip:" + path + " md5:" + MD5Local + " " + MD5Text);
        // A missing header, a failed local hash or a mismatch all fail the check. The hex digests
        // are compared ignoring case.
        if (MD5Text == null || MD5Local == null || !MD5Text.equalsIgnoreCase(MD5Local)) {
            //文件校验错误
            postOnError(progress, new JbtOkHttpException("文件校验失败!"));
        } else {
            //文件校验正确
            try {
                //解压文件
                unzipFile(target, path);
                // The route info tells VciDBManager which route the unpacked data belongs to.
                boolean flag = VciDBManager.updateDB(mRouteInfo,path);
                System.out.println("###VciDBManager.updateDB:" + flag);
                if(!flag){
                    postOnError(progress, new JbtOkHttpException("文件更新失败"));
                }else {
                    postOnFinish(progress, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                postOnError(progress, e);
            }
        }
        // Cleanup runs on every outcome after the response check. Only the zip and the unzip
        // directory are removed, not the shared VCI_DOWNLOAD directory.
        FileUtils.deleteFile(target);
        FileUtils.deleteFile(path);
        System.out.println("###VciDBManager.delete cache:" + progress.tag);
    }

    public static class Builder {
        private RouteInfo mRouteInfo;
        private ProgressListener mProgressListener;


        public RouteInfo getRouteInfo() {
            return mRouteInfo;
        }

        public Builder setRouteInfo(RouteInfo mRouteInfo) {
            this.mRouteInfo = mRouteInfo;
            return this;
        }

        /**
         * The URL comes from the route info, so setRouteInfo must be called before build.
         */
        public String getUrl() {
            return mRouteInfo.getUrl();
        }

        public ProgressListener getProgressListener() {
            return mProgressListener;
        }

        public Builder setProgressListener(ProgressListener mProgressListener) {
            this.mProgressListener = mProgressListener;
            return this;
        }

        public VciPathDownLoadTask build() {
            VciPathDownLoadTask downloadTask;
            String url = getUrl();
            // The saved Progress is looked up under the route URL, the same key
            // ExtendUpdateManager deletes on completion or error.
            Progress progress = OkHttpDownloadDB.getInstance().get(url);
            if (progress != null) {
                // Status 1, 2 or 3 on a saved record is reset to 0. Other statuses are kept.
                if (progress.status == 1 ||
                        progress.status == 2 ||
                        progress.status == 3) {
                    progress.status = 0;
                }
                downloadTask = new VciPathDownLoadTask(progress, getProgressListener());
                downloadTask.setRouteInfo(getRouteInfo());
                downloadTask.setUrl(progress.url);
            } else {
                progress = new Progress();
                progress.tag = url;
                progress.url = url;
                progress.status = 0;
                progress.totalSize = -1;
                progress.folder = getDownLoadDir();
                progress.fileName = getFileName();
                progress.unzipPath = getUnzipPath();
                downloadTask = new VciPathDownLoadTask(progress, getProgressListener());
                downloadTask.setRouteInfo(getRouteInfo());
                downloadTask.setUrl(progress.url);
            }
            return downloadTask;
        }

        public String getDownLoadDir() {
            return WorkPath.mProjectPath +"VCI_DOWNLOAD"+ File.separator;
        }

        public String getFileName() {
            // For example, country "DE", brand "B" and version "2.1" give "DE_B_2.1.zip".
            return String.format("%s_%s_%s.zip", mRouteInfo.getCountry(), mRouteInfo.getBrand(), mRouteInfo.getVersion());
        }

        public String getUnzipPath() {
            // The unzip path depends only on country and brand, so every version of one route
            // unpacks into the same folder.
            return WorkPath.mProjectPath +"VCI_UNZIP"+File.separator + mRouteInfo.getCountry() + "_" + mRouteInfo.getBrand() + File.separator;
        }
    }
}
