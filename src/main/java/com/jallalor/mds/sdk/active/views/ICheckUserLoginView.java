package com.jallalor.mds.sdk.active.views;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * 诊断过程中检测是否登陆
 */

public interface ICheckUserLoginView extends IBaseView {

    /**
     * 未登陆提示
     */
    void showUnloginDialog();

}
