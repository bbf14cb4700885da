/*
 * Callback that RunnableSecnond invokes after each wait of up to one second.
 */
package com.jallalor.mds.sdk.datasave.core;

public interface IRunnableSecondCallback {
    /**
     * 1秒/次需要执行的方法
     */
    public void secondCallback();
}
