package com.jallalor.mds.sdk.presenter;

import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;

import java.util.List;

/**
 * 此类说明读车架号类
 */
public interface IReadVinCodePresenter {
    /**
     * 选择时间段
     */
    void chooseDateScope();
    /**
     * 选择车辆型号
     */
    void chooseCarModel(List<ModelCaptionInfo> data);
}
