/*
 * A single executor shared by all downloads: three threads, with waiting tasks ordered by their
 * priority.
 */
package com.jallalor.mds.sdk.okhttp.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool all download tasks run in (three at a time, ordered by PriorityRunnable).
 */
public class DownloadThreadPool {
    private static final int CORE_POOL_SIZE = 3;
    private static DownloadThreadPool sInstance;
    private final ThreadPoolExecutor mExecutor;

    private DownloadThreadPool() {
        // Core and maximum size are both three and the queue is unbounded, so extra tasks wait
        // instead of adding threads; queued Runnables must be Comparable for the priority queue.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 1, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    public static synchronized DownloadThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadThreadPool();
        }
        return sInstance;
    }

    public ThreadPoolExecutor getExecutor() {
        return mExecutor;
    }
}
