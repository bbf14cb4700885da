/*
 * Carries one download's state between the downloader, the DB and listeners. Persistent columns
 * are written with buildContentValues for a new row and buildUpdateContentValues while running,
 * and read back with parseCursorToBean; changeProgress folds each written chunk into the counters
 * and throttles callbacks. Transient fields (speed, exception and the throttle counters) are
 * neither stored in the DB nor serialized, so they start at zero or null after a reload.
 */
package com.jallalor.mds.sdk.okhttp.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import com.jallalor.mds.sdk.okhttp.download.DownloadRequest;

import java.io.Serializable;

/**
 * State of one download: where it comes from and goes to, how far it is, and its status
 * (NONE 0, WAITING 1, LOADING 2, PAUSE 3, ERROR 4, FINISH 5; 6 while the archive is unzipped).
 */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** Progress is reported at most this often while loading (ms). */
    private static final long REFRESH_INTERVAL = 300;

    // column names of the download DB
    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String FOLDER = "folder";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FRACTION = "fraction";
    public static final String TOTAL_SIZE = "totalSize";
    public static final String CURRENT_SIZE = "currentSize";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String UNZIP_PATH = "unzipPath";
    public static final String FILE_SECRET = "fileSecret";
    public static final String FILE_VERSION = "fileVersion";
    public static final String LIFE_CYCLE = "lifeCycle";

    /**
     * Primary key of the DB row, so two downloads with one tag overwrite each other's row.
     */
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public int priority;
    public String unzipPath;
    public String fileSecret;
    public String fileVersion;
    public int lifeCycle;
    /**
     * Not stored in the DB; parseCursorToBean rebuilds it from url.
     */
    public DownloadRequest request;
    public transient Throwable exception;

    /**
     * No DB column holds it, so it is lost after a reload from the DB.
     */
    private String extendDownloadStatus;
    private transient long tempSize;
    private transient long lastRefreshTime;

    public interface Action {
        void call(Progress progress);
    }

    public String getExtendDownloadStatus() {
        return extendDownloadStatus;
    }

    public void setExtendDownloadStatus(String extendDownloadStatus) {
        this.extendDownloadStatus = extendDownloadStatus;
    }

    /**
     * Adds writeSize bytes; speed and fraction are updated and action is called at most every
     * REFRESH_INTERVAL ms, and always once the whole file is in.
     */
    public static Progress changeProgress(Progress progress, long writeSize, long totalSize, Action action) {
        // totalSize is overwritten on each call, while currentSize and tempSize accumulate.
        progress.totalSize = totalSize;
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;
        long now = SystemClock.elapsedRealtime();
        // An unknown size (0 or less) never counts as done, so such downloads are reported only on
        // the timer.
        boolean done = totalSize > 0 && progress.currentSize >= totalSize;
        if (now - progress.lastRefreshTime >= REFRESH_INTERVAL || done) {
            long diff = now - progress.lastRefreshTime;
            // Guards against division by zero when two refreshes fall in the same millisecond.
            if (diff <= 0) diff = 1;
            // Bytes per second over the window since the last refresh, e.g. 30000 bytes in 300 ms
            // gives 100000.
            progress.speed = progress.tempSize * 1000 / diff;
            // E.g. 900 of 1000 bytes gives 0.9; an unknown size gives 0.
            progress.fraction = totalSize > 0 ? progress.currentSize * 1.0f / totalSize : 0;
            progress.lastRefreshTime = now;
            // Resets the window so the next speed covers only bytes written after this refresh.
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
        return progress;
    }

    public static ContentValues buildContentValues(Progress progress) {
        // Starts from the changing columns so a full row also holds filePath, fraction, sizes and
        // status.
        ContentValues values = buildUpdateContentValues(progress);
        values.put(TAG, progress.tag);
        values.put(URL, progress.url);
        values.put(FOLDER, progress.folder);
        values.put(FILE_NAME, progress.fileName);
        values.put(PRIORITY, progress.priority);
        values.put(UNZIP_PATH, progress.unzipPath);
        values.put(FILE_SECRET, progress.fileSecret);
        values.put(FILE_VERSION, progress.fileVersion);
        values.put(LIFE_CYCLE, progress.lifeCycle);
        return values;
    }

    /** The columns that change while a download runs. */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        // Only these five columns change during a download, so updates can leave the fixed ones
        // alone.
        ContentValues values = new ContentValues();
        values.put(FILE_PATH, progress.filePath);
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        return values;
    }

    public static Progress parseCursorToBean(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = cursor.getString(cursor.getColumnIndex(TAG));
        progress.url = cursor.getString(cursor.getColumnIndex(URL));
        progress.folder = cursor.getString(cursor.getColumnIndex(FOLDER));
        progress.filePath = cursor.getString(cursor.getColumnIndex(FILE_PATH));
        progress.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
        progress.fraction = cursor.getFloat(cursor.getColumnIndex(FRACTION));
        progress.totalSize = cursor.getLong(cursor.getColumnIndex(TOTAL_SIZE));
        progress.currentSize = cursor.getLong(cursor.getColumnIndex(CURRENT_SIZE));
        progress.status = cursor.getInt(cursor.getColumnIndex(STATUS));
        progress.priority = cursor.getInt(cursor.getColumnIndex(PRIORITY));
        progress.unzipPath = cursor.getString(cursor.getColumnIndex(UNZIP_PATH));
        progress.fileSecret = cursor.getString(cursor.getColumnIndex(FILE_SECRET));
        progress.fileVersion = cursor.getString(cursor.getColumnIndex(FILE_VERSION));
        progress.lifeCycle = cursor.getInt(cursor.getColumnIndex(LIFE_CYCLE));
        // request is not a column, so it is rebuilt from the stored url; speed and exception stay
        // at their defaults.
        progress.request = new DownloadRequest(progress.url);
        return progress;
    }
}
