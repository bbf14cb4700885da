/*
 * Checks the whole text an edit would produce, then keeps the typed part or drops it.
 */
package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned
import java.math.BigDecimal

/**
 * Lets through only edits that leave a number up to [max], at or able to grow to [min], with
 * at most [scale] decimals; deletions always pass.
 */
class DecimalFilter(val min: Double, val max: Double, val scale: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (end <= start) return null
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (acceptable(result)) null else ""
    }

    private fun acceptable(text: String): Boolean {
        val dot = text.indexOf('.')
        // ".5" is refused because the dot comes first, and with scale 2, "1.234" is refused for
        // having three decimals.
        if (dot == 0 || (dot > 0 && text.length - dot - 1 > scale)) return false
        val value = text.toBigDecimalOrNull() ?: return false
        // With min 1, max 100 and scale 2: "0" is refused, "0.5" passes because it is positive and
        // can still grow to 1, and "100.01" is over max.
        return (value >= BigDecimal.valueOf(min) || (min > 0 && value.signum() > 0)) && value <= BigDecimal.valueOf(max)
    }
}
