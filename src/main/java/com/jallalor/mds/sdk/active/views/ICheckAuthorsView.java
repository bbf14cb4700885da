package com.jallalor.mds.sdk.active.views;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * 诊断时，检测是否有使用此功能的授权
 */

public interface ICheckAuthorsView extends IBaseView {

    /**
     * 未获取使用授权提示
     */
    void showUnAuthorsDialog();
}
