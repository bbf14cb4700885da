/*
 * Builds the byte frames that EcuWrite sends and decodes some replies. Each frame has the same
 * shape: byte 0 is a fixed header that differs per command, bytes 1-2 give the total frame length
 * high byte first, then come big-endian fields, and the last byte is a checksum. EcuWrite
 * recognises a reply by the same header byte as its request. byteArrayToInt and intToByteArray
 * convert between an int and four big-endian bytes.
 */
package com.jallalor.mds.sdk.vcidevice.ecu;

import java.util.Arrays;

/**
 * ecu写指令工具
 *
 * @classname EcuWriteUtils
 */
public class EcuWriteUtils {

    /**
     * 安装刷写程序指令
     *
     * @param address 安装地址
     */
    public static byte[] getInstallAppCmdData(int address) {
        // Eight bytes: header, length, four address bytes, and the checksum in the last byte.
        byte[] sender = new byte[0x8];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -52;
        // Only the low 16 bits of the length are sent; for this 8-byte frame the two bytes are
        // 0x00 and 0x08.
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        // The address goes out high byte first; for example, 0x00012345 becomes 00 01 23 45. The
        // byte cast keeps only the low eight bits, so the sign of the shift has no effect.
        sender[3] = (byte) ((address & 0xff000000) >> 24);
        sender[4] = (byte) ((address & 0xff0000) >> 16);
        sender[5] = (byte) ((address & 0xff00) >> 8);
        sender[6] = (byte) ((address & 0xff));

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            // Adds every byte before the last into the last one, wrapping modulo 256. The last
            // byte starts at zero, so it ends up as the byte sum of the frame.
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }


    /**
     * 校验文件crc结果
     *
     * @param address 地址
     */
    public static byte[] getCheckFileCRC32CmdData(int address) {
        // Same 8-byte shape as the install frame; only the header byte differs.
        byte[] sender = new byte[0x8];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -53;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = (byte) ((address & 0xff000000) >> 24);
        sender[4] = (byte) ((address & 0xff0000) >> 16);
        sender[5] = (byte) ((address & 0xff00) >> 8);
        sender[6] = (byte) ((address & 0xff));

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 读取指定地址的内容
     *
     * @param address  地址
     * @param readSize 读取数据数量
     */
    public static byte[] getReadDataFromFlashCmdData(int address, int readSize) {
        // A 12-byte frame: header, length, 4-byte address, 4-byte read size, checksum.
        byte[] sender = new byte[0xC];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -54;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = (byte) ((address & 0xff000000) >> 24);
        sender[4] = (byte) ((address & 0xff0000) >> 16);
        sender[5] = (byte) ((address & 0xff00) >> 8);
        sender[6] = (byte) ((address & 0xff));
        sender[7] = (byte) ((readSize & 0xff000000) >> 24);
        sender[8] = (byte) ((readSize & 0xff0000) >> 16);
        sender[9] = (byte) ((readSize & 0xff00) >> 8);
        sender[10] = (byte) ((readSize & 0xff));

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 写入Flash命令
     *
     * @param address   地址
     * @param writeData 写入数据
     */
    public static byte[] getWriteToFlashCmdData(int address, byte[] writeData) {
        // Seven leading bytes, then the data, then one checksum byte; a 1024-byte chunk gives a
        // 1032-byte frame with length bytes 0x04 0x08.
        byte[] sender = new byte[writeData.length + 8];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -55;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = (byte) ((address & 0xff000000) >> 24);
        sender[4] = (byte) ((address & 0xff0000) >> 16);
        sender[5] = (byte) ((address & 0xff00) >> 8);
        sender[6] = (byte) ((address & 0xff));

        // The data starts at index 7, right after the address, and runs up to the checksum byte.
        System.arraycopy(writeData, 0, sender, 7, writeData.length);

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 擦除区块
     *
     * @param address  地址
     * @param wipeSize 擦除范围
     */
    public static byte[] getWipeFlashSectionCmdData(int address, int wipeSize) {
        // Same layout as the read frame, with the wipe size in place of the read size.
        byte[] sender = new byte[0xC];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -56;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = (byte) ((address & 0xff000000) >> 24);
        sender[4] = (byte) ((address & 0xff0000) >> 16);
        sender[5] = (byte) ((address & 0xff00) >> 8);
        sender[6] = (byte) ((address & 0xff));
        sender[7] = (byte) ((wipeSize & 0xff000000) >> 24);
        sender[8] = (byte) ((wipeSize & 0xff0000) >> 16);
        sender[9] = (byte) ((wipeSize & 0xff00) >> 8);
        sender[10] = (byte) ((wipeSize & 0xff));

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 生成读取Flash信息指令
     *
     * @return 生成的byte数组
     */
    public static byte[] getFlashInfoSenderCmdData() {
        // The shortest frame: header, length 5, one zero byte and the checksum. Worked through:
        // -57 + 0 + 5 + 0 makes the last byte -52.
        byte[] sender = new byte[0x5];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -57;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = 0;

        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 生成重置VCI指令数据
     *
     * @return 生成的byte数组
     */
    public static byte[] getResetVciCmdData() {
        // Ten bytes: header, length, six fixed payload bytes and the checksum.
        byte[] sender = new byte[0xA];
        //初始化数组
        Arrays.fill(sender, (byte) 0);
        sender[0] = -63;
        sender[1] = (byte) ((sender.length & 0xff00) >> 0x8);
        sender[2] = (byte) (sender.length & 0xff);
        sender[3] = (byte) 0xAA;
        sender[4] = (byte) 0x52;
        sender[5] = (byte) 0x45;
        sender[6] = (byte) 0x53;
        sender[7] = (byte) 0x45;
        sender[8] = (byte) 0x54;
        //校验和
        for (int i = 0; i < sender.length - 1; i++) {
            sender[sender.length - 1] = (byte) (sender[sender.length - 1] + sender[i]);
        }
        return sender;
    }

    /**
     * 解析存储Flash信息返回数据
     *
     * @param flashInfoDatas 存储Flash信息返回数据
     * @param len            存储Flash信息返回数据长度
     * @return 解析后的Flash信息
     */
    public static FlashInfo parseFlashInfo(byte[] flashInfoDatas, int len) {
        // Reply bytes 3-6 and 7-10 are read as big-endian ints; the mask after each shift stops
        // negative bytes from sign-extending.
        int size = (((flashInfoDatas[3] << 24) & 0xff000000) | ((flashInfoDatas[4] << 16) & 0xff0000) | ((flashInfoDatas[5] << 8) & 0xff00) | (flashInfoDatas[6] & 0xff));
        int wipeUnit = (((flashInfoDatas[7] << 24) & 0xff000000) | ((flashInfoDatas[8] << 16) & 0xff0000) | ((flashInfoDatas[9] << 8) & 0xff00) | (flashInfoDatas[10] & 0xff));

        FlashInfo flashInfo = new FlashInfo();
        flashInfo.setSize(size);
        flashInfo.setWipeUnit(wipeUnit);
        return flashInfo;
    }

    /**
     * 字节数组转 int
     *
     * @param b 字节数组
     * @return 转换后的int数据
     */
    public static int byteArrayToInt(byte[] b) {
        // Reads b[0..3] high byte first and masks each to 0-255; for example, {0, 0, 1, -1} gives
        // 511. Needs at least four bytes.
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    /**
     * int 转 byte[]（高位在前）
     *
     * @param data 数据
     * @return 转换后的字节数组
     */
    public static byte[] intToByteArray(int data) {

        // The inverse of byteArrayToInt: 8 gives {0, 0, 0, 8}, and converting back returns 8.
        byte[] value = new byte[4];

        value[3] = (byte) (data & 0xff);

        value[2] = (byte) (data >> 8 & 0xff);

        value[1] = (byte) (data >> 16 & 0xff);

        value[0] = (byte) (data >> 24 & 0xff);


        return value;
    }

}
