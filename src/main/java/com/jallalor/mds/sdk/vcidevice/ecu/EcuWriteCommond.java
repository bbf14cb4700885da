package com.jallalor.mds.sdk.vcidevice.ecu;

	/**
 * ECU写指令
 * @ClassName EcuWriteCommond
 */
public enum EcuWriteCommond {
    /*** 获取FLASH信息*/
    GET_FLASH_INFO,
    /*** 获取FLASH某个分块*/
    GET_SECTION_INFO,
    /*** 擦除某个分块*/
    WIPE_SECTION,
    /*** 写入次数*/
    WRITE_WIPE_TIMES,
    /*** 写入fileSize*/
    WRITE_FILE_SIZE,
    /*** 写入内容*/
    WRITE_FILE_CONTENT,
    /*** 写入 src32*/
    WRITE_FILE_SRC32,
    /*** 校验CRC32*/
    CHECK_FILE_CRC32,
    /*** 安装写入程序*/
    INSTALL_WRITE_BIN,
    /*** 重置vci*/
    RESET_VCI
}
