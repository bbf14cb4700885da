/*
 * Formats and parses dates with SimpleDateFormat, and splits a millisecond span into whole days,
 * hours and minutes using the nd, nh and nm constants.
 */
package com.jallalor.framework.string

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

const val nd = (24 * 60 * 60 * 1000).toLong()

const val nh = (60 * 60 * 1000).toLong()

const val nm = (60 * 1000).toLong()


@SuppressLint("SimpleDateFormat")
fun Date.format(pattern: String): String {
    return SimpleDateFormat(pattern).format(this)
}

@SuppressLint("SimpleDateFormat")
fun String.toDate(pattern: String): Date {
    return SimpleDateFormat(pattern).parse(this)
}

/**
 * 返回格式化后的日期
 * 格式为 - yyyy-MM-dd HH:mm:ss
 */
fun Date.formatLocaleString() = format("yyyy-MM-dd HH:mm:ss")

fun Date.compareDate(other: Date): Long {
    return time - other.time
}

fun currentDate() = Date()

fun Long.day(): Int {
    return (this / nd).toInt()
}

fun Long.hour(): Int {
    return (this % nd / nh).toInt()
}

/**
 * Takes the remainder after whole days and whole hours, in minutes. For example, 90,061,000 ms
 * gives day 1, hour 1 and min 1.
 */
fun Long.min(): Int {
    return (this % nd % nh / nm).toInt()
}
