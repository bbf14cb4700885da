package com.jallalor.mds.sdk.vcidevice.ecu;

	/**
 * Ecu 写操作类型
 * @ClassName EcuWriteType
 */
public enum EcuWriteType {

    /**
     * 写入可执行文件 写入固定区域后，运行该程序
     */
    ECU_WRITE_EXE,

    /**
     * 写入文件 在默认写入程序下，直接写入文件
     */
    ECU_WRITE_FILE,

    /**
     * 发送命令 在默认写入程序 发送命令
     */
    ECU_WRITE_COMMAND

}
