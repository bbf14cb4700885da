/*
 * Lists write outcomes, each with a numeric result code and a resource id. The codes run 0x00 to
 * 0x13 in declaration order, so each code equals the constant's ordinal.
 */
package com.jallalor.mds.sdk.vcidevice.ecu;

/**
 * Ecu 写入结果 类
 * @ClassName EcuWriteResult
 * @Description 用于表征 车辆控制器进行写入操作后 的结果
 */
public enum EcuWriteResult {

    RESULT_APP_CC_SUCCESS(0x00,-1),

    RESULT_APP_TOO_LARGE(0x01,-1),

    RESULT_APP_CRC_ERROR(0x02,-1),

    RESULT_APP_INVALID(0x03,-1),

    RESULT_READ_FLASH_ERROR(0x04,-1),

    RESULT_WRITE_FLASH_ERROR(0x05,-1),

    RESULT_WIPE_FLASH_ERROR(0x06,-1),

    RESULT_UNKNOW_DATA_ERROR(0x07,-1),


    RESULT_VCI_CC_SUCCESS(0x08,-1),

    RESULT_VCI_CC_FAILED(0x09,-1),

    RESULT_FILE_NOT_FOUND(0x0A,-1),

    RESULT_BLUETOOCH_DISCONNET(0x0B,-1),

    RESULT_RECEIVER_DATA_NOT_COMPLETE(0x0C,-1),

    RESULT_VCI_RESET_SUCCESS(0x0D,-1),

    RESULT_VCI_RESET_FAILED(0x0E,-1),

    RESULT_RECEIVER_DATA_TIME_OUT(0x0F,-1),

    RESULT_APP_CC_ERROR(0x10,-1),

    RESULT_WRITE_FILE_SUCCESS(0x11,-1),

    /** 解析文件成功*/
    RESULT_SUCCESS_PRASE_FILE(0x12,-1),

    /** crc 校验成功*/
    RESULT_CRC_CHECK_SUCCESS(0x13,-1)

;
    /**
     * Every constant passes -1 as the resource id, so getResultResId returns -1 for all of them.
     */
    EcuWriteResult(int resultCode,int resultResId){
        this.resultCode = resultCode;
        this.resultResId = resultResId;
    }

    private int resultCode = -1;

    private int resultResId = -1;

    public int getResultCode() {
        return resultCode;
    }

    public int getResultResId() {
        return resultResId;
    }
}
