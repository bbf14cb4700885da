/*
 * TextView helpers for checks on trimmed text and for keeping a single text watcher, which is
 * stored in the view tag R.id.textWatcher so each new one replaces the last.
 */
package com.jallalor.arch.common.extension

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.jallalor.arch.common.R

fun TextView.textTrim(): String {
    return text.toString().trim()
}

/**
 * Text made only of whitespace counts as empty, because the check runs on trimmed text.
 */
fun TextView.isEmpty(): Boolean {
    return TextUtils.isEmpty(textTrim())
}

fun TextView.setTextChangedListener(textWatcher: TextWatcher?) {
    // Only watchers set through this function are tracked, so watchers added directly with
    // addTextChangedListener stay attached.
    val listener = getTag(R.id.textWatcher) as? TextWatcher
    removeTextChangedListener(listener)
    // remember the current watcher so the next call can replace it
    setTag(R.id.textWatcher, textWatcher)
    textWatcher?.let {
        addTextChangedListener(it)
    }
}

/**
 * Reports only afterTextChanged and passes the full text as a String. It goes through the overload
 * above, so only one watcher stays active.
 */
inline fun TextView.setTextChangedListener(crossinline onTextChanged: (CharSequence) -> Unit) {
    setTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onTextChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}
