/*
 * Int helpers for byte and BCD encoding, darkening colors, brightness checks, Chinese numerals and
 * a zero default for null.
 */
package com.jallalor.arch.common.extension

import android.graphics.Color
import com.jallalor.arch.common.util.ConvertUtil
import com.belvevia.formaintenance.module.common.util.ExchangeUtils
import kotlin.math.floor

fun Int.toByteArray(): ByteArray {
    return ConvertUtil.intToByteArray(this)
}

// 十进制数字按 BCD8421 编码为一个字节
fun Int.toBCD8421(): Byte {
    // The decimal digits are read as hex, so 25 becomes 0x25, which is 37. Values over 99 need
    // more than a byte, and toByte keeps only the low 8 bits.
    return this.toString().toInt(16).toByte()
}

// 纯色  rgb通道 乘上 0.8
fun Int.changeColor(): Int {
    // Each channel is multiplied by 0.8 and floored, so 255 becomes 204. Color.rgb sets alpha to
    // 255.
    return Color.rgb(
        floor((this shr 16 and 0xff) * 0.8).toInt(), floor((this shr 8 and 0xff) * 0.8).toInt(), floor(
            (this and 0xff) * 0.8
        ).toInt()
    )
}

// 中文数字汉字
fun Int.toChinese(): String {
    return ExchangeUtils.numberToChinese(this)
}

fun Int?.safeInt(): Int {
    return this ?: 0
}

fun Int.isDark(): Boolean {
    // 算出亮度的值
    // 取 RGB 值并乘以加权系数
    val r = this shr 16 and 0xFF
    val g = this shr 8 and 0xFF
    val b = this and 0xFF
    // White gives about 252.7 and counts as light, while pure red gives about 76 and counts as
    // dark.
    val lightness = 0.299 * r + 0.578 * g + 0.114 * b
    return lightness < 192
}
