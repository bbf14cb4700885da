/*
 * Starts a device upgrade; it takes no arguments and returns nothing.
 */
package com.jallalor.mds.sdk.presenter;

/**
 * 设备升级
 */
public interface IDownloadDevicePresenter {
    void downloadDevice();
}
