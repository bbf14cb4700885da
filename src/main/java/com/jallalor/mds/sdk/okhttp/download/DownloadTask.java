/*
 * Runs one resumable HTTP download on a shared thread pool, saves its Progress record to the
 * download database, and reports each state change to one listener on the UI thread. Builder
 * either revives a saved Progress found by URL or builds a fresh one. start() saves the record and
 * queues the task. run() then loops: it requests from the saved offset, checks the local file
 * against the server size and range support, streams into a RandomAccessFile, and retries after
 * 1.5 s on I/O failure. When the file is complete, handlerDownloadFinish either reports FINISH or
 * extracts a .zip that has an unzip path set.
 */
package com.jallalor.mds.sdk.okhttp.download;

import android.content.ContentValues;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.exception.HttpException;
import com.jallalor.mds.sdk.okhttp.exception.JbtOkHttpException;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.task.PriorityRunnable;
import com.jallalor.mds.sdk.okhttp.utils.HttpUtils;
import com.jallalor.mds.sdk.okhttp.utils.IOUtils;
import com.jallalor.mds.sdk.okhttp.utils.JbtOkHttpLogger;
import com.jallalor.mds.sdk.utils.CryptoUitls;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.utils.MapVehicleAnalysis;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.tools.zip.ZipFile;

/**
 * DownloadTask：下载任务主类
 * DownloadTask
 */
public class DownloadTask implements Runnable {

    private final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Shared between the caller thread and the pool thread: pause() writes status here, and the
     * copy loop in download() reads it after every read to decide whether to stop.
     */
    public Progress progress;                       //下载的进度信息
    /**
     * Used both as the BufferedInputStream size and as the read chunk, so each progress step
     * covers at most 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8192;
    private ThreadPoolExecutor executor;
    /**
     * The wrapper that start() last submitted; pause() removes it from the executor so a task that
     * is still queued never runs.
     */
    private PriorityRunnable priorityRunnable;
    /**
     * Overwritten by doRequest on every attempt, so getResponse returns the latest attempt's
     * response.
     */
    private Response response;

    /**
     * The single listener that every post* method calls on the UI thread, skipping the call when
     * null.
     */
    protected ProgressListener mProgressListener;

    /**
     * 构建者模式
     */
    public DownloadTask(Builder builder) {
        // A fresh record starts with status NONE and totalSize -1 (size unknown); run() fills
        // totalSize from the first response body.
        progress = new Progress();
        progress.tag = builder.mTag;
        progress.folder = builder.mSavePath;
        progress.url = builder.mUrl;
        progress.status = Progress.NONE;
        progress.totalSize = -1;
        progress.fileName = builder.mFileName;
        // The unzip path, secret and version are copied only when the builder has an unzip path;
        // otherwise these fields keep their Progress defaults.
        if (builder.getUnzipPath() != null) {
            progress.unzipPath = builder.getUnzipPath();
        }
        if (builder.getUnzipPath() != null) {
            progress.fileSecret = builder.getFileSecret();
        }
        if (builder.getUnzipPath() != null) {
            progress.fileVersion = builder.getFileVersion();
        }
        progress.lifeCycle = builder.getLifeCycle();
        // run() rebuilds the request when it is null, which covers a Progress handed to the second
        // constructor without one.
        progress.request = new DownloadRequest(progress.url);
        initDownloadTask(progress, builder.mProgressListener);
    }

    /**
     * Used by Builder.build when a saved record exists; its currentSize and filePath then decide
     * where run() resumes.
     */
    public DownloadTask(Progress progress, ProgressListener progressListener) {
        initDownloadTask(progress, progressListener);
    }

    /**
     * Both constructors end here, so a task without url, fileName or folder fails at construction;
     * every task shares the executor from DownloadThreadPool.
     */
    protected void initDownloadTask(Progress progress, ProgressListener progressListener) {
        HttpUtils.checkNotNull(progress.url, "progress.url == null");
        HttpUtils.checkNotNull(progress.fileName, "progress.fileName == null");
        HttpUtils.checkNotNull(progress.folder, "progress.folder == null");

        this.progress = progress;
        this.executor = DownloadThreadPool.getInstance().getExecutor();
        this.mProgressListener = progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    /**
     * 文件保存的文件夹
     */
    public DownloadTask folder(String folder) {
        // A null, empty or whitespace-only value is logged and ignored, so the previous folder
        // stays in place.
        if (folder == null || TextUtils.isEmpty(folder.trim())) {
            JbtOkHttpLogger.w("folder is null, ignored!");
        } else {
            progress.folder = folder;
        }
        return this;
    }

    /**
     * 文件保存的名称
     */
    public DownloadTask fileName(String fileName) {
        if (fileName == null || TextUtils.isEmpty(fileName.trim())) {
            JbtOkHttpLogger.w("fileName is null, ignored!");
        } else {
            progress.fileName = fileName;
        }
        return this;
    }

    /**
     * 保存当前的任务
     */
    public DownloadTask save() {
        // Derives filePath from folder and fileName, e.g. "/sdcard/dl" and "a.zip" give
        // "/sdcard/dl/a.zip", then writes the whole record with replace.
        if (!TextUtils.isEmpty(progress.folder) && !TextUtils.isEmpty(progress.fileName)) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        OkHttpDownloadDB.getInstance().replace(progress);
        return this;
    }

    public DownloadTask priority(int priority) {
        // Read only when start() wraps the task in a PriorityRunnable, so a change after queueing
        // does not move the task that is already queued.
        progress.priority = priority;
        return this;
    }

    public DownloadTask unzipPath(String unzipPath) {
        progress.unzipPath = unzipPath;
        return this;
    }

    public DownloadTask fileSecret(String fileSecret) {
        progress.fileSecret = fileSecret;
        return this;
    }

    public DownloadTask vehicleNum(String fileVersion) {
        // Stores the value into progress.fileVersion.
        progress.fileVersion = fileVersion;
        return this;
    }

    public DownloadTask registerDownloadListner(ProgressListener progressListener) {
        this.mProgressListener = progressListener;
        return this;
    }

    public void unRegister(ProgressListener listener) {
        // Checks only that the argument is non-null, then clears the single listener whatever was
        // passed.
        HttpUtils.checkNotNull(listener, "listener == null");
        mProgressListener = null;
    }


    public void unRegister(String tag) {
        // Like the overload above: the tag is only null-checked before the listener is cleared.
        HttpUtils.checkNotNull(tag, "tag == null");
        mProgressListener = null;
    }

    /**
     * 开始下载
     */
    public DownloadTask start() {
        // Saves first so the database holds filePath before any status update. The status then
        // picks the action: NONE, PAUSE or ERROR queue a run; FINISH re-checks the file; any other
        // status only logs.
        save();
        if (progress.status == Progress.NONE || progress.status == Progress.PAUSE || progress.status == Progress.ERROR) {
            // The listener sees NONE and then WAITING before a pool thread picks up run().
            postOnStart(progress);
            postWaiting(progress);
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else if (progress.status == Progress.FINISH) {
            File file;
            if (TextUtils.isEmpty(progress.filePath)) {
                file = new File(progress.folder, progress.fileName);
                progress.filePath = file.getAbsolutePath();
            } else {
                file = new File(progress.filePath);
            }
            // A FINISH record counts only when the file exists at exactly totalSize. An extracted
            // archive has already been deleted, so starting its finished record downloads it again
            // through restart().
            if (file.exists() && file.length() == progress.totalSize) {
                handlerDownloadFinish(progress, new File(progress.filePath));
            } else {
                restart();
            }
        } else {
            JbtOkHttpLogger.w("the task with tag " + progress.tag + " is already in the download queue, current task status is " + progress.status);
        }
        return this;
    }

    /**
     * 重新开始下载
     */
    public void restart() {
        // Pausing drops any queued run. Deleting the file and zeroing the counters makes start()
        // see NONE and queue a download from byte 0.
        pause();
        IOUtils.delFileOrFolder(progress.filePath);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        OkHttpDownloadDB.getInstance().replace(progress);
        start();
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Removal only affects a runnable that has not started. A running download stops because
        // status becomes PAUSE, which download() checks after each read.
        executor.remove(priorityRunnable);
        if (progress.status == Progress.WAITING) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            postPause(progress);
        } else {
            JbtOkHttpLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 删除下载，如果正在下载，则停止下载并删除
     */
    public void remove() {
        remove(false);
    }

    /**
     * 删除下载，如果已经保存到本地，选择是否删除文件
     */
    public void remove(boolean isDeleteFile) {
        // Pauses first so no worker keeps writing. Then it optionally deletes the file, deletes
        // the database row by tag, and clears the listener through postOnRemove.
        pause();
        if (isDeleteFile) {
            IOUtils.delFileOrFolder(progress.filePath);
        }
        OkHttpDownloadDB.getInstance().delete(progress.tag);
        postOnRemove(progress);
    }

    /** 核心下载方法 */
    @Override
    public void run() {
        // 首次执行不等待，之后每次重试前等待
        boolean startNeedDelay = true;

        // Every exit both sets done and breaks; continue starts another attempt with the state
        // adjusted above it.
        boolean done = false;   //自旋标志位，true为出口，不进入循环。false不断循环
        while (!done) {
            // The flag only ever goes from true to false. The first pass, and any re-request made
            // before the first failure, skip the 1.5 s wait; after the wait a pause ends the loop.
            if (!startNeedDelay) {
                try {
                    Log.i(TAG, "run: sleep 1500 毫秒");
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (progress.status == Progress.PAUSE) {
                    done = true;
                    break;
                }
            }

            // Resumes from the recorded byte count, with a negative count treated as 0; e.g.
            // currentSize 40960 starts the request at 40960.
            long startPosition = progress.currentSize < 0 ? 0 : progress.currentSize;
            Log.i(TAG, "run()==>>: startPosition:" + startPosition);
            Log.i(TAG, "run: progress.url:" + progress.url);
            try {
                if (null == progress.request) {
                    progress.request = new DownloadRequest(progress.url);
                }
                response = doRequest(progress.request, startPosition);
                Log.i(TAG, "run: response.isSuccessful():" + response.isSuccessful());
                // A response without a 2xx code is reported as RESPONSE_ILLEGAL and is not
                // retried.
                if (!response.isSuccessful()) {
                    JbtOkHttpException exception = JbtOkHttpException.RESPONSE_ILLEGAL();
                    postOnError(progress, exception);
                    done = true;
                    break;
                }
            } catch (IOException e) {
                Log.i(TAG, "download doRequest:" + e.getMessage());
                if (e.getMessage() != null) {
                    e.getMessage().contains("No address associated with hostname");
                }
                if (progress.status == Progress.PAUSE) {
                    done = true;
                    break;
                }
                updateDownloadSpeed(progress, 0);
                startNeedDelay = false;
                continue;
            }

            // Checks the resume offset against the file on disk before reading the body. A missing
            // file restarts from 0, and a file already at totalSize finishes at once. A shorter
            // file resumes from its real length: a record of 50000 with a 30000-byte file retries
            // from 30000.
            if (startPosition > 0 && !TextUtils.isEmpty(progress.filePath)) {
                File f = new File(progress.filePath);
                if (!f.exists()) {
                    progress.currentSize = 0;
                    response.close();
                    continue;
                } else {
                    if (f.length() == progress.totalSize) {
						/*文件已经下载完毕*/
                        progress.currentSize = progress.totalSize;
                        handlerDownloadFinish(progress, f);
                        done = true;
                        break;
                    } else if (f.length() < startPosition) {
                        progress.currentSize = f.length();
                        response.close();
                        continue;
                    }
                }
            }

            int code = response.code();
            if (code == 404 || code >= 500) {
                Log.i(TAG, "download postOnError:" + code);
                postOnError(progress, HttpException.NET_ERROR());
                done = true;
                break;
            }

            // A missing body is reported as an error and is not retried.
            ResponseBody body = response.body();
            if (body == null) {
                Log.i(TAG, "download postOnError:response body is null");
                postOnError(progress, JbtOkHttpException.RESPONSE_ILLEGAL());
                done = true;
                break;
            }

            // Without advertised byte ranges the offset drops to 0, so the existing file is
            // deleted below and rewritten from the start.
            if (!isSupportRange(response)) {
                startPosition = 0;
            }

            // Set only while still -1; OkHttp's contentLength() itself returns -1 when the length
            // is unknown, and the size then stays unknown.
            if (progress.totalSize == -1) {
                progress.totalSize = body.contentLength();
            }

            String fileName = progress.fileName;
            // An empty name is taken from the response or URL through HttpUtils and stored back so
            // later passes reuse it.
            if (TextUtils.isEmpty(fileName)) {
                fileName = HttpUtils.getNetFileName(response, progress.url);
                progress.fileName = fileName;
            }
            // If the folder cannot be created, a STORAGE_EXCEPTION is reported and the loop ends.
            if (!IOUtils.createFolder(progress.folder)) {
                Log.i(TAG, "download postOnError:StorageException.NOT_AVAILABLE()");
                postOnError(progress, JbtOkHttpException.STORAGE_EXCEPTION());
                done = true;
                break;
            }

            File file;
            if (TextUtils.isEmpty(progress.filePath)) {
                file = new File(progress.folder, fileName);
                progress.filePath = file.getAbsolutePath();
            } else {
                file = new File(progress.filePath);
            }
            // An offset with no file behind it cannot be resumed, so the next attempt starts from
            // 0.
            if (startPosition > 0 && !file.exists()) {
                Log.i(TAG, "download postOnError:AA，JbtOkHttpException.BREAKPOINT_EXPIRED()");
                progress.currentSize = 0;
                startNeedDelay = false;
                continue;
            }

            // The offset lies beyond the resource, e.g. 120000 against a totalSize of 100000, so
            // the partial file is deleted and the download starts again from 0.
            if (startPosition > progress.totalSize && startPosition != 0 && progress.totalSize != -1) {
                // 当前断点位置大于资源总长度，文件需从头下载
                Log.i(TAG, "run: error==>> startPosition > progress.totalSize startPosition:" + startPosition + ", totalSize " + progress.totalSize);
                IOUtils.delFileOrFolder(file);
                progress.currentSize = 0L;
                startNeedDelay = false;
                continue;
            }

            // The offset equals the total, so the file is checked: at exactly that length it is
            // finished without reading the body; otherwise it is downloaded from 0.
            if (startPosition == progress.totalSize && startPosition != 0) {
                // 本地缓存文件的大小和totalSize相等，则直接返回下载成功
                if (file.exists() && startPosition == file.length()) {
                    handlerDownloadFinish(progress, file);
                    done = true;
                    break;
                } else {
                    // 本地文件与记录不符，从头下载
                    startPosition = 0;
                }
            }
            // RandomAccessFile in "rw" mode does not truncate, so an old file is deleted before
            // writing from 0 to leave no stale bytes past the new end.
            if (startPosition == 0 && (file.exists())) {
                IOUtils.delFileOrFolder(file);
            }

            RandomAccessFile randomAccessFile;
            try {
                // currentSize is set to the seek offset so progress counting continues from there.
                // If opening or seeking fails, the file is deleted and the next attempt starts
                // from 0.
                randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.seek(startPosition);
                progress.currentSize = startPosition;
            } catch (Exception e) {
                Log.i(TAG, "download randomAccessFile.seek:" + e.getMessage());
                IOUtils.delFileOrFolder(file);  // 直接删除之前下载过的文件
                progress.currentSize = 0L;
                startNeedDelay = false;
                continue;
            }

            try {
                // Saves the record before streaming so the database holds the filePath, totalSize
                // and offset this pass uses.
                OkHttpDownloadDB.getInstance().replace(progress);
                // An IOException mid-stream retries after the delay, resuming from currentSize as
                // the copy left it.
                download(body.byteStream(), randomAccessFile, progress);
                Log.i(TAG, "download run()==>> randomAccessFile");
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(TAG, "download run()==>> :IOException e.getMessage():" + e.getMessage());
                // 重置下载速度
                updateDownloadSpeed(progress, 0);
                startNeedDelay = false;
                continue;
            }
            Log.i(TAG, "download run()==>> progress.status:" + progress.status);
            // download() also returns when status leaves LOADING, so PAUSE here means the stream
            // was stopped from outside.
            if (progress.status == Progress.PAUSE) {
                Log.i(TAG, "run: progress.status == Progress.PAUSE");
                postPause(progress);
                done = true;
                break;
            }
            // Status still LOADING means the stream ended on its own. Only an exact length match, or
            // an unknown total size (-1), counts as finished. Any other length reports
            // BREAKPOINT_EXPIRED and does not retry.
            if (progress.status == Progress.LOADING) {
                long length = file.length();
                if (length == progress.totalSize || progress.totalSize == -1) {
                    handlerDownloadFinish(progress, file);
                } else {
                    Log.i(TAG, "download BREAKPOINT_EXPIRED file.length():" + file.length() + ", progress.totalSize:" + progress.totalSize);
                    postOnError(progress, JbtOkHttpException.BREAKPOINT_EXPIRED());
                }
                done = true;
                break;
            }
            // Any other status, e.g. one set by remove or an error, ends the loop without another
            // callback.
            done = true;
            break;
        }
    }


    /** 核心下载方法 */
    private void download(InputStream input, RandomAccessFile out, Progress progress) throws IOException {
        // Returns before setting LOADING, so run() then sees the status it had before the call.
        if (input == null || out == null) return;

        // Status is set here and checked after every read, so a pause stops the loop before the
        // buffer just read is written.
        progress.status = Progress.LOADING;                 //下载状态
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        try {
            while (true) {
                int len = in.read(buffer, 0, BUFFER_SIZE);
                if (len == -1) break;
                if (progress.status != Progress.LOADING) {
                    break;
                }
                out.write(buffer, 0, len);
                // Hands the byte count and total to Progress.changeProgress; its action persists
                // and notifies through postLoading.
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        postLoading(progress);
                    }
                });
            }
        } finally {
            // Runs on every exit, normal or failing, so run() never closes the file or the body
            // stream itself.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(input);
        }
    }

    /** 在主线程中，下载进度开始回调 */
    public void postOnStart(final Progress progress) {
        // Like the other post* methods: sets fields, writes them with updateDatabase, then calls
        // the listener on the UI thread with the same shared Progress object, which may change
        // again before the call runs.
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    /** 在主线程中，进入等待队列，进度回调 */
    public void postWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    /** 在主线程中，暂停下载，进度回调 */
    public void postPause(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    /** 在主线程中，下载中，进度回调 */
    public void postLoading(final Progress progress) {
        // Unlike the other post* methods this leaves speed alone, so the value computed by
        // changeProgress reaches the listener.
        if (progress.status != Progress.LOADING) progress.status = Progress.LOADING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    /** 在主线程中，下载错误，进度回调 */
    public void postOnError(final Progress progress, Throwable throwable) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        // Saved on the record so the listener can read the cause from progress.exception.
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    /** 在主线程中，下载结束，进度回调 */
    public void postOnFinish(final Progress progress, File file) {
        progress.speed = 0;
        // Fraction is forced to 1.0 whatever was counted, which matters when totalSize stayed -1.
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }


    /** 在主线程中，移除任务的进度回调 */
    private void postOnRemove(final Progress progress) {
        // The listener is cleared on the UI thread rather than at once.
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener = null;
            }
        });
    }

    protected void updateDatabase(Progress progress) {
        // Writes only the columns built by buildUpdateContentValues for this tag, while save()
        // writes the whole record with replace.
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        OkHttpDownloadDB.getInstance().update(contentValues, progress.tag);
    }

    protected void handlerDownloadFinish(Progress progress, File file) {
        // The type is the text after the last dot, compared case-insensitively: "Map.ZIP" counts
        // as zip, and a name with no dot yields the whole name. Any exception, including one from
        // extraction, is reported as UNZIP_FAILED.
        boolean isZipFile = false;
        try {
            String fileName = file.getName();
            String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
            if ("zip".equalsIgnoreCase(fileType)) {
                isZipFile = true;
            }
            if (isZipFile && progress.unzipPath != null) {
                unzipFile(progress, file);
            } else {
                postOnFinish(progress, file);
            }
        } catch (Exception e) {
            postOnError(progress, JbtOkHttpException.UNZIP_FAILED());
        }
    }

    public void postUnzippingFile(final Progress progress) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        // The listener sees status 6 with fraction 1.0 before extraction begins.
        progress.status = 6;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressListener != null){
                    mProgressListener.onProgress(progress);
                }
            }
        });
    }

    public void unzipFile(Progress progress, File file) throws Exception {
        // The order matters: extract, mirror to the fixed folder when the path contains "OBDII",
        // add marker files when lifeCycle is 0, delete the archive, then write the key file. The
        // archive is gone before the key step, so a key failure needs a fresh download.
        postUnzippingFile(progress);
        // Turns backslashes into the platform separator, e.g. "A\\B" becomes "A/B" on Android.
        String unzipPath = progress.unzipPath.toString().replace("\\", File.separator);
        unzipFile(file, unzipPath);

        if (unzipPath.contains("OBDII")) {
            FileUtil.delAllFile(getScanObdFilePath());
            unzipFile(file, getScanObdFilePath());
        }

        if (progress.lifeCycle == 0) {
            createLifeCycleFile(unzipPath);
            if (unzipPath.contains("OBDII")) {
                createLifeCycleFile(getScanObdFilePath());
            }
        }
        IOUtils.delFileOrFolder(progress.filePath);
        if (progress.fileSecret == null) {
            postOnFinish(progress, file);
        } else {
            if (createAuthenticationFile(unzipPath, progress.fileSecret.toString())) {
                if (unzipPath.contains("OBDII")) {
                    createAuthenticationFile(getScanObdFilePath(), progress.fileSecret.toString());
                }
                postOnFinish(progress, file);
            } else {
                postOnError(progress, JbtOkHttpException.UNZIP_FAILED());
            }
        }

    }

    /**
     * A fixed folder under the external storage root that receives a second copy of archives whose
     * unzip path contains "OBDII".
     */
    private String getScanObdFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator +
                "MDS" + File.separator +
                "HJG" + File.separator +
                "DiagnosisProgram" + File.separator +
                "DIAGNOSIS" + File.separator +
                "Function" + File.separator +
                "China" + File.separator + "OBDII";
    }

    /**
     * The target folder is deleted first, so extraction replaces its contents instead of merging
     * with them.
     */
    public void unzipFile(File zipFile, String unzipPath) throws Exception {
        File unzipFile = new File(unzipPath);
        if (unzipFile.exists()) {
            FileUtil.deleteFileS(unzipFile);
        }
        if (!unzipFile.exists()) {
            unzipFile.mkdirs();
        }

        // Opens the archive with UTF-8 entry names through the Apache Ant zip classes.
        org.apache.tools.zip.ZipFile zf = new ZipFile(zipFile, "UTF-8");
        Enumeration<?> entries = zf.getEntries();
        while (entries.hasMoreElements()) {
            org.apache.tools.zip.ZipEntry entry = (org.apache.tools.zip.ZipEntry) entries.nextElement();
            // Backslashes in entry names become "/" so archives with Windows-style paths still
            // create folders.
            String zipEntryName = entry.getName().replaceAll("\\\\", "/");
            String unzipByName = unzipPath + "/" + zipEntryName;
            // Throws before anything is written for an entry that resolves outside the target,
            // e.g. "../x". That aborts the extraction, and handlerDownloadFinish then reports
            // UNZIP_FAILED.
            checkInsideFolder(unzipFile, unzipByName);
            //判断目录是否存在
            if (entry.isDirectory()) {
                File fileDir = new File(unzipByName);
                if(!fileDir.exists()){
                    fileDir.mkdirs();
                }
            } else {
                // Cuts the name at the last "/" and creates that parent, for archives whose
                // folders have no entries of their own.
                unzipByName = unzipByName.substring(0, unzipByName.lastIndexOf("/"));
                File unzipFolder = new File(unzipByName);
                if(!unzipFolder.exists()){
                    unzipFolder.mkdirs();
            	}

                FileOutputStream fos = new FileOutputStream(unzipPath + File.separator + zipEntryName);
                BufferedOutputStream bos = new BufferedOutputStream( fos);
                BufferedInputStream bs = new BufferedInputStream(zf.getInputStream(entry));
                byte[] readContent = new byte[1024];
                int readCount = bs.read(readContent);
                while (readCount != -1) {
                    bos.write(readContent, 0, readCount);
                    readCount = bs.read(readContent);
                }
                // Closing the buffered stream flushes it and closes the underlying file stream.
                bos.close();
            }
        }
        if (zf != null) {
            zf.close();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The target must equal the base or start
     * with base plus a separator, so "/data/app2" does not pass for the base "/data/app".
     */
    private static void checkInsideFolder(File folder, String path) throws IOException {
        String base = folder.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + path);
        }
    }

    private boolean createAuthenticationFile(String filePath, String fileSecret) {
        // Requires Car_Type_Num.txt in the extracted folder; without it the method returns false
        // and the caller reports UNZIP_FAILED.
        File secretFile = new File(filePath + File.separator + "Car_Type_Num.txt");
        if (!secretFile.exists()) {
            return false;
        }
        List<?> carTypeStringList = MapVehicleAnalysis.TxtFileParse(secretFile);
        // Takes the third comma field of the first parsed line and joins it with the secret, e.g.
        // "V123" and "abc" give "V123,abc", stored under the key "auto".
        String secretDataString = (String) carTypeStringList.get(0);
        String[] secretDataStringArray = secretDataString.split(",");
        String vehicleNumber = secretDataStringArray[2];
        String keyDatas = vehicleNumber + "," + fileSecret;
        Map<String, String> keyDataMap = new HashMap<>();
        keyDataMap.put("auto", keyDatas);
        try {
            boolean success = CryptoUitls.saveAuthenticationKeyData(filePath, keyDataMap);
            return success;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Creates an empty life_cycle.txt only when it is absent; creation errors are ignored.
     */
    private void createLifeCycleFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File secretFile = new File(filePath + File.separator + "life_cycle.txt");
        if (secretFile.exists()) {
            return;
        }
        try {
            secretFile.createNewFile();
        } catch (Exception e) {
        }

    }

    public Response getResponse() {
        return this.response;
    }

    /** 核心请求方法 */
    protected Response doRequest(DownloadRequest request, long startPosition) throws IOException {
        // Uses the shared OkHttpClient from JbtOkHttp and stores the result in the response field;
        // it is protected, so a subclass may override it.
        response = request.execute(JbtOkHttp.getInstance().getOkHttpClient(), startPosition);
        return response;
    }

    /** 判断是否是支持断点下载 */
    private static boolean isSupportRange(Response response) {
        // Accept-Ranges decides when present, so "Accept-Ranges: none" returns false even if
        // Content-Range mentions bytes; otherwise Content-Range is checked.
        if (response == null) return false;
        String ranges = response.header("Accept-Ranges");       //Accept-Ranges字段，指明响应主体支持的范围类型
        if (ranges != null) {
            return ranges.contains("bytes");
        }
        String range = response.header("Content-Range");        //Content-Range字段，指明服务器能响应的范围类型
        return range != null && range.contains("bytes");
    }

    /** 更新下载速度字段 */
    private void updateDownloadSpeed(final Progress progress, long readLength) {
        // Passing 0 bytes still runs changeProgress, so speed is recomputed and postLoading saves
        // it and notifies the listener.
        Progress.changeProgress(progress, readLength, progress.totalSize, new Progress.Action() {
            @Override
            public void call(Progress progress) {
                postLoading(progress);
            }
        });
    }




    /**
     * Collects the fields for a new task. build() prefers any saved record for the same URL over
     * these values.
     */
    public static class Builder {

        private String mSavePath;
        private String mFileName;
        private String mUrl;
        private ProgressListener mProgressListener;
        private String mTag;
        private String unzipPath;
        private String fileSecret;
        private String fileVersion;
        /**
         * Defaults to 1, so life_cycle.txt is only written when a caller sets 0.
         */
        private int lifeCycle = 1;

        public Builder() {

        }

        public Builder setSavePath(String savePath) {
            mSavePath = savePath;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
            return this;
        }

        public Builder setFileSecret(String fileSecret) {
            this.fileSecret = fileSecret;
            return this;
        }

        public Builder setFileVersion(String fileVersion) {
            this.fileVersion = fileVersion;
            return this;
        }

        public Builder setProgressListener(ProgressListener progressListener) {
            this.mProgressListener = progressListener;
            return this;
        }

        public Builder setLifeCycle(int lifeCycle) {
            this.lifeCycle = lifeCycle;
            return this;
        }


        public DownloadTask build() {
            // With no tag, the URL becomes the tag.
            if (TextUtils.isEmpty(mTag)) {
                mTag = mUrl;
            }
            DownloadTask downloadTask;
            // A saved record is looked up by URL. WAITING, LOADING or PAUSE are reset to NONE so
            // start() queues it again, while ERROR and FINISH are kept. Only this builder's
            // listener is used with it; its other fields are ignored.
            Progress progress = OkHttpDownloadDB.getInstance().get(mUrl);
            if (progress != null) {
                if (progress.status == Progress.WAITING
                        || progress.status == Progress.LOADING
                        || progress.status == Progress.PAUSE) {
                    progress.status = Progress.NONE;
                }
                downloadTask = new DownloadTask(progress, mProgressListener);
            } else {
                downloadTask = new DownloadTask(this);
            }
            return downloadTask;
        }

        public String getSavePath() {
            return mSavePath;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getUrl() {
            return mUrl;
        }

        public ProgressListener getProgressListener() {
            return mProgressListener;
        }

        public String getTag() {
            return mTag;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public String getFileSecret() {
            return fileSecret;
        }

        public String getFileVersion() {
            return fileVersion;
        }

        public int getLifeCycle() {
            return lifeCycle;
        }
    }


}
