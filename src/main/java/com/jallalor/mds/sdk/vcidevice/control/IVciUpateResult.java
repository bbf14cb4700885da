package com.jallalor.mds.sdk.vcidevice.control;

/**
 * 升级结果回调接口
 * @ClassName IVciUpateResult
 */
public interface IVciUpateResult {

    /**
     * Vci 升级成功
     */
    void vciUpdateSuccess();
}
