/*
 * Sets a decimal-number keyboard and a single input filter. The filter accepts an edit only if the
 * resulting text has at most two characters after its first point.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet

/**
 * An amount field in yuan (RMB): decimal digits only, at most two places after the point.
 */
class RMBEditTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int,
                                dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                // Builds the text as it would read after the edit, so pasted text and insertions
                // in the middle are judged as a whole.
                val result = dest.subSequence(0, dstart).toString() +
                        source.subSequence(start, end) + dest.subSequence(dend, dest.length)
                val point = result.indexOf('.')
                // Empty rejects the whole edit, while null accepts it unchanged; for example, with
                // 12.34 in the field, typing 5 would make three decimals and is refused.
                return if (point >= 0 && result.length - point - 1 > 2) "" else null
            }
        })
    }
}
