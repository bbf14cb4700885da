/*
 * Integer flags that choose which kind of UI update to apply: a control's value, its state, or a
 * data-stream control.
 */
package com.jallalor.mds.sdk.utils;

/**
 * 更新ui对应标志位
 */
public class UpdateUIType {
    public static final int UT_UPDATE_CTRL_VALUE = 0;           // 更新控件值
    public static final int UT_UPDATE_CTRL_STATE = 1;           // 更新控件状态
    public static final int UT_UPDATE_DATA_STREAM_CTRL = 2;     // 更新读取数据流控件
    public static final int UT_UPDATE_VW_DATA_STREAM_CTRL = 3;  // 更新VW读取数据流控件
}
