/*
 * Kotlin extensions on String for JSON parsing, pattern checks, BCD encoding, tolerant number
 * conversion, file existence and dialing. The safe helpers never throw on bad input: they print
 * the stack trace and fall back to zero-like defaults, so a caller cannot tell a real zero from a
 * parse failure.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.jallalor.arch.common.Common
import com.belvevia.formaintenance.module.common.util.ExchangeUtils

import java.io.File
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.regex.Pattern

/**
 * Any exception from Gson, such as malformed JSON, is printed and turned into null instead of
 * propagating.
 */
fun <R> String.fromJson(type: Type): R? {
    try {
        return gson.fromJson(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Unlike the Type overload, parse errors reach the caller.
 */
fun <R> String.fromJson(clazz: Class<R>): R {
    return gson.fromJson(this, clazz)
}

fun String.isMoblie(): Boolean {
    // matches needs the whole string to be exactly 11 digits, so spaces or a prefix fail.
    val regex = "\\d{11}"
    return this.matches(regex.toRegex())
}

fun String.isIdCard(): Boolean {
    // Accepts 15 or 18 digits, 17 digits followed by X or x, or a form with four asterisks in the
    // middle; matches applies to the whole string.
    val regex = "(^\\d{15})|(^\\d{18})|(^\\d{17}(\\d|X|x))|(^[1-9]\\d{3}[*]{4}\\d{3}[0-9|X|x])"
    return this.matches(regex.toRegex())
}

/**
 * Each pair of characters is parsed as hex into one byte, then the array is reversed. Example:
 * "1234" gives 0x12, 0x34, reversed to [0x34, 0x12]. Short input is zero-padded on the left: "5"
 * with byteLen 2 becomes "0005", which gives [0x05, 0x00].
 */
fun String.toBCD8421LE(byteLen: Int = this.length / 2): ByteArray {
    var tempBCDStr = this
    if (tempBCDStr.length < byteLen * 2) {
        val sbuffer = StringBuffer()
        for (i in 0 until byteLen * 2 - tempBCDStr.length) {
            sbuffer.append("0")
        }
        sbuffer.append(tempBCDStr)
        tempBCDStr = sbuffer.toString()
    } else if (tempBCDStr.length > byteLen * 2) {
        // This keeps the last byteLen*2 characters: "123456" with byteLen 2 keeps "3456".
        tempBCDStr = tempBCDStr.substring(tempBCDStr.length - byteLen * 2, tempBCDStr.length)
    }

    val bcd = ByteArray(byteLen)
    for (i in 0 until byteLen) {
        val temp = tempBCDStr.substring(2 * i, 2 * i + 2)
        // A character outside 0-9, A-F or a-f makes parseInt throw NumberFormatException.
        bcd[i] = Integer.parseInt(temp, 16).toByte()
    }
    bcd.reverse()
    return bcd
}

/**
 * Null or unparsable text gives 0.00 with scale 2, while valid text keeps its own scale, so "5"
 * gives 5.
 */
fun String?.safeBigDecimal(): BigDecimal {
    var ret = "0.00".toBigDecimal()
    this?.apply {
        ret = this.toBigDecimalOrNull() ?: ret
    }
    return ret
}

fun String.isDriverLicense(): Boolean {
    // Uses the same pattern as isIdCard.
    val regex = "(^\\d{15})|(^\\d{18})|(^\\d{17}(\\d|X|x))|(^[1-9]\\d{3}[*]{4}\\d{3}[0-9|X|x])"
    return this.matches(regex.toRegex())
}

fun String.isPlate(): Boolean {
    val regex = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{1}(([A-HJ-Z]{1}[A-HJ-NP-Z0-9]{5})|" +
            "([A-HJ-Z]{1}(([DF]{1}[A-HJ-NP-Z0-9]{1}[0-9]{4})|([0-9]{5}[DF]{1})))|" +
            "([A-HJ-Z]{1}[A-D0-9]{1}[0-9]{3}警)))|" +
            "([0-9]{6}使)|" +
            "((([沪粤川云桂鄂陕蒙藏黑辽渝]{1}A)|鲁B|闽D|蒙E|蒙H)[0-9]{4}领)|" +
            "(WJ[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼·•]{1}[0-9]{4}[TDSHBXJ0-9]{1})|" +
            "([VKHBSLJNGCE]{1}[A-DJ-PR-TVY]{1}[0-9]{5})"
    return Pattern.matches(regex, this)
}

fun String?.safeInt(): Int {
    if (this != null) {
        try {
            return Integer.parseInt(this)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return 0
}

fun String?.safeLong(): Long {
    if (this != null) {
        try {
            return java.lang.Long.parseLong(this)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return 0L
}

fun String?.safeDouble(): Double {
    if (this != null) {
        try {
            return java.lang.Double.parseDouble(this)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return 0.0
}

/**
 * The text goes through Double, so "5" returns "5.0" and "1e3" returns "1000.0"; only null or
 * unparsable input gives "0.00".
 */
fun String?.safeDoubleStr(): String {
    if (this != null) {
        try {
            return java.lang.Double.parseDouble(this.toString()).toString()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    return "0.00"
}

fun String.isLocalFile(): Boolean {
    return if (this.isNotEmpty()) {
        File(this).exists()
    } else {
        false
    }
}

fun String.chineseToInt(): Int {
    return ExchangeUtils.chineseToNumber(this)
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK is needed because the
 * default context is the application context, not an Activity.
 */
fun String.call(context: Context = Common.appContext) {
    try {
        val uri = Uri.parse("tel:$this")
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Intent.ACTION_DIAL
        intent.data = uri
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun String.isPrice(): Boolean {
    // The integer part is a lone 0 or has no leading zero, with an optional point and at most two
    // decimals, so "0.5" and "12." pass while "01" and "1.234" fail.
    val pattern = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"
    return Pattern.compile(pattern).matcher(this).matches()
}

fun String?.safeValue(): String {
    if (this == null) {
        return ""
    }
    return this
}
