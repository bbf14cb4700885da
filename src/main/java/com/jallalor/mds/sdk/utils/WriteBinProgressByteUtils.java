/*
 * Turns a device reply frame into the percentage done of a BIN write. A frame counts when byte 0
 * is 0xB1; byte 2 is a status that must be zero; bytes 3–4 hold the total and bytes 5–6 the
 * current count, each a big-endian unsigned 16-bit value. Example: B1 xx 00 01 F4 00 FA xx gives
 * total 500 and current 250, so 50.
 */
package com.jallalor.mds.sdk.utils;

import java.util.Arrays;

public class WriteBinProgressByteUtils {

    public static int formatProgress(byte[] receiver){
        // Bytes 0 and 2 are read before the length test, so callers must pass at least 3 bytes. A
        // nonzero status returns -1; any other header, or a frame shorter than 8 bytes, returns
        // -2.
        if((receiver[0]&0xFF)==0xB1) {
            if ((receiver[2]&0xFF) != 0x00)
                return -1;
            // The copy is what gets logged and parsed; receiver itself is not modified.
            byte result[] = new byte[receiver.length];
            System.arraycopy(receiver, 0, result, 0, receiver.length);
            LogMds.i("TAG","receiver - >"+ Arrays.toString(result));
            String head = Integer.toHexString((result[0]&0xFF));
            LogMds.i("TAG","帧头为："+head);
            if(result != null && result.length>=8){
                int all = formatCount(result,3,4);
                int now = formatCount(result,5,6);
                LogMds.i("TAG","ProgressContent - >"+ all+","+now);
                return (now*100)/all;
            }
        }else
            return -2;
        return -2;
    }

    /**
     * 格式化 写入 bin 的进度条
     * <b>方法名：</b>：formatCount<br>
     *
     * @param now       接收到的数据
     * @param highIndex 高字节索引
     * @param lowIndex  低字节索引
     */
    private static int formatCount(byte[] now,int highIndex,int lowIndex){
        String c1 = byte2HexStr(now[highIndex]);
        String c2 = byte2HexStr(now[lowIndex]);
        // The two bytes become a 4-digit hex string, for example 0x01 and 0xF4 become "01F4",
        // which goes to Function.hexStringToBytes; getInt then reads the result big-endian.
        byte[] count = Function.hexStringToBytes(c1+c2);
        return getInt(count,false);
    }

    /**
     * 将不超过4字节的数组按无符号方式拼成int
     *
     * @param b
     * @param littleEndian true：末字节为最高位，false：首字节为最高位
     * @return
     */
    public static int getInt(byte[] b,boolean littleEndian){
        // Accepts up to 4 bytes. Example: {0x01, 0xF4} gives 0x01F4 = 500 big-endian and 0xF401
        // little-endian; four bytes with the top bit set give a negative int.
        if(b==null) throw new IllegalArgumentException("byte array is null!");
        if(b.length>4) throw new IllegalArgumentException("byte array size > 4 !");
        if(littleEndian){
            int ret = 0;
            for (int i = b.length - 1; i >= 0; i--) {
                // Masking with 0xff stops a negative byte from sign-extending and overwriting the
                // higher bits already collected.
                ret = ret << 8 | b[i] & 0xff;
            }
            return ret;
        }else{
            int ret = 0;
            int l = b.length;
            for (int i = 0; i < l; i++) {
                ret = ret << 8 | b[i] & 0xff;
            }
            return ret;
        }
    }

    private static String byte2HexStr(byte b)
    {
        String stmp = Integer.toHexString(b & 0xFF);
        // Pads a single hex digit to two, so 0x0A becomes "0A" and the hex pairs stay aligned.
        return ((stmp.length() == 1) ? ("0" + stmp) : ("" + stmp)).toUpperCase();
    }
}
