package com.jallalor.mds.sdk.scan.manager;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

public interface IGetScanPathManager {
    /**
     * 获取到 最终能扫描的功能列表
     *
     * @param activateFunctionPathList
     */
    void getScanPathResult(ActivatePathList activateFunctionPathList);


    /**
     * 初始化车辆信息错误
     *
     * @param info 错误信息
     */
    void getScanPathError( String info);
}
