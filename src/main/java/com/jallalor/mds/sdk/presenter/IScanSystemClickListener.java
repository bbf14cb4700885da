package com.jallalor.mds.sdk.presenter;

/**
 * 一键扫描
 */
public interface IScanSystemClickListener {
    /**
     * 一键扫描按钮点击事件接口
     * @param scanType 扫描类型
     */
    void scanClickEvent(int scanType);
}
