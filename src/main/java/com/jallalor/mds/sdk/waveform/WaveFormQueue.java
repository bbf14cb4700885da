package com.jallalor.mds.sdk.waveform;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The data-stream states waiting to be drawn as waveforms, oldest first; shared by the thread
 * that reads the data stream and the drawing thread.
 */
public class WaveFormQueue {
    /**
     * A lock-free queue, so put and get may run on different threads without extra locking.
     */
    private final ConcurrentLinkedQueue<Object> mQueue = new ConcurrentLinkedQueue<>();

    public void put(Object state) {
        mQueue.offer(state);
    }

    /** The oldest state, removed from the queue; null when empty. */
    public Object get() {
        return mQueue.poll();
    }

    /**
     * Only a snapshot, since another thread may add or take right after. Relying on get returning
     * null is safer.
     */
    public boolean isEmpty() {
        return mQueue.isEmpty();
    }
}
