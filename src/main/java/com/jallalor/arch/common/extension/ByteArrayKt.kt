/*
 * Turns raw byte arrays into numbers, hex text and BCD digit strings, and wraps them in
 * ByteBuffers. The number conversions and hex text come from ConvertUtil and HexUtils.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.ConvertUtil
import com.jallalor.arch.common.util.HexUtils

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toInt() : Int {
    return ConvertUtil.byteArrayToInt(this)
}

fun ByteArray.toFloat() : Float {
    // Reads the integer's raw bits as an IEEE 754 float, not as a numeric value.
    return Float.fromBits(toInt())
}

fun ByteArray.toHexString() : String {
    return HexUtils.toHex(this)
}

fun ByteArray.fromBCD8421LE() : String {
    // The array is copied before reversing so the caller's bytes stay unchanged.
    val bytes = clone()
    bytes.reverse()
    val buffer = StringBuffer(bytes.size * 2)
    for (b in bytes) {
        buffer.append(b.toHexString())
    }
    return buffer.toString()
}
fun ByteArray.fromBCD8421() : String {
    val bytes = clone()
    val buffer = StringBuffer(bytes.size * 2)
    for (b in bytes) {
        buffer.append(b.toHexString())
    }
    return buffer.toString()
}

fun ByteArray.toBuffer(offset: Int = 0, length: Int = size, order: ByteOrder = ByteOrder.BIG_ENDIAN) : ByteBuffer {
    val buffer = ByteBuffer.allocate(length)
    buffer.put(this, offset, length)
    buffer.order(order)
    // Rewinds after put, so reads start at the first copied byte rather than past the end.
    buffer.position(0)
    return buffer
}
