/*
 * Extension functions set up EditText input: a plate filter with an 8-character limit, decimal and
 * price range limits, and helpers that move the cursor to the end. The range functions set a
 * decimal number keyboard, install a filter that checks each edit, and check the finished value
 * when focus leaves. Assigning filters replaces any earlier filters, and setOnFocusChangeListener
 * replaces any earlier listener, so calling a second setup function drops the first one.
 */
@file:JvmName("EditTextKt")

package com.jallalor.arch.common.extension

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.jallalor.arch.common.filter.DecimalFilter
import com.jallalor.arch.common.filter.PlateFilter
import com.jallalor.arch.common.filter.PriceFilter
import java.math.BigDecimal

fun EditText.filterPlate() {
    filters =
        arrayOf(InputFilter.LengthFilter(8), PlateFilter())
}

fun EditText.filterDecimal(
    min: Double,
    max: Double,
    scale: Int,
    onInputError: ((EditText) -> Unit)? = { toast("${it.hint} $min~$max") }
) {
    this.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // When min lies strictly between 0 and 1, the filter gets 0 as its lower bound and min is
    // checked only when focus leaves. For example, with min 0.5, typing "0.3" is kept while
    // editing, then cleared with onInputError when focus leaves.
    if (min > 0 && min < 1) {
        filters = arrayOf(
            DecimalFilter(
                0.0,
                max,
                scale
            )
        )
        setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val value = text.toString().toDoubleOrNull()
                if (value != null && value < min) {
                    setText("")
                    onInputError?.invoke(this)
                }
            }
        }
        // Returning here keeps the second filter assignment from replacing the filter that starts
        // at 0.
        return
    }

    // A minimum of 0 or at least 1 goes to the filter, which also lets through positive values
    // below it, so that typing more digits can reach it.
    filters = arrayOf(
        DecimalFilter(
            min,
            max,
            scale
        )
    )
}

@JvmOverloads
fun EditText.filterPrice(
    min: BigDecimal,
    max: BigDecimal,
    scale: Int,
    onInputError: ((EditText, BigDecimal, BigDecimal, Int) -> Unit)? = { editText, min, max, scale ->
        throttleFirst(editText.hashCode().toString(), block = {
            val hint = editText.hint
            if (hint.isNullOrEmpty()) {
                toast("请输入 ${min.scale(scale)}~${max.scale(scale)}")
            } else {
                toast("$hint ${min.scale(scale)}~${max.scale(scale)}")
            }
        })
    },
    onFocusChange: ((view: View, hasFocus: Boolean) -> Unit)? = null
) {
    this.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    filters = arrayOf(
        PriceFilter(
            this,
            min,
            max,
            scale,
            onInputError
        )
    )
    // onFocusChange runs first, on every focus change. When focus leaves and the text passes
    // isPrice, an in-range value loses a trailing dot, so "12." becomes "12". An out-of-range
    // value clears the field and calls onInputError.
    setOnFocusChangeListener { v, hasFocus ->
        onFocusChange?.invoke(v, hasFocus)
        if (!hasFocus) {
            var s = text.toString()
            if (s.isPrice()) {
                val value = s.toBigDecimal()
                if (value >= min && value <= max) {
                    // 末尾是.
                    if (s.endsWith(".")) {
                        s = s.subSequence(0, s.lastIndexOf(".")).toString()
                        setText(s)
                    }
                } else {
                    setText("")
                    onInputError?.invoke(this, min, max, scale)
                }
            }
        }
    }
}

/**
 * 设置text,并且选中末端
 */
fun EditText.setTextSelectionEnd(charSequence: CharSequence?) {
    setText(charSequence)
    // A null argument puts the cursor at position 0.
    setSelection(charSequence?.length ?: 0)
}

/**
 * 选择结尾
 */
fun EditText.selectionEnd() {
    setSelection(text.length)
}
