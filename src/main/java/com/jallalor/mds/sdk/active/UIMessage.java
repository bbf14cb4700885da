/*
 * Integer codes, 0 to 15, that tag UI update messages, plus one separate code for the kind of
 * quit.
 */
package com.jallalor.mds.sdk.active;

public class UIMessage {

    public final static int UM_SHOW_UI_MSG = 0;                // 更新界面

    public final static int UM_SHOW_DLG_MSG = 1;               // 显示对话框

    public final static int UM_CLOSE_DLG_MSG = 2;              // 关闭对话框

    public final static int UM_NOTIFY_ACTIVE_RESULT = 3;

    public final static int UM_SHOW_LIST_MSG = 4;

    public final static int UM_AUTO_GET_UI_DATA_MSG = 5;

    public final static int UM_UPDATE_UI_MSG = 6;

    public final static int UM_NOTIFYICON_MSG = 7;

    public final static int UM_UPDATE_CONNECT_STATUS = 8;      // 更新连接状态

    public final static int UM_CALL_FUNCTION = 9;              // 调用公共函数

    public final static int UM_SET_CONTROL_STATE = 10;        // 设置控件使能状态

    public final static int UM_NOTIFY_QUIT_RESULT = 11;        // 通知退出流程结果

    public final static int UM_BEGIN_READ_DS = 12;             // 开始获取数据流

    public final static int UM_END_READ_DS = 13;               // 结束获取数据流

    public final static int SCAN_RESET_ACTIVE_NAME = 14;       // 扫码重置激活名称

    /**
     * Described the same way as UM_NOTIFY_QUIT_RESULT but holds a different value (15 against 11),
     * so a switch on one code never matches the other. The quit-type code below is its own set,
     * and its value 1 overlaps UM_SHOW_DLG_MSG.
     */
    public final static int NOTIFY_QUIT_RESULT = 15;            // 通知退出流程结果

    // 退出激活类型
    public final static int QUIT_TYPE_BACK_TO_ACTIVE = 1;       // 返回到第一个处于激活状态的功能

}
