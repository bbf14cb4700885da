/*
 * Classifies a raw device reply by its exact length and byte content; any other length gives
 * false, and only the first len bytes are read.
 */
package com.jallalor.mds.sdk.vcidevice.utils;

public class VciResponseUtils {

    public static boolean isResponseSuccess(byte[] buff, int len) {
        if (len != 5) return false;
        // Status frames are 00 00 05 code sum, where the last byte is 5 plus the code: 5 for
        // success, 6 for failed, 7 for error.
        if (buff[0] != 0 || buff[1] != 0 || buff[2] != 5 || buff[3] != (byte) 0 || buff[4] != 5) return false;
        return true;
    }

    public static boolean isResponseFailed(byte[] buff, int len) {
        if (len != 5) return false;
        if (buff[0] != 0 || buff[1] != 0 || buff[2] != 5 || buff[3] != (byte) 1 || buff[4] != 6) return false;
        return true;
    }

    public static boolean isResponseOK(byte[] buff, int len) {
        if (len != 6) return false;
        // (byte) '¥' keeps the low 8 bits of U+00A5, which is 0xA5.
        if (buff[0] != 0x05 || buff[1] != 0x00 || buff[2] != 6 || buff[3] != (byte) 'O'
                || buff[4] != (byte) 'K' || buff[5] != (byte) '¥') return false;
        return true;
    }

    public static boolean isResponseError(byte[] buff, int len) {
        if (len != 5) return false;
        if (buff[0] != 0 || buff[1] != 0 || buff[2] != 5 || buff[3] != (byte) 2 || buff[4] != 7) return false;
        return true;
    }

}
