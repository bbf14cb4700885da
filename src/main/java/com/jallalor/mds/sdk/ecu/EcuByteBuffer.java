/*
 * A buffer for bytes passing between the ECU and the VCI, kept in its own static 128-byte array
 * separate from the other buffer classes. Received chunks are added at the end with Append,
 * RemoveBefore drops bytes from the front, and Clear resets everything. Valid data always occupies
 * indices 0 to mnLength - 1.
 */
package com.jallalor.mds.sdk.ecu;

import com.jallalor.mds.sdk.utils.LogMds;

import java.util.Arrays;

/**
 * ECU&VCI数据缓存类
 */
public class EcuByteBuffer {
    /**
     * 数据暂存在mbData中
     */
    public static byte[] mbData = new byte[128];// 缓冲区
    /**
     * Clear resets this to 0, but no method here reads or advances it.
     */
    public static int mnStart = 0;
    public static int mnLength = 0; // 缓冲区有效元素个数

    /**
     * 清空
     */
    public static void Clear() {
        Arrays.fill(mbData, (byte) 0);
        mnStart = 0;
        mnLength = 0;
    }

    /**
     * 追加
     *
     * @param buffer 字节
     * @param nLen   长度
     */
    public static void Append(byte buffer[], int nLen) {
        // The check uses the count of stored bytes, not the array length: with 100 bytes held, a
        // 30-byte chunk is discarded entirely and only logged.
        if (mnLength + nLen > 128) {
            LogMds.d("CeleryZhao", "缓冲区已满，不再添加");
            return;
        }
        System.arraycopy(buffer, 0, EcuByteBuffer.mbData, EcuByteBuffer.mnLength, nLen); // 从索引0开始拷贝接收到的数据，到索引为mnLength的位置，copy的长度：nLen
        EcuByteBuffer.mnLength += nLen;
    }

    /**
     * 将缓冲区数据左移删除指定个数据
     *
     * @param nLen 长度
     */
    public static void RemoveBefore(int nLen) {
        // Example: with mnLength 8, RemoveBefore(3) leaves 5 and copies old indices 3 to 7 into
        // positions 0 to 4 of a new array; nLen larger than mnLength makes the length negative and
        // arraycopy throws.
        EcuByteBuffer.mnLength -= nLen;
        if (EcuByteBuffer.mnLength == 0) {
            Arrays.fill(EcuByteBuffer.mbData, (byte) 0);
        } else {
            byte[] buffer = new byte[128];
            Arrays.fill(buffer, (byte) 0);
            System.arraycopy(EcuByteBuffer.mbData, nLen, buffer, 0, EcuByteBuffer.mnLength); // 将mbData从索引nLen开始的所有数据拷贝到一个新的数组
            EcuByteBuffer.mbData = buffer;
        }
    }

}
