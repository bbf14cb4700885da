/*
 * Writes each edit of its field, trimmed, into discountPrice of the given SprayPart3; the cast
 * throws on the first change if data is any other type.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.text.Editable
import android.text.TextWatcher

import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3

class DiscountPriceListener(private val data: Any?) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (data as SprayPart3).discountPrice = s?.toString()?.trim()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

}
