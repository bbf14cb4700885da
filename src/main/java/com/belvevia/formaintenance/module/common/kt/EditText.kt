/*
 * EditText helpers for numeric limits, trimmed text, text-change callbacks, cursor placement and
 * making a field read-only.
 */
package com.belvevia.formaintenance.module.common.kt

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.app.DecimalFilter
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.framework.context.showToast

fun EditText.filterDecimal(min: Double, max: Double, scale: Int, tipError: Boolean = true) {

    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

    // For a minimum between 0 and 1, typing is filtered from 0.0 and the minimum is checked only
    // when focus leaves; with min 0.5, entering 0.2 is kept while typing and cleared on blur.
    if (min > 0 && min < 1)  // in general,min is bigger than 1

        // if min is bigger than 0 && little than 1, must be in this way
    {
        filters = arrayOf<InputFilter>(DecimalFilter(0.0, max, scale))

        // Assigning this replaces any focus listener already set on the field.
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Text that does not parse as a double, including empty text, is left unchanged.
                text.toString().toDoubleOrNull()?.let {
                    if (it < min) {
                        // check the edittext text's value
                        setText("")
                        if (tipError)
                            JBT.getApplicationContext().showToast("请输入$min~$max")
                    }
                }
            } else {
                text.toString().let {
                    setSelection(it.length)
                }
            }
        }
    } else {
        filters = arrayOf<InputFilter>(DecimalFilter(min, max, scale))
    }
}

val EditText.value inline get() = text.toString().trim()
fun EditText.setOnTextChangeListener(onChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Only this callback reports, passing the full current text on every change, including
        // changes made by setText.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChange.invoke(s.toString())
        }
    })
}

fun EditText.setTextSelectionEnd(charSequence: CharSequence?) {
    setText(charSequence)
    // A null sequence sets empty text with the cursor at 0.
    setSelection(charSequence?.length ?: 0)
}

fun EditText.cannotEdit() {
    isFocusable = false
    isFocusableInTouchMode = false
}

/** The trimmed text the user entered (the same as [value]). */
@JvmName("trimmedValue")
fun EditText.getValue(): String = value
