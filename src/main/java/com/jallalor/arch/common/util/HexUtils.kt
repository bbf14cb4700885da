package com.jallalor.arch.common.util

/**
 * Hex text of bytes, two upper-case digits per byte.
 */
object HexUtils {
    private const val DIGITS = "0123456789ABCDEF"

    @JvmStatic
    fun toHex(byte: Byte): String {
        // The mask stops sign extension, so negative bytes still give two digits: (byte) -1 gives
        // "FF".
        val value = byte.toInt() and 0xFF
        return "${DIGITS[value shr 4]}${DIGITS[value and 0x0F]}"
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { toHex(it) }
}
