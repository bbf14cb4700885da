/*
 * Worker loop that calls readDataCallback and then waits up to sleepTime ms (500 by default) on
 * its own monitor. It repeats this until close(). While suspended, it waits without a time limit
 * until resume() or close() notifies it.
 */
package com.jallalor.mds.sdk.datasave.core;

public class RunnableReadData extends RunnableBase {

    private IRunnableReadDataCallback mRunnableReadDataCallback;
    private int sleepTime = 500;//默认500ms读取一次数据

    public RunnableReadData(IRunnableReadDataCallback mRunnableReadDataCallback) {
        this.mRunnableReadDataCallback = mRunnableReadDataCallback;
    }

    @Override
    public synchronized void resume() {
        super.resume();
    }

    @Override
    public void suspend() {
        super.suspend();
    }

    /**
     * Takes effect at the next wait. A value of 0 makes wait() block until notified, and a
     * negative value makes wait() throw.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public void run() {
        while (closeRunnable) {
            synchronized (this) {
                if (suspended) {
                    try {
                        // resume() or close() wakes the thread; the loop then checks again, so a
                        // closed runnable ends without another callback.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The callback runs while this object's lock is held. resume() and close()
                // therefore block until the callback returns and the following wait releases the
                // lock.
                mRunnableReadDataCallback.readDataCallback();
                try {
                    wait(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
