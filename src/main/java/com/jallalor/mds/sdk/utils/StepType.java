/*
 * Integer codes that tell what a script step produced or asks for next, from dialogs and protocol
 * calls to UI updates and periodic data-stream reads. Values run from -1 to 16, and 11 is not
 * assigned.
 */
package com.jallalor.mds.sdk.utils;

/**
 * <p>Details: 步骤执行情况类型
 */

public class StepType {
    /**
     * This is the only negative value, which sets a discarded result apart from every real step
     * code.
     */
    public static final int ST_ILLEAGE = -1;                    // 被废弃的返回结果
    public static final int ST_DLG = 0;                         // MessageBox类型对话框
    public static final int ST_CALL_PROTOCOL = 1;               // 调用协议操作命令
    public static final int ST_CLOSE = 2;                       // 结束指令
    public static final int ST_JUDGE_TIP_JUMP = 3;              // 判断满足跳转条件
    public static final int ST_SHOW = 4;                        // 显示数据
    public static final int ST_RETURN = 5;                      // 返回
    public static final int ST_CALL_FUNCTION = 6;               // 调用功能
    public static final int ST_SHOW_LIST = 7;                   // 显示数据
    public static final int ST_UPDATE_UI = 8;                   // 接收到上传dwon包后重新排序Succ\Fail的显示数值
    public static final int ST_STOP = 9;                        // 接收前一条指令后立即停止
    public static final int ST_SET_CTRL_STATE = 10;             // 设置控件开启或者禁用
    /**
     * Pairs with ST_END_READ_DS (13) to start and stop periodic data-stream reading.
     */
    public static final int ST_BEGIN_READ_DS = 12;              // 开启线程去定期做读取数据流操作
    public static final int ST_END_READ_DS = 13;                // 停止线程，不再定期做读取数据流操作
    public static final int UPDATE_VIN = 14;                    // 上传vin
    public static final int ST_CHANGE_DATA_CHANNEL = 15;        // 切换数据通道
    public static final int PLAY_VOICE = 16;                    // 播放声音
}
