/*
 * Rounds to a scale with HALF_UP, e.g. 2.345 to 2.35.
 */
package com.jallalor.arch.common.extension

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.scale(newScale: Int) : BigDecimal {
    return setScale(newScale, RoundingMode.HALF_UP)
}
