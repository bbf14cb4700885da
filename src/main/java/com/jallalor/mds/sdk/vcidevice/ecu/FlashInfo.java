/*
 * Keeps flash-writing layout values as class-wide statics shared by every reader, plus a
 * per-instance size and wipe unit (default 1) behind plain getters and setters.
 */
package com.jallalor.mds.sdk.vcidevice.ecu;

public class FlashInfo {
    //刷写起始地址
    public static int START_ADDR = 0;
    //刷写扇区个数
    public static int SECTION_COUNT = 8;
    //刷写一个扇区大小，单位 Byte
    public static int ONE_SECTION_SIZE = 4 * 1024 * 1024;    // 4M
    //刷写文件原始大小字段长度
    public static int FILE_SIZE_SPACE_LEN = 4;
    //刷写擦拭次数字段长度
    public static int WIPE_TIMES_SPACE_LEN = 4;
    //刷写文件CRC32校验头长度
    public static int FILE_SRC_SPACE_LEN = 4;
    private int size = 0;
    private int wipeUnit = 1;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWipeUnit() {
        return wipeUnit;
    }

    public void setWipeUnit(int wipeUnit) {
        this.wipeUnit = wipeUnit;
    }
}
