/*
 * Tracks running download tasks by tag in one synchronized map that keeps insertion order.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download tasks that run now, by tag.
 */
public class OkHttpDownloadManager {
    private static OkHttpDownloadManager sInstance;
    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<>();

    public static synchronized OkHttpDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpDownloadManager();
        }
        return sInstance;
    }

    public synchronized void addDownloadTask(String tag, DownloadTask task) {
        // A second task under the same tag replaces the first but keeps its original place in the
        // order.
        mTasks.put(tag, task);
    }

    public synchronized DownloadTask getDownloadTask(String tag) {
        return mTasks.get(tag);
    }

    public synchronized DownloadTask removeDownloadTask(String tag) {
        return mTasks.remove(tag);
    }

    public synchronized List<DownloadTask> getDownLoadTaskList() {
        // Returns a copy, so callers can walk it without holding the lock while tasks are added or
        // removed.
        return new ArrayList<>(mTasks.values());
    }
}
