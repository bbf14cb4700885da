package com.jallalor.mds.sdk.scan.presenter;

/**
 * 扫描系统之前的回调
 */
public interface IScanPrepareDataCallback {
    /**
     * 数据准备完成
     *
     * @param isSuccess true 成功 false失败
     */
    void prepareDataFinish(boolean isSuccess);
}
