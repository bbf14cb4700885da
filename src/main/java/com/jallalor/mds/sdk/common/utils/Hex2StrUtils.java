package com.jallalor.mds.sdk.common.utils;

/**
 * Hex text and byte conversions of the protocol and AnChe messages.
 */
public class Hex2StrUtils {

    /** "0A1B" to {0x0A, 0x1B}; spaces are ignored, an odd last digit is dropped. */
    public static byte[] hexStringToByte(String hex) {
        String s = hex.replace(" ", "");
        // Integer division drops an odd last digit: "ABC" gives {0xAB}.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair is parsed in base 16, and a non-hex character throws
            // NumberFormatException. "FF" gives 255, which the cast turns into -1.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The first len bytes as upper-case hex pairs separated by spaces. */
    public static String toHexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        // Stops at len or at the end of the array, whichever comes first.
        for (int i = 0; i < len && i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(toHexString1(bytes[i]));
        }
        return sb.toString();
    }

    /** One byte as two upper-case hex digits. */
    public static String toHexString1(byte b) {
        // The mask gives 0..255, so the byte -2 prints as "FE".
        return String.format("%02X", b & 0xFF);
    }

    /** An int as 4 bytes, most significant first. */
    public static byte[] intToByteArray(int value) {
        // Each unsigned shift is cut to its low 8 bits by the cast: 0x01020304 gives {1, 2, 3, 4}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
