package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.List;

/**
 * Description:激活车辆功能
 */
public interface IActivateVehiclePresenter {
    /**
     * 扫描故障诊断
     */
    void scanVehicleFunctionData();


    /**
     * 输入车辆型号信息进行扫描
     *
     * @param modelCaptionInfo
     */
    void inputModelNumToStartScanFunction(ModelCaptionInfo modelCaptionInfo);

    /**
     * 开始扫描
     */
    void scanChooseCarBrandFunctionData(String vCode);

    /**
     * 清楚单条故障码和控制单元历史信息
     *
     * @param activateInfos
     */
    void clearOneDtc(List<ActivateInfo> activateInfos, int position);

    /**
     * 清楚所有故障码和控制单元历史信息
     *
     * @param activateInfos
     */
    void clearAllDtc(List<ActivateInfo> activateInfos);

    /**
     * 根据选择的车型信息 进行扫描
     *
     * @param activatePathList
     * @param patRefId
     */
    void scanFromActivatePathList(ActivatePathList activatePathList, String patRefId);
}
