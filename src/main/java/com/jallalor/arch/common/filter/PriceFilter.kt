/*
 * An InputFilter that rebuilds the full text an edit would give. When the edit is refused, it
 * hands back the text being replaced, so the field stays as it was.
 */
package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import java.math.BigDecimal

/**
 * Lets through only edits that keep a price: digits with at most [scale] decimals, no leading
 * zeros, and not above [max]. A rejected edit is reported to [onInputError]. Values below [min] are
 * left for the focus check, so small numbers can still be typed digit by digit.
 */
class PriceFilter(
        val editText: EditText,
        val min: BigDecimal,
        val max: BigDecimal,
        val scale: Int,
        val onInputError: ((EditText, BigDecimal, BigDecimal, Int) -> Unit)?
) : InputFilter {

    /**
     * With scale 2 this accepts "0", "12." and "0.5" but not "012" or "1.234"; with scale 0 it
     * accepts digits only.
     */
    private val pattern = Regex(if (scale > 0) "^(0|[1-9]\\d*)(\\.\\d{0,$scale})?$" else "^(0|[1-9]\\d*)$")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        if (result.isEmpty()) return null
        if (!pattern.matches(result)) return dest.subSequence(dstart, dend)
        if (result.trimEnd('.').toBigDecimal() > max) {
            // Only going over max calls onInputError; a text the pattern refuses is undone
            // silently.
            onInputError?.invoke(editText, min, max, scale)
            return dest.subSequence(dstart, dend)
        }
        return null
    }
}
