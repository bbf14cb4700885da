package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;

/**
 *  此类说明扫描信息是否成功上传服务器
 */
public interface ISaveOrCommitScanResultPresenter {
    /**
     *  上传成功
     * @param rspDiagnoseUpload 扫描结果
     */
    void commitSuccess(RspDiagnoseUpload rspDiagnoseUpload);

    /**
     *  上传失败
     * @param msg 消息
     */
    void commitFailure(String msg);
}
