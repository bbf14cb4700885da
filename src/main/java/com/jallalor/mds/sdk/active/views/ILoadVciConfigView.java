/*
 * Declares the view callbacks for loading a VCI configuration: starting the load, checking
 * connection and login, showing progress, then reporting either success or failure.
 */
package com.jallalor.mds.sdk.active.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.VCICfg;

/**
 * Success delivers the VCICfg, FunctionUnit, path and version in one call, while failure passes no
 * details.
 */
public interface ILoadVciConfigView extends IBaseView {
    /**
     * 开始加载车型配置文件
     */
    void startLoadVciConfig();

    /**
     * 检查连接并登录
     */
    void checkConnectAndLogin();

    /**
     * 显示加载车型配置文件进度条
     */
    void showLoadingVciConfig();

    /**
     * 加载车型配置文件成功
     * @param vciCfg
     * @param functionUnit
     * @param vciPath
     * @param version
     */
    void loadVciConfigSuccess(VCICfg vciCfg, FunctionUnit functionUnit, String vciPath, String version);

    /**
     * 加载车型配置文件失败
     */
    void loadVciConfigFailed();
}
