package com.jallalor.mds.sdk.diagnosis.choosefunction;

import java.util.List;

/**
 * Callbacks from ChooseFunctionPresenter, delivered through its handler.
 */
public interface IChooseFunctionView {

    /**
     * Shown before the list loads.
     */
    void showLoading();

    /**
     * 显示功能列表
     *
     * @param myElement
     * @param vehicleInfo
     */
    void showFunctionList(List<MyTreeElement> myElement, String vehicleInfo);

    /**
     * 更新功能列表
     *
     * @param myElement
     */
    void updateFunctionList(List<MyTreeElement> myElement);

}
