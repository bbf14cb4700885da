/*
 * Formats an epoch-millisecond timestamp with a SimpleDateFormat pattern, using the device's
 * default time zone.
 */
package com.belvevia.formaintenance.module.common.kt

import java.text.SimpleDateFormat
import java.util.Date

fun Long.toDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    return SimpleDateFormat(pattern).format(Date(this))
}
