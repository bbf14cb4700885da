/*
 * A separate static 128-byte buffer for bin and VCI data, with the same append-at-end,
 * remove-from-front and clear behaviour as the other buffer classes. Its fields are public and
 * shared by every caller, so appends and removals from any code change one common buffer.
 */
package com.jallalor.mds.sdk.ecu;

import com.jallalor.mds.sdk.utils.LogMds;

import java.util.Arrays;

public class ReadBinAndVciByteBuffer {
    /**
     * 数据暂存在mbData中
     */
    public static byte[] mbData = new byte[128];// 缓冲区
    public static int mnStart = 0;
    public static int mnLength = 0;

    /**
     * 清空
     */
    public static void clear() {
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
    public static void append(byte buffer[], int nLen) {
        // If the new bytes would overflow 128, they are discarded and only logged, leaving mbData
        // and mnLength untouched.
        if (mnLength + nLen > 128) {
            LogMds.d("CeleryZhao", "缓冲区已满，不再添加");
            return;
        }
        System.arraycopy(buffer, 0, mbData, mnLength, nLen);
        mnLength += nLen;
    }

    /**
     * 将缓冲区数据左移删除指定个数据
     *
     * @param nLen 长度
     */
    public static void removeBefore(int nLen) {
        // After removing 2 of 7 bytes, old indices 2 to 6 land at 0 to 4 in a new zeroed array;
        // removing all bytes just zero-fills the existing array.
        mnLength -= nLen;
        if (mnLength == 0) {
            Arrays.fill(mbData, (byte) 0);
        } else {
            byte[] buffer = new byte[128];
            Arrays.fill(buffer, (byte) 0);
            System.arraycopy(mbData, nLen, buffer, 0, mnLength);
            mbData = buffer;
        }
    }
}
