package com.jallalor.mds.sdk.presenter;

/**
 * 写入文件进度接口
 */
public interface IWriteBinFileProgressListener {

    /**
     *
     * @param progress   写入文件进度
     *
     */
    void progress(int progress);

}
