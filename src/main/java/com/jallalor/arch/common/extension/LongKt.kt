/*
 * Formats millisecond timestamps with SimpleDateFormat in the default locale, and splits a
 * millisecond duration into parts. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1
 * second.
 */
package com.jallalor.arch.common.extension

import java.text.SimpleDateFormat
import java.util.Date

const val nd = 1000 * 60 * 60 * 24L
const val nh = 1000 * 60 * 60L
const val nm = 1000 * 60L

/**
 * 拓展到毫秒
 */
fun Long.toDate(pattern: String = "yyyy-MM-dd HH:mm:ss") =
    SimpleDateFormat(pattern).format(Date(this))

fun Long.day(): Int {
    return (this / nd).toInt()
}

fun Long.hour(): Int {
    return ((this % nd) / nh).toInt()
}

fun Long.min(): Int {
    return (this.rem(nd).rem(nh) / nm).toInt()
}

fun Long.second(): Int {
    return (this.rem(nm) / 1000).toInt()
}
