/*
 * Keeps a material's labor fields in step with the hours field as the user types. Each text change
 * stores the raw text in hct, resets the shown discount money to 0, recomputes hop from the unit
 * price and the hours, copies it into hap and shows the actual price. Only onTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.getWorkUnitPrice

class NewMaintainSchemeMaterialAdapterWorkNumWatcher internal constructor(
        private val item: MaintainSchemeProjectMaterial,
        private val edtWorkDiscountMoney: TextView,
        private val edtWorkTimeNum: EditText,
        private val edtWorkRealPrice: TextView
) : TextWatcher {
    /**
     * hct is saved before parsing, so the raw text is kept even when it is not a number.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            item.hct = s.toString()
            // The discount display is cleared before the price is computed, so it reads 0 even
            // when the later parse fails.
            edtWorkDiscountMoney.text = "0"
            // hop is unit price times hours, for example 80 × 1.5 = 120. A blank or non-numeric
            // input throws; the catch then leaves hop and hap at their old values.
            item.hop = NumberUtils.sacleNumber(NumberUtils.multiply(
                    item.getWorkUnitPrice().toDouble(),
                    edtWorkTimeNum.text.toString().toDouble()
            ).toString())
            // Changing hours resets the discount, so the actual price equals the original price.
            item.hap = item.hop
            edtWorkRealPrice.text = NumberUtils.sacleNumber(item.hap)
        } catch (e: Exception) {
            // Failures are only printed, so a bad entry raises nothing to the caller and leaves
            // the last good prices on screen.
            e.printStackTrace()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
