/*
 * Same worker scheme as RunnableReadData but with a fixed interval: each pass waits up to 1000 ms
 * on its own monitor, then calls secondCallback.
 */
package com.jallalor.mds.sdk.datasave.core;

public class RunnableSecnond extends RunnableBase {

    private IRunnableSecondCallback mRunnableSecondCallback;

    public RunnableSecnond(IRunnableSecondCallback mRunnableSecondCallback) {
        this.mRunnableSecondCallback = mRunnableSecondCallback;
    }

    @Override
    public synchronized void resume() {
        super.resume();
    }

    @Override
    public void suspend() {
        super.suspend();
    }

    @Override
    public void run() {
        while (closeRunnable) {
            synchronized (this) {
                // A pass woken from suspension does not restart. It still waits up to a second and
                // runs the callback once before the loop checks the flags again, even when close()
                // did the waking.
                if (suspended) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRunnableSecondCallback.secondCallback();
            }
        }
    }
}
