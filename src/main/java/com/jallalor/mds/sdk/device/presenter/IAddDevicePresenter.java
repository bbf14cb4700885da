package com.jallalor.mds.sdk.device.presenter;

/**
 * 绑定设备接口类
 */

public interface IAddDevicePresenter {

    /**
     * 绑定设备
     * @param guid
     * @param mastor
     * @param pair
     * @param vciNum
     */
    void addDevice(String guid, String mastor, int pair, String vciNum);
}
