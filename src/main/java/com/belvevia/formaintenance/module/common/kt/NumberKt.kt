/*
 * Converts between integers and Chinese numeral strings, handing both directions to ExchangeUtils.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.module.common.util.ExchangeUtils

fun Int.toChinese(): String {
    return ExchangeUtils.numberToChinese(this)
}

fun String.chineseToInt(): Int {
    return ExchangeUtils.chineseToNumber(this)
}
