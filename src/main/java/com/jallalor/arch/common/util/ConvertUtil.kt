package com.jallalor.arch.common.util

/**
 * Conversions between ints and their 4-byte big-endian form.
 */
object ConvertUtil {

    /** 0x01020304 gives [1, 2, 3, 4]. */
    @JvmStatic
    fun intToByteArray(value: Int): ByteArray =
            ByteArray(4) { index -> (value shr (24 - index * 8)).toByte() }

    /** Reads up to the first 4 bytes, most significant first; [1, 2] gives 0x0102. */
    @JvmStatic
    fun byteArrayToInt(bytes: ByteArray): Int =
            bytes.take(4).fold(0) { acc, byte -> (acc shl 8) or (byte.toInt() and 0xFF) }
}
