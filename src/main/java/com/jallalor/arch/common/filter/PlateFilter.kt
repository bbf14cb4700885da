package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only what a licence plate may hold: Chinese characters, letters (made upper case) and
 * digits.
 */
class PlateFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        val kept = typed.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in '\u4e00'..'\u9fa5' }
                .toUpperCase()
        // null keeps the input as typed; otherwise the cleaned text replaces it, so "ab-1" becomes
        // "AB1".
        return if (kept == typed) null else kept
    }
}
