package com.jallalor.mds.sdk.okhttp.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task of the download pool: a higher priority runs first, equal ones in the order queued.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQ = new AtomicLong();
    public final int priority;
    /**
     * Taken at construction from one process-wide counter, so equal priorities run in the order
     * the tasks were made.
     */
    private final long seq = SEQ.getAndIncrement();
    private final Runnable runnable;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            // Reversed difference puts the higher priority first. Example: this 5, other 1 gives 1
            // - 5 = -4, so this runs first.
            return other.priority - priority;
        }
        return Long.compare(seq, other.seq);
    }
}
