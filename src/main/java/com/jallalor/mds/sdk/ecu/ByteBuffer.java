/*
 * A single process-wide 128-byte staging area kept entirely in static fields. Append places new
 * bytes after the current contents. RemoveBefore drops bytes from the front. clear zeroes
 * everything. Data always starts at index 0, and every caller reads and writes the same shared
 * state.
 */
package com.jallalor.mds.sdk.ecu;

import com.jallalor.mds.sdk.utils.LogMds;

import java.util.Arrays;

public class ByteBuffer {

    public static byte[] mbData = new byte[128];// 缓冲区
    public static int mnStart = 0;
    public static int mnLength = 0;

    /**
     * 清空buffer，该buffer长度为128字节；
     * mnLength成员变量保存了buffer中数据的实际长度
     */
    public static void clear() {
        Arrays.fill(mbData, (byte) 0);
        mnStart = 0;
        mnLength = 0;
    }

    /**
     * 将数据添加到buffer，该buffer长度为128字节
     *
     * @param buffer 字节
     * @param nLen   长度
     */
    public static void Append(byte buffer[], int nLen) {
        // An append that would pass 128 bytes is dropped whole and only logged, with no return
        // value to signal it; 120 stored plus 10 new is rejected rather than truncated.
        if ((mnLength + nLen) > 128) {
            LogMds.d("CeleryZhao", "缓冲区已满，不再添加");
            return;
        }
        System.arraycopy(buffer, 0, ByteBuffer.mbData, ByteBuffer.mnLength, nLen);
        ByteBuffer.mnLength += nLen;
    }

    /**
     * 将buffer中数据左移:删除左边nLen个字节的数据，结果放在新数组
     *
     * @param nLen 长度
     */
    public static void RemoveBefore(int nLen) {
        // nLen must not exceed mnLength; with mnLength 10 and nLen 4, bytes 4 to 9 move to indices
        // 0 to 5 of a fresh zeroed array and mnLength becomes 6.
        ByteBuffer.mnLength -= nLen;
        // 如果删除后没有数据，就将buffer全赋值为0，否则创建新的重置数组，并将有效数组复制给,重置后的数组
        if (ByteBuffer.mnLength == 0) {
            Arrays.fill(ByteBuffer.mbData, (byte) 0);
        } else {
            byte[] buffer = new byte[128];
            Arrays.fill(buffer, (byte) 0);
            System.arraycopy(ByteBuffer.mbData, nLen, buffer, 0, ByteBuffer.mnLength);
            // Because the reference is replaced, code still holding the previous mbData array
            // keeps seeing the old, unshifted contents.
            ByteBuffer.mbData = buffer;
        }
    }
}
