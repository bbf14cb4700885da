/*
 * Downloads the incremental vehicle database from the platform in numbered blocks, one request per
 * block, then checks, unzips and applies the result. The Builder forms each block's URL from its
 * block counter and either resumes a Progress saved in OkHttpDownloadDB under that URL or creates
 * a fresh one. After each download, handlerDownloadFinish reads the Data-status header:
 * "preparing" repeats the request after 3 seconds, "nodata" reinitialises and reruns the task, and
 * anything else goes to onSubDownload. onSubDownload raises the block counter until Data-blocks is
 * reached, then merges the block files into one zip. unzipFile checks that zip's MD5 against the
 * Content-MD5 header, unpacks it, applies it through VciDBManager and records a new increment
 * version.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.common.Config;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 车型库增量数据下载
 */
public class ExtendDbDownloadTask extends DownloadTask {

    /**
     * Name of the merged archive written into the block download directory once the last block has
     * arrived.
     */
    public static final String EXTEND_ZIP_MERGE_NAME = "extend.zip";
    /**
     * Block number of this task. Builder.build sets it, and onSubDownload raises it together with
     * the builder's own counter.
     */
    private  int block;
    /**
     * The builder that created this task. onSubDownload and the "nodata" branch read it for the
     * next block's URL and for the Progress and listener they reinitialise with. Builder.build
     * sets it on every task it returns.
     */
    private  Builder mBuilder;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private  String url;

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    public ExtendDbDownloadTask(Progress progress, ProgressListener listener) {
        super(progress, listener);
    }

    @Override
    protected Response doRequest(DownloadRequest request, long id) throws IOException {
        return request.execute(VinService.getInstance().getOkHttpClient(), id);
    }

    @Override
    public void run() {
        System.out.println("###IncrementDbDownloadTask run:");
        super.run();
    }

    @Override
    public void unzipFile(final Progress progress, File target) {
        postUnzippingFile(progress);
        // Backslashes in the stored unzip path are converted to the platform separator before use.
        final String path = progress.unzipPath.replace("\\", File.separator);
        // Without a response the Content-MD5 header cannot be read, so an error is posted. Because
        // this returns before the cleanup at the end, the downloaded file and its directories are
        // kept.
        if (getResponse() == null) {
            System.out.println("###VciDBManager.getResponse():" + getResponse());
            postOnError(progress, new JbtOkHttpException("文件更新失败"));
            return;
        }
        String MD5Text = getResponse().header("Content-MD5");
        String MD5Local = MD5Utils.getMd5Hex(target);
        System.out.println("###unzipFile:" + target.getPath() + " unzip:" + path + " md5:" + MD5Local + " " + MD5Text);
        // A missing header, a failed local hash or a mismatch all fail the check. The comparison
        // ignores case, so upper-case and lower-case hex digests still match.
        if (MD5Text == null || MD5Local == null || !MD5Text.equalsIgnoreCase(MD5Local)) {
            //文件校验错误
            postOnError(progress, new JbtOkHttpException("文件校验失败!"));
        } else {
            //文件校验正确
            try {
                //解压文件
                unzipFile(target, path);
                // When the increment cannot be applied, an error is reported and no new version is
                // recorded.
                boolean flag = VciDBManager.updateIncrementDB(path);
                System.out.println("###VciDBManager.updateDB:" + flag);
                if(!flag){
                    postOnError(progress, new JbtOkHttpException("文件更新失败"));
                }else {
                    // The increment version is the current time in milliseconds, for example
                    // "1700000000000". It is saved only after a successful update, and
                    // ExtendUpdateManager sends it with the next update check.
                    VciDBManager.saveOrUpdateIncrementVersion(String.valueOf(System.currentTimeMillis()));
                    postOnFinish(progress, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                postOnError(progress, e);
            }
        }
        // Cleanup runs on every path past the response check, failures included. It removes the
        // zip and its parent directory, which for the merged file is the whole block download
        // directory, and then the unzip directory.
        FileUtils.deleteFile(target);
        FileUtils.deleteFile(target.getParent());
        FileUtils.deleteFile(path);
        System.out.println("###VciDBManager.delete cache:" + progress.tag);
    }

    @Override
    public  void handlerDownloadFinish(final Progress progress, final  File target) {
        //根据响应头 Data-status 处理：preparing 时延时重新请求，nodata 时重新初始化任务，其余情况下载子包
        String  dateStatus = null;
        if(getResponse() != null){
            dateStatus=  getResponse().header("Data-status");
        }
        if(progress != null && dateStatus != null && dateStatus.equals("preparing")){
            System.out.println("###dateStatus  preparing:");
            progress.setExtendDownloadStatus("preparing");
            // Each "preparing" reply creates a new Timer. The base run is repeated on the Timer's
            // thread after 3000 ms, with the same block and URL.
            Timer timer  = new Timer();
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    ExtendDbDownloadTask.super.run();
                }
            } ,3000);
        }else if(progress != null && dateStatus != null && dateStatus.equals("nodata")){
            System.out.println("###dateStatus  nodata:");
            progress.setExtendDownloadStatus("nodata");
            // On "nodata" the task is reset with the builder's Progress and listener, the
            // downloaded file is deleted, and the task runs again. Finish is then posted with
            // status "nodata", which ExtendUpdateManager uses to trigger one more update check.
            super.initDownloadTask(getBuilder().getProgress(),getBuilder().getProgressListener());
            FileUtils.deleteFile(target);
            super.run();
            postOnFinish(progress, target);
        }else if(progress != null && dateStatus != null && dateStatus.equals("ready")){
            System.out.println("###dateStatus  ready:");
            progress.setExtendDownloadStatus("ready");
            // "ready" only records the status. It then follows the same path as a missing or
            // unknown Data-status.
            onSubDownload(progress, target);
        }else{
            onSubDownload(progress, target);
        }
    }
    /**
     * Called after each block finishes. It either starts the next block on this same task object
     * or merges all blocks once the counter reaches the block total.
     */
    private  void  onSubDownload(final Progress progress, final  File target){
        //按响应头 Data-blocks 逐个下载子包，全部下载后合并
        String Blocks = null;
        Builder builder = null;
        if(getResponse() != null){
            Blocks=  getResponse().header("Data-blocks");
             builder = getBuilder();
        }
        // Without a Data-blocks header or a builder, the downloaded file is handed on unchanged as
        // a single package.
        if(Blocks == null || builder == null){
            super.handlerDownloadFinish(progress,target);
            return;
        }
        // Integer.valueOf throws NumberFormatException if the header is not a decimal number.
        Integer blocks  =  Integer.valueOf(Blocks);
        // Example with Data-blocks "3": after block 1 the counter becomes 2 and the task reruns
        // for the block=2 URL. After block 3 the condition fails, so 1.zip, 2.zip and 3.zip are
        // merged into extend.zip.
        if( builder.getBlock() < blocks){
            // The saved progress for the block just finished is removed. builder.getUrl() still
            // returns the old block's URL here, because the counter is raised only below.
            OkHttpDownloadDB.getInstance().delete(builder.getUrl());
            setBlock(builder.getBlock() + 1);
            builder.setBlock(builder.getBlock() + 1);
            // The returned task is discarded. build is called so that the builder's Progress is
            // replaced by the one for the new block's URL, which the next line reads.
            builder.build();
            super.initDownloadTask(builder.getProgress(),builder.getProgressListener());
            super.run();
        }else{
            String  path =builder.getDownLoadDir();
            List<File> srcFileList = new ArrayList<File>();
            // Blocks are numbered from 1 through the total, inclusive, and are merged in that
            // order.
            for(int i = 1; i<= blocks ;i++){
                srcFileList.add(new File(path, builder.getFileName(i)));
            }
            File mergeFile = new File(path,EXTEND_ZIP_MERGE_NAME);
            FileUtils.mergeBlockFile(srcFileList,mergeFile);
            super.handlerDownloadFinish(progress,mergeFile);
        }
    }

    /**
     * Holds the block counter and listener for a block download. The URL, file name and Progress
     * are all derived from the current block. The stored version takes no part in the URL.
     */
    public static class Builder {
        private  String version;
        private  int block;
        private Progress mProgress;
        private ProgressListener mProgressListener;

        public int getBlock() {
            return block;
        }

        public void setBlock(int block) {
            this.block = block;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public Progress getProgress() {
            return mProgress;
        }

        public String getUrl() {
       // For block 2 this gives the platform URL followed by
       // "?method=ds.resource.extend.update&block=2".
       return  String.format("%s?method=%s&block=%s",Config.PLATFORM_URL, IVinService.METHOD_ICREMENT_UPDATE, getBlock());
        }

        public ProgressListener getProgressListener() {
            return mProgressListener;
        }

        public Builder setProgressListener(ProgressListener mProgressListener) {
            this.mProgressListener = mProgressListener;
            return this;
        }

        public ExtendDbDownloadTask build() {
            ExtendDbDownloadTask downloadTask;
            String url = getUrl();
            // A Progress previously saved under this block's URL is reused so that the download
            // can resume.
            mProgress = OkHttpDownloadDB.getInstance().get(url);
            if (mProgress != null) {
                // A saved record with status 1, 2 or 3 is reset to 0 before reuse. Any other
                // status is kept as it is.
                if (mProgress.status == 1 ||
                        mProgress.status == 2 ||
                        mProgress.status == 3) {
                    mProgress.status = 0;
                }
                downloadTask = new ExtendDbDownloadTask(mProgress, getProgressListener());
                downloadTask.setBlock(getBlock());
                downloadTask.setUrl(mProgress.url);
                downloadTask.setBuilder(getBuilder());
            } else {
                mProgress = new Progress();
                mProgress.tag = url;
                mProgress.url = url;
                mProgress.status = 0;
                mProgress.totalSize = -1;
                mProgress.folder = getDownLoadDir();
                // The file name follows the block number, for example block 3 gives "3.zip", so
                // every block of one update lands in the same directory under its own name.
                mProgress.fileName = getFileName(getBlock());

                mProgress.unzipPath = getUnzipPath();
                downloadTask = new ExtendDbDownloadTask(mProgress, getProgressListener());
                downloadTask.setBlock(getBlock());
                downloadTask.setUrl(mProgress.url);
                downloadTask.setBuilder(getBuilder());
            }
            return downloadTask;
        }

        public String getDownLoadDir() {
            return WorkPath.mProjectPath +"VCI_DOWNLOAD"+ File.separator +"Extend"+ File.separator;
        }

        public String getFileName(int block) {
            return   String.valueOf(block + ".zip");
        }

        public String getUnzipPath() {
            return WorkPath.mProjectPath +"VCI_UNZIP"+File.separator +"Extend"+ File.separator;
        }
        /**
         * Returns this same builder, so build can attach it to the task it creates.
         */
        public Builder getBuilder(){
            return  this;
        }
    }
}
