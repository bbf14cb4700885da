package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;

import java.util.List;

/**
 * 汽车故障诊断──激活车辆回调
 */
public interface IActivateVehicleCallback {

    /**
     * Delivers the scan result, its display data and raw result object when the scan finishes.
     */
    void anCheScanFinish(ScanResult result, UIShowData uiShowData, Object scanResultData);

    /**
     * 进度返回
     *
     * @param function
     * @param functionItemInfo
     * @param index            当前下标
     * @param count            总功能个数
     */
    void scanProgress(String function, ScanResult functionItemInfo, int index, int count);

    /**
     * 展示dialog
     *
     * @param uiShowData 显示数据
     * @param nextMove   1：继续执行    0：结束故障诊断
     */
    void showScanDialog(UIShowData uiShowData, int nextMove);

    /**
     * 蓝牙断开
     *
     * @param typeDescription 扫描项目描述
     * @param functionInfos   所有功能信息
     * @param isChooseCarBrand 是否需要选择车型
     */
    void bluetoothDisconnectCallback(String typeDescription, ScanResult functionInfos, boolean isChooseCarBrand);

    /**
     * 如果扫描出错，调用此方法
     *
     * @param message
     */
    void scanErrorMessage(String message);

    /**
     * 如果扫描完成，调用此方法
     *
     * @param result
     */
    void scanFinish(ScanResult result);

    /**
     * 如果需要类型车辆品牌，调用此方法
     */
    void chooseCarBrand(String vehicleBrand);

    /**
     * 如果需要输入车辆型号，调用此方法
     *
     * @param modelCaptionInfoList
     */
    void chooseCarModel(String patRefId, List<ModelCaptionInfo> modelCaptionInfoList);

    /**
     * 激活车辆扫描界面失去焦点时调用 （1.弹框时必须调用此接口  2.activity销毁时方法不可调用，调用的话，则会导致内存溢出）
     */
    void scanOnPause();
}
