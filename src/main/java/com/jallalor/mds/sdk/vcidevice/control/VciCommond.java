package com.jallalor.mds.sdk.vcidevice.control;

	/**
 * VCI 升级发送的CMD指令
 *
 * @ClassName VciCommond
 */
public enum  VciCommond {

    /**
     * 空指令
     **/
    CMD_NULL(new byte[]{}),

    /**
     *  读取 VCI 信息
     */
    READ_VCI_INFO(new byte[]{}),

    /***  更新指令*/
    UPDATE_CMD(new byte[]{}),

    /*** 蓝牙切换固件指令*/
    AA_CMD(new byte[]{}),

    /*** 重启指令*/
    RESTART_CMD(new byte[]{}),

    /*** 蓝牙通讯强制指令*/
    BLUETOOTH_COMMUNICATION_FORCE_CMD(new byte[]{}),

    /*** 下载 SDK CMD指令 */
    DOWNLOAD_SDK_CMD(new byte[]{}),

    /*** 下载 APP CMD指令 */
    DOWNLOAD_APP_CMD(new byte[]{}),

    /*** 启动程序CMD指令 */
    START_PROGRAM_CMD(new byte[]{}),

    /*** 下载 SDK bin 文件*/
    DOWNLOAD_SDK(new byte[]{}),

    /*** 下载 APP bin 文件*/
    DOWNLOAD_APP(new byte[]{});

    private byte[] cmdDatas;

    private VciCommond(byte[] cmdDatas) {
        this.cmdDatas = cmdDatas;
    }

    public byte[] getCmdDatas() {
        return cmdDatas;
    }
}
