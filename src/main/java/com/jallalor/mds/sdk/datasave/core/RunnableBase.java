package com.jallalor.mds.sdk.datasave.core;

/**
 * 线程挂起样例表达
 */
public abstract class RunnableBase implements Runnable {
    protected boolean suspended = false;
    /**
     * The loop runs while this flag is true; close() sets it false and wakes a suspended worker, so
     * the thread ends at the next loop check.
     */
    protected boolean closeRunnable = true;

    public void close() {
        // notify() wakes a worker that suspend() left in wait(), so it sees the flag and ends.
        synchronized (this) {
            closeRunnable = false;
            notify();
        }
    }

    public void suspend() {
        suspended = true;
    }

    public void resume() {
        // notify() must hold this object's monitor, and run() waits on the same object.
        synchronized (this) {
            this.suspended = false;
            synchronized (this) {
                notify();
            }
        }
    }

}
