/*
 * Callback that RunnableReadData invokes once per read interval.
 */
package com.jallalor.mds.sdk.datasave.core;

public interface IRunnableReadDataCallback {
    /**
     * 按读取间隔定时需要执行的方法
     */
    public void readDataCallback();
}
