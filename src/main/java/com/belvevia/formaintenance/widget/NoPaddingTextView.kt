package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The framework's text view without font padding, under the name the order-tracking list uses.
 */
class NoPaddingTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : com.jallalor.arch.ui.widget.NoPaddingTextView(context, attrs, defStyleAttr)
