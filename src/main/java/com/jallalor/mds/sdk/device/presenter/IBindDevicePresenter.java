package com.jallalor.mds.sdk.device.presenter;

/**
 * 绑定设备接口类
 */

public interface IBindDevicePresenter {

    /**
     * 绑定设备
     * @param userId 用户id
     * @param vciSn
     * @param pairCodeS
     */
    void bindDevice(String userId, String vciSn, String pairCodeS);
}
