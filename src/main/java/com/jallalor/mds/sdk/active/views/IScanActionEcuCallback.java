package com.jallalor.mds.sdk.active.views;

import com.jallalor.mds.sdk.active.UIShowData;

/**
 * 一键诊断模块 扫码动作的回复
 */
public interface IScanActionEcuCallback {
    /**
     * @Title: notifyActiveResult
     * @Description: 结束动作，结束接收线程，启用所有控件。
     * @param: @param ui 输入变量
     */
    public void notifyActiveResult(UIShowData ui);

    /**
     * @Description:显示UIMsg的信息，调出对话框
     */
    void showUIMsg(UIShowData ui);
}
