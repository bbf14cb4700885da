package com.jallalor.mds.sdk.device.views;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * 获取设备限制类型View
 */
public interface IGetDeviceRestrictTypeView extends IBaseView {
    /**
     * 获取设备限制类型结果回调
     */
    public void getDeviceRestrictTypeResult(boolean isSuccess);
}
