/*
 * Sums BigDecimals from a start of 0.00, so an empty iterable gives 0.00 and the result keeps a
 * scale of at least 2.
 */
package com.jallalor.arch.common.extension

import java.math.BigDecimal

inline fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal {
    var sum = "0.00".toBigDecimal()
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
