/*
 * Holds screen identifiers: one string key for an information prompt and integer codes 0 to 13,
 * each naming a distinct view to display.
 */
package com.jallalor.mds.sdk.utils;

/**
 * <p>Details: 显示界面类型
 */

public class ShowType {
	/**
	 * This key is a String while every other entry is an int, so it is compared with equals rather
	 * than alongside the numeric codes.
	 */
	public static final String ST_SHOW_STRING = "SHOWINFO";     // 信息提示框
	public static final int ST_SHOW_DTC = 0;                    // 显示读取DTC故障码界面
	public static final int ST_SHOW_FRAME_DTC = 1;              // 读取FrameDTC故障码界面
	public static final int ST_SHOW_FREEZE_FRAME_DATA_STREAM = 2; // 读取FreezeFrameDataStream界面
	public static final int ST_SHOW_DATA_STREAM_SELECT = 3;     // Utility命令界面
	public static final int ST_SHOW_READ_DATA_STREAM_DATA = 4;  // 读取DataStreamData数据流
	public static final int ST_SHOW_READ_DATA_STREAM_WAVE = 5;  // 读取DataStreamWave数据流
	public static final int ST_SHOW_ECU_INFORATION = 6;         // 显示EcuInfomation界面
	public static final int ST_SPECIAL_FUNCTION_LIST = 7;       // 显示SpecialFunctionList界面
	public static final int ST_VW_DATA_STREAM = 8;              // 读取VWDataStream界面
	public static final int ST_UPDATE_VW_DATA_STREAM = 9;       // 设置VWDataStream界面
	public static final int ST_SHOW_HIS_DTC = 10;               // 显示HisDTC界面
	public static final int ST_SHOW_MAINTENCE_PERIOD_SET = 11;  // 保养周期设置
	public static final int ST_SHOW_VW_DATA_STREAM = 12;        // 读取VWDataStream上传
	/**
	 * 13 is the highest code in use; a new screen needs an unused value to keep the codes
	 * distinct.
	 */
	public static final int ST_FILE_SELECT = 13;       // 文件选择
}
