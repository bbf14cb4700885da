package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.active.UIShowData;

/**
 * 清除全部故障码
 */
public interface IClearAllDtcPresenterCallback {

    /**
     *  封装清除全部故障码成功数据
     */
    void clearAllDtcSuccess(UIShowData uiShowData);
    /**
     *  封装清除全部故障码失败
     */
    void clearAllDtcFailure();
}
