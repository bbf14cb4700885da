package com.jallalor.mds.sdk.maintaincase.base;

import android.content.Context;

/**
 * Description: 基础的view接口
 */
public interface IBaseMaintainCase {

    int SHOW_BRAND_EXIST = 0; // 车系配置已经存在
    int SHOW_VIEW_STATUS = 1;
    int SHOW_BRAND_NUM_MAX = 2; // 车系配置个数达到上限
    int SHOW_TOAST_MESSAGE = 3; // 显示消息
    /**
     * WAITING_SHOW and WAITING_HIDE start at 10, so they stay apart from the SHOW_ codes 0 to 3
     * when both are passed to showView.
     */
    int WAITING_SHOW = 10;
    int WAITING_HIDE = 11;

    /**
     * 获取合作商id
     */
    String getUserName();

    /**
     * 重新登录
     */
    void loginAgain();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 显示错误信息
     *
     * @param msg
     */
    void showMessage(String msg);

    /**
     * 修改view显示状态
     *
     * @param viewType
     */
    void showView(int viewType);
}
