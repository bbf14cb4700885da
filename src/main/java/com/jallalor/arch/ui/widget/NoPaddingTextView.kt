package com.jallalor.arch.ui.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A TextView without the font's extra top and bottom padding, so text lines up with its box.
 */
open class NoPaddingTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // Set in init, so it is off before the first measure; a later setIncludeFontPadding call
        // can turn it back on.
        includeFontPadding = false
    }
}
