/*
 * Manages downloads of a set of firmware files described by BinInfo entries through the
 * OkHttpDownloadManager singleton, keying each task by the entry's file name rather than its URL.
 * startDownload resolves each entry to a live task, a task rebuilt from OkHttpDownloadDB, or a new
 * one, then changes its state and registers it. getDownlaodProgress folds the per-file Progress
 * records into one combined Progress. downFinishUpdateXML turns a finished APP or SDK file into a
 * VciFirmware record saved through VciFirmwareManager.
 */
package com.jallalor.mds.sdk.download.vci;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vcidevice.control.VciFirmwareManager;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;

import java.io.File;
import java.util.List;

/**
 * 下载v站固件类
 */
public class DownloadVciBinInfo {
    public DownloadVciBinInfo() {
    }

    /**
     * Each entry is handled on its own, so a mixed list can leave some files started and others
     * paused after one call.
     */
    public void startDownload(List<BinInfo> binList, ProgressListener progressListener) {
        OkHttpDownloadManager okHttpManager = OkHttpDownloadManager.getInstance();
        for (BinInfo info : binList) {
            DownloadTask task = okHttpManager.getDownloadTask(info.getFileName());
            Progress progress = null;

            if (task != null) {
                progress = task.progress;
            } else {
                progress = OkHttpDownloadDB.getInstance().get(info.getFileName());
                if (progress != null) {
                    // A task rebuilt from the database is registered only at the end of the loop
                    // body, together with every other task.
                    task = new DownloadTask(progress,progressListener);
                }
            }

            if (progress == null) {
                task = createBinInfoDownloadTask(info, progressListener);
            } else if (task.progress.status == Progress.ERROR) {
                // 下载失败的任务重新创建
                okHttpManager.removeDownloadTask(info.getFileName());
                OkHttpDownloadDB.getInstance().delete(info.getFileName());
                task = createBinInfoDownloadTask(info, progressListener);
            } else {
                // A healthy existing task is reused, and only its listener is replaced.
                task.setProgressListener(progressListener);
            }

            // LOADING or WAITING tasks are paused, NONE or PAUSE tasks are started, and a FINISH
            // task is left as it is, so calling startDownload twice works like pause and resume.
            changeToLoadingStatus(task);
            // The task is registered under the file name so that later getDownloadTask calls here
            // and in getDownlaodProgress find it.
            okHttpManager.addDownloadTask(info.getFileName(), task);
        }
    }

    /**
     * The tag is set to the file name so downFinishUpdateXML can match a finished Progress back to
     * its BinInfo.
     */
    private DownloadTask createBinInfoDownloadTask(BinInfo info, ProgressListener progressListener) {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        String savePath;
        String urlVer = info.getURLVer();
        // Keeps URLVer up to and including its last separator, so "/data/vci/app.bin" gives
        // "/data/vci/"; a URLVer with no separator gives an empty save path.
        savePath = urlVer.substring(0, urlVer.lastIndexOf(File.separator) + 1);
        builder.setFileName(info.getFileName())
                .setTag(info.getFileName())
                .setSavePath(savePath)
                .setUrl(info.getDownloadurl())
                .setProgressListener(progressListener);
        DownloadTask task = builder.build();
        return task;
    }

    /**
     * Unlike the presenter's version, FINISH here does nothing and WAITING is paused as well.
     */
    private void changeToLoadingStatus(DownloadTask task) {
        switch (task.progress.status) {
            case Progress.NONE: //未开始下载
            case Progress.PAUSE://暂停中
                task.start();
                break;
            case Progress.LOADING://下载中
            case Progress.WAITING://等待下载
                task.pause();
                break;
            case Progress.FINISH://下载完成
                break;
            case Progress.ERROR://失败
                task.restart();
                break;
            default:
                break;
        }
    }

    /**
     * The combined totalSize comes from each BinInfo's declared file length, while currentSize and
     * speed are summed from the recorded Progress values.
     */
    public static Progress getDownlaodProgress(List<BinInfo> binList, ProgressListener progressListener) {
        OkHttpDownloadManager okHttpManager = OkHttpDownloadManager.getInstance();
        OkHttpDownloadDB okHttpDownloadDB = OkHttpDownloadDB.getInstance();

        int loadingCount = 0;
        int pauseCount = 0;
        int noProgressCount = 0;
        int failureCount = 0;
        int finishCount = 0;
        int waitingCount = 0;
        int stopCount = 0;

        long currentSize = 0L;
        long totalSize = 0L;
        long downloadSpeed = 0L;

        Progress progress = new Progress();

        for (BinInfo info : binList) {
            Progress temp = null;
            DownloadTask task = okHttpManager.getDownloadTask(info.getFileName());
            if (task == null) {
                temp = okHttpDownloadDB.get(info.getFileName());
            } else {
               temp = task.progress;
               task.setProgressListener(progressListener);
            }


            long fileLength = info.getFileLength();
            totalSize += fileLength;

            boolean deleteProgress = false;
            if (temp != null) {
                // A record marked finished whose file no longer exists at URLVer is purged from
                // both stores and treated as never downloaded.
                if (temp.status == Progress.FINISH && !new File(info.getURLVer()).exists()) {
                    okHttpDownloadDB.delete(info.getFileName());
                    okHttpManager.removeDownloadTask(info.getFileName());
                    deleteProgress = true;
                }
            }
            //当前文件如果被删除则不处理
            if (deleteProgress) {
                temp = null;
            }
            if (temp != null) {
                switch (temp.status) {
                    case Progress.LOADING:
                        loadingCount++;
                        break;
                    case Progress.PAUSE:
                        pauseCount++;
                        break;
                    case Progress.ERROR:
                        failureCount++;
                        break;
                    case Progress.FINISH:
                        // The file is checked again here; if it has gone missing, the record is
                        // purged and counted in neither finishCount nor noProgressCount.
                        if (new File(info.getURLVer()).exists()) {
                            finishCount++;
                        } else {
                            okHttpDownloadDB.delete(info.getFileName());
                            OkHttpDownloadManager.getInstance().removeDownloadTask(info.getFileName());
                        }
                        break;
                    case Progress.WAITING:
                        waitingCount++;
                        break;
                    // Status value 6 is tallied in stopCount and later reported back as status 6.
                    case 6:
                        stopCount++;
                        break;
                    default:
                        break;
                }
                // Sizes and speeds are summed for every entry that has a record, whatever its
                // status.
                currentSize += temp.currentSize;
                downloadSpeed += temp.speed;
            } else {
                noProgressCount++;
            }
        }
        // 按优先级汇总整个vci的下载状态
        if (loadingCount > 0) {
            // The priority order is LOADING, WAITING, PAUSE, ERROR, 6, all finished, nothing
            // recorded, then NONE; for example, two FINISH records and one PAUSE record give
            // PAUSE.
            progress.status = Progress.LOADING;
        } else if (waitingCount > 0) {
            progress.status = Progress.WAITING;
        } else if (pauseCount > 0) {
            progress.status = Progress.PAUSE;
        } else if (failureCount > 0) {
            progress.status = Progress.ERROR;
        } else if (stopCount > 0) {
            progress.status = 6;
        } else if (finishCount == binList.size()) {
            // An empty binList also lands here, because 0 equals 0, so an empty list reports
            // FINISH.
            progress.status = Progress.FINISH;
        } else if (noProgressCount == binList.size()) {
            // Callers must handle a null result, which is returned when no entry has any record.
            progress = null;
        } else {
            // A mix of finished and unrecorded files reports NONE.
            progress.status = Progress.NONE;
        }

        if (progress != null) {
            progress.speed = downloadSpeed;
            // For example, 300 of 1000 bytes gives 0.3; when totalSize is zero, such as for an
            // empty list, the float division gives NaN.
            progress.fraction = currentSize * 1.0f / totalSize;
            progress.totalSize = totalSize;
        }

        return progress;
    }

    /**
     * Acts only on FINISH progress and requires progress to be non-null; the entry is found by
     * matching progress.tag to a file name. APP files store APPBINVer as their version and
     * SDKBINVer as their base version, while SDK files store SDKBINVer and PCBVer; any other BIN
     * type writes nothing.
     */
    public static void downFinishUpdateXML(Progress progress, List<BinInfo> binInfoList) {
        if (progress.status == Progress.FINISH) {
            BinInfo info = null;
            for (BinInfo temp : binInfoList) {
                if (temp.getFileName().equals(progress.tag)) {
                    info = temp;
                    break;
                }
            }
            if (info != null) {
                VciFirmware firmware = new VciFirmware();
                firmware.setFileType(info.getBINType());
                if (info.getBINType().equals("APP")) {
                    firmware.setFileVersion(info.getAPPBINVer());
                    firmware.setBaseVersion(info.getSDKBINVer());
                    firmware.setFilePath(info.getURLVer());
                } else if (info.getBINType().equals("SDK")) {
                    firmware.setFileVersion(info.getSDKBINVer());
                    firmware.setBaseVersion(info.getPCBVer());
                    firmware.setFilePath(info.getURLVer());
                } else {
                    firmware = null;
                }
                if (firmware != null) {
                    // The record is saved to a fixed file under WorkPath.mVciDataPath.
                    VciFirmwareManager.saveFirmware(firmware, WorkPath.mVciDataPath + "IMS_HJG");
                }
            }
        }
    }
}
